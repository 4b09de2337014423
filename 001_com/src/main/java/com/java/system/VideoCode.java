package com.java.system;

/**
 * 视频编码参数, 由 JVideoEngine 的 get/set*VideoCode 读写
 */
public class VideoCode {

	public int nWidth;
	public int nHeight;
	public int nStartBitrate;
	public int nMaxBitrate;
	public int nMinBitrate;
	public int nMaxFramerate;

	@Override
	public String toString() {
		return "VideoCode [nWidth=" + nWidth + ", nHeight=" + nHeight + ", nStartBitrate=" + nStartBitrate
				+ ", nMaxBitrate=" + nMaxBitrate + ", nMinBitrate=" + nMinBitrate + ", nMaxFramerate="
				+ nMaxFramerate + "]";
	}
}
