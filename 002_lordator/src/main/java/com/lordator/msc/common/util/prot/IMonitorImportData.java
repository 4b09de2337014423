/*
 * Holds the codes for database backup import and export, easy and standard data imports, and
 * notice-file upload. Its parameters carry the upload session, file name, checksum, size and
 * receiving users.
 */
package com.lordator.msc.common.util.prot;

/**
 * <p> IMonitorImportData </p>
 * 
 * 
 * <p> Description </p>
 * 客户端与服务器导入文件相关的协议定义接口类
 * 
 */
public interface IMonitorImportData extends IMonitorCommon {

    /**
     * This HEAD is on a different scale from the other monitor heads. Commands take the odd
     * offsets 1 to 9, each response the next even one, and parameters 11 and up.
     */
    public static final int HEAD = 2011091100;

    /**
     * 备份数据
     */
    public static final int CMD_DB_BACKUP_IMP = HEAD + 1;
    public static final int RESP_DB_BACKUP_IMP = HEAD + 2;
    public static final int CMD_DB_BACKUP_EXP = HEAD + 3;
    public static final int RESP_DB_BACKUP_EXP = HEAD + 4;
    public static final int CMD_IMPORT_EASY = HEAD + 5;
    public static final int RESP_IMPORT_EASY = HEAD + 6;
    public static final int CMD_IMPORT_STANDARD = HEAD + 7;
    public static final int RESP_IMPORT_STANDARD = HEAD + 8;
    public static final int CMD_UPLOAD_NOTICE_FILE = HEAD + 9;
    public static final int RESP_UPLOAD_NOTICE_FILE = HEAD + 10;
    public static final int PRM_UPLOAD_FILE_SESSIONID = HEAD + 11;
    public static final int PRM_UPLOAD_FILE_NAME = HEAD + 12;
    public static final int PRM_FILE_CHECK_SUM = HEAD + 13;
    public static final int PRM_FILE_SIZE = HEAD + 14;
    public static final int PRM_RECV_USER_KEYS = HEAD + 16;
}
