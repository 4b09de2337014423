/*
 * Downloads a URL to a local file synchronously on the calling thread, reporting progress through
 * an optional Callback. A successful download calls onStart, then throttled onProcess updates, a
 * final onProcess and onFinish. Any exception ends with onFail, possibly after onStart.
 */
package com.lordator.misu.utils;

import android.text.TextUtils;

import com.nostra13.universalimageloader.utils.IoUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;

public class HttpUtils {

    public interface Callback {

        void onStart(String url);

        void onProcess(String url, long currentLength, long totalLength);

        void onFinish(String url);

        void onFail(String url);

    }

    public static void downloadFile(String urlStr, File restorePath, Callback callback) {
        // An interval of 0 still requires the clock to advance by at least 1 ms between updates,
        // because the check is strictly greater than.
        downloadFile(urlStr, restorePath, callback, 0);
    }

    /**
     * @param urlStr
     * @param restorePath
     * @param callback
     * @param noticeTime  通知更新时间间隔（毫秒）
     */
    public static void downloadFile(String urlStr, File restorePath, Callback callback, long noticeTime) {
        // Null arguments return silently, without any callback.
        if (urlStr == null || restorePath == null) {
            return;
        }

        InputStream is = null;
        OutputStream os = null;
        int lengthOfFile = 100;
        try {
            URL url = new URL(urlStr);
            URLConnection conection = url.openConnection();
            conection.connect();
            // this will be useful so that you can show a tipical 0-100% progress bar
            lengthOfFile = conection.getContentLength();

            // download the file
            is = conection.getInputStream();
            os = new FileOutputStream(restorePath);

            byte data[] = new byte[1024 * 4];
            int total = 0;
            int count;
            long lastTime = System.currentTimeMillis();
            long now;
            if (callback != null) {
                callback.onStart(urlStr);
            }
            while ((count = is.read(data)) != -1) {
                os.write(data, 0, count);
                total += count;
                if (callback != null) {
                    // 每N毫秒通知一次
                    now = System.currentTimeMillis();
                    // With noticeTime 500, onProcess fires only when more than 500 ms have passed
                    // since the last report, so chunks in between are not reported.
                    if (now - lastTime > noticeTime) {
                        lastTime = now;
                        callback.onProcess(urlStr, total, lengthOfFile);
                    }
                }

            }

            os.flush();

            if (callback != null) {
                // Reports the content length as both current and total, so listeners see
                // completion even if the last chunks were throttled.
                callback.onProcess(urlStr, lengthOfFile, lengthOfFile);
                callback.onFinish(urlStr);
            }

        } catch (Exception e) {
            e.printStackTrace();
            // Any failure while connecting, reading or writing calls onFail. The partly written
            // file is not removed here.
            if (callback != null) {
                callback.onFail(urlStr);
            }
        } finally {
            if (is != null) {
                IoUtils.closeSilently(is);
            }
            if (os != null) {
                IoUtils.closeSilently(os);
            }
        }

    }

    public static String getFileNameFromURL(String url) {
        if (TextUtils.isEmpty(url)) {
            return null;
        }
        // Takes the text after the last '/', or the whole string when there is none, and returns
        // it only if it contains a dot, e.g. ".../img/b.png" gives "b.png" while ".../img/" gives
        // "" and so null.
        int i = url.lastIndexOf("/");
        String str = url.substring(i + 1, url.length());
        if (!str.contains(".")) {
            return null;
        }

        return str;
    }

}
