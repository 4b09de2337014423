/*
 * Loads native libraries from a dll folder under the application path, with one init method for
 * each library class. Each init method returns true at once when JavaJNI reports that library
 * already loaded. Otherwise it picks the Windows .dll name, or the lib*.so name on other systems,
 * and returns false when that file is missing or loading fails. A static block adds the dll folder
 * under user.dir to the class loader's native search paths. initLibSystem only detects the
 * platform and host and logs what it finds; it does not call the init methods.
 */
package com.lordator.common.system;

import com.jacob.com.JOffice;
import com.java.system.SystemBootstrap;
import com.java.system.ImageConversion;
import com.java.system.JAudio;
import com.java.system.JRemote;
import com.java.system.JSystem;
import com.java.system.JVideo;
import com.java.system.JVideoEngine;
import com.java.system.JVideoPanel;
import com.java.system.JVoiceEngine;
import com.java.system.JavaJNI;
import com.java.system.Javacw;
import com.java.system.OS;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.system.L;

import java.io.File;
import java.lang.reflect.Field;

/**
 * The static block runs once when the class is initialized, so the dll folder under the working
 * directory is added before any static method here is used.
 */
public final class LibSystem {
    static {
        // 设置代码中要用到的库目录。将dll等文件放到这个目录下面，程序在用到的时候，会去读取这个文件的。
        addLibraryPath(new StringBuffer(System.getProperty("user.dir"))
                .append(File.separatorChar).append("dll").toString());
    }

    /**
     * Delegates entirely to SystemBootstrap.checkSystem and reports no result of its own.
     */
    public static void checkLibSystem() {
        com.java.system.SystemBootstrap.checkSystem();

    }

    /**
     * 初始化ImageConversion类库
     */
    public static boolean initImageConversion() {
        // Starts as success, so an already loaded library returns true without touching the file
        // system.
        boolean flag = true;
        if (!JavaJNI.isDllOK(ImageConversion.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            // Only the file name differs by platform: dll/ImageConversion.dll on Windows,
            // dll/libImageConversion.so elsewhere, both under FileUtils.getApplicationPath().
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "ImageConversion.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libImageConversion.so");
            }
            // A missing file and a failed load both give false, so the result alone does not tell
            // the two apart.
            if (f.exists()) {
                if (!JavaJNI.initFromFile(ImageConversion.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JAudio类库
     */
    public static boolean initJAudio() {
        boolean flag = true;
        // Follows the same sequence: an already loaded library returns true, otherwise
        // dll/JAudio.dll or dll/libJAudio.so must exist and load.
        if (!JavaJNI.isDllOK(JAudio.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JAudio.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJAudio.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JAudio.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JOffice类库
     */
    public static boolean initJOffice() {
        boolean flag = true;
        // Only the application path's dll folder is tried; no other location is searched for the
        // Office library file.
        if (!JavaJNI.isDllOK(JOffice.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JOffice.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJOffice.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JOffice.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JRemote类库
     */
    public static boolean initJRemote() {
        boolean flag = true;
        // Returns false when the platform's JRemote file is absent; there is no fallback to the
        // other platform's name.
        if (!JavaJNI.isDllOK(JRemote.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JRemote.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJRemote.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JRemote.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JSystem类库
     */
    public static boolean initJSystem() {
        boolean flag = true;
        // Same check-then-load sequence, here for the JSystem library class.
        if (!JavaJNI.isDllOK(JSystem.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JSystem.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJSystem.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JSystem.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JVideo类库
     */
    public static boolean initJVideo() {
        boolean flag = true;
        if (!JavaJNI.isDllOK(JVideo.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JVideo.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJVideo.so");
            }
            if (f.exists()) {
                // Unlike the other init methods, the file is passed to the library class's own
                // initFromFile rather than to JavaJNI.initFromFile; only the loaded check still
                // goes through JavaJNI.
                if (!JVideo.initFromFile(f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JVideoEngine类库
     */
    public static boolean initJVideoEngine() {
        boolean flag = true;
        // Same sequence for the video engine library: true if loaded, false if the file is missing
        // or fails to load.
        if (!JavaJNI.isDllOK(JVideoEngine.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JVideoEngine.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJVideoEngine.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JVideoEngine.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JVideoPanel类库
     */
    public static boolean initJVideoPanel() {
        boolean flag = true;
        // Same sequence for the video panel library file in the dll folder.
        if (!JavaJNI.isDllOK(JVideoPanel.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JVideoPanel.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJVideoPanel.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JVideoPanel.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化JVoiceEngine类库
     */
    public static boolean initJVoiceEngine() {
        boolean flag = true;
        // Same sequence for the voice engine library file in the dll folder.
        if (!JavaJNI.isDllOK(JVoiceEngine.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "JVoiceEngine.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJVoiceEngine.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(JVoiceEngine.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * 初始化Javacw类库
     */
    public static boolean initJavacw() {
        boolean flag = true;
        // Same sequence for the Javacw library file in the dll folder.
        if (!JavaJNI.isDllOK(Javacw.class)) {
            File f = null;
            File dir = FileUtils.getApplicationPath();
            if (OS.isWindows()) {
                f = FileUtils.appedFile(dir, "dll", "Javacw.dll");
            } else {
                f = FileUtils.appedFile(dir, "dll", "libJavacw.so");
            }
            if (f.exists()) {
                if (!JavaJNI.initFromFile(Javacw.class, f)) {
                    flag = false;
                }
            } else {
                flag = false;
            }
        }
        return flag;
    }

    /**
     * Becomes true once initLibSystem sees a phone, macOS, Tomcat or WebLogic host; after that,
     * initLibSystem only logs its entry line.
     */
    private static boolean skipNativeInit = false;

    public static void initLibSystem() {
        L.info(":============== initLibSystem ");

        // Detection and its log run on every call until one of the four checks comes back true.
        if (!skipNativeInit) {
            // -- check if run in phone
            boolean isPhone = OS.isPhone();
            boolean isMacOSX = OS.isMacOSX();
            boolean isRunTomcat = OS.isRunTomCat();
            boolean isRunWebLogic = OS.isRunWebLogic();

            L.info(
                    new StringBuffer("\n").append(":========== isPhone      : ").append(isPhone).append("\n")
                            .append(":========== isMacOSX     : ").append(isMacOSX).append("\n")
                            .append(":========== isRunTomcat  : ").append(isRunTomcat).append("\n")
                            .append(":========== isRunWebLogic: ").append(isRunWebLogic).append("\n")
            );

            // -- set init flag
            if (isPhone || isMacOSX || isRunTomcat || isRunWebLogic) {
                // Any one of the four conditions is enough to set the flag, and nothing in this
                // class sets it back to false.
                skipNativeInit = true;
            }
        }
    }

    /**
     * Running the class directly performs only the platform detection and its logging.
     */
    public static void main(String[] args) {
        initLibSystem();
    }

    /**
     * Appends a directory to ClassLoader's private static usr_paths array through reflection by
     * building a copy one element longer; for example, [a, b] becomes [a, b, pathToAdd].
     */
    private static void addLibraryPath(String pathToAdd) {
        // A missing field or denied access is swallowed, and the method then returns without
        // adding the path.
        try {
            Field usrPathsField = ClassLoader.class.getDeclaredField(
                    "usr_paths");
            usrPathsField.setAccessible(true);
            String[] paths = (String[]) usrPathsField.get(null);
            for (int i = 0; i < paths.length; i++) {
                // If an exact match is already present the array is left untouched, so repeated
                // calls add the path only once.
                if (pathToAdd.equals(paths[i])) {
                    return;
                }
            }
            String[] newPaths = new String[paths.length + 1];
            System.arraycopy(paths, 0, newPaths, 0, paths.length);
            newPaths[paths.length] = pathToAdd;
            // The field is given a new array because Java arrays cannot grow in place.
            usrPathsField.set(null, newPaths);
        } catch (IllegalAccessException ex) {
        } catch (NoSuchFieldException ex) {
        }
    }
}
