package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * IT圈_回复和评论 回复和评论
 * 
 */
@Table(explain = "IT圈_回复和评论", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class Discussion extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8986008424641860404L;

    /**
     * 未知评论类型
     */
    public static final int UNKNOWN = 0;

    /**
     * 回复方式
     */
    public static final int REPLY_TYPE = 1;

    /**
     * 评论方式
     */
    public static final int COMMENT_TYPE = 2;

    /**
     * 未读
     */
    public static final int UNREAD = 0;

    /**
     * 已读
     */
    public static final int READ = 1;

    /**
     * 讨论类型 0:未知,1:回复,2:评论
     */
    @FieldType(explain = "讨论类型(0:未知,1:回复,2:评论)", type = Types.INTEGER)
    public Integer type;

    /**
     * 回复目标用户key
     */
    @FieldType(explain = "回复目标用户key", indexType = 1, type = Types.BIGINT)
    public Long destUserKey;

    /**
     * 回复目标用户名
     */
    @FieldType(explain = "回复目标用户名", type = Types.VARCHAR, length = 255)
    public String destUserName;

    /**
     * 回复或者评论来源用户key
     */
    @FieldType(explain = "回复或者评论来源用户key", indexType = 1, type = Types.BIGINT)
    public Long srcUserKey;

    /**
     * 回复或者评论来源用户名
     */
    @FieldType(explain = "回复或者评论来源用户名", type = Types.VARCHAR, length = 255)
    public String srcUserName;

    /**
     * 回复或评论的内容
     */
    @FieldType(explain = "回复或评论内容", type = Types.LONGVARCHAR)
    public String content;

    /**
     * 回复或评论的提交时间
     */
    @FieldType(explain = "回复或评论的提交时间", indexType = 1, type = Types.TIMESTAMP)
    public Date commitDate;

    /**
     * 回复与主题的关系key
     */
    @FieldType(explain = "主题key", type = Types.BIGINT, indexType = 1)
    public Long themeKey;

    /**
     * 回复和评论的已读和未读
     */
    @FieldType(explain = "回复已读和未读标志", type = Types.INTEGER)
    public Integer readFlag;

    /**
     * 更新时间
     */
    @FieldType(explain = "更新时间", indexType = 1, type = Types.TIMESTAMP)
    public Date updDate;
}
