/*
 * Describes one chat group row with its creator uid, name, code, intro, bulletin, sort number and
 * joinSet. UPD_NAME, UDP_INTRO and UDP_BULLETIN are numbered 0 to 2, and COME_IN, VALI_IN and
 * NOT_IN are the joinSet values 0 to 2 listed in its column explanation. joinSet defaults to 1
 * (verification needed) and intro to an empty string. getIndexSQL is the static method that the
 * @Table annotation names through indexMethod.
 */
package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;

/**
 * 群对象,代表着一个群.
 * 
 */
@Table(explain = "群", enginName = "INNODB", indexMethod = "getIndexSQL", partitionMethod = "getPartitionSQL")
public class GroupS extends VData {

    /**
     * 更新群名
     */
    public static final int UPD_NAME = 0;

    /**
     * 更新群简介
     */
    public static final int UDP_INTRO = 1;

    /**
     * 更新群公告 2.
     */
    public static final int UDP_BULLETIN = 2;

    /**
     * 直接加入群
     */
    public static final int COME_IN = 0;

    /**
     * 需要验证加入
     */
    public static final int VALI_IN = 1;

    /**
     * 不允许任何人加入
     */
    public static final int NOT_IN = 2;

    /**
     * 群不存在
     */
    public static final int NOT_EXSIT = -1;

    /**
     * 群的创建者的key值
     */
    @FieldType(explain = "创建用户的ID", type = Types.BIGINT)
    public Long uid;

    /**
     * 群名字
     */
    @FieldType(explain = "组名字", type = Types.VARCHAR, length = 255)
    public String name;

    /**
     * 群号
     */
    @FieldType(explain = "群编码", type = Types.VARCHAR, length = 255)
    public String code;

    /**
     * 群简介
     */
    @FieldType(explain = "群描述", type = Types.VARCHAR, length = 255)
    public String intro = "";

    /**
     * 群公告
     */
    @FieldType(explain = "群公告", type = Types.VARCHAR, length = 255)
    public String bulletin;

    /**
     * 群排序编号
     */
    @FieldType(explain = "组排序编号", type = Types.INTEGER)
    public Integer sordId;

    /**
     * 群加入设置 . 是否允许任何人可以加入.
     */
    @FieldType(explain = "群加入设置, 0:允许直接加入,1:要验证,2:拒绝任何人加入", type = Types.INTEGER)
    public Integer joinSet = 1;

    /**
     * 获取索引语句
     * 
     * @return 索引语句.
     */
    public static String getIndexSQL() {
        // Returns a clause fragment, not a full statement: two KEY entries on uid and code joined
        // by one comma, with no trailing comma, meant to be spliced into a table definition.
        return new StringBuffer()//
                .append(" KEY `KEY_uid` (`uid`), ")//
                .append(" KEY `KEY_code` (`code`) ")//
                .toString();
    }
}
