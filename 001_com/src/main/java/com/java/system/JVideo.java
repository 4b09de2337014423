package com.java.system;

import com.lordator.common.system.LibSystem;

import java.io.File;

/**
 * 视频本地库封装; 库由 LibSystem.initJVideo 经 initFromFile 装入
 */
public final class JVideo {
	static {
		LibSystem.initJVideo();
	}

	public static boolean initFromFile(File file) {
		return JavaJNI.initFromFile(JVideo.class, file);
	}
}
