/*
 * Intent subclass that carries VData objects, VData lists and AbstractDataPack objects as
 * byte-array extras. Single objects and lists are wrapped in an MPack under the private keys
 * EXTRA_TYPE_VDATA or EXTRA_TYPE_VDATALIST, while a data pack stores its own bytes. Each getter
 * reads the byte array back and rebuilds the value the same way, so a value must be read with the
 * getter that matches the putter that wrote it. ScanQr results use the single-VData path under one
 * fixed extra name.
 */
package com.lordator.android.ui.intent;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.lordator.common.db.VData;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.vos.mx.ScanQr;

import java.util.ArrayList;
import java.util.List;

public class MIntent extends Intent {

	/**
	 * Putter and getter of each kind must use the same key, since the object and list payloads are
	 * stored under different keys.
	 */
	private static final int EXTRA_TYPE_VDATA = 1;
	private static final int EXTRA_TYPE_VDATALIST = 2;

	public MIntent() {
		super();
	}

	public MIntent(Context packageContext, Class<?> cls) {
		super(packageContext, cls);
	}

	public MIntent(Intent o) {
		super(o);
	}

	public MIntent(String action, Uri uri, Context packageContext,
			Class<?> cls) {
		super(action, uri, packageContext, cls);
	}

	public MIntent(String action, Uri uri) {
		super(action, uri);
	}

	public MIntent(String action) {
		super(action);
	}

	/**
	 * A null vData stores nothing, so any earlier extra with this name stays in place.
	 */
	public <T extends VData> void putExtra(String name, T vData) {
		if (vData != null) {
			MPack pack = new MPack();
			pack.putObject(EXTRA_TYPE_VDATA, vData);
			putExtra(name, pack.toBytes());
		}
	}

	/**
	 * Returns null when aClass is null, the extra is missing or empty, or MPack rejects the bytes;
	 * the cast to T is unchecked, so aClass must match the type the caller assigns the result to.
	 */
	public <T extends VData> T getVDataExtra(String name, Class<?> aClass) {
		T task = null;
		if (aClass != null) {
			byte[] taskData = getByteArrayExtra(name);
			if (taskData != null && taskData.length > 0) {
				MPack MPack = new MPack();
				if (MPack.setBytes(taskData)) {
					task = (T) MPack.getObject(EXTRA_TYPE_VDATA, aClass);
				}
			}
		}
		return task;
	}

	/**
	 * A null or empty list stores nothing, so getVDataListExtra later gives null rather than an
	 * empty list.
	 */
	public <T extends VData> void putExtra(String name, List<T> vDataList) {
		if (vDataList != null && !vDataList.isEmpty()) {
			MPack MPack = new MPack();
			MPack.putObjectList(EXTRA_TYPE_VDATALIST, vDataList);
			putExtra(name, MPack.toBytes());
		}
	}

	/**
	 * Only a null aClass gives an empty list; a missing extra or bytes MPack rejects give null, so
	 * callers must handle both.
	 */
	public <T extends VData> List<T> getVDataListExtra(String name,
			Class<?> aClass) {
		List<T> VDataList = null;
		if (aClass == null) {
			VDataList = new ArrayList<T>();
		} else {
			byte[] vDataBytes = getByteArrayExtra(name);
			if (vDataBytes != null && vDataBytes.length > 0) {
				MPack mPack = new MPack();
				if (mPack.setBytes(vDataBytes)) {
					VDataList = mPack.getObjectList(EXTRA_TYPE_VDATALIST,
							aClass);
				}
			}
		}
		return VDataList;
	}

	/**
	 * The pack's bytes are stored as they are, without an MPack wrapper, so they must be read back
	 * with getDataPackExtra and not with the VData getters.
	 */
	public <T extends VData> void putExtra(String name, AbstractDataPack dataPack) {
		if (dataPack != null) {
			putExtra(name, dataPack.toBytes());
		}
	}

	/**
	 * Fills the caller's dataPack in place and reports whether that worked; false when dataPack is
	 * null, the extra is missing or empty, or setBytes rejects the bytes.
	 */
	public boolean getDataPackExtra(String name, AbstractDataPack dataPack) {
		boolean succ = false;
		if (dataPack != null) {
			byte[] vDataBytes = getByteArrayExtra(name);
			if (vDataBytes != null && vDataBytes.length > 0) {
				if (dataPack.setBytes(vDataBytes)) {
					succ = true;
				}
			}
		}
		return succ;
	}

	/**
	 * Written and read under the same extra name through the single-VData path, so getScanQr gives
	 * null if nothing was set.
	 */
	public void setScanQr(ScanQr scanQr) {
		if (scanQr != null) {
			putExtra("SCANQR_RESULT", scanQr);
		}
	}

	public ScanQr getScanQr() {
		ScanQr scanQr = null;
		scanQr = getVDataExtra("SCANQR_RESULT", ScanQr.class);
		return scanQr;
	}
}
