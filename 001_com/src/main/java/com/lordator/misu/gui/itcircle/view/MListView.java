/*
 * A ListView for the theme list that records how much its height changes between layouts and
 * exposes that change as the input method height. On each touch-down it first asks the IThemeView
 * to hide its input panel. If that call returns true, the gesture is intercepted, so the list's
 * children never receive it.
 */
package com.lordator.misu.gui.itcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.ListView;

/**
 * listview for theme
 */
@SuppressLint("ViewConstructor")
public class MListView extends ListView{

	private IThemeView themeView = null;
	/*
	 * 软键盘高度
	 */
	private int inputMethodHeight = 0;
	private int mLastHeight = 0;
	public MListView(Context context,IThemeView themeView) {
		this(context, null,themeView);
	}
	
	public MListView(Context context, AttributeSet attrs,IThemeView themeView) {
		super(context, attrs);
		this.themeView = themeView;
	}
	
	@Override
	protected void onLayout(boolean changed, int l, int t, int r, int b) {
		super.onLayout(changed, l, t, r, b);
		int nowHeight = b - t;
		// The first measured height only sets the baseline. Later changes store the absolute
		// difference; for example, going from 1200 to 700 gives 500.
		if(nowHeight != mLastHeight){
			if(mLastHeight != 0){
				inputMethodHeight = Math.abs(nowHeight - mLastHeight);
			}
			mLastHeight = nowHeight;
		}
	}
	
	/**
	 * 获取输入法高度
	 * @return
	 */
	public int getInputMethodHeight(){
		return inputMethodHeight;
	}
	
	
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean res = false;
		int action = ev.getAction();
		switch(action){
		case MotionEvent.ACTION_DOWN:
			if(themeView != null){
				res = themeView.doHideInputView();
				if(res){
					res = true;
				}else{
					res = super.onInterceptTouchEvent(ev);
				}
			}else{
				res = super.onInterceptTouchEvent(ev);
			}
			break;
		default:
			res = super.onInterceptTouchEvent(ev);
			break;
		}
		return res;
	}

}
