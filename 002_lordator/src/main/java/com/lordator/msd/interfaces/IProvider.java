package com.lordator.msd.interfaces;

import android.net.Uri;

/**
 * DB provider　接口类
 */
public interface IProvider
{

	/**
	 * 调用UI的provider
	 * @param uri
	 * @param projection
	 * @param selection
	 * @param selectionArgs
	 * @param sortOrder
	 */
	public void query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder);
}
