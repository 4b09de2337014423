/*
 * Defines the integer codes for listing, uploading, deleting and renaming server files, each
 * written as BASE_HEAD plus a hexadecimal offset. A request sits at an odd offset and its reply
 * one above it, for example CMD_UP_FILE = 2012022803 and RESP_UP_FILE = 2012022804.
 */
package com.lordator.msc.common.util.prot;

/**
 * This interface does not extend IClientCommon. IClientRemoteFile declares the same names with
 * other offsets, such as CMD_DELETE_FILE at 5 here and 7 there, so code using both must qualify
 * each name.
 */
public interface IClientNetDisk {
    /**
     * 文件管理头协议
     */
    public static final int BASE_HEAD = 2012022800;

    /**
     * 获取服务器文件列表
     */
    public static final int CMD_GET_FILE_LIST = BASE_HEAD + 0x00000001;
    /**
     * 返回服务器文件列表
     */
    public static final int RESP_GET_FILE_LIST = BASE_HEAD + 0x00000002;
    /**
     * 上传文件
     */
    public static final int CMD_UP_FILE = BASE_HEAD + 0x00000003;
    /**
     * 上传文件 返回
     */
    public static final int RESP_UP_FILE = BASE_HEAD + 0x00000004;
    /**
     * 删除文件
     */
    public static final int CMD_DELETE_FILE = BASE_HEAD + 0x00000005;
    /**
     * 删除文件 返回
     */
    public static final int RESP_DELETE_FILE = BASE_HEAD + 0x00000006;
    /**
     * 重命名文件
     */
    public static final int CMD_RENAME_FILE = BASE_HEAD + 0x00000007;
    /**
     * 重命名文件 返回
     */
    public static final int RESP_RENAME_FILE = BASE_HEAD + 0x00000008;
    /**
     * 文件列表参数
     */
    public static final int PRM_IDATA_FILE_LIST = BASE_HEAD + 0x00000009;
    /**
     * 文件参数
     */
    public static final int PRM_IDATA_FILE = BASE_HEAD + 0x0000000A;
    /**
     * 判断是否管理员
     */
    public static final int PRM_BOOL_ISGROUP_ADMIN = BASE_HEAD + 0x0000000C;
}
