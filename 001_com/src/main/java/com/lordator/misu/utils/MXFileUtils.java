package com.lordator.misu.utils;

/**
 * 按文件头判断图片格式，与极客港共用 {@link com.lordator.msd.util.FileUtils#getType}
 */
public class MXFileUtils extends com.lordator.msd.util.FileUtils {
}
