/*
 * Holds the server's settings as public static fields and keeps them in a binary file under the
 * application's config folder. A private singleton, built as soon as the class is first used,
 * loads that file in the static block; if loading reports a nonzero result, it writes the current
 * defaults back. The setters change the static fields and then call save, which writes every field
 * in one fixed order that load reads back in the same order. Because the format has no field
 * names, the write order in save and the read order in load must match exactly.
 */
package com.lordator.msc.common.config;

import com.lordator.p2pcommon.file.AbstractFile;
import com.lordator.p2pcommon.file.ByteRead;
import com.lordator.p2pcommon.file.ByteWrite;
import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.AddressUtils;
import com.lordator.utils.system.L;

import java.util.Date;

public class ISConfig extends AbstractFile
{
    /**
     * These two constants match the bits that updateLog and load test in OUTPUT: bit 1 is console
     * and bit 2 is file, so the default OUTPUT of 3 selects both.
     */
    public static final int LOG_TYPE_CONSOLE = 1;
    public static final int LOG_TYPE_FILE = 2;
    public static final String MSC_MAIN_SERVER_ADDRESS = "update.vendor.example/20001";
    /**
     * This is the only instance and is private; it serves only to read and write the file, because
     * every setting lives in a static field.
     */
    private static final ISConfig instance = new ISConfig();
    /**
     * Passed to the superclass as this file's version and compared with curVer in load; since it
     * is one above Integer.MIN_VALUE, every version except MIN_VALUE passes that check.
     */
    public static final int VER_1 = Integer.MIN_VALUE + 1;

    /**
     * Every address field below is initialised from this value when the class loads; assigning
     * DEFAULT_ADDR later does not change those fields, because each one holds its own reference.
     */
    public static String DEFAULT_ADDR = "127.0.0.1/0";

    /** 发送线程个数 */
    public static Integer PUB_THREAD_COUNT = -1;
    /** 发送缓冲区 */
    public static Integer PUB_CACHE_SIZE = -1;
    /** 部门分配规则 */
    public static String DEPT_RULE = "";
    /** 最大组数量 */
    public static Integer GROUP_MAX = 5;
    /** UserServerAddress */
    public static String USER_SERV_ADDR = DEFAULT_ADDR;
    /** MonitorServerAddress */
    public static String MONITOR_SERV_ADDR = DEFAULT_ADDR;
    /** RouteServerAddress */
    public static String ROUTE_SERV_ADDR = DEFAULT_ADDR;

    /** RouteServerList */
    public static String ROUTE_SERV_LIST = DEFAULT_ADDR;

    /** P2PServerAddress */
    public static String P2P_SERV_LIST = DEFAULT_ADDR;
    /** ShareServerAddress */
    public static String SHARE_SERV_ADDR = DEFAULT_ADDR;
    /** 组数量 */
    public static Integer SHARE_GROUP_TOTAL = 0;
    /** 文件数量 */
    public static Integer SHARE_FILE_TOTAL = 0;
    /** 临时文件存放地址 */
    public static String SHARE_TMP_FILE_ADDR = DEFAULT_ADDR;
    /** 本服务器地址 */
    public static String THISSERVER = DEFAULT_ADDR;

    /**
     * Rebuilt as a full MySQL JDBC URL by replaceDBInfo; the value here is only used until load or
     * that method replaces it.
     */
    public static String DB_URL = "jdbc:mysql://localhost:3306/";

    /**
     * Kept in plain form in the file and in memory; show masks only the password.
     */
    public static String DB_USER = "user";
    public static String DB_PWD = "pwd";
    /** 日志服务器地址 */
    public static String LOG_SERVER_ADDR = DEFAULT_ADDR;
    /** 便签服务器地址 */
    public static String NOTE_SERV_ADDR = DEFAULT_ADDR;
    /** 传真服务器地址 */
    public static String FAX_SERV_ADDR = DEFAULT_ADDR;
    /** 传真文件上传服务器地址 */
    public static String FAX_UPLOAD_ADDR = DEFAULT_ADDR;
    /** 文件中转站 */
    public static String FILE_TRANSFER_ADDR = DEFAULT_ADDR;
    /** 文件离线存储 */
    public static String FILE_LEAVE_ADDR = DEFAULT_ADDR;
    /** 网络媒体备件中转接口 */
    public static String MEDIA_TRAN_ADDR = DEFAULT_ADDR;
    /** 错误日志存放地址 */
    public static String ERROR_LOG_ADDR = DEFAULT_ADDR;
    /** p2p 多次NAT检测地址 */
    public static String P2P_NAT_CHECK_ADDR = DEFAULT_ADDR;
    /** p2p 多次NAT检测地址 外网地址 */
    public static String P2P_NAT_CHECK_HELP_ADDR = DEFAULT_ADDR;
    /** 服务器软件升级 */
    public static String SERVER_UPDATA_ADDR = DEFAULT_ADDR;
    /** 客户端软件升级 */
    public static String CLIENT_UPDATA_ADDR = DEFAULT_ADDR;
    /** 头像切图执行 */
    public static String CUT_PHOTO_ADDR = DEFAULT_ADDR;
    /** 远程到本地 */
    public static String REMOTE_ADDR = DEFAULT_ADDR;

    /** 远程控制到本地 */
    public static String REMOTE_CONTROL_ADDR = DEFAULT_ADDR;
    /** 数据库文本类传输 */
    public static String DB_FILE_ADDR = DEFAULT_ADDR;
    /** 会议服务器地址 */
    public static String MEETING_SERV_ADDR = DEFAULT_ADDR;
    /** 会议TCP转发管道 */
    public static String MEETING_TCP_TRAN_SERV_ADDR = DEFAULT_ADDR;
    /** 会议UDP转发管道 */
    public static String MEETING_UDP_TRAN_SERV_ADDR = DEFAULT_ADDR;

    /** 白板远程执行 */
    public static String WHITE_BOARD_SERV_ADDR = DEFAULT_ADDR;
    /** 白板TCP转发管道 */
    public static String WHITE_BOARD_TCP_TRAN_SERV_ADDR = DEFAULT_ADDR;
    /** 白板UDP转发管道 */
    public static String WHITE_BOARD_UDP_TRAN_SERV_ADDR = DEFAULT_ADDR;

    /** DEBUG */
    public static boolean DEBUG = true;
    /** TRACE */
    public static boolean TRACE = true;
    /** 日志输出类型 */
    public static int OUTPUT = 3;

    /** 版本号 */
    public static String MSC_SERVER_VERSION = "1.0.0";
    /** 所属公司 */
    public static String CORP_NAME = "";
    /** 软件升级服务地址 */
    public static String V_S_ADDR = DEFAULT_ADDR;

    /**
     * These two addresses are set by replaceServerIP to the server IP with ports 9235 and 9236,
     * and are stored near the end of the file.
     */
    public static String UPDATASERVADDR = DEFAULT_ADDR;
    public static String UPDATEFILEUPDOWNADDR = DEFAULT_ADDR;
    /**
     * Milliseconds since the epoch for the parsed 19-character date-time; load overwrites this
     * with the stored long.
     */
    public static Long MSC_SERVER_VER_DATETIME = DateTimeUtils.get19Time("2012-01-01 00:00:00").getTime();

    /**
     * Stored as longs after MSC_SERVER_VER_DATETIME, and must be read back in the same place.
     */
    public static Long SYN_DATA_TIMEOUT = 3600000L;
    public static Long UPDATA_VERSION_TIMEOUT = 3600000L;
    public static String PUB_SERVER_ADDRESS = DEFAULT_ADDR;
    public static String APPSTORE_SERVER_ADDRESS = DEFAULT_ADDR;
    public static String APPSTORE_UPDOWN_SERV_ADDRESS = DEFAULT_ADDR;

    /**
     * Referencing ISConfig runs the static block first, so the values shown are the ones loaded
     * from the file, or the defaults if loading failed.
     */
    public static void main(String[] args)
    {
        ISConfig.show();
        L.info("___________________________________________________");

    }

    /**
     * This block must stay below all the field initialisers above it. Static initialisers run in
     * source order, so if it were placed earlier, those initialisers would overwrite the loaded
     * values.
     */
    static
    {
        instance.setFile(FileUtils.appedFile(FileUtils.getApplicationPath(), "config", "server.msc"));
        // write the defaults back when the file could not be loaded
        if (instance.load() != 0)
            instance.save();
    }

    public static synchronized void replaceDBInfo(String jdbcUrl, int port, String dbName, String dbUserName, String dbPwd)
    {
        if (jdbcUrl == null || jdbcUrl.isEmpty())
            jdbcUrl = "localhost";
        // Zero and negative ports both fall back to 3306, so a caller cannot pass 0 to mean "leave
        // unchanged".
        if (port <= 0)
            port = 3306;
        if (dbName == null || dbName.isEmpty())
            dbName = "corp_msc";
        if (dbUserName == null || dbUserName.isEmpty())
            dbUserName = "root";
        if (dbPwd == null || dbPwd.isEmpty())
            dbPwd = "root";
        // The UTF-8 parameters are appended every time, so jdbcUrl must be a bare host, not a URL
        // that already has a query string.
        DB_URL = "jdbc:mysql://" + jdbcUrl + ":" + port + "/" + dbName + "?useUnicode=true&characterEncoding=utf8";
        DB_USER = dbUserName;
        DB_PWD = dbPwd;
        // Persists immediately, so each call rewrites the whole file.
        instance.save();
    }

    /**
     * Points each service at fixed ports on one of two hosts. Chat-side services use serverIP with
     * ports 9200 to 9239, and meeting and whiteboard services use meetingIP with ports 9229 to
     * 9234. ROUTE_SERV_LIST, THISSERVER, SERVER_UPDATA_ADDR and V_S_ADDR are not touched.
     */
    public static synchronized void replaceServerIP(String serverIP, String meetingIP)
    {
        USER_SERV_ADDR = serverIP + "/9200";
        MONITOR_SERV_ADDR = serverIP + "/9201";
        ROUTE_SERV_ADDR = serverIP + "/9202";
        // Builds a semicolon-separated list of three entries, and the first entry has no port. For
        // a serverIP of "h", the result is "h;h/9204;h/9205".
        P2P_SERV_LIST = serverIP + ";" + serverIP + "/" + 9204 + ";" + serverIP + "/" + 9205;
        SHARE_SERV_ADDR = serverIP + "/9209";

        SHARE_TMP_FILE_ADDR = serverIP + "/9210";
        LOG_SERVER_ADDR = serverIP + "/9211";
        NOTE_SERV_ADDR = serverIP + "/9212";
        FAX_SERV_ADDR = serverIP + "/9213";

        FAX_UPLOAD_ADDR = serverIP + "/9216";

        FILE_TRANSFER_ADDR = serverIP + "/9217";
        FILE_LEAVE_ADDR = serverIP + "/9218";

        MEDIA_TRAN_ADDR = serverIP + "/9219";
        ERROR_LOG_ADDR = serverIP + "/9220";

        CLIENT_UPDATA_ADDR = serverIP + "/9222";

        CUT_PHOTO_ADDR = serverIP + "/9223";

        REMOTE_ADDR = serverIP + "/9224";
        REMOTE_CONTROL_ADDR = serverIP + "/9225";
        DB_FILE_ADDR = serverIP + "/9226";
        P2P_NAT_CHECK_ADDR = serverIP + "/9227";
        // This is the only address taken from the local machine rather than from either argument,
        // so it follows the host that makes the call.
        P2P_NAT_CHECK_HELP_ADDR = AddressUtils.getLocalIP() + "/9228";

        // From here to the whiteboard entries, meetingIP is used, so the meeting and whiteboard
        // services can run on a different host from the rest.
        MEETING_SERV_ADDR = meetingIP + "/9229";
        MEETING_TCP_TRAN_SERV_ADDR = meetingIP + "/9230";
        MEETING_UDP_TRAN_SERV_ADDR = meetingIP + "/9231";

        WHITE_BOARD_SERV_ADDR = meetingIP + "/9232";
        WHITE_BOARD_TCP_TRAN_SERV_ADDR = meetingIP + "/9233";
        WHITE_BOARD_UDP_TRAN_SERV_ADDR = meetingIP + "/9234";

        UPDATASERVADDR = serverIP + "/9235";
        UPDATEFILEUPDOWNADDR = serverIP + "/9236";

        PUB_SERVER_ADDRESS = serverIP + "/9237";
        APPSTORE_SERVER_ADDRESS = serverIP + "/9238";
        APPSTORE_UPDOWN_SERV_ADDRESS = serverIP + "/9239";

        // One save after all fields are set, so the file never holds a half-updated set of
        // addresses from this call.
        instance.save();
    }

    /**
     * Turns the save result into a boolean, where zero means success.
     */
    public static boolean saveConfig()
    {
        return instance.save() == 0;
    }

    /**
     * Changes only the version string, and saves at once without rereading the file.
     */
    public static void setVersion(String version)
    {
        MSC_SERVER_VERSION = version;
        instance.save();
    }

    /**
     * Logs every setting in a fixed layout. The password is replaced by a mask, and the version
     * time is formatted as a date instead of raw milliseconds.
     */
    public static void show()
    {
        L.info("PUB_THREAD_COUNT                   ==   " + PUB_THREAD_COUNT);
        L.info("PUB_CACHE_SIZE                     ==   " + PUB_CACHE_SIZE);
        L.info("DEPT_RULE                          ==   " + DEPT_RULE);
        L.info("GROUP_MAX                          ==   " + GROUP_MAX);
        L.info("USER_SERV_ADDR                     ==   " + USER_SERV_ADDR);
        L.info("MONITOR_SERV_ADDR                  ==   " + MONITOR_SERV_ADDR);
        L.info("ROUTE_SERV_ADDR                    ==   " + ROUTE_SERV_ADDR);
        L.info("ROUTE_SERV_LIST                    ==   " + ROUTE_SERV_LIST);
        L.info("P2P_SERV_LIST                      ==   " + P2P_SERV_LIST);
        L.info("SHARE_SERV_ADDR                    ==   " + SHARE_SERV_ADDR);
        L.info("SHARE_GROUP_TOTAL                  ==   " + SHARE_GROUP_TOTAL);
        L.info("SHARE_FILE_TOTAL                   ==   " + SHARE_FILE_TOTAL);
        L.info("SHARE_TMP_FILE_ADDR                ==   " + SHARE_TMP_FILE_ADDR);
        L.info("THISSERVER                         ==   " + THISSERVER);
        L.info("DB_URL                             ==   " + DB_URL);
        L.info("DB_USER                            ==   " + DB_USER);
        L.info("DB_PWD                             ==   " + "******");
        L.info("LOG_SERVER_ADDR                    ==   " + LOG_SERVER_ADDR);
        L.info("NOTE_SERV_ADDR                     ==   " + NOTE_SERV_ADDR);
        L.info("FAX_SERV_ADDR                      ==   " + FAX_SERV_ADDR);
        L.info("FAX_UPLOAD_ADDR                    ==   " + FAX_UPLOAD_ADDR);
        L.info("FILE_TRANSFER_ADDR                 ==   " + FILE_TRANSFER_ADDR);
        L.info("FILE_LEAVE_ADDR                    ==   " + FILE_LEAVE_ADDR);

        L.info("MEDIA_TRAN_ADDR                    ==   " + MEDIA_TRAN_ADDR);
        L.info("ERROR_LOG_ADDR                     ==   " + ERROR_LOG_ADDR);
        L.info("P2P_NAT_CHECK_ADDR                 ==   " + P2P_NAT_CHECK_ADDR);
        L.info("P2P_NAT_CHECK_HELP_ADDR            ==   " + P2P_NAT_CHECK_HELP_ADDR);
        L.info("SERVER_UPDATA_ADDR                 ==   " + SERVER_UPDATA_ADDR);
        L.info("CLIENT_UPDATA_ADDR                 ==   " + CLIENT_UPDATA_ADDR);
        L.info("CUT_PHOTO_ADDR                     ==   " + CUT_PHOTO_ADDR);

        L.info("REMOTE_ADDR                        ==   " + REMOTE_ADDR);
        L.info("REMOTE_CONTROL_ADDR                ==   " + REMOTE_CONTROL_ADDR);
        L.info("MEETING_SERV_ADDR                  ==   " + MEETING_SERV_ADDR);
        L.info("MEETING_TCP_TRAN_SERV_ADDR         ==   " + MEETING_TCP_TRAN_SERV_ADDR);
        L.info("MEETING_UDP_TRAN_SERV_ADDR         ==   " + MEETING_UDP_TRAN_SERV_ADDR);

        L.info("WHITE_BOARD_SERV_ADDR              ==   " + WHITE_BOARD_SERV_ADDR);
        L.info("WHITE_BOARD_TCP_TRAN_SERV_ADDR     ==   " + WHITE_BOARD_TCP_TRAN_SERV_ADDR);
        L.info("WHITE_BOARD_UDP_TRAN_SERV_ADDR     ==   " + WHITE_BOARD_UDP_TRAN_SERV_ADDR);

        L.info("DEBUG                              ==   " + DEBUG);
        L.info("TRACE                              ==   " + TRACE);
        L.info("OUTPUT                             ==   " + OUTPUT);

        L.info("DB_FILE_ADDR                       ==   " + DB_FILE_ADDR);
        L.info("MSC_SERVER_VERSION                 ==   " + MSC_SERVER_VERSION);
        L.info("CORP_NAME                          ==   " + CORP_NAME);
        L.info("V_S_ADDR                           ==   " + V_S_ADDR);

        L.info("UPDATASERVADDR                     ==   " + UPDATASERVADDR);
        L.info("UPDATEFILEUPDOWNADDR               ==   " + UPDATEFILEUPDOWNADDR);
        L.info("MSC_SERVER_VER_DATETIME            ==   " + DateTimeUtils.dateToString(new Date(MSC_SERVER_VER_DATETIME)));

        L.info("PUB_SERVER_ADDRESS                 ==   " + PUB_SERVER_ADDRESS);
        L.info("APPSTORE_SERVER_ADDRESS            ==   " + APPSTORE_SERVER_ADDRESS);
        L.info("APPSTORE_UPDOWN_SERV_ADDRESS       ==   " + APPSTORE_UPDOWN_SERV_ADDRESS);

    }

    /**
     * Private so that the static instance is the only object; it passes VER_1 to the superclass as
     * the format version.
     */
    private ISConfig()
    {
        super(VER_1);
    }

    /**
     * Copies DEBUG and TRACE into the logger's static flags; call it after changing those fields
     * at runtime, because assigning them alone does not affect logging.
     */
    public static synchronized void updateLog()
    {
        if ((OUTPUT & 2) > 0 && (OUTPUT & 1) <= 0)
        {
        }
        L.DEBUG = DEBUG;
        L.TRACE = TRACE;
    }

    /**
     * Reads every setting in the same order that save writes them. A stored field that is added,
     * removed or moved shifts every later read.
     */
    @Override
    protected int load(ByteRead read) throws Throwable
    {
        // Only when the stored version passes this check are the fields read; otherwise nothing is
        // read, 0 is still returned, and the defaults stay in place.
        if (curVer >= VER_1)
        {
            // The stored default address is read first, but the other address fields have already
            // taken their initial default, so only fields read from the file change here.
            DEFAULT_ADDR = read.readString();
            PUB_THREAD_COUNT = read.readInt();
            PUB_CACHE_SIZE = read.readInt();
            DEPT_RULE = read.readString();
            GROUP_MAX = read.readInt();
            USER_SERV_ADDR = read.readString();
            MONITOR_SERV_ADDR = read.readString();
            ROUTE_SERV_ADDR = read.readString();
            ROUTE_SERV_LIST = read.readString();
            P2P_SERV_LIST = read.readString();
            SHARE_SERV_ADDR = read.readString();
            SHARE_GROUP_TOTAL = read.readInt();
            SHARE_FILE_TOTAL = read.readInt();
            SHARE_TMP_FILE_ADDR = read.readString();
            THISSERVER = read.readString();

            DB_URL = read.readString();
            DB_USER = read.readString();
            DB_PWD = read.readString();
            LOG_SERVER_ADDR = read.readString();
            NOTE_SERV_ADDR = read.readString();
            FAX_SERV_ADDR = read.readString();
            FAX_UPLOAD_ADDR = read.readString();
            FILE_TRANSFER_ADDR = read.readString();
            FILE_LEAVE_ADDR = read.readString();
            MEDIA_TRAN_ADDR = read.readString();
            ERROR_LOG_ADDR = read.readString();
            P2P_NAT_CHECK_ADDR = read.readString();
            P2P_NAT_CHECK_HELP_ADDR = read.readString();
            SERVER_UPDATA_ADDR = read.readString();
            CLIENT_UPDATA_ADDR = read.readString();
            CUT_PHOTO_ADDR = read.readString();

            REMOTE_ADDR = read.readString();
            REMOTE_CONTROL_ADDR = read.readString();
            DB_FILE_ADDR = read.readString();
            MEETING_SERV_ADDR = read.readString();
            MEETING_TCP_TRAN_SERV_ADDR = read.readString();
            MEETING_UDP_TRAN_SERV_ADDR = read.readString();

            WHITE_BOARD_SERV_ADDR = read.readString();
            WHITE_BOARD_TCP_TRAN_SERV_ADDR = read.readString();
            WHITE_BOARD_UDP_TRAN_SERV_ADDR = read.readString();

            // The log settings are read here, and the logger flags are set from them a few lines
            // below, the same way updateLog does it.
            DEBUG = read.readBoolean();
            TRACE = read.readBoolean();
            OUTPUT = read.readInt();
            MSC_SERVER_VERSION = read.readString();
            CORP_NAME = read.readString();
            V_S_ADDR = read.readString();

            if ((OUTPUT & 2) > 0 && (OUTPUT & 1) <= 0)
            {
            }
            L.DEBUG = DEBUG;
            L.TRACE = TRACE;

            // Takes the first element of the array that AddressUtils returns for the whiteboard
            // UDP address and builds the two update addresses from it, using the same ports that
            // replaceServerIP uses.
            String ip = AddressUtils.getInetAddressString(WHITE_BOARD_UDP_TRAN_SERV_ADDR)[0];
            UPDATASERVADDR = ip + "/" + 9235;
            UPDATEFILEUPDOWNADDR = ip + "/" + 9236;
            MSC_SERVER_VER_DATETIME = DateTimeUtils.get19Time("2012-01-01 00:00:00").getTime();

            // The stored values that follow are read in the same order that save writes them at
            // the end of the file.
            UPDATASERVADDR = read.readString();
            UPDATEFILEUPDOWNADDR = read.readString();
            MSC_SERVER_VER_DATETIME = read.readLong();

            // The two timeouts and the three publish and app-store addresses are the last entries
            // in the format; new settings should be appended after these, both here and in save.
            SYN_DATA_TIMEOUT = read.readLong();
            UPDATA_VERSION_TIMEOUT = read.readLong();
            PUB_SERVER_ADDRESS = read.readString();
            APPSTORE_SERVER_ADDRESS = read.readString();
            APPSTORE_UPDOWN_SERV_ADDRESS = read.readString();
        }
        return 0;
    }

    /**
     * Writes the fields in the exact order that load reads them, using the same value types. For
     * example, GROUP_MAX is written with writeInt and must be read with readInt. The return value
     * of 0 is what saveConfig treats as success.
     */
    @Override
    protected int save(ByteWrite write) throws Throwable
    {
        write.writeString(DEFAULT_ADDR);
        write.writeInt(PUB_THREAD_COUNT);
        write.writeInt(PUB_CACHE_SIZE);
        write.writeString(DEPT_RULE);
        write.writeInt(GROUP_MAX);
        write.writeString(USER_SERV_ADDR);
        write.writeString(MONITOR_SERV_ADDR);
        write.writeString(ROUTE_SERV_ADDR);
        write.writeString(ROUTE_SERV_LIST);
        write.writeString(P2P_SERV_LIST);
        write.writeString(SHARE_SERV_ADDR);
        write.writeInt(SHARE_GROUP_TOTAL);
        write.writeInt(SHARE_FILE_TOTAL);
        write.writeString(SHARE_TMP_FILE_ADDR);
        write.writeString(THISSERVER);

        write.writeString(DB_URL);
        write.writeString(DB_USER);
        write.writeString(DB_PWD);
        write.writeString(LOG_SERVER_ADDR);
        write.writeString(NOTE_SERV_ADDR);
        write.writeString(FAX_SERV_ADDR);
        write.writeString(FAX_UPLOAD_ADDR);
        write.writeString(FILE_TRANSFER_ADDR);
        write.writeString(FILE_LEAVE_ADDR);
        write.writeString(MEDIA_TRAN_ADDR);
        write.writeString(ERROR_LOG_ADDR);
        write.writeString(P2P_NAT_CHECK_ADDR);
        write.writeString(P2P_NAT_CHECK_HELP_ADDR);
        write.writeString(SERVER_UPDATA_ADDR);
        write.writeString(CLIENT_UPDATA_ADDR);
        write.writeString(CUT_PHOTO_ADDR);

        write.writeString(REMOTE_ADDR);
        write.writeString(REMOTE_CONTROL_ADDR);
        write.writeString(DB_FILE_ADDR);
        write.writeString(MEETING_SERV_ADDR);
        write.writeString(MEETING_TCP_TRAN_SERV_ADDR);
        write.writeString(MEETING_UDP_TRAN_SERV_ADDR);

        write.writeString(WHITE_BOARD_SERV_ADDR);
        write.writeString(WHITE_BOARD_TCP_TRAN_SERV_ADDR);
        write.writeString(WHITE_BOARD_UDP_TRAN_SERV_ADDR);

        write.writeBoolean(DEBUG);
        write.writeBoolean(TRACE);
        // OUTPUT is written as an int bit mask, where 1 is console and 2 is file.
        write.writeInt(OUTPUT);
        write.writeString(MSC_SERVER_VERSION);
        write.writeString(CORP_NAME);
        write.writeString(V_S_ADDR);

        write.writeString(UPDATASERVADDR);
        write.writeString(UPDATEFILEUPDOWNADDR);
        // The version time is written as raw epoch milliseconds, not as the formatted text that
        // show prints.
        write.writeLong(MSC_SERVER_VER_DATETIME);

        write.writeLong(SYN_DATA_TIMEOUT);
        write.writeLong(UPDATA_VERSION_TIMEOUT);
        write.writeString(PUB_SERVER_ADDRESS);
        write.writeString(APPSTORE_SERVER_ADDRESS);
        write.writeString(APPSTORE_UPDOWN_SERV_ADDRESS);
        return 0;
    }

    @Override
    protected void updataVer(int oldVer, int toVer) throws Throwable
    {

    }

}
