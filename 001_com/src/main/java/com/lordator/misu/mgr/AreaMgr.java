package com.lordator.misu.mgr;

import android.content.res.Resources;

import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.utils.file.FileUtils;

import java.io.InputStream;

/**
 * 省市区数据: raw 资源 area(MPack, 键为上级地区 key, 值为 AreaS 列表), 读一次后缓存.
 */
public class AreaMgr {
	private static final AreaMgr inst = new AreaMgr();
	private byte[] data = null;

	private AreaMgr() {
	}

	public static AreaMgr getInstance() {
		return inst;
	}

	/** 没有地区数据时返回 null */
	public synchronized byte[] getData() {
		if (data == null) {
			Resources res = ContextUtils.context.getResources();
			int rawId = res.getIdentifier("area", "raw", ContextUtils.context.getPackageName());
			if (rawId != 0) {
				InputStream in = res.openRawResource(rawId);
				try {
					data = FileUtils.file2Bytes(in, 1024);
				} finally {
					try {
						in.close();
					} catch (Throwable e) {
						e.printStackTrace();
					}
				}
			}
		}
		return data;
	}
}
