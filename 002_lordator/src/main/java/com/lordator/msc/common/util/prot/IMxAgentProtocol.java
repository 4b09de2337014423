/*
 * Numbers the client-list, chat, agent login, agent logout and TRAN_PACK commands, each with its
 * response at command plus one, over 2014072401–2014072410. Parameter keys sit in a separate run
 * starting at 2014073401, one thousand above BASE_HEAD rather than right after the last response.
 */
package com.lordator.msc.common.util.prot;

public interface IMxAgentProtocol {
	public static final int BASE_HEAD = 2014072400;

	public static final int CMD_GET_CLIENTLIST = 2014072401;
	public static final int RESP_GET_CLIENTLIST = 2014072402;

	public static final int CMD_START_CHAT = 2014072403;
	public static final int RESP_START_CHAT = 2014072404;

	public static final int CMD_LOGIN_AGENT = 2014072405;
	public static final int RESP_LOGIN_AGENT = 2014072406;

	public static final int CMD_LOGOUT_AGENT = 2014072407;
	public static final int RESP_LOGOUT_AGENT = 2014072408;
	
	public static final int CMD_TRAN_PACK = 2014072409;
	public static final int RESP_TRAN_PACK = 2014072410;

	public static final int PRM_LIST_CLIENT = 2014073401;
	public static final int PRM_VDATA_CLIENT = 2014073402;

	public static final int PRM_STR_WEB_ARGS = 2014073403;
	public static final int PRM_INT_CLIENT_TYPE = 2014073404;
	public static final int PRM_LONG_CLIENTKEY = 2014073405;
	public static final int PRM_INT_PKID = 2014073406;
}
