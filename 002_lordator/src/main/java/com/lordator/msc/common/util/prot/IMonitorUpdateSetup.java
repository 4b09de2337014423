/*
 * Numbers get and modify commands for update-manager settings, with their responses at plus one
 * (30251602–30251605). A separate 4025xxxx range holds the parameter keys for maximum rate,
 * maximum user count and update info.
 */
package com.lordator.msc.common.util.prot;

public interface IMonitorUpdateSetup extends IMonitorCommon {

	public static final int UPDATE_SET_HEAD = 30250601;

	public static final int CMD_MODIFY_UPDATEMANAGER_INFO = 30251602;
	public static final int RESP_MODIFY_UPDATEMANAGER_INFO = 30251603;
	public static final int CMD_GET_UPDATEMANAGER_INFO = 30251604;
	public static final int RESP_GET_UPDATEMANAGER_INFP = 30251605;

	public static final int PAM_HEAD = 40250601;
	public static final int PAM_MAX_UPDATE_BPS = 40251604;
	public static final int PAM_MAX_UPDATE_USER_COUNT = 40251603;
	public static final int PAM_UPDATE_INFO = 40251602;
}
