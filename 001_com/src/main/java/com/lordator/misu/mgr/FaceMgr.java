package com.lordator.misu.mgr;

import android.content.res.Resources;

import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.pack.MPack;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.JBox;

import java.io.InputStream;
import java.util.List;

/**
 * @类 名： FaceMgr
 * @描 述： 表情管理, 数据同 msd 的 FaceMgr: raw 资源 face(MPack, 字段 1 为 MFaceInfoS 列表)
 */
public class FaceMgr {
	private static FaceMgr inst = null;
	private final JBox<String, MFaceInfoS> faceMap = new JBox<String, MFaceInfoS>();

	public static synchronized FaceMgr getInstance() {
		if (inst == null) {
			inst = new FaceMgr();
		}
		return inst;
	}

	private FaceMgr() {
		Resources res = ContextUtils.context.getResources();
		int rawId = res.getIdentifier("face", "raw", ContextUtils.context.getPackageName());
		if (rawId == 0) {
			return;
		}
		InputStream in = null;
		try {
			in = res.openRawResource(rawId);
			MPack mPack = new MPack();
			mPack.setBytes(FileUtils.file2Bytes(in, 1024));
			List<MFaceInfoS> faceList = mPack.getObjectList(1, MFaceInfoS.class);
			if (faceList != null) {
				for (MFaceInfoS face : faceList) {
					if (face != null) {
						faceMap.putItem(face.strText, face);
					}
				}
			}
		} catch (Throwable e) {
			e.printStackTrace();
		} finally {
			try {
				if (in != null) in.close();
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
	}

	public List<MFaceInfoS> getFaceList() {
		return faceMap.getItemsAll();
	}

	/** 按表情标记字符串查找 */
	public MFaceInfoS doFindFace(String strText) {
		if (strText == null || strText.length() <= 0) {
			return null;
		}
		return faceMap.getItem(strText);
	}
}
