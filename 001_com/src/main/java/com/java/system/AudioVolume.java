package com.java.system;

/**
 * 音量信息, 由 JAudio.get*Volume 填写
 */
public class AudioVolume {

	/** 最大音量 */
	public int dwMaxLevel;
}
