/*
 * Describes one advert row: the @Table annotation gives its table explanation and InnoDB engine,
 * and each @FieldType gives a column's SQL type, length and index flag. advType is meant to hold
 * TYPE_WEB, TYPE_PIC or TYPE_VIDEO, and sortID gives the ordering number.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * IT圈_广告　广告表
 * 
 */
@Table(explain = "IT圈_广告", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class Advert extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = 5183245474390089307L;

    /**
     * 网页
     */
    public static final int TYPE_WEB = 1;

    /**
     * 图片
     */
    public static final int TYPE_PIC = 2;

    /**
     * 视频
     */
    public static final int TYPE_VIDEO = 3;

    /**
     * 广告类型
     */
    @FieldType(explain = "广告类型", indexType = 1, type = Types.INTEGER)
    public Integer advType;

    /**
     * 广告标题
     */
    @FieldType(explain = "广告标题", type = Types.VARCHAR, length = 255)
    public String title;

    /**
     * 广告图
     */
    @FieldType(explain = "广告图", type = Types.VARCHAR, length = 255)
    public String advPic;

    /**
     * 广告内容
     */
    @FieldType(explain = "广告内容", type = Types.VARCHAR, length = 255)
    public String advContent;

    /**
     * 序号
     */
    @FieldType(explain = "序号", indexType = 1, type = Types.INTEGER)
    public Integer sortID;

    /**
     * Update timestamp; like advType and sortID it carries indexType = 1, which none of the
     * 255-character VARCHAR columns have.
     */
    @FieldType(explain = "更新时间", indexType = 1, type = Types.TIMESTAMP)
    public Date updDate;

}
