/*
 * Records one IT-circle notification with its type, source and target users, theme and content,
 * and turns it into push text. msgType takes the TYPE_* codes 0 to 7, and themeMediaType takes the
 * MEDIA_TYPE_* codes 0 to 2. getPushMessage builds its text from msgType, srcName and destName
 * only, so the theme and content fields never appear in it.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * IT圈推送的消息
 * 
 */
@Table(explain = "IT圈推送的消息", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class ITPushMsg extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 6334450204928938564L;

    /**
     * 未知
     */
    public static final int TYPE_UNKNOWN = 0;

    /**
     * 赞
     */
    public static final int TYPE_PRAISE = 1;

    /**
     * 回复或评论
     */
    public static final int TYPE_DISCUSSION = 2;

    /**
     * 未读主题
     */
    public static final int TYPE_UNREAD_THEME = 3;

    /**
     * 提到谁
     */
    public static final int TYPE_REMIND = 4;

    /**
     * 关注
     */
    public static final int TYPE_CARE = 5;

    /**
     * 回复
     */
    public static final int TYPE_REPLY = 6;

    /**
     * 评论
     */
    public static final int TYPE_COMMENT = 7;

    /**
     * 未知媒体类型
     */
    public static final int MEDIA_TYPE_UNKNOWN = 0;

    /**
     * 是图片
     */
    public static final int MEDIA_TYPE_PICS = 1;

    /**
     * 视频
     */
    public static final int MEDIA_TYPE_VIDEO = 2;

    /**
     * 推送消息的类型 , 可能是赞和点评.
     */
    @FieldType(explain = "来源类型,0:未知,1:赞,2:回复或者评论,3:未读主题,4:提到谁,5:关注,6:回复,7:评论", type = Types.INTEGER)
    public Integer msgType;

    /**
     * 时间
     */
    @FieldType(explain = "消息的时间", type = Types.TIMESTAMP)
    public Date commitDate;

    /**
     * 消息目标key
     */
    @FieldType(explain = "消息目标key", indexType = 1, type = Types.BIGINT)
    public Long destKey;

    /**
     * 目标用户名
     */
    @FieldType(explain = "目标用户名", type = Types.VARCHAR, length = 255)
    public String destName;

    /**
     * 消息来源key
     */
    @FieldType(explain = "消息来源key", indexType = 1, type = Types.BIGINT)
    public Long srcKey;

    /**
     * 来源用户名
     */
    @FieldType(explain = "来源用户名", type = Types.VARCHAR, length = 255)
    public String srcName;

    /**
     * 主题key
     */
    @FieldType(explain = "主题key", indexType = 1, type = Types.BIGINT)
    public Long themeKey;

    /**
     * 主题的媒体类型
     */
    @FieldType(explain = "主题的媒体类型,0:未知,1:图片,2:视频", type = Types.INTEGER)
    public Integer themeMediaType;

    /**
     * 主题内容
     */
    @FieldType(explain = "主题的简单内容", type = Types.LONGVARCHAR)
    public String themeContent;

    /**
     * 发表内容
     */
    @FieldType(explain = "发表内容", type = Types.LONGVARCHAR)
    public String content;

    /**
     * 获取重推送的消息.
     * 
     * @return
     */
    public String getPushMessage() {
        // The text is built in a StringBuffer, and each matching branch appends srcName first; a
        // null srcName or destName is appended as the four letters "null".
        StringBuffer sb = new StringBuffer();
        // msgType is an Integer, and each comparison with an int unboxes it, so a null msgType
        // throws NullPointerException here.
        if (msgType == TYPE_PRAISE) {// 赞
            // A praise with srcName "a" gives "a: 在IT圈赞了你"; the comment, care and remind branches
            // follow the same pattern with their own verb.
            sb.append(srcName);
            sb.append(": 在IT圈赞了你");
        } else if (msgType == TYPE_COMMENT) {// 评论
            sb.append(srcName);
            sb.append(": 在IT圈评论了你");
        } else if (msgType == TYPE_REPLY) {// 回复
            // Only the reply branch names the other party: srcName "a" and destName "b" give "a:
            // 在IT圈回复了b", with no "你" at the end.
            sb.append(srcName);
            sb.append(": 在IT圈回复了");
            sb.append(destName);
        } else if (msgType == TYPE_CARE) {// 关注
            sb.append(srcName);
            sb.append(": 在IT圈关注了你");
        } else if (msgType == TYPE_REMIND) {// 提到谁
            sb.append(srcName);
            sb.append(": 在IT圈提到了你");
        }
        // TYPE_UNKNOWN, TYPE_DISCUSSION, TYPE_UNREAD_THEME and any other code match no branch, so
        // the method returns an empty string for them.
        return sb.toString();
    }

}
