/*
 * Builds the client configuration and saves it: main prepares the library system and encryption
 * key, picks the server host, then fills the static ICConfig fields and saves them.
 * initConfigAddresses builds every service address by joining the current host with "/" and a port
 * number, so host must be set before it runs. The version set inside initConfigAddresses is
 * replaced afterwards in main. The outcome of ICConfig.saveConfig is printed, and ICConfig.show is
 * called last.
 */
package com.lordator.msc.common.config;

import com.java.system.Javacw;
import com.lordator.common.system.LibSystem;
import com.lordator.common.validation.MSCKey;
import com.lordator.utils.date.DateTimeUtils;

/**
 * <p>
 * Description: 配置文件创建器
 * </p>
 */
public class ConfigFileCreator {

    /**
     * Read only when initConfigAddresses runs, so changing it later has no effect on addresses
     * already built.
     */
    private static String host = "127.0.0.1";

    /**
     * Writes straight into shared static ICConfig fields; calling it again rebuilds every address
     * from the current host.
     */
    private static void initConfigAddresses() {
        ICConfig.MSC_CLIENT_VERSION = "1.0.2";
        // 服务器监控。。。
        ICConfig.USER_SERV_ADDR = host + "/9200";
        ICConfig.MONITOR_SERV_ADDR = host + "/9201";

        // 资源,公共文件共享目录...
        ICConfig.SHARE_SERV_ADDR = host + "/9209";

        // 留言...
        ICConfig.NOTE_SERV_ADDR = host + "/9212";

        // 传真...
        ICConfig.FAX_SERV_ADDR = host + "/9213";

        // 文件传输。。。
        ICConfig.FILE_TRANSFER_ADDR = host + "/9217";

        // 文件共享...
        ICConfig.FILE_LEAVE_ADDR = host + "/9218";

        // 自动更新...
        ICConfig.CLIENT_UPDATA_ADDR = host + "/9222";

        // 传真上传...
        ICConfig.FAX_UPLOAD_ADDR = host + "/9216";

        // 图片等等。。。
        ICConfig.MEDIA_TRAN_ADDR = host + "/9219";

        // 错误日志...
        ICConfig.ERROR_LOG_ADDR = host + "/9220";

        // 共享临时文件。。。
        ICConfig.SHARE_TMP_FILE_ADDR = host + "/9210";

        ICConfig.REMOTE_ADDR = host + "/9224";
        ICConfig.REMOTE_CONTROL_ADDR = host + "/9225";
        ICConfig.CUT_PHOTO_ADDR = host + "/9223";
        ICConfig.DB_FILE_ADDR = host + "/9226";
        // WAN检测
        ICConfig.P2P_NAT_CHECK_ADDR = host + "/9227";
        // 会议
        ICConfig.MEETING_SERV_ADDR = host + "/9229";
        // 会议中TCP 转发
        ICConfig.MEETING_TCP_TRAN_SERV_ADDR = host + "/9230";
        // 会议中UDP 转发
        ICConfig.MEETING_UDP_TRAN_SERV_ADDR = host + "/9231";
        // 白板..
        ICConfig.WHITE_BOARD_SERV_ADDR = host + "/9232";
        ICConfig.WHITE_BOARD_TCP_TRAN_SERV_ADDR = host + "/9233";
        ICConfig.WHITE_BOARD_UDP_TRAN_SERV_ADDR = host + "/9234";

        // 文件更新时存放临时文件的文件夹...
        ICConfig.UPDATA_FILE_DIR = "MSCTEMP";

        ICConfig.OUTPUT = 3;

        // 记录追踪日志...
        ICConfig.TRACE = true;

        // DEBUG模式..
        ICConfig.DEBUG = true;

        // 自动更新的服务器地址...
        ICConfig.UPDATASERVADDR = host + "/9235";

        // 升级程序的地址...
        ICConfig.UPDATEFILEUPDOWNADDR = host + "/9236";
        // 更新版本号超时时间...
        ICConfig.UPDATA_VERSION_TIMEOUT = 1000L * 60 * 60;

        // 软件使用管理..
        ICConfig.APPSTORE_SERV_ADDRESS = host + "/9238";

    }

    public static void main(String[] args) {
        LibSystem.initLibSystem();
        
        // The key is installed before any address is built or the configuration is saved at the
        // end of main.
        MSCKey.mscKey =Javacw.getEncryptKey();

        // Must come before initConfigAddresses, which reads host at call time; for example
        // USER_SERV_ADDR becomes this host followed by "/9200".
        host = "server.example";
        initConfigAddresses();
        // Overrides the "1.0.2" that initConfigAddresses just wrote, so it has to follow that
        // call.
        ICConfig.MSC_CLIENT_VERSION = "2.0.25";
        // The timestamp is parsed from a fixed 19-character date-time string, and the getTime()
        // value of the result is stored.
        ICConfig.MSC_CLIENT_VER_DATE_TIME = DateTimeUtils.get19Time(
                "2012-10-01 10:33:03").getTime();
        // The boolean result of saving is only printed; main continues to show() whether it
        // succeeded or failed.
        boolean flag = ICConfig.saveConfig();
        System.out.println("____________ ICConfig.save() is  " + flag);
        ICConfig.show();
    }
}
