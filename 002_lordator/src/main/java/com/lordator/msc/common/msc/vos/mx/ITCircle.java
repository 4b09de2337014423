package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * IT圈
 * 
 */
@Table(explain = "IT圈", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class ITCircle extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -8285283504201253470L;

    /**
     * 用户名
     */
    @FieldType(explain = "用户名", type = Types.VARCHAR, length = 255)
    public String userName;

    /**
     * 个性签名
     */
    @FieldType(explain = "用户个性签名", type = Types.VARCHAR, length = 255)
    public String userSign;

    /**
     * 背景
     */
    @FieldType(explain = "背景图", type = Types.VARCHAR, length = 255)
    public String background;

    /**
     * 当前定位经度
     */
    @FieldType(explain = "用户当前定位经度", type = Types.DOUBLE, retain = 4)
    public Double longitude;

    /**
     * 当前定位纬度
     */
    @FieldType(explain = "用户当前定位纬度", type = Types.DOUBLE, retain = 4)
    public Double latitude;

    /**
     * IT圈大小
     */
    @FieldType(explain = "用户IT圈大小", type = Types.INTEGER)
    public Integer radius;

    /**
     * 粉丝数量
     */
    @FieldType(explain = "粉丝数量", type = Types.INTEGER)
    public Integer funsNum;

    /**
     * 关注数量
     */
    @FieldType(explain = "关注数量", type = Types.INTEGER)
    public Integer careNum;

    /**
     * 更新时间
     */
    @FieldType(explain = "更新时间", indexType = 1, type = Types.TIMESTAMP)
    public Date updDate;

    /**
     * 最后读取时间
     */
    @FieldType(explain = "最后读取时间", indexType = 1, type = Types.TIMESTAMP)
    public Date lastDate;

    /**
     * 回复或评论的提交时间
     */
    @FieldType(explain = "回复或评论的提交时间", type = Types.TIMESTAMP)
    public Date commitDate;

}
