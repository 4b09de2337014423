/*
 * Contract for a view component that sets up its data, GUI and listeners, can reload and refresh,
 * and exposes its Android View.
 */
package com.lordator.android.ui.interfaces;

import android.view.View;

public interface IView {
	void initData() ;
	
	void setGUI();
	
	void addListener() ;
	
	void reLoad();
	
	View getView();
	
	void updateUI();
	
}
