/*
 * Holds the client's settings in public static fields that the rest of the program shares, mostly
 * service endpoints written as "host/port" strings, and persists them through one private instance
 * backed by a binary file. When the class initializes, it points that instance at
 * config/MSCConstants.msc under the application path and loads it. If loading does not return 0,
 * it writes the defaults back instead. replaceServerIP and setVersion change the statics and then
 * save. load and save must handle the same fields in the same order, and fields added later are
 * gated by the version constants.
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

public class ICConfig extends AbstractFile{

    public static final String MSC_MAIN_SERVER_ADDRESS = "update.example/20001";
    /**
     * Its value is copied into each address field when the class initializes. A later change to
     * defaultAddr, including the one load reads back, therefore leaves those fields as they are.
     */
    public static String defaultAddr         = "127.0.0.1/0";
    public static String MSC_CLIENT_VERSION  = "1.0.0";

    public static String USER_SERV_ADDR              = defaultAddr ;
    public static String MONITOR_SERV_ADDR           = defaultAddr ;
    public static String SHARE_SERV_ADDR             = defaultAddr ;
    public static String NOTE_SERV_ADDR              = defaultAddr ;
    public static String FAX_SERV_ADDR               = defaultAddr ;
    public static String FILE_TRANSFER_ADDR          = defaultAddr ;
    public static String FILE_LEAVE_ADDR             = defaultAddr ;
    public static String CLIENT_UPDATA_ADDR          = defaultAddr ;
    public static String FAX_UPLOAD_ADDR             = defaultAddr ;
    public static String MEDIA_TRAN_ADDR             = defaultAddr ;
    public static String ERROR_LOG_ADDR              = defaultAddr ;
    public static String SHARE_TMP_FILE_ADDR         = defaultAddr ;
    public static String REMOTE_ADDR                 = defaultAddr ;
    public static String REMOTE_CONTROL_ADDR         = defaultAddr ;
    public static String CUT_PHOTO_ADDR              = defaultAddr ;

    public static String DB_FILE_ADDR                = defaultAddr ;
    public static String UPDATA_FILE_DIR             = "MSCTEMP";

    public static int    FILE_TRAN_TYPE              = 0; //文件传输类型

    public static String P2P_NAT_CHECK_ADDR          = defaultAddr ;
    public static String MEETING_SERV_ADDR           = defaultAddr ;
    public static String MEETING_TCP_TRAN_SERV_ADDR  = defaultAddr ;
    public static String MEETING_UDP_TRAN_SERV_ADDR  = defaultAddr ;

    public static String WHITE_BOARD_SERV_ADDR              = defaultAddr ;
    public static String WHITE_BOARD_TCP_TRAN_SERV_ADDR     = defaultAddr ;
    public static String WHITE_BOARD_UDP_TRAN_SERV_ADDR     = defaultAddr ;

    /** 调试开关 */
    public static boolean DEBUG = true;
    public static boolean TRACE = true;
    /**
     * Bit mask of log outputs made of LOG_TYPE_CONSOLE (1) and LOG_TYPE_FILE (2); the default 0x03
     * sets both bits.
     */
    public static int OUTPUT = 0x03;
    public static final int LOG_TYPE_CONSOLE = 1;
    public static final int LOG_TYPE_FILE    = 2;


	public static String UPDATASERVADDR           = defaultAddr ;
	public static String UPDATEFILEUPDOWNADDR     = defaultAddr ;
	/**
	 * Millisecond value parsed from a fixed timestamp string; updataVer resets it to this same
	 * value when upgrading from VER_2.
	 */
	public static Long MSC_CLIENT_VER_DATE_TIME = DateTimeUtils.get19Time("2012-01-01 00:00:00").getTime();
	public static Long UPDATA_VERSION_TIMEOUT  = 3600000L;//升级检测过期时间（1小时）

	public static String APPSTORE_SERV_ADDRESS = defaultAddr;

    /** 配置文件版本*/
    public static final int VER_1 = -2147483647; //创建
    /**
     * The three constants are consecutive values starting one above Integer.MIN_VALUE, so VER_1 <
     * VER_2 < VER_3. This ordering lets the >= checks in load pick up every block up to the stored
     * version.
     */
    public static final int VER_2 = -2147483646; //在线升级
    public static final int VER_3 = -2147483645;


    private static final ICConfig instance = new ICConfig();
    private ICConfig() {
        // Passes VER_3, the newest format constant, to the AbstractFile constructor.
        super(VER_3);
    }


    static {

        // Runs once, when the class is first used, after every static field above has taken its
        // default, so a successful load overwrites those defaults. A field declared below this
        // block would get its initializer run after load and lose the loaded value. When load()
        // returns non-zero, the in-memory defaults are written out instead.
        instance.setFile(FileUtils.appedFile(FileUtils.getApplicationPath(), "config", "MSCConstants.msc"));

        /** 如果读取失败 */
        if(instance.load() != 0){
            /** 存储配置*/
            instance.save();
        }
    }

    /**
     * Running the class directly triggers class initialization first, so the values logged are the
     * ones loaded from, or just saved to, the config file.
     */
    public static void main(String[] args) {
        show();
    }

    /**
     * 按服务器地址重设各服务地址并保存
     * @param ip 主服务器地址
     * @param meetingIp 会议及白板服务器地址
     */
    public static synchronized void replaceServerIP(String ip, String meetingIp){
        USER_SERV_ADDR                 = (ip + "/" + "9200");
        MONITOR_SERV_ADDR              = (ip + "/" + "9201");
        SHARE_SERV_ADDR                = (ip + "/" + "9209");
        NOTE_SERV_ADDR                 = (ip + "/" + "9212");
        FAX_SERV_ADDR                  = (ip + "/" + "9213");
        FILE_TRANSFER_ADDR             = (ip + "/" + "9217");
        FILE_LEAVE_ADDR                = (ip + "/" + "9218");
        CLIENT_UPDATA_ADDR             = (ip + "/" + "9222");
        FAX_UPLOAD_ADDR                = (ip + "/" + "9216");
        MEDIA_TRAN_ADDR                = (ip + "/" + "9219");
        ERROR_LOG_ADDR                 = (ip + "/" + "9220");
        SHARE_TMP_FILE_ADDR            = (ip + "/" + "9210");
        REMOTE_ADDR                    = (ip + "/" + "9224");
        REMOTE_CONTROL_ADDR            = (ip + "/" + "9225");
        CUT_PHOTO_ADDR                 = (ip + "/" + "9223");
        DB_FILE_ADDR                   = (ip + "/" + "9226");
        P2P_NAT_CHECK_ADDR             = (ip + "/" + "9227");
        // Meeting and whiteboard services use meetingIp instead, so they can point at a different
        // host from the rest.
        MEETING_SERV_ADDR              = (meetingIp + "/" + "9229");
        MEETING_TCP_TRAN_SERV_ADDR     = (meetingIp + "/" + "9230");
        MEETING_UDP_TRAN_SERV_ADDR     = (meetingIp + "/" + "9231");
        WHITE_BOARD_SERV_ADDR          = (meetingIp + "/" + "9232");
        WHITE_BOARD_TCP_TRAN_SERV_ADDR = (meetingIp + "/" + "9233");
        WHITE_BOARD_UDP_TRAN_SERV_ADDR = (meetingIp + "/" + "9234");

        UPDATASERVADDR                 = (ip + "/" + "9235");
        UPDATEFILEUPDOWNADDR           = (ip + "/" + "9236");
        UPDATEFILEUPDOWNADDR                 = (ip + "/" + "9236");

        APPSTORE_SERV_ADDRESS          = (ip + "/" + "9238");

        // Persists the whole config at once; the boolean result of saveConfig is not passed on to
        // the caller.
        saveConfig();
    }

    /**
     * Returns true only when the instance's save() reports 0, the same success code that load and
     * save(ByteWrite) return.
     */
    public static boolean saveConfig(){
        return instance.save() == 0;
    }
    /**
     * 设置客户端版本并保存
     * @param version
     */
    public static void setVersion(String version){
        // The field is updated in memory first so that the save that follows writes the new
        // version string.
        MSC_CLIENT_VERSION = version;
        saveConfig();
    }

    /**
     * Logs each setting through L.info, one per line. MSC_CLIENT_VER_DATE_TIME is turned back into
     * a Date and formatted rather than shown as raw milliseconds.
     */
    public static void show(){
        L.info("MSC_CLIENT_VERSION                 = " + MSC_CLIENT_VERSION);
        L.info("USER_SERV_ADDR                     = " + USER_SERV_ADDR                );
        L.info("MONITOR_SERV_ADDR                  = " + MONITOR_SERV_ADDR             );
        L.info("SHARE_SERV_ADDR                    = " + SHARE_SERV_ADDR               );
        L.info("NOTE_SERV_ADDR                     = " + NOTE_SERV_ADDR                );
        L.info("FAX_SERV_ADDR                      = " + FAX_SERV_ADDR                 );
        L.info("FILE_TRANSFER_ADDR                 = " + FILE_TRANSFER_ADDR            );
        L.info("FILE_LEAVE_ADDR                    = " + FILE_LEAVE_ADDR               );
        L.info("CLIENT_UPDATA_ADDR                 = " + CLIENT_UPDATA_ADDR            );
        L.info("FAX_UPLOAD_ADDR                    = " + FAX_UPLOAD_ADDR               );
        L.info("MEDIA_TRAN_ADDR                    = " + MEDIA_TRAN_ADDR               );
        L.info("ERROR_LOG_ADDR                     = " + ERROR_LOG_ADDR                );
        L.info("SHARE_TMP_FILE_ADDR                = " + SHARE_TMP_FILE_ADDR           );
        L.info("REMOTE_ADDR                        = " + REMOTE_ADDR                   );
        L.info("REMOTE_CONTROL_ADDR                = " + REMOTE_CONTROL_ADDR           );
        L.info("CUT_PHOTO_ADDR                     = " + CUT_PHOTO_ADDR                );
        L.info("UPDATA_FILE_DIR                    = " + UPDATA_FILE_DIR               );
        L.info("FILE_TRAN_TYPE                     = " + FILE_TRAN_TYPE                );
        L.info("P2P_NAT_CHECK_ADDR                 = " + P2P_NAT_CHECK_ADDR            );
        L.info("DB_FILE_ADDR                       = " + DB_FILE_ADDR                  );
        L.info("MEETING_SERV_ADDR                  = " + MEETING_SERV_ADDR             );
        L.info("MEETING_TCP_TRAN_SERV_ADDR         = " + MEETING_TCP_TRAN_SERV_ADDR    );
        L.info("MEETING_UDP_TRAN_SERV_ADDR         = " + MEETING_UDP_TRAN_SERV_ADDR    );
        L.info("WHITE_BOARD_SERV_ADDR              = " + WHITE_BOARD_SERV_ADDR    );
        L.info("WHITE_BOARD_TCP_TRAN_SERV_ADDR     = " + WHITE_BOARD_TCP_TRAN_SERV_ADDR    );
        L.info("WHITE_BOARD_UDP_TRAN_SERV_ADDR     = " + WHITE_BOARD_UDP_TRAN_SERV_ADDR    );
        L.info("DEBUG                              = " + DEBUG                         );
        L.info("TRACE                              = " + TRACE                         );
        L.info("OUTPUT                             = " + OUTPUT                        );
        L.info("UPDATASERVADDR                     = " + UPDATASERVADDR );
        L.info("UPDATEFILEUPDOWNADDR               = " + UPDATEFILEUPDOWNADDR );
        L.info("MSC_CLIENT_VER_DATE_TIME           = " + DateTimeUtils.dateToString(new Date(MSC_CLIENT_VER_DATE_TIME)));
        L.info("UPDATA_VERSION_TIMEOUT             = " + UPDATA_VERSION_TIMEOUT );
        L.info("APPSTORE_SERV_ADDRESS              = " + APPSTORE_SERV_ADDRESS );
    }

    /**
     * Re-applies the current DEBUG and TRACE flags to the logger L, as load does right after
     * reading them. Changing those fields at runtime has no effect on L until this runs.
     */
    public static synchronized void updateLog(){
        // Tests the OUTPUT bits. With OUTPUT = 2, toFile and noConsole are both true; with the
        // default 3, toFile is true and noConsole is false.
        boolean toFile = ((ICConfig.OUTPUT & LOG_TYPE_FILE) > 0);
        boolean noConsole = ((ICConfig.OUTPUT & LOG_TYPE_CONSOLE) <= 0);
        if(toFile){
            if(noConsole){
            }
        }
        L.DEBUG = DEBUG;
        L.TRACE = TRACE;
    }

    /**
     * 读取数据
     */
    @Override
    protected int load(ByteRead data) throws Throwable {
        // The file stores no field names, so values are read by position and must follow the write
        // order in save exactly. One mismatched read type or position shifts every later field.
        if(curVer >= VER_1){
            defaultAddr = data.readString();
            MSC_CLIENT_VERSION = data.readString();
            USER_SERV_ADDR = data.readString();
            MONITOR_SERV_ADDR = data.readString();
            SHARE_SERV_ADDR = data.readString();
            NOTE_SERV_ADDR = data.readString();
            FAX_SERV_ADDR = data.readString();
            FILE_TRANSFER_ADDR = data.readString();
            FILE_LEAVE_ADDR = data.readString();
            CLIENT_UPDATA_ADDR = data.readString();
            FAX_UPLOAD_ADDR = data.readString();
            MEDIA_TRAN_ADDR = data.readString();
            ERROR_LOG_ADDR = data.readString();
            SHARE_TMP_FILE_ADDR = data.readString();
            REMOTE_ADDR = data.readString();
            REMOTE_CONTROL_ADDR = data.readString();
            CUT_PHOTO_ADDR = data.readString();
            DB_FILE_ADDR = data.readString();
            UPDATA_FILE_DIR = data.readString();
            // The only int in this block sits between strings, so its read must stay an int to
            // match writeInt in save.
            FILE_TRAN_TYPE = data.readInt();

            P2P_NAT_CHECK_ADDR = data.readString();

            MEETING_SERV_ADDR = data.readString();
            MEETING_TCP_TRAN_SERV_ADDR = data.readString();
            MEETING_UDP_TRAN_SERV_ADDR = data.readString();

            WHITE_BOARD_SERV_ADDR = data.readString();
            WHITE_BOARD_TCP_TRAN_SERV_ADDR = data.readString();
            WHITE_BOARD_UDP_TRAN_SERV_ADDR = data.readString();

            DEBUG = data.readBoolean();
            TRACE = data.readBoolean();
            OUTPUT = data.readInt();
            boolean toFile = ((ICConfig.OUTPUT & LOG_TYPE_FILE) > 0);
            boolean noConsole = ((ICConfig.OUTPUT & LOG_TYPE_CONSOLE) <= 0);
            if(toFile){
                if(noConsole){
                }
            }
            // Pushes the just-read flags to the logger so they take effect without a separate
            // updateLog call.
            L.DEBUG = DEBUG;
            L.TRACE = TRACE;
        }
        // These fields were added in VER_2. A file stored at VER_1 skips this block, and these
        // fields keep their initial values.
        if(curVer >= VER_2){

            UPDATASERVADDR =    data.readString();
            UPDATEFILEUPDOWNADDR =    data.readString();
            MSC_CLIENT_VER_DATE_TIME =  data.readLong();
            UPDATA_VERSION_TIMEOUT =  data.readLong();
        }
        // VER_3 added only the app store address. A new field needs a further block guarded by a
        // new, higher version constant, and the matching write appended at the end of save.
        if(curVer >= VER_3){

        	APPSTORE_SERV_ADDRESS =    data.readString();
        }

        return 0;
    }

    /**
     * 存储数据
     */
    @Override
    protected int save(ByteWrite data) throws Throwable {

        // Always writes every field of the newest format in one sequence, whatever version the
        // file was read at. This order defines the layout that load expects.
        data.writeString(defaultAddr);
        data.writeString(MSC_CLIENT_VERSION);
        data.writeString(USER_SERV_ADDR);
        data.writeString(MONITOR_SERV_ADDR);
        data.writeString(SHARE_SERV_ADDR);
        data.writeString(NOTE_SERV_ADDR);
        data.writeString(FAX_SERV_ADDR);
        data.writeString(FILE_TRANSFER_ADDR);
        data.writeString(FILE_LEAVE_ADDR);
        data.writeString(CLIENT_UPDATA_ADDR);
        data.writeString(FAX_UPLOAD_ADDR);
        data.writeString(MEDIA_TRAN_ADDR);
        data.writeString(ERROR_LOG_ADDR);
        data.writeString(SHARE_TMP_FILE_ADDR);
        data.writeString(REMOTE_ADDR);
        data.writeString(REMOTE_CONTROL_ADDR);
        data.writeString(CUT_PHOTO_ADDR);
        data.writeString(DB_FILE_ADDR);
        data.writeString(UPDATA_FILE_DIR);
        data.writeInt(FILE_TRAN_TYPE);

        data.writeString(P2P_NAT_CHECK_ADDR);

        data.writeString(MEETING_SERV_ADDR);
        data.writeString(MEETING_TCP_TRAN_SERV_ADDR);
        data.writeString(MEETING_UDP_TRAN_SERV_ADDR);

        data.writeString(WHITE_BOARD_SERV_ADDR);
        data.writeString(WHITE_BOARD_TCP_TRAN_SERV_ADDR);
        data.writeString(WHITE_BOARD_UDP_TRAN_SERV_ADDR);

        data.writeBoolean(DEBUG);
        data.writeBoolean(TRACE);
        data.writeInt(OUTPUT);
        data.writeString(UPDATASERVADDR);
        data.writeString(UPDATEFILEUPDOWNADDR);
        data.writeLong(MSC_CLIENT_VER_DATE_TIME);
        data.writeLong(UPDATA_VERSION_TIMEOUT);
		data.writeString(APPSTORE_SERV_ADDRESS);

        return 0;
    }

    /**
     * 版本升级
     * @param oldVer
     * @param newVer
     * @throws Throwable
     */
    @Override
    protected void updataVer(int oldVer ,int newVer) throws Throwable{
        // Only an upgrade starting from VER_2 changes anything. It rebuilds the update, file
        // up/down and app store addresses on the host taken from the stored whiteboard UDP
        // address.
        if(oldVer == VER_2){

            // Element 0 of AddressUtils.getInetAddressString's result serves as the host, combined
            // with the same ports that replaceServerIP uses for these three addresses.
            String serverIp = AddressUtils.getInetAddressString(ICConfig.WHITE_BOARD_UDP_TRAN_SERV_ADDR)[0];
            ICConfig.UPDATASERVADDR                 = (serverIp + "/" + "9235");
            ICConfig.UPDATEFILEUPDOWNADDR           = (serverIp + "/" + "9236");

            // Reset to the same timestamp used by the field's initializer.
            ICConfig.MSC_CLIENT_VER_DATE_TIME   = DateTimeUtils.get19Time("2012-01-01 00:00:00").getTime();
            
            ICConfig.APPSTORE_SERV_ADDRESS          = (serverIp + "/" + "9238");
        }

    }
}
