/*
 * Keeps named T stopwatches in a JBox keyed by test name so several timed sections can run side by
 * side. startTest creates or reuses a stopwatch and restarts it, and stopTest records its elapsed
 * time. hasLongTime, toString and show then read the recorded times.
 */
package com.lordator.utils.system;

import com.lordator.vos.JBox;

/**
 * 测试类
 * 
 */
public final class Test {
    /**
     * 存储对象
     */
    private JBox<String, T> items = null;
    
    public Test() {
        items = new JBox<String, T>();
    }
    
    /**
     * 检查使用时间是否达到长时间
     * 
     * @return boolean 是否达到
     */
    public boolean hasLongTime(int watch) {
        // The threshold is in milliseconds and inclusive: with watch 500, a test that took exactly
        // 500 ms returns true. Tests started but not yet stopped count as 0.
        for (T item : items.getItemsAll()) {
            if (item.getUsedTime() >= watch) {
                return true;
            }
        }
        return false;
    }
    
    /**
     * 显示内容
     */
    public void show() {
        String temp = toString();
        if (L.DEBUG) {
            L.info(temp);
        } else {
            // Unlike T.print, the text still reaches standard output when debug logging is off.
            System.out.println(temp);
        }
    }
    
    /**
     * 开始的测试的时间
     */
    public void startTest(String testName) {
        // Null or blank names are ignored, so they never create an entry.
        if (testName == null || testName.trim().length() <= 0) {
            return;
        }
        // Keeps one stopwatch per name; restarting a name discards its earlier time.
        T item = items.getItem(testName);
        if (item == null) {
            item = new T();
            item.setName(testName);
            items.putItem(testName, item);
        }
        item.clear();
        item.start();
    }
    
    /**
     * 结束测试的时间
     */
    public void stopTest(String testName) {
        // Stopping an unknown or blank name does nothing. Stopping twice measures again from the
        // same start.
        if (testName == null || testName.trim().length() <= 0) {
            return;
        }
        
        T item = items.getItem(testName);
        if (item != null) {
            item.stop();
        }
    }
    
    /**
     * 重写父类方法。
     * 
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuffer buffer = new StringBuffer();
        buffer.append("\r\n================ Test Info ===================\r\n");
        for (T item : items.getItemsAll()) {
            if (item != null) {
                buffer.append(item.getName());
                buffer.append("========================");
                // Tests started but never stopped show 0 here.
                buffer.append(item.getUsedTime());
                buffer.append("\r\n");
            }
        }
        buffer.append("================ Test Info ===================\r\n");
        return buffer.toString();
    }
}
