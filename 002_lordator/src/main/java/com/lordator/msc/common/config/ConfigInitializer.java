/*
 * Writes a default server configuration. run first initializes LibSystem and sets MSCKey.mscKey
 * from Javacw, then calls applyDefaults to fill the static fields of ISConfig. It then overwrites
 * the database password, saves the configuration, prints the save result and calls ISConfig.show.
 * The order matters because run's own DB_PWD assignment has to come after applyDefaults for it to
 * take effect.
 */
package com.lordator.msc.common.config;

import com.java.system.Javacw;
import com.lordator.common.system.LibSystem;
import com.lordator.common.validation.MSCKey;

public class ConfigInitializer {

	public static void run(String args[]) {
		LibSystem.initLibSystem();
		MSCKey.mscKey = Javacw.getEncryptKey();
		
		applyDefaults();
		// This runs after applyDefaults, so it replaces the default password set there; if the two
		// steps were swapped, the default password would be saved.
		ISConfig.DB_PWD = "<DB_PASSWORD>";
		// The save result is only printed, and run goes on to ISConfig.show whether or not saving
		// succeeded.
		boolean save = ISConfig.saveConfig();
		System.out.println("____________ ISConfig.save() is  " + save);
		ISConfig.show();
	}

	private static void applyDefaults() {

		ISConfig.MSC_SERVER_VERSION = "1.0.2";

		ISConfig.PUB_THREAD_COUNT = 300;
		ISConfig.PUB_CACHE_SIZE = 1000;
		ISConfig.DEPT_RULE = "2.2.2.2.2.2";
		ISConfig.GROUP_MAX = 5;

		// Most service addresses use the form host/port with a slash, and the ports rise from 9200
		// with some numbers skipped.
		ISConfig.USER_SERV_ADDR = "0.0.0.0/9200";
		ISConfig.MONITOR_SERV_ADDR = "0.0.0.0/9201";
		ISConfig.ROUTE_SERV_ADDR = "0.0.0.0/9202";
		// The route list is empty, while the P2P list joins three host/port entries with
		// semicolons.
		ISConfig.ROUTE_SERV_LIST = "";
		ISConfig.P2P_SERV_LIST = "0.0.0.0/9203;0.0.0.0/9204;0.0.0.0/9205";
		ISConfig.SHARE_SERV_ADDR = "0.0.0.0/9209";
		ISConfig.SHARE_GROUP_TOTAL = 16;
		ISConfig.SHARE_FILE_TOTAL = 5;
		ISConfig.SHARE_TMP_FILE_ADDR = "0.0.0.0/9210";
		// THISSERVER separates host and port with a colon, unlike the slash form used for the
		// other addresses.
		ISConfig.THISSERVER = "localhost:8001";

		// 数据库连接
		ISConfig.DB_URL = "jdbc:mysql://localhost:3306/corp_msc?useUnicode=true&characterEncoding=utf8";
		ISConfig.DB_USER = "root";
		ISConfig.DB_PWD = "<DEFAULT_DB_PASSWORD>";

		ISConfig.LOG_SERVER_ADDR = "0.0.0.0/9211";
		ISConfig.NOTE_SERV_ADDR = "0.0.0.0/9212";
		ISConfig.FAX_SERV_ADDR = "0.0.0.0/9213";
		ISConfig.FAX_UPLOAD_ADDR = "0.0.0.0/9216";
		ISConfig.FILE_TRANSFER_ADDR = "0.0.0.0/9217";
		ISConfig.FILE_LEAVE_ADDR = "0.0.0.0/9218";
		ISConfig.MEDIA_TRAN_ADDR = "0.0.0.0/9219";
		ISConfig.ERROR_LOG_ADDR = "0.0.0.0/9220";
		ISConfig.CLIENT_UPDATA_ADDR = "0.0.0.0/9222";
		ISConfig.CUT_PHOTO_ADDR = "0.0.0.0/9223";

		ISConfig.REMOTE_ADDR = "0.0.0.0/9224";
		ISConfig.REMOTE_CONTROL_ADDR = "0.0.0.0/9225";
		ISConfig.DB_FILE_ADDR = "0.0.0.0/9226";

		ISConfig.P2P_NAT_CHECK_ADDR = "0.0.0.0/9227";
		ISConfig.P2P_NAT_CHECK_HELP_ADDR = "0.0.0.0/9228";
		ISConfig.MEETING_SERV_ADDR = "0.0.0.0/9229";
		ISConfig.MEETING_TCP_TRAN_SERV_ADDR = "0.0.0.0/9230";
		ISConfig.MEETING_UDP_TRAN_SERV_ADDR = "0.0.0.0/9231";
		ISConfig.WHITE_BOARD_SERV_ADDR = "0.0.0.0/9232";
		ISConfig.WHITE_BOARD_TCP_TRAN_SERV_ADDR = "0.0.0.0/9233";
		ISConfig.WHITE_BOARD_UDP_TRAN_SERV_ADDR = "0.0.0.0/9234";

		
		// 调试运行模式
		ISConfig.OUTPUT = 3;
		ISConfig.TRACE = true;
		ISConfig.DEBUG = true;

		ISConfig.CORP_NAME = "";

		ISConfig.SERVER_UPDATA_ADDR = "203.0.113.10/10002";
		ISConfig.V_S_ADDR = "203.0.113.10/10003";


		ISConfig.UPDATASERVADDR = "0.0.0.0/9235";
		ISConfig.UPDATEFILEUPDOWNADDR = "0.0.0.0/9236";

	

		// 默认数据同步超时（1小时）
		ISConfig.SYN_DATA_TIMEOUT = 3600000L;
		// 3600000 is 60 × 60 × 1000 milliseconds, so the version-update timeout is the same one
		// hour as the data-sync timeout.
		ISConfig.UPDATA_VERSION_TIMEOUT = 3600000L;
		ISConfig.PUB_SERVER_ADDRESS = "0.0.0.0/9237"; 
		
		// APPSTORE
		ISConfig.APPSTORE_SERVER_ADDRESS = "0.0.0.0/9238";
		ISConfig.APPSTORE_UPDOWN_SERV_ADDRESS = "0.0.0.0/9239";
		
	}

}
