/*
 * Holds one face entry: an image resource id or a drawable name in strURL, text, and the faceValue
 * and faceSuffix strings.
 */
package com.lordator.android.ui.page.face;

import com.lordator.common.db.VData;

/**
 * 信息封装对象。
 * 
 */
public class MFaceInfoS extends VData 
{
	private static final long serialVersionUID = 1627591271712722985L;
	
	public String strURL = "";
	public String strText = "";
	public int nResid = 0;
	public String faceValue = "";
	public String faceSuffix = "";
}
