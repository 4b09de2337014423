package com.lordator.msc.common.msc.vos.mx;

/**
 * 简单的信息数据对象.主要用户名和用户头像信息.
 * 
 */
public class EasyInfo extends PicS {

    /**
     * serialVersionUID
     */
    private static final long serialVersionUID31 = 2436305852461676058L;

    /**
     * 用户手机号码
     */
    public String phone = "";

    /**
     * 用户昵称
     */
    public String name = "";

    /**
     * 性别
     */
    public Integer sex = 0;

    /**
     * 用户米讯版本号
     */
    public Long mxVersion = 0l;
}
