/*
 * Launches a plugin program as a separate process. The Class overloads only pass the class name on
 * to the String overloads. doRunPluginExe picks the plugin file for the current OS under the
 * application path, then doRunProcess checks the arguments, joins them into one command line and
 * hands it to Runtime.exec. A true result means only that a process was started, since nothing
 * here waits for it or reads its output.
 */
package com.lordator.utils.system;

import com.java.system.OS;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.file.FileUtils;

import java.io.File;

public final class ProcessUtils {
    /**
     * Public and not final, so reassigning it changes where doRunPluginExe looks for the plugin
     * file.
     */
    public static File BASE_PATH = FileUtils.getApplicationPath();
    
    public static String APPSTORE_PLUG_EXE_NAME = "plugins.exe";
    
    public static String APPSTORE_PLUG_SH_NAME = "plugins";
    
    public static boolean doRunPluginExe(int downType, String key, Class<?> clazz, int count,
            Long endTime, String... addresses) {
        return doRunPluginExe(downType, key, clazz.getName(), count, endTime,
                addresses);
    }
    
    /**
     * appstore插件执行
     */
    public static boolean doRunPluginExe(int downType, String key,
            String subPackage, int count, Long endTime, String... addresses) {
        // On Windows this is plugins.exe, and on any other OS it is the extensionless plugins
        // file, both directly under BASE_PATH.
        File file = OS.isWindows() ? FileUtils.appedFile(BASE_PATH,
                APPSTORE_PLUG_EXE_NAME) : FileUtils.appedFile(BASE_PATH,
                APPSTORE_PLUG_SH_NAME);
        
        // 判断文件是否存在
        if (!file.exists()) {
            L.info(":============== Not Found Exe File ");
            // A missing file is logged and reported as false, and no process is attempted.
            return false;
        }
        
        return doRunProcess(file, downType, key, subPackage, count, endTime, addresses);
    }
    
    /**
     * 执行插件
     */
    public static boolean doRunProcess(File file, int downType, String key,
            Class<?> sub, int count, Long endTime, String... addresses) {
        return doRunProcess(file, downType, key, sub.getName(), count, endTime,
                addresses);
    }
    
    /**
     * 执行插件
     */
    public static boolean doRunProcess(File file, int downType, String key,
            String subPackage, int count, Long endTime, String... addresses) {
        // 基础校验
        if (file == null || !file.exists() || StringUtils.isEmpty(key)
                || StringUtils.isEmpty(subPackage) || count <= 0
                || endTime == null || endTime <= 0) {
            // 校验失败
            return false;
        }
        
        // Rejected arguments return false before this point; from here the exec outcome or the
        // catch block decides the result.
        boolean iscreateBoo = true;
        
        try {
            // The launched program receives the arguments by position: path, downType, key,
            // subPackage, count, endTime, then the addresses. Reordering the appends therefore
            // changes their meaning. For example, path /app/plugins, downType 1, key k, subPackage
            // a.B, count 2, endTime 500 and addresses "x", "", "y" give "/app/plugins 1 k a.B 2
            // 500 x y ".
            StringBuffer buffer = new StringBuffer();
            // 拼接执行文件名称
            buffer.append(file.getAbsolutePath());
            
            // 拼接执行的任务参数
            buffer.append(" ");
            buffer.append(downType);
            // key
            buffer.append(" ");
            buffer.append(key);
            // 添加处理类
            buffer.append(" ");
            buffer.append(subPackage);
            buffer.append(" ");
            buffer.append(count);
            buffer.append(" ");
            buffer.append(endTime);
            // 拼接执行文件参数
            buffer.append(" ");
            
            if (addresses != null && addresses.length > 0) {
                // 拼接执行文件参数
                for (String string : addresses) {
                    // Null and empty addresses are skipped, so they leave no gap in the argument
                    // list.
                    if (!StringUtils.isEmpty(string)) {
                        buffer.append(string);
                        buffer.append(" ");
                    }
                }
            }
            
            if (!OS.isWindows()) {
                // exec starts the process without waiting and runs no shell, so no background marker is added.
                buffer.append(" ");
            }
            
            L.info(":======== Run Exe AppStore = " + buffer);
            
            // 执行
            iscreateBoo = Runtime.getRuntime().exec(buffer.toString()) != null;
            
            // 创建进程
            if (iscreateBoo)
                L.info(":============== Run AppStore is Success ");
            else
                L.info(":============== Not Create Process ");
            
        } catch (Throwable e) {
            // Any failure from exec, such as an I/O or security error, is printed and turned into
            // a false result instead of being thrown.
            e.printStackTrace();
            iscreateBoo = false;
        }
        
        return iscreateBoo;
    }
    
}
