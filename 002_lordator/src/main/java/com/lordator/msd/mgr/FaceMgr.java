/*
 * Loads the emoticon table once from a raw resource and keeps it in a map keyed by each entry's
 * text tag. The instance is built when the class loads, so ContextUtils.context must already be
 * set before FaceMgr is first used.
 */
package com.lordator.msd.mgr;

import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.pack.MPack;
import com.lordator.msd.R;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.JBox;

import java.io.IOException;
import java.io.InputStream;
import java.util.List;

/**
 * 
 * @类 名： FaceMgr
 * @描 述： 表情管理
 *
 */
public class FaceMgr 
{
	private static final FaceMgr inst = new FaceMgr();
	private JBox<String,MFaceInfoS> faceMap = null;
	
	public static FaceMgr getInstance()
	{ 
		return FaceMgr.inst;
	}

	private FaceMgr()
	{
		faceMap = new JBox<String, MFaceInfoS>();
		byte[] datas; // 获得数据
		InputStream mInputStream = ContextUtils.context.getResources()
				.openRawResource(R.raw.face);
		datas = FileUtils.file2Bytes(mInputStream, 1024);

		MPack mPack = new MPack();
		mPack.setBytes(datas);
		List<MFaceInfoS> faceList = mPack.getObjectList(1,
				MFaceInfoS.class);
		// With a null or empty list the map created above stays empty, so getFaceList and
		// doFindFace still work and simply find nothing.
		if (faceList != null && !faceList.isEmpty())
		{
			faceMap = new JBox<String, MFaceInfoS>();
			for (MFaceInfoS mMFaceInfoS:faceList)
			{
				// Null entries are skipped, so no null value is stored in the map.
				if(mMFaceInfoS == null) continue;
				faceMap.putItem(mMFaceInfoS.strText, mMFaceInfoS);
			}
		}
		try
		{
			mInputStream.close();
		} catch (IOException e)
		{
			e.printStackTrace();
		}
	}
	
	
	public JBox<String, MFaceInfoS> getFaceMap()
	{
		return faceMap;
	}

	public List<MFaceInfoS> getFaceList()
	{
		return faceMap.getItemsAll();
	}

	/**
	 * 搜索表情
	 * @param strText 表情标记字符串
	 * @return 表情类
	 */
	public  MFaceInfoS doFindFace(String strText)
	{
		if(strText == null || strText.length() <= 0)
			return null;
		
		return faceMap.getItem(strText);
	}
	
}
