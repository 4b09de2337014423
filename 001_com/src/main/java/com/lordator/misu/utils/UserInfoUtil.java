/*
 * saveInfo packs a UserInfo under key 1 and writes the bytes to the file that getPath names.
 * getUserInfo builds a fresh UserInfo from the user service rather than reading that file.
 * getBitmapByte is a separate JPEG-encoding helper.
 */
package com.lordator.misu.utils;

import android.graphics.Bitmap;

import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.vo.UserInfo;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.utils.file.FileUtils;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.IOException;

public class UserInfoUtil {
	private final static String fileName = "tempFile.data";

	/**
	 * 保存用户信息
	 * 
	 * @param info
	 */
	public static void saveInfo(UserInfo info) {
		File saveFile = getPath();
		MPack pack = new MPack();
		pack.putObject(1, info);
		byte[] data = pack.toBytes();
		FileUtils.bytes2File(data, saveFile);
	}

	/**
	 * 返回文件路径
	 * 
	 * @return
	 */
	public static File getPath() {
		return FileUtils.appedFile(MXPathMgr.getInstance_2().getAppPath(), "temp", fileName);
	}

	/**
	 * 将Bitmap转换成byte数组
	 * 
	 * @param bitmap
	 * @return
	 */
	public static byte[] getBitmapByte(Bitmap bitmap) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Encodes as JPEG at quality 90. Closing a ByteArrayOutputStream leaves its buffer
		// readable, so toByteArray still returns the compressed bytes.
		bitmap.compress(Bitmap.CompressFormat.JPEG, 90, out);
		try {
			out.flush();
			out.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
		return out.toByteArray();
	}

	public static UserInfo getUserInfo() {
		// Without a user key the result is null. With a key but no service record, an empty
		// UserInfo with no tel is returned.
		if (MXPathMgr.userKey == null) {
			return null;
		} else {
			UserInfo userInfo = new UserInfo();
			MxUserS service = MXAppMgr.getInstance().getUserService()
					.getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
			if (service != null) {
				userInfo.tel = service.telphone;
			}
			return userInfo;
		}
	}

}
