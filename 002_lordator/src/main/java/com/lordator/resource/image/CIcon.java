package com.lordator.resource.image;

import com.lordator.resource.CResource;

import java.net.URL;

import javax.swing.ImageIcon;

/**
 * 从 CResource.imageBasePath 下读取图标.
 */
public class CIcon {

	/**
	 * 资源不存在时返回 null.
	 */
	public static ImageIcon getImageIcon(String name) {
		URL url = CResource.getResourceURL(CResource.imageBasePath.toString(), name);
		return (url == null) ? null : new ImageIcon(url);
	}

	/**
	 * GIF动画图标; ImageIcon 本身会播放GIF动画.
	 */
	public static ImageIcon getGifIcon(String name) {
		return getImageIcon(name);
	}

}
