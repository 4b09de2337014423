/*
 * Provides a named stopwatch that measures wall-clock milliseconds. usedTime holds the span from
 * the last stop and stays 0 after start until stop is called. The combined methods chain stop,
 * print and start, so one instance can time consecutive sections.
 */
package com.lordator.utils.system;

/**
 * 停表类
 * 
 */
public class T {
    
    /**
     * 初始化
     */
    public T() {
        // Without a name, the current time in milliseconds, as text, becomes the name.
        this(String.valueOf(System.currentTimeMillis()));
    }
    
    /**
     * 初始化
     */
    public T(String name) {
        this.name = name;
    }
    
    /**
     * 停表名称
     */
    private String name = null;
    /**
     * 开始时间
     */
    private long startTime = 0;
    
    /**
     * 停止时间
     */
    private long stopTime = 0;
    
    /**
     * 使用的时间
     */
    private long usedTime = 0;
    
    /**
     * 清理停表
     */
    public void clear() {
        startTime = 0;
        stopTime = 0;
        usedTime = 0;
    }
    
    public String getName() {
        return name;
    }
    
    public long getUsedTime() {
        return usedTime;
    }
    
    /**
     * 输出使用时间
     */
    public void print(String obj) {
        StringBuffer buffer = new StringBuffer();
        // Integer division truncates the seconds: usedTime 2500 prints "[obj: 2500ms: 2se]".
        buffer.append("[").append(obj).append(": ").append(usedTime).append("ms").append(": ").append(usedTime / 1000).append("se").append("]");
        // Output appears only when L.DEBUG is on; otherwise the call does nothing.
        if (L.DEBUG) {
            L.info(buffer.toString());
        }
    }
    
    /**
     * 停止重新开始
     */
    public void printAndRestart(String obj) {
        stop();
        print(obj);
        start();
    }
    
    public void setName(String name) {
        this.name = name;
    }
    
    /**
     * 开始记时
     */
    public void start() {
        usedTime = 0;
        startTime = System.currentTimeMillis();
        stopTime = 0;
    }
    
    /**
     * 停止记时
     */
    public long stop() {
        stopTime = System.currentTimeMillis();
        // Calling stop without start uses startTime 0, so the result is the whole current epoch
        // time.
        usedTime = stopTime - startTime;
        // A negative span, for example stop 900 after start 1000 when the clock moves back, is
        // clamped to 0.
        usedTime = Math.max(0, usedTime);
        return usedTime;
    }
    
    public void stopAndPrintf(String obj) {
        stop();
        print(obj);
    }
    
    /**
     * 停止记时并开始下次记时
     */
    public long stopAndStart() {
        // The local variable shadows the field, keeping the measured span before start resets the
        // field to 0.
        long usedTime = stop();
        start();
        return usedTime;
    }
}
