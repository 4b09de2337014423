package com.lordator.msd.util;

/**
 * 图片文件格式，由文件头识别（见 FileUtils.getType）
 */
public enum FileType {
	JPEG, PNG, GIF
}
