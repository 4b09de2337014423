package com.java.system;

import com.lordator.common.system.LibSystem;

/**
 * 远程桌面本地库封装
 */
public final class JRemote {
	static {
		LibSystem.initJRemote();
	}

	/**
	 * 截取窗口指定区域的图像数据, 交给 JSystem.RGB2PNG 转换
	 * 
	 * @param hWnd
	 *            窗口句柄
	 * @param bitCount
	 *            颜色位数
	 */
	public native static byte[] getImageBufferFromWindow(long hWnd, int x, int y, int width, int height,
			int bitCount);
}
