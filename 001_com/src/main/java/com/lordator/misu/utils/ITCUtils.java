/*
 * Shared result codes, request and extra keys and limits, plus helpers. isPraised checks whether
 * the logged-in user's name appears in a theme's comma-separated praise list. completeFace cuts
 * text to 300 characters without splitting a bracketed face code. discussion2jsonDiscussion copies
 * a Discussion into a JsonDiscussion.
 */
package com.lordator.misu.utils;

import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;

/// <summary>
/// 返回值
/// </summary>
public class ITCUtils {
    /// <summary>
    /// 真
    /// </summary>
    public static final int TRUE_ITCUTILS = 0;
    /// <summary>
    /// 假
    /// </summary>
    public static final int FALSE_ITCUTILS = 1;
    /// <summary>
    /// 错误
    /// </summary>
    public static final int ERROR_ITCUTILS = -1;

    /**
     * 从相册中选择图片的返回码
     */
    public static final int PICKIMG_RESULT_CODE = 10000;



    /// <summary>
    /// 提交到图片选择器的控制器参数的键
    /// 最大图片选择数
    /// </summary>
    public static final String PICKIMG_PRM_MAX_PICK_NUM = "MAX_PICK_NUM";
    /// <summary>
    /// 返回到MAIN界面的控制器参数的键
    /// 选择图片的路径
    ///  List<String>类型
    /// </summary>
    public static final String PICKIMG_RESULT_PATH = "ImgPaths";
    /**
     * 定义字符串截取的最大长度300
     */
    public static final int CONTENT_LENGTH = 300;
    /**
     * 更新主题
     */
    public static final int UPDATE_THEME = 1;
    /**
     * 删除主题
     */
    public static final int DELETE_THEME = 2;
    /**
     * CARE_LIST and FANS_LIST reuse the values 1 and 2 of UPDATE_THEME and DELETE_THEME, so these
     * codes are distinguishable only by the context they are used in.
     */
    public static final int UPDATE_CARE = 3;
    public static final int CARE_LIST = 1;
    public static final int FANS_LIST = 2;

    /**
     * Returns -1 when theme is null, no user record exists for MXPathMgr.userKey, or the user's
     * name is null. Returns TRUE_ITCUTILS (0) when the name equals a comma-separated entry
     * exactly, otherwise FALSE_ITCUTILS (1), including when praisePerson is null. Matching is
     * exact, so with "a, b" the entry " b" does not match "b".
     */
    public static int isPraised(Theme theme) {
        Object obj = null;

        int state = -1;
        String mUserName;

        // 对象为空返回 -1  Error
        if (null == theme)
            return state;

        if (null != (obj = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class))) {
            mUserName = ((MxUserS) obj).name;
            // Name 为空 返回 -1  Error
            if (null == mUserName) {
                return state;
            } else {
                // 转换为数组
                if (null != theme.praisePerson) {
                    String[] arrStr = theme.praisePerson.split(",");
                    // 不相等的情况
                    if (null == arrStr) {
                        return ITCUtils.FALSE_ITCUTILS;
                    }

                    // 循环查找是否存在相等的
                    for (int i = 0, len = arrStr.length; i < len; i++) {
                        if (mUserName.equals(arrStr[i])) {
                            // 相同返回 0
                            return ITCUtils.TRUE_ITCUTILS;
                        }
                    }

                }

                return ITCUtils.FALSE_ITCUTILS;
            }
        }
        return state;

    }
    /**
     * 处理截取表情时可能出现的截不全的现象
     *
     * @return
     */
    public static String completeFace(String srcStr) {
        // srcStr must have at least CONTENT_LENGTH (300) characters, or substring throws.
        String showStr = srcStr.substring(0, CONTENT_LENGTH);
        int index1 = showStr.lastIndexOf("[");
        int index2 = showStr.lastIndexOf("]");
        // A '[' after the last ']' means the cut split a face code. E.g. '[' at 298 with the next
        // ']' at 303 in srcStr gives the first 304 characters. With no later ']', the
        // 300-character cut stands.
        if (index1 > index2) {
            int index3 = srcStr.indexOf("]", index1);
            if (index3 > 0) {
                showStr = srcStr.substring(0, index3 + 1);
            }
        }
        return showStr;
    }

    public static JsonDiscussion discussion2jsonDiscussion(Discussion discussion) {
        // Copies field by field with plain assignment, so object fields are shared rather than
        // duplicated. discussion must be non-null.
        JsonDiscussion jsonDis = new JsonDiscussion();
        jsonDis.timeKey = discussion.timeKey;
        jsonDis.themeKey = discussion.themeKey;
        jsonDis.srcUserKey = discussion.srcUserKey;
        jsonDis.srcUserName = discussion.srcUserName;
        jsonDis.destUserKey = discussion.destUserKey;
        jsonDis.destUserName = discussion.destUserName;
        jsonDis.content = discussion.content;
        jsonDis.type = discussion.type;

        return jsonDis;
    }
}
