/*
 * Receives the VData item that was clicked.
 */
package com.lordator.android.ui.interfaces;

import com.lordator.common.db.VData;

public interface IPageItemListener {
	public void onClickItem(VData item);
}
