package com.lordator.android.ui.pullrefresh;

import android.graphics.Typeface;
import android.graphics.drawable.Drawable;

/**
 * 共通接口
 * 顶部下拉刷新、刷新中、刷新正常、等状态的布局管理。
 * 
 */
public interface ILoadingLayout 
{
	/**
	 * 设置下拉时的提示字符串。
	 * 
	 * @param label  提示字符串。
	 */
	public void setPullLabel(CharSequence label);

	/**
	 * 设置刷新过程中的提示字符串。
	 * 
	 * @param refreshingLabel  需要被设置的提示字符串。
	 */
	public void setRefreshingLabel(CharSequence refreshingLabel);

	/**
	 * 设置可以释放的提示字符串。
	 * 
	 * @param releaseLabel  提示字符串。
	 */
	public void setReleaseLabel(CharSequence releaseLabel);
	
	/**
	 * 设置正在刷新时要显示的图像。
	 * 
	 * @param drawable  要设置的图像。
	 */
	public void setLoadingDrawable(Drawable drawable);
	
	/**
	 * 最后一次刷新时的时间提示字符串。
	 * 
	 * @param label  最后一次刷新时的时间提示字符串。
	 */
	public void setLastUpdatedLabel(CharSequence label);
	
	/**
	 * 设置文本字符串的字体。
	 * @param tf  文本字符串的字体。
	 */
	public void setTextTypeface(Typeface tf);
}
