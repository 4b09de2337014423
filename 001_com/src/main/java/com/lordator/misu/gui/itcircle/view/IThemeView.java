package com.lordator.misu.gui.itcircle.view;

import android.view.View;

import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.vos.async.ASync;

/**
 * 主题列表View
 */
public interface IThemeView {

	/**
	 * 初始化数据接口
	 */
	void doInitData();
	
	/**
	 * 重新加载列表数据
	 */
	void reloadData();
	
	/**
	 * 初始化数据引擎
	 */
	void setEngine(AbstractPage engine);
	
	/**
	 * 删除主题
	 * @param theme
	 */
	void doDeleteTheme(Theme theme);
	
	/**
	 * 隐藏输入面板
	 */
	boolean doHideInputView();
	
	/**
	 * 显示输入View
	 * @param v
	 * @param themeKey
	 * @param replyName
	 * @param themeItem
	 * @param baseDesc 默认内容
	 */
	void doShowInputView(View v,long themeKey,String replyName, IThemeItem themeItem,String baseDesc);
	
	/**
	 * 更新主题View
	 * @param type 更新类型
	 * @param key 主题key
	 */
	void updateTheme(int type,long key);
	
	/**
	 * 更新异步通知的新主题
	 * @param asyncTheme
	 */
	void updateAsyncTheme(ASync asyncTheme);
	
	/**
	 * Lifecycle hooks; the implementer is called with the host's onResume and onPause.
	 */
	void onResume();

	void onPause();
}
