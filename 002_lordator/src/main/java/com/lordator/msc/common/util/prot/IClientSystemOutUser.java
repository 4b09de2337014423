package com.lordator.msc.common.util.prot;

/**
 * 外部用户HEAD
 */
public interface IClientSystemOutUser extends IClientCommon {

    /**
     * 外部用户头
     */
    public static final int SOU_HEAD = 2000062800;

    /**
     * 客服添加外部用户
     */
    public static final int CMD_ADD_SYS_OUT_USER = SOU_HEAD + 0x000001;
    /**
     * 客服添加外部用户返回
     */
    public static final int RESP_ADD_SYS_OUT_USER = SOU_HEAD + 0x000002;
    /**
     * 客服删除外部用户
     */
    public static final int CMD_DEL_SYS_OUT_USER = SOU_HEAD + 0x000003;
    /**
     * 客服删除外部用户返回
     */
    public static final int RESP_DEL_SYS_OUT_USER = SOU_HEAD + 0x000004;
    /**
     * 修改外部用户
     */
    public static final int CMD_UPD_SYS_OUT_USER = SOU_HEAD + 0x000005;
    /**
     * 修改外部用户返回
     */
    public static final int RESP_UPD_SYS_OUT_USER = SOU_HEAD + 0x000006;

    /**
     * 外部用户名称
     */
    public static final int PRM_SYS_OUT_USER_NAME = SOU_HEAD + 0x000007;
    /**
     * 外部用户邮件
     */
    public static final int PRM_SYS_OUT_USER_EMAIL = SOU_HEAD + 0x000008;
    /**
     * 外部用户手机
     */
    public static final int PRM_SYS_OUT_USER_MOBILE = SOU_HEAD + 0x000009;

    /**
     * 外部用户电话
     */
    public static final int PRM_SYS_OUT_USER_TELEPH = SOU_HEAD + 0x00000A;

    /**
     * 外部用户传真
     */
    public static final int PRM_SYS_OUT_USER_FAX = SOU_HEAD + 0x00000B;

    /**
     * 用户项
     */
    public static final int PRM_SYS_OUT_USER_IDATA = SOU_HEAD + 0x00000C;
    /**
     * 用户项key
     */
    public static final int PRM_SYS_OUT_USER_KEY = SOU_HEAD + 0x00000D;
}
