/*
 * Handles phone and email verification with the main server. Each method opens its own connection,
 * attaches the caller's SynLock, sends one pack, reads one reply and closes the connection in a
 * finally block. doSendSMS asks for a code for a phone number and returns the code, an account
 * flag and a user in a CodeInfo. doCheckSMS sends the phone and code back to check them and, when
 * the reply flags an account, copies the server's user into the caller's object. doSendEmail sends
 * a request keyed only by the user's time key.
 */
package com.lordator.misu.handler.function.sms;

import android.util.Log;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.vo.CodeInfo;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.net.IOUtils;

public class SMSFunc {

	/**
	 * These result codes are 0 for success and 1 and 2 for failures.
	 */
	public final static int SMS_SUCCESS = 0;

	public final static int SMS_ERROR = 1;

	public final static int SMS_REGISTED = 2;

	/**
	 * @param strTelphone
	 * @return 发送后的验证码信息,失败时为null
	 */
	public static CodeInfo doSendSMS(SynLock synLock, String strTelphone) {

		// Returns null unless the SynLock is non-null, the phone number is non-blank, and the
		// write, the read and the reply's success flag all succeed.
		CodeInfo info = null;
		if (synLock != null && strTelphone != null
				&& strTelphone.trim().length() > 0) {
			IDataIO dataIO = null;
			try {
				try {
					dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);
					Log.i("123", "========================" + dataIO);
					if (dataIO == null || dataIO.isClosed()) {
						return info;
					}
					MPack mPack = new MPack();
					mPack.setPackID(2012103003);
					mPack.putString(2012103205, strTelphone);
					mPack.setSynLock(synLock);
					if (!dataIO.writeData(mPack)) {
						return info;
					}
					MPack resPack = new MPack();
					if (!dataIO.readData(resPack)) {
						return info;
					}
					if (!resPack.getSuccess()) {
						return info;
					}
					String code = resPack.getString(2012103206);
					MxUserS user = resPack.getObject(2012103201,
							MxUserS.class);
					
					boolean account = resPack
							.getBoolean(2012103218);
					// The CodeInfo is built from whatever the reply holds, so its code or user may
					// be null even on success.
					info = new CodeInfo();
					info.code = code;
					info.isAccount = account;
					info.user = user;
				} catch (Throwable e) {
					e.printStackTrace();
				}
			} finally {
				if (dataIO != null) {
					dataIO.close();
				}
			}
		}
		return info;
	}

	/**
	 * 关镇验证码验证是否成功
	 * 
	 * @param strTelphone
	 * @param strSMSCode
	 * @param mxUserS
	 * @return
	 */
	public static int doCheckSMS(SynLock synLock, String strTelphone,
			String strSMSCode, MxUserS mxUserS) {
		// Starts as SMS_ERROR, so any missing argument, connection failure, unsuccessful reply or
		// exception returns that code.
		int nState = SMS_ERROR;
		if (mxUserS != null && synLock != null && strTelphone != null
				&& strTelphone.trim().length() > 0 && strSMSCode != null
				&& strSMSCode.trim().length() > 0) {
			IDataIO dataIO = null;
			try {
				dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);
				if (dataIO == null || dataIO.isClosed())
					return nState;

				MPack mPack = new MPack();
				mPack.setPackID(2012103007);
				mPack.putString(2012103205, strTelphone);
				mPack.putString(2012103206, strSMSCode);
				mPack.setSynLock(synLock);
				if (dataIO.writeData(mPack)) {
					MPack resPack = new MPack();
					if (dataIO.readData(resPack)) {
						if (!resPack.getSuccess())
							return nState;

						boolean succAccount = resPack
								.getBoolean(2012103218);
						// The user is copied only when the reply's boolean flag is true. The
						// result is SMS_SUCCESS whether or not it is.
						if (succAccount) {
							MxUserS resUsers = resPack.getObject(
									2012103201, MxUserS.class);
							if (resUsers != null)
								ObjectUtil.copyObject(resUsers, mxUserS);
						}
						nState = SMS_SUCCESS;
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			} finally {
				if (dataIO != null)
					dataIO.close();
			}
		}

		return nState;
	}

	
	 /**
	  * Sends a pack whose only content is the sender id set to timekey. It reports SMS_SUCCESS
	  * only when the reply marks success, and SMS_ERROR otherwise.
	  */
	 public static int doSendEmail(SynLock synLock, Long timekey) {
		  int nState = SMS_ERROR;
		  if (synLock != null && timekey > 0) {
		   IDataIO dataIO = null;
		   try {
		    dataIO = IOUtils.getDataIO(MXConfigS.mx_mainServer);
		    Log.i("123", "========================" + dataIO);
		    if (dataIO == null || dataIO.isClosed()) {
		    	
		     return nState;
		    }
		    MPack mPack = new MPack();
		    mPack.setPackID(2012103089);
		    mPack.setFromId(timekey);
		    mPack.setSynLock(synLock);
		    if (!dataIO.writeData(mPack)) {
		     return nState;
		    }
		    MPack resPack = new MPack();
		    if (!dataIO.readData(resPack)) {
		     return nState;
		    }
		    if (!resPack.getSuccess()) {
		     return nState;
		    }
		    // Only a successful reply reaches this point. Every earlier failure returns SMS_ERROR,
		    // and the finally block still closes the connection.
		    nState = SMS_SUCCESS;
		   } catch (Throwable e) {
		    e.printStackTrace();
		   } finally {
		    if (dataIO != null) {
		    	
		     dataIO.close();
		    }
		   }
		  }
		  return nState;
		 }
	 
	
	
	
}
