/*
 * Declares two methods, setEmptyView and setEmptyViewInternal, and each takes an empty-state View.
 */
package com.lordator.android.ui.pullrefresh.internal;

import android.view.View;

/**
 * 设置空View的访问接口。
 * 
 */
public interface EmptyViewMethodAccessor 
{
	public void setEmptyView(View emptyView);
	public void setEmptyViewInternal(View emptyView);
}
