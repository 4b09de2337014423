/*
 * Defines the integer codes for a server file store. These cover list, upload, occupy, delete and
 * rename requests with their replies, and parameters for the file list, a file, the group key, the
 * admin check, the type, space and size limits, and the file key. Each is BASE_HEAD plus a
 * hexadecimal offset from 0x01 to 0x12, so the values run from 2010050101 to 2010050118.
 */
package com.lordator.msc.common.util.prot;

/**
 * Names match IClientNetDisk, but the offsets differ after the upload pair because the occupy pair
 * takes 5 and 6 here. CMD_DELETE_FILE is therefore 2010050107 here, so a code from one interface
 * must not be checked against the other.
 */
public interface IClientRemoteFile {
    /**
     * 文件管理头协议 (public int BASE_HEAD = 2010050100)
     */
    public static final int BASE_HEAD = 2010050100;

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
     * 占用文件
     */
    public static final int CMD_OCCUPY_FILE = BASE_HEAD + 0x00000005;
    /**
     * 占用文件 返回
     */
    public static final int RESP_OCCUPY_FILE = BASE_HEAD + 0x00000006;
    /**
     * 删除文件
     */
    public static final int CMD_DELETE_FILE = BASE_HEAD + 0x00000007;
    /**
     * 删除文件 返回
     */
    public static final int RESP_DELETE_FILE = BASE_HEAD + 0x00000008;
    /**
     * 重命名文件
     */
    public static final int CMD_RENAME_FILE = BASE_HEAD + 0x00000009;
    /**
     * 重命名文件 返回
     */
    public static final int RESP_RENAME_FILE = BASE_HEAD + 0x0000000A;
    /**
     * 文件列表参数
     */
    public static final int PRM_IDATA_FILE_LIST = BASE_HEAD + 0x0000000B;
    /**
     * 文件参数
     */
    public static final int PRM_IDATA_FILE = BASE_HEAD + 0x0000000C;
    /**
     * 群KEY参数
     */
    public static final int PRM_LONG_GROUP_KEY = BASE_HEAD + 0x0000000D;
    /**
     * 判断是否管理员
     */
    public static final int PRM_BOOL_ISGROUP_ADMIN = BASE_HEAD + 0x0000000E;

    /**
     * 类型
     */
    public static final int PRM_INT_REMOTE_TYPE = BASE_HEAD + 0x0000000F;
    /**
     * 空间大小
     */
    public static final int PRM_INT_SPACE_SIZE = BASE_HEAD + 0x00000010;
    /**
     * 文件最大尺寸
     */
    public static final int PRM_INT_FILE_MAXSIZE = BASE_HEAD + 0x00000011;
    /**
     * 文件主键
     */
    public static final int PRM_LONG_FILE_KEY = BASE_HEAD + 0x00000012;
}
