/*
 * Forwards a query to an injected ContentResolver and closes any returned Cursor at once, so query
 * only triggers the provider and hands no rows back to the caller.
 */
package com.lordator.msd.interfaces.impl;

import android.content.ContentResolver;
import android.database.Cursor;
import android.net.Uri;

import com.lordator.common.db.VData;
import com.lordator.msd.interfaces.IProvider;

/**
 * Passes queries to the Android ContentResolver; the returned Cursor is closed.
 */
public class DefaultProviderImpl implements IProvider {
	private ContentResolver contentResolver;

	public DefaultProviderImpl(ContentResolver contentResolver) {
		this.contentResolver = contentResolver;
	}

	@Override
	public void query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		Cursor cursor = contentResolver.query(uri, projection, selection,
				selectionArgs, sortOrder);
		// ContentResolver.query can return null, which is why close is guarded.
		if (cursor != null) {
			cursor.close();
		}
	}

	public <T extends VData> T queryByTimeKey(Long timeKey) {
		return null;
	}

}
