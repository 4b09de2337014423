package com.java.system;

/**
 * 播放格式, 交给 JAudio.OpenPlay; 传 null 时用本地库的默认格式
 */
public class WaveFormat {
}
