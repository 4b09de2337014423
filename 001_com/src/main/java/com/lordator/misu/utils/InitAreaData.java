package com.lordator.misu.utils;

/**
 * <p>Description: 初始化 地区数据</p>
 */
public final class InitAreaData {

}
