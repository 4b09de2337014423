/*
 * Holds one grid button's URL string, label text and image resource id, on top of VData.
 */
package com.lordator.android.ui.page.button;

import com.lordator.common.db.VData;

/**
 * 信息封装对象。
 * 
 */
public class MButtonInfoS extends VData 
{
	private static final long serialVersionUID = 1627591271712722985L;
	
	public String strUrl = "";
	public String strText = "";
	public int nResid = 0;
}
