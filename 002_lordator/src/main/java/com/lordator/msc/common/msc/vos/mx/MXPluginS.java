package com.lordator.msc.common.msc.vos.mx;

import com.lordator.annotations.db.fields.FieldType;
import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;

import java.sql.Types;
import java.util.Date;

/**
 * 插件对象
 * 
 */
@Table(explain = "插件对象")
public class MXPluginS extends VData {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID = -1136526389485776583L;

    /**
     * App图标
     */
    @FieldType(explain = "App图标", type = Types.VARCHAR, length = 255)
    public String appIcon;

    /**
     * App地址链接
     */
    @FieldType(explain = "App地址链接", type = Types.VARCHAR)
    public String appUrl;

    /**
     * 名称
     */
    @FieldType(explain = "名称", type = Types.VARCHAR, length = 255)
    public String name;

    /**
     * 描述
     */
    @FieldType(explain = "描述", type = Types.LONGVARCHAR)
    public String describe;

    /**
     * 详情url
     */
    @FieldType(explain = "详情url", type = Types.VARCHAR, length = 255)
    public String contentURL;

    /**
     * 版本号
     */
    @FieldType(explain = "版本号", type = Types.VARCHAR)
    public String servVer;

    /**
     * 版本信息
     */
    @FieldType(explain = "版本信息", type = Types.LONGVARCHAR)
    public String verInfo;

    /**
     * 启动的url
     */
    @FieldType(explain = "启动url", type = Types.VARCHAR, length = 255)
    public String launchURL;

    /**
     * 提交时间
     */
    @FieldType(explain = "提交时间", indexType = 1, type = Types.TIMESTAMP)
    public Date commitTime;

    /**
     * 是否显示在米讯应用界面上
     */
    @FieldType(explain = "是否显示在米讯应用界面上", type = Types.BIT)
    public boolean isShow = true;

}
