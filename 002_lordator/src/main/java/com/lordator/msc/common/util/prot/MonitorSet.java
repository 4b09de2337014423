package com.lordator.msc.common.util.prot;

/**
 * 监视器配置类
 */
public class MonitorSet implements IMonitorSet  {
}
