/*
 * Runs the account, login and password-recovery requests to the main server as single
 * request/response exchanges over an IDataIO. Each exchange builds an MPack, writes it, reads one
 * reply into a new MPack and turns it into a result code, user key or boolean. doCheckAccount and
 * ForgetPwdAndCheckAccount open their own connection and always close it. doLogin and
 * send2LoginPack use a connection the caller passes in and leave it open, so that connection stays
 * with the caller. Exceptions are printed and turned into failure results rather than thrown.
 */
package com.lordator.misu.handler.function.login;

import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.publics.PublicMgr;
import com.lordator.misu.utils.SysUtils;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.IOUtils;
import com.lordator.vos.DeviceTypeS;

public class LoginFunc {

	/**
	 * Success is 0, and every failure code sits just above Integer.MIN_VALUE (for example
	 * -2147483647 is MIN_VALUE + 1), so failures can never be mistaken for success.
	 */
	public final static int LOGIN_SUCCESS = 0;

	public final static int LOGIN_PARAM_NULL_ERR = -2147483647;

	public final static int LOGIN_CONNECT_ERR = -2147483646;

	public final static int LOGIN_USER_PWD_CHECK_ERR = -2147483643;

	public final static int LOGIN_RESP_TIMEOUT = -2147483644;

	public final static int LOGIN_CONNECT_CLOSED = -2147483645;

	public final static int LOGIN_REDIRECT = -2147483642;

	/**
	 * Returns the positive user key the server reports for the account, or null if the account is
	 * blank, the connection is unavailable, a write or read fails, the reply is not successful, or
	 * the key is missing or not positive.
	 */
	public static Long doCheckAccount(String strAccount, String strPwd) {
		Long userTS = null;
		if (strAccount != null && strAccount.trim().length() > 0) {
			IDataIO dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);
			if (dataIO != null && !dataIO.isClosed()) {
				try {
					try {
						MPack mPack = new MPack();
						mPack.setPackID(2012103018);
						mPack.putString(2012103202, strAccount);
						// The password is sent only when it is non-blank, so the same request can
						// also check an account on its own.
						if (strPwd != null && strPwd.trim().length() > 0)
							mPack.putString(2012103203, strPwd);
						if (!dataIO.writeData(mPack))
							return null;

						MPack resPack = new MPack();
						// If the read fails, userTS stays null and null is returned.
						if (dataIO.readData(resPack)) {
							if (!resPack.getSuccess())
								return null;
							userTS = resPack.getLong(2012103204);
							if (userTS == null || userTS <= 0)
								return null;
						}
					} catch (Throwable e) {
						e.printStackTrace();
					}
				} finally {
					// The finally block closes the connection on every path, including the early
					// null returns inside the try.
					if (dataIO != null)
						dataIO.close();
				}
			}
		}
		return userTS;
	}

	/**
	 * Starts as LOGIN_CONNECT_CLOSED, so a failed write or read, or an exception, reports that
	 * code. Missing arguments report LOGIN_PARAM_NULL_ERR instead.
	 */
	public static int doLogin(IDataIO dataIO, Long userTS, MxUserS mxUserS,
			Long attachKey) {
		int nState = LOGIN_CONNECT_CLOSED;
		if (dataIO != null && !dataIO.isClosed() && userTS != null) {
			DeviceTypeS deviceTypeS = new DeviceTypeS();
			deviceTypeS.nType = 2;
			deviceTypeS.osType = 2;

			try {
				MPack mPack = new MPack();
				mPack.setPackID(2012103001);

				mPack.putObject(2012103207, deviceTypeS);
				mPack.putLong(2012103204, userTS);
				if(attachKey != null)
					mPack.putLong(2012103207, attachKey);

				// An optional loginHandle may add fields to the login pack. It runs after the
				// standard fields, so it can overwrite them.
				if (PublicMgr.getInstance().loginHandle != null)
					PublicMgr.getInstance().loginHandle.onFillLoginPack(mPack);

				if (dataIO.writeData(mPack)) {
					MPack resPack = new MPack();
					if (dataIO.readData(resPack)) {
						MxUserS resUser = resPack.getObject(2012103201,
								MxUserS.class);
						// The reply's user is copied into the caller's mxUserS and also saved
						// through the user service. If the reply has no user, neither step
						// happens.
						if (resUser != null) {
							ObjectUtil.copyObject(resUser, mxUserS);
							MXAppMgr.getInstance().getUserService()
									.doSaveVData(resUser, MxUserS.class);
						}
						// The state is set whenever a reply is read, with or without a user object
						// in it.
						nState = LOGIN_SUCCESS;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}

		} else
			nState = LOGIN_PARAM_NULL_ERR;

		return nState;
	}

	/**
	 * Unlike doCheckAccount, this method rejects only an empty account: it does not trim, so an
	 * account of only spaces is still sent.
	 */
	public static int ForgetPwdAndCheckAccount(String strAccount,
			MxUserS mxUserS) {
		int nState = LOGIN_CONNECT_ERR;
		if (strAccount != null && strAccount.length() > 0) {
			IDataIO dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);
			if (dataIO != null && !dataIO.isClosed()) {
				try {
					MPack mPack = new MPack();
					mPack.setPackID(2012103091);
					mPack.putString(2012103202, strAccount);

					if (dataIO.writeData(mPack)) {
						MPack resPack = new MPack();
						if (dataIO.readData(resPack)) {
							// An unsuccessful reply becomes LOGIN_USER_PWD_CHECK_ERR. A failed
							// write or read leaves LOGIN_CONNECT_ERR.
							if (!resPack.getSuccess()) {
								nState = LOGIN_USER_PWD_CHECK_ERR;
							} else {
								Long Userkey = resPack.getLong(2012103237);
								String strtelphone = resPack.getString(2012103205);
								String strmail = resPack.getString(2012103275);
								// The phone and email are filled in only when a user key came
								// back, and each only when present. The result is success either
								// way.
								if (Userkey != null) {
									mxUserS.timeKey = Userkey;
									if (strtelphone != null)
										mxUserS.telphone = strtelphone;
									if (strmail != null)
										mxUserS.email = strmail;
								}
								nState = LOGIN_SUCCESS;
							}
						}
					}
				} catch (Throwable e) {
					e.printStackTrace();
				} finally {
					if (dataIO != null)
						dataIO.close();
				}
			}
		} else
			nState = LOGIN_PARAM_NULL_ERR;
		return nState;
	}
	
	/**
	 * Sends one notification pack that carries the device id and has the user key as its sender.
	 * It returns true once the write succeeds and never waits for a reply.
	 */
	public static boolean send2LoginPack(IDataIO dataIO, Long loginUserTS) {
		boolean success = false;
		if (dataIO != null && !dataIO.isClosed() && loginUserTS != null
				&& loginUserTS > 0) {
			try {
				String uuid = SysUtils.getDeviceId(ContextUtils.context);
				// Nothing is sent when no device id can be read, that is when SysUtils returns
				// null or its DEFAULT_STRING placeholder.
				if (uuid != null && !uuid.equals(SysUtils.DEFAULT_STRING)) {
					MPack loginNtfPack = new MPack();
					loginNtfPack.setPackID(2012103009);
					loginNtfPack.putString(2012103319, uuid);
					loginNtfPack.setFromId(loginUserTS);
					if (dataIO.writeData(loginNtfPack))
						success = true;
				}
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
		return success;
	}
}
