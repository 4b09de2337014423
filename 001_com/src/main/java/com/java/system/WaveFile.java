package com.java.system;

/**
 * wav 数据, 由 JAudio.getWaveFileAudioData 填写
 */
public class WaveFile {
}
