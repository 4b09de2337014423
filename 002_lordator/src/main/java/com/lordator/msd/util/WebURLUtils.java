package com.lordator.msd.util;

import com.lordator.msd.application.MSDApplication;
import com.lordator.vos.address.AddrConfigS;

import java.io.File;

/**
 * 组织 Web 图片地址，基地址来自宿主保存的 AddrConfigS
 */
public class WebURLUtils {

	/**
	 * 用户头像地址 "<webUserHeadURL>/<userKey>.jpg"；配置未读到时返回 null
	 */
	public static String getUserImageURL(Long userKey) {
		AddrConfigS addrs = MSDApplication.getInstance().getAddrConfigS();
		if (userKey == null || addrs == null || addrs.webUserHeadURL == null) {
			return null;
		}
		return addrs.webUserHeadURL + "/" + userKey + ".jpg";
	}

	/**
	 * 帖子图片地址 "<webImageURL>/<文件名>"，文件名即上传到文件服务器的 MD5 名（带扩展名）
	 */
	public static String getPostImageUrl(String path) {
		AddrConfigS addrs = MSDApplication.getInstance().getAddrConfigS();
		if (path == null || addrs == null || addrs.webImageURL == null) {
			return null;
		}
		return addrs.webImageURL + "/" + new File(path).getName();
	}
}
