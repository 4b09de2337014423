/*
 * Declares the system queries an implementation answers: OS name, memory totals, thread count,
 * disk space for a path, CPU usage and IP address, plus shared constants.
 */
package com.lordator.utils.system;

public interface OSInfo {
    String getOSName();
    
    /**
     * 获取内存总量
     */
    long getTotalMemory();
    
    /**
     * 获取最大内存
     */
    long getMaxMemory();
    
    /**
     * 获取线程总数
     */
    int getTotalThread();
    
    /**
     * 获取指定路径的磁盘空间
     */
    long getObjectDisk(String filemt);
    
    /**
     * 获取cpu使用率
     */
    double getCpuRatio();
    
    /**
     * 获取IP地址
     */
    String getAddressIP();
    
    final static int PERCENT = 100;
    final static int FLAG = 10;
    final static int CPUTIME = 30;
}
