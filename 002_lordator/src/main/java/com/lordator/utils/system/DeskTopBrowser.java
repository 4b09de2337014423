/*
 * Opens a URL in the system's default browser through java.awt.Desktop. It returns true only when
 * browse was reached and did not throw.
 */
package com.lordator.utils.system;

import java.awt.Desktop;
import java.net.URI;

/**
 * 用系统默认浏览器打开Url的类
 */
public class DeskTopBrowser {
    private static String httpPrefix = "http://";

    /**
     * 打开url地址
     *
     * @param url
     */
    public static boolean showDesktopBrowse(String url) {
        boolean result = false;
        if (url.startsWith("www.")) {
            url = httpPrefix + url;
        }
        try {
            // A malformed string makes the URI constructor throw, which is caught and leaves
            // result false.
            result = showUrlDesktopBrowse(new URI(url));
        } catch (Throwable e) {
            e.printStackTrace();
        }
        return result;
    }

    /**
     * 打开url对象
     *
     * @param uri
     */
    public static boolean showUrlDesktopBrowse(URI uri) {
        L.info(":============= step 1");
        try {
            L.info(":============= step 2");
            Desktop dp;
            // Without desktop support nothing is opened and control falls through to the false
            // return.
            if (Desktop.isDesktopSupported()) {
                L.info(":============= step 3");
                dp = Desktop.getDesktop();
                L.info(":============= step 4");
                dp.browse(uri);
                L.info(":============= step 5");
                return true;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        L.info(":============= step 6");
        return false;
    }
}
