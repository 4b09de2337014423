/*
 * Static helpers shared across the app: array and list conversion, path trimming, replacing
 * bracketed face tokens with URLs from FaceMgr, Chinese-language chat and relative timestamps,
 * mapping prestige values and levels to drawable ids, sorting VData lists by ts or timeKey,
 * setting view backgrounds, measuring the status bar, full-width to half-width text, and preparing
 * an image file for upload. Both time formatters call getStartDate, which fixes day boundaries at
 * UTC+8, and compare against the current clock, so their output depends on when they are called.
 * No method keeps state between calls; the only class-level values are the face pattern and the
 * chat interval, which are never changed.
 */
package com.lordator.misu.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Paint;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.utils.BitmapUtils;
import com.lordator.common.db.VData;
import com.lordator.misu.R;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msd.util.FileType;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;

import java.io.File;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class PubUtils {

    /**
     * Non-greedy, so "[a][b]" yields the two tokens "[a]" and "[b]" rather than one match spanning
     * both; the brackets are part of each match.
     */
    private static final String ruleFace = "\\[(.+?)\\]"; // 替换正则
    /**
     * 群组列表中删除特定索引中的群组
     * 
     * @param strGroup
     * @param index
     * @return
     */
    public static String[] removeItem(String[] strGroup, int index) {
        // A null array gives null, and an out-of-range index returns the same array instance, not
        // a copy. Otherwise it builds an array one shorter, e.g. {"a","b","c"} with index 1 gives
        // {"a","c"}.
        String[] aimStrGroup = null;
        if (strGroup == null) {
            aimStrGroup = null;
        } else {
            int groupLen = strGroup.length;
            if (!(index < 0 || index >= groupLen)) {
                aimStrGroup = new String[groupLen - 1];
                int aimIndex = 0;
                for (int i = 0; i < groupLen; i++) {
                    if (i == index) {
                        continue;
                    }
                    aimStrGroup[aimIndex] = strGroup[i];
                    aimIndex += 1;
                }
                return aimStrGroup;
            }
            aimStrGroup = strGroup;
        }
        return aimStrGroup;
    }

    /**
     * 根据位置定位到特定的群组index
     * 
     * @param strGroup
     * @return
     */
    public static int getPosition(String[] strGroup, String str) {
        // Returns the index of the first element equal to str, or -1; null elements are skipped, a
        // null str never matches, and a null array throws NullPointerException.
        int groupLen = strGroup.length;
        for (int i = 0; i < groupLen; i++) {
            if ((strGroup[i] != null) && strGroup[i].equals(str)) {
                return i;
            }
        }
        return -1;
    }

    /**
     * 把文本中的表情标记替换成表情的地址
     *
     * @param strWidhtFace
     * @return
     */
    public static String FaceInfo2ResId(String strWidhtFace) {
        // Null or empty input returns null rather than the input itself.
        if (strWidhtFace == null || strWidhtFace.length() == 0) {
            return null;
        }
        // The matcher scans the original text, so reassigning strWidhtFace does not disturb it.
        // Each token, brackets included, is looked up in FaceMgr and String.replace swaps every
        // occurrence, so "[smile] hi [smile]" becomes "[url] hi [url]" on the first find and the
        // second find changes nothing more; unknown tokens stay as they are.
        Pattern pattern = Pattern.compile(ruleFace);
        Matcher matcher = pattern.matcher(strWidhtFace);
        while (matcher.find()) {
            String resKey = matcher.group();
            if (resKey != null) {
                MFaceInfoS faceInfoS = FaceMgr.getInstance().doFindFace(resKey);
                if (faceInfoS != null) {
                    strWidhtFace = strWidhtFace.replace(resKey,
                            new StringBuffer().append("[").append(faceInfoS.strURL).append("]").toString());
                }
            }
        }
        return strWidhtFace;
    }

    /**
     * 把集合转换成数组
     * 
     * @param data
     * @return
     */
    public static String[] list2Group(List<String> data) {
        // Both null and an empty list give null, not an empty array.
        if (data == null) {
            return null;
        }
        int dataSize = data.size();
        if (dataSize == 0) {
            return null;
        }
        String[] res = new String[dataSize];

        for (int i = 0; i < dataSize; i++) {
            res[i] = data.get(i);
        }
        return res;
    }

    /**
     * 把数组转换成集合
     */
    public static List<String> group2List(String[] data) {
        // Unlike list2Group, an empty array gives an empty ArrayList; only null gives null.
        // Elements, nulls included, are copied in order.
        List<String> res = null;
        if (data == null) {
            res = null;
        } else {
            res = new ArrayList<String>();
            int dataLen = data.length;
            for (int i = 0; i < dataLen; i++) {
                res.add(data[i]);
            }
        }
        return res;
    }

    /**
     * 文件列表中找到最后一层的文件夹名称 比如 /a/b/c 返回c
     * 
     * @param parentPath
     * @return
     */
    public static String getLastPath(String parentPath) {
        // Takes the text after the last '/': "/a/b/c" gives "c", "/a/b/" gives "", and a string
        // with no '/' is returned whole. A null path throws NullPointerException.
        String resStr = "";
        int lastIndex = parentPath.lastIndexOf("/");
        if (lastIndex != parentPath.length()) {
            if (lastIndex != -1) {
                resStr = parentPath.substring(lastIndex + 1, parentPath.length());
            } else {
                resStr = parentPath;
            }
        }
        return resStr;
    }

    /**
     * 集合中是否包含某个字符串
     * 
     * @return
     */
    public static boolean isContained(List<String> strs, String str) {
        // A null list or null str gives false; otherwise a linear scan calls each element's
        // equals.
        if (strs == null || str == null) {
            return false;
        }
        int strsSize = strs.size();
        for (int i = 0; i < strsSize; i++) {
            if (strs.get(i).equals(str)) {
                return true;
            }
        }
        return false;
    }

    /**
     * 生成聊天的时间标签, 与上一条消息间隔不足时返回空串
     * 
     * @return
     */
    public static String formatChatTime(Long beforeMsgTime, Date date) {
        // Returns "" when either argument is null or when date is less than TIME_INTERVAL_CHAT
        // minutes after beforeMsgTime, so only messages after a gap get a label.
        if (beforeMsgTime == null || date == null) {
            return "";
        }

        String timeTip = "";
        long commitMills = date.getTime();
        // 1 minute gives 60000 ms; beforeMsgTime is compared as epoch milliseconds, like
        // date.getTime().
        long interval = TIME_INTERVAL_CHAT * 60 * 1000;
        if (commitMills - beforeMsgTime < interval) {
            return timeTip;
        }

        long startTime = getStartDate(date);

        StringBuffer sb = new StringBuffer();
        int month, day;
        int hour, minute;

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        month = calendar.get(Calendar.MONTH) + 1;
        day = calendar.get(Calendar.DATE);
        hour = calendar.get(Calendar.HOUR_OF_DAY);
        minute = calendar.get(Calendar.MINUTE);

        long nowTime = System.currentTimeMillis();
        // Counts whole days from the UTC+8 midnight of the message's day to now: 0 means today and
        // adds no prefix, 1 adds 昨天, larger values add month and day such as 3月7日.
        long days = (nowTime - startTime) / 1000 / 60 / 60 / 24;

        if (days == 1) {// 昨天
            sb.append("昨天");
        } else if (days > 1) {
            StringBuffer md = new StringBuffer();
            md.append(month);
            md.append("月");
            md.append(day);
            md.append("日");
            sb.append(md.toString());
        }
        // The space is appended even when there is no day prefix, so a label for today starts with
        // a space.
        sb.append(" ");

        // Hour buckets: 0-4 凌晨, 5-7 早上, 8-10 上午, 11-12 中午, 13-16 下午, 17-23 晚上; the printed hour
        // stays in 24-hour form.
        if (hour < 5) {// 深夜
            sb.append("凌晨");
        } else if (hour >= 5 && hour < 8) {
            sb.append("早上");
        } else if (hour >= 8 && hour < 11) {
            sb.append("上午");
        } else if (hour >= 11 && hour < 13) {// 中午
            sb.append("中午");
        } else if (hour >= 13 && hour < 17) {// 下午
            sb.append("下午");
        } else {// 晚上
            sb.append("晚上");
        }

        sb.append(" ");

        // Only the minute is zero-padded: yesterday at 9:05 gives "昨天 上午 9:05", and today at 14:30
        // gives " 下午 14:30".
        sb.append(hour);
        sb.append(":");
        if (minute < 10) {
            sb.append("0");
        }
        sb.append(minute);

        return sb.toString();
    }

    /**
     * 它转换为这种形式"?月前"
     * 
     * @return
     */
    public static String formatCommitTime(Date date) {
        // A null date throws NullPointerException. The elapsed counts truncate: months are 30-day
        // blocks and years are 12 of those, so 45 days ago gives msgmonthes 1 and 400 days gives
        // msgyears 1.
        long commitMills = date.getTime();
        long nowTime = System.currentTimeMillis();
        long msgseconds = (nowTime - commitMills) / 1000;
        long msgminutes = msgseconds / 60;
        long msghours = msgminutes / 60;
        long msgdays = msghours / 24;
        long msgmonthes = msgdays / 30;
        long msgyears = msgmonthes / 12;

        long startTime = getStartDate(date);
        long days = (nowTime - startTime) / 1000 / 60 / 60 / 24;

        // days < 1 means the date falls on today's calendar day at UTC+8, so finer units apply:
        // under 60 s gives 刚刚, under 60 min gives minutes, otherwise hours. From the previous day
        // on, calendar days decide 昨天 and 前天, and after that elapsed 24-hour days, months and
        // years.
        if (days < 1) {
            if (msgseconds < 60) {
                return "刚刚";
            } else if (msgminutes < 60) {
                return new StringBuffer().append(msgminutes).append("分钟前").toString();
            } else {
                return new StringBuffer().append(msghours).append("小时前").toString();
            }
        } else {
            if (days == 1) {
                return "昨天";
            } else if (days == 2) {
                return "前天";
            } else if (msgdays < 30) {
                return new StringBuilder().append(msgdays).append("天前").toString();
            } else if (msgmonthes < 12) {
                return new StringBuffer().append(msgmonthes).append("月前").toString();
            } else {
                return new StringBuffer().append(msgyears).append("年前").toString();
            }
        }
    }

    /**
     * 获取当前时间那天的0点0分0秒,考虑到"GMT+8:00",再减去8小时
     * 
     * @param date
     * @return
     */
    public static long getStartDate(Date date) {
        // Adds 8 hours, rounds down to a midnight and subtracts 8 hours. Example: 2023-01-02 03:00
        // UTC+8 is 2023-01-01 19:00 UTC; plus 8h and rounding gives 2023-01-02 00:00, minus 8h is
        // 2023-01-01 16:00 UTC, i.e. 2023-01-02 00:00 at UTC+8, the same calendar day there.
        long localTime = date.getTime() + 8 * 3600 * 1000;
        return localTime - localTime % (24 * 3600 * 1000) - 8 * 3600 * 1000;
    }

    /**
     * Minimum gap, in minutes, between two messages before formatChatTime produces a label; it is
     * read on every call.
     */
    private static int TIME_INTERVAL_CHAT = 1; // 产生时间标签的时间间隔(分钟)

    /**
     * 根据声望值匹配图片 <br>
     * 1-10 第1级---[★] <br>
     * 11-50 第2级---[★★] <br>
     * 51-100 第3级---[★★★] <br>
     * 101-500 第4级---[★★★★] <br>
     * 501-1000 第5级---[★★★★★] <br>
     * 1001-2000 第6级---[月] <br>
     * 2001-5000 第7级---[月★] <br>
     * 5001-10000 第8级---[月★★] <br>
     * 10001-20000 第9级---[月★★★] <br>
     * 20001- 第10级---[月★★★★] <br>
     *
     * @return
     */
    public static int getPrestigeImageIdByValue(final int prestige) {
        // Ranges are checked from low to high: anything below 11, including zero and negatives,
        // maps to level 1, and anything above 20000 maps to level 10; e.g. 750 falls in 501-1000
        // and gives icon_prestige_lv5.
        int resId = R.drawable.icon_prestige_lv1;
        if (prestige < 11) {
            resId = R.drawable.icon_prestige_lv1;
        } else if (prestige >= 11 && prestige <= 50) {
            resId = R.drawable.icon_prestige_lv2;
        } else if (prestige >= 51 && prestige <= 100) {
            resId = R.drawable.icon_prestige_lv3;
        } else if (prestige >= 101 && prestige <= 500) {
            resId = R.drawable.icon_prestige_lv4;
        } else if (prestige >= 501 && prestige <= 1000) {
            resId = R.drawable.icon_prestige_lv5;
        } else if (prestige >= 1001 && prestige <= 2000) {
            resId = R.drawable.icon_prestige_lv6;
        } else if (prestige >= 2001 && prestige <= 5000) {
            resId = R.drawable.icon_prestige_lv7;
        } else if (prestige >= 5001 && prestige <= 10000) {
            resId = R.drawable.icon_prestige_lv8;
        } else if (prestige >= 10001 && prestige <= 20000) {
            resId = R.drawable.icon_prestige_lv9;
        } else {
            resId = R.drawable.icon_prestige_lv10;
        }
        return resId;
    }

    /**
     * 称号专用<br>
     * 等级20以内封神<br>
     * 等级20-40传神<br>
     * 等级40-90斩神<br>
     * 等级90+归神<br>
     *
     * @param level 史诗等级
     * @return
     */
    public static int getChenghaoImageIdByLevel(final int level) {
        // Levels up to 20, including zero and negatives, give lv1, 21-40 give lv2, 41-90 give lv3
        // and anything above 90 gives lv4; e.g. 45 gives icon_chenghao_lv3.
        int resId = R.drawable.icon_chenghao_lv4;
        if (level <= 20) {
            resId = R.drawable.icon_chenghao_lv1;
        } else if (level > 20 && level <= 40) {
            resId = R.drawable.icon_chenghao_lv2;
        } else if (level > 40 && level <= 90) {
            resId = R.drawable.icon_chenghao_lv3;
        } else {
            resId = R.drawable.icon_chenghao_lv4;
        }
        return resId;
    }

    /**
     * 把文件名转成大图的网址
     *
     * @param path
     * @param md5Name
     * @return
     */
    public static String[] turnMD5toBigUrls(String[] path, String[] md5Name) {
        String[] urls = null;
        // Each name is mapped one-to-one through WebURLUtils, so urls[i] belongs to md5Name[i];
        // null or empty input gives null rather than an empty array.
        if (md5Name != null && md5Name.length > 0) {
            int nameLen = md5Name.length;
            urls = new String[nameLen];
            for (int i = 0; i < nameLen; i++) {
                urls[i] = WebURLUtils.getITBigImageURL(md5Name[i]);
            }
        }

        return urls;
    }

    /**
     * 把文件名转换成小图网址
     *
     * @param path
     * @param md5Name
     * @return
     */
    public static String[] turnMD5toSmallUrls(String[] path, String[] md5Name) {
        String[] urls = null;
        // Same shape as turnMD5toBigUrls but uses the small-image URL builder; null or empty input
        // gives null.
        if (md5Name != null && md5Name.length > 0) {
            int nameLen = md5Name.length;
            urls = new String[nameLen];
            for (int i = 0; i < nameLen; i++) {
                urls[i] = WebURLUtils.getITSmallImageURL(md5Name[i]);
            }
        }
        return urls;
    }

    /**
     * 计算文本高度
     *
     * @param paint
     * @return
     */
    public int getFontHeight(Paint paint, float fontSize) {
        // Height from the font's top to its descent, rounded up, plus 2 pixels; e.g. top -20.3 and
        // descent 5.1 give ceil(25.4) + 2 = 28.
        Paint.FontMetrics fm = paint.getFontMetrics();
        return (int) Math.ceil(fm.descent - fm.top) + 2;
    }

    @SuppressLint("NewApi")
    public static void setBackgroundDrawble(View view, Bitmap bitmap) {
        // A null bitmap leaves drawabled null, which clears the view's background.
        BitmapDrawable drawabled = null;
        if (bitmap != null) {
            drawabled = new BitmapDrawable(view.getResources(), bitmap);
        }

        // setBackground exists from API 16 (JELLY_BEAN); older devices fall back to
        // setBackgroundDrawable, which is why the NewApi lint check is suppressed.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            view.setBackground(drawabled);
        } else {
            view.setBackgroundDrawable(drawabled);
        }
    }

    /**
     * 比较方法
     *
     * @param <T>
     */
    public static class TSComparator<T extends VData> implements Comparator<T> {
        /**
         * These values equal the TimekeyComparator constants, so either class's constants can be
         * passed to either sort method.
         */
        public static final int SORT_ASC = 0x101; // 升序
        public static final int SORT_DESC = 0x102; // 降序
        private int sortWay = SORT_DESC;

        public TSComparator(int sortWay) {
            this.sortWay = sortWay;
        }

        @Override
        public int compare(T first, T second) {
            // Ascending returns 1, -1 or 0 by ts milliseconds; any sortWay other than SORT_ASC
            // reverses the sign, so newer items come first and equal times still compare as 0. A
            // null ts throws NullPointerException.
            if (sortWay == SORT_ASC) {
                return first.ts.getTime() > second.ts.getTime() ? 1
                        : first.ts.getTime() < second.ts
                        .getTime() ? -1 : 0;
            } else {
                return first.ts.getTime() > second.ts.getTime() ? -1
                        : first.ts.getTime() >= second.ts
                        .getTime() ? 0 : 1;
            }
        }

    }

    /**
     * 根据timeKey进行排序
     *
     * @param list
     * @return
     */
    public static <T extends VData> List<T> doSortByTimeKey(
            List<T> list, int sortWay) {
        // Sorts the caller's list in place and returns the same instance; Collections.sort is
        // stable, so items with equal timeKey keep their relative order.
        if (list == null) {
            return null;
        }
        Collections.sort(list, new TimekeyComparator<T>(sortWay));

        return list;
    }

    /**
     * Same ordering rule as TSComparator, applied to the timeKey field instead of ts.
     */
    public static class TimekeyComparator<T extends VData> implements Comparator<T> {
        public static final int SORT_ASC = 0x101; // 升序
        public static final int SORT_DESC = 0x102; // 降序
        private int sortWay = SORT_DESC;

        public TimekeyComparator(int sortWay) {
            this.sortWay = sortWay;
        }

        @Override
        public int compare(T first, T second) {
            if (sortWay == SORT_ASC) {
                return first.timeKey > second.timeKey ? 1
                        : first.timeKey < second.timeKey ? -1 : 0;
            } else {
                return first.timeKey > second.timeKey ? -1
                        : first.timeKey >= second.timeKey ? 0 : 1;
            }
        }

    }

    public static <T extends VData> List<T> doSortByTS(List<T> list,
                                                       int sortWay) {
        // Same in-place contract as doSortByTimeKey, but ordered by ts.
        if (list == null) {
            return null;
        }
        Collections.sort(list, new TSComparator<T>(sortWay));

        return list;
    }

    /**
     * 动态计算状态栏高度
     *
     * @param context
     * @return
     */
    public static int getStatusBarHeight(Context context) {
        // Looks up the framework's status_bar_height dimension id by reflection and resolves it to
        // pixels through the context's resources; any failure, such as the class or field being
        // absent, is printed and leaves 0, so callers should read 0 as unknown.
        Class<?> dimenClass = null;

        Object dimen = null;

        Field field = null;

        int resourceId = 0, statusBarHeight = 0;

        try {

            dimenClass = Class.forName("com.android.internal.R$dimen");

            dimen = dimenClass.newInstance();

            field = dimenClass.getField("status_bar_height");

            // field.get returns a boxed Object, so its value is turned into a string and parsed
            // back into an int id.
            resourceId = Integer.parseInt(field.get(dimen).toString());

            statusBarHeight = context.getResources().getDimensionPixelSize(resourceId);

        } catch (Exception e1) {

            e1.printStackTrace();

        }

        return statusBarHeight;
    }

    /**
     * 全角转化为半角
     *
     * @param input
     * @return
     */
    public static String ToDBC(String input) {
        // A null input throws NullPointerException. Code 12288, the ideographic space, becomes a
        // plain space (32); codes 65281 to 65374 move down by 65248 onto ASCII 33 to 126, e.g.
        // full-width 'Ａ' (65313) becomes 'A' (65). Other characters are left unchanged.
        char[] c = input.toCharArray();
        for (int i = 0; i < c.length; i++) {
            if (c[i] == 12288) {
                c[i] = (char) 32;
                continue;
            }
            if (c[i] > 65280 && c[i] < 65375)
                c[i] = (char) (c[i] - 65248);
        }
        return new String(c);
    }

    /**
     * 压缩要上传的图片, 并以文件的MD5值命名
     *
     * @param imagePath 原图路径
     * @return 处理后的文件, 失败时为null
     */
    public static File getUploadFile(String imagePath) {
        // Returns null when the path does not exist, when processing yields no file, or when any
        // step throws.
        File file = null;
        try {
            file = new File(imagePath);
            if (!file.exists()) {
                return null;
            }
            // Only JPEG and PNG are re-encoded; for any other type, file is still the input image
            // and goes straight to the MD5 naming step.
            FileType fileType = MXFileUtils.getType(file.getAbsolutePath());
            Log.i("Test", "============处理前前的文件格式===========" + fileType);
            File cacheDir = MXPathMgr.getInstance_2().getImageCacheDir();
            if (fileType == FileType.JPEG) {
                // The image is loaded with 500 by 500 passed to getSimpleSizeBitmap, compressed
                // with the 204800L argument, and written to the image cache dir; the PNG branch
                // keeps the PNG format through every step.
                Bitmap bitmap = BitmapUtils.getSimpleSizeBitmap(imagePath, 500.0F, 500.0F);
                bitmap = BitmapUtils.compressBitmap(bitmap, 204800L);
                file = BitmapUtils.bitmapToFile(bitmap, cacheDir, 100);
            } else if (fileType == FileType.PNG) {
                Bitmap bitmap = BitmapUtils.getSimpleSizeBitmap(imagePath, 500.0F, 500.0F);
                bitmap = BitmapUtils.compressBitmap(bitmap, 204800L, Bitmap.CompressFormat.PNG);
                file = BitmapUtils.bitmapToFile(bitmap, cacheDir, 100, Bitmap.CompressFormat.PNG);
            }
            if (file == null) {
                Log.i("Test", "====saveFile========null======");
                return null;
            }
            // The result is named by its MD5 content hash: if the name without extension already
            // equals the hash, the file is kept as is; otherwise it is copied into cacheDir as the
            // hash plus the extension of imagePath.
            String md5 = MD5Utils.getFileMD5(file);
            String fileNameNot = FileUtils.getFileNameNotExtension(file.getAbsolutePath());
            if (fileNameNot != null && fileNameNot.equals(md5)) {
                Log.i("Test", "============处理后的文件格式==========="
                        + MXFileUtils.getType(file.getAbsolutePath()));
            } else {
                Log.i("Test", "=======文件改名==========");
                // The extension comes from imagePath with its dot, e.g. ".jpg"; a path with no dot
                // makes substring throw, and the catch then returns null.
                String fileFomat = imagePath.substring(imagePath.lastIndexOf("."), imagePath.length());
                File renameFile = new File(cacheDir, new StringBuffer(md5).append(fileFomat).toString());
                FileUtils.copyFile(file, renameFile);
                // 不删除原图
                if (!imagePath.equals(file.getAbsolutePath())) {
                    // For types that were not re-encoded, file is still the caller's image, so
                    // this check keeps that image from being deleted once it has been copied.
                    file.delete();
                }
                Log.i("Test", "============处理后的文件格式==========="
                        + MXFileUtils.getType(renameFile.getAbsolutePath()));
                file = renameFile;
            }
        } catch (Exception e) {
            e.printStackTrace();
            file = null;
        }
        return file;
    }

}
