/*
 * Keeps a network connection to a push server at addr and runs in one of two modes fixed at
 * construction. With no userKey it acts as a sender: doBroadCaseMessage and doPushMessage let
 * PushUtils prepare a message and write it on the inherited channel. With a userKey it acts as a
 * user: onLoadData registers the connection, and doUpdateState and getUserState each attach a
 * SynLock to a request and block on it for the reply. getOfflineAnalysis differs in that it writes
 * and reads directly on an IDataIO passed in by the caller.
 */
package com.lordator.push;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.push.PushUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.push.OfflineAnalysis;
import com.lordator.vos.push.PUserState;

import java.util.ArrayList;
import java.util.List;

public class PushClient extends IOKeeper{
	
	private String addr = null;
	private Long userKey = null;
	/**
	 * Read only by doRegister, so it must be set with setApplePushToken before the connection
	 * loads to be included in registration.
	 */
	private String appPushToken = null;
	
	public PushClient(Long userKey, String addr){
		super(null);
		init(userKey, addr);
	}
	
	public PushClient(String addr){
		super(null);
		init(null, addr);
	}
	
	@Override
	protected void fillPacket(AbstractDataPack packet){
	}
	
	/**
	 * Registers userKey on io and reads the reply synchronously on the same io; a reply whose
	 * success flag is false closes io. Nothing happens in sender mode or when io is null or
	 * already closed.
	 */
	private void doRegister(IDataIO io){
		if((userKey != null) && (io != null) && (!io.isClosed())){
			MPack registerPack = new MPack();
			registerPack.setPackID(2015052701);
			if(!StringUtils.isEmpty(appPushToken)){
				registerPack.putString(2015052706, "APPLE_TOKEN");
				registerPack.putString(2015052707, appPushToken);
			}
			registerPack.setFromId(userKey);
			if(io.writeData(registerPack)){
				MPack backPack = new MPack();
				if(io.readData(backPack)){
					if(!backPack.getSuccess()){
						io.close();
					}
				}
			}					
		}
	}
	
	private void init(Long userKey, String addr){
		this.userKey = userKey;
		this.addr = addr;
	}
	
	/**
	 * 广播消息
	 * @param message
	 */
	public void doBroadCaseMessage(MPack message){
		// Broadcast is sender-only, and the message is written only after PushUtils accepts it.
		if(userKey == null){
			if((message != null) && PushUtils.doCreateBroadCaseMessage(message)){
				writeData(message);
			}
		}
	}
	
	/**
	 * The parameter userKey shadows the field here: it is the single target, wrapped in a
	 * one-element list, while the sender-mode check on the field happens in the list overload.
	 */
	public void doPushMessage(MPack message, Long userKey, String targetURL){
		if((message != null) && (userKey != null)){
			List<Long> list = ListUtils.makeList(new Long[]{userKey});
			doPushMessage(message, list, targetURL);
		}
	}
	
	/**
	 * 发送消息
	 * @param message
	 */
	public void doPushMessage(MPack message, List<Long> uidList, String targetURL){
		// Only sender mode may push; a null message, a null or empty uidList, or PushUtils
		// returning false sends nothing.
		if(userKey == null){
			if((message != null) && (uidList != null) && (!uidList.isEmpty())){
				if(PushUtils.doCreatePushMessage(message, uidList, targetURL)){
					writeData(message);
				}
			}
		}
	}
	
	/**
	 * 更新用户状态
	 * @param state
	 * @return
	 */
	public boolean doUpdateState(PUserState state){
		boolean ret = false;
		if((userKey != null) && (state != null)){
			try {
				// The lock travels with the pack so the reply can be matched to it; waitLock
				// blocks until then, and only a reply with its success flag set makes the result
				// true. Any exception is printed and yields false.
				SynLock lock = createSynLock();
				MPack updatePack = new MPack();
				updatePack.setPackID(2015052707);
				updatePack.putObject(2015052701, state);
				updatePack.setSynLock(lock);
				if(writeData(updatePack)){
					if(lock.waitLock()){
						MPack pack = (MPack)lock.getValue();
						if((pack != null) && pack.getSuccess()){
							ret = true;
						}
					}
				}
			} catch (Throwable e) {				
				e.printStackTrace();
			}
		}
		return ret;
	}

	@Override
	protected IDataIO getDataIO() {
		return IOUtils.getDataIO(addr);
	}

	@Override
	public void onTask(IDataIO io, MPack pack) {
		// Incoming packets are only logged, and only in user mode.
		if(userKey != null){
			L.info(":=============== userKey="+userKey+", io="+io+", pack="+pack);
		}
	}

	@Override
	protected void onConnection() {
		//nothing
	}

	@Override
	protected void onNoReady() {
		//nothing
	}
	
	@Override
	public void onClosed(IDataIO io) {
		//nothing
	}

	@Override
	protected void onReady() {
	}

	@Override
	protected void onLoadData(IDataIO io) {
		// Registration runs only for a positive userKey, so a key of zero or below connects
		// without registering.
		if((userKey != null) && (userKey > 0)){
			doRegister(io);
		}
	}

	@Override
	protected boolean isNetWorkCan() {
		return true;
	}

	public OfflineAnalysis getOfflineAnalysis(IDataIO io){
		OfflineAnalysis ret = null;
		// In sender mode, and whenever the write, the read or the reply's success flag fails, an
		// empty OfflineAnalysis is returned; only an exception, including one from a null io,
		// yields null.
		if(userKey == null){		
			ret = new OfflineAnalysis();
		}else{
			try {	
				MPack getAnalysisPack = new MPack();
				getAnalysisPack.setPackID(2015052703);
				getAnalysisPack.setFromId(userKey);
				if(io.writeData(getAnalysisPack)){
					MPack backPack = new MPack();
					if(io.readData(backPack)){
						if(backPack.getSuccess()){
							// A successful reply with a blank JSON string still gives an empty
							// object; otherwise the JSON fills it.
							String json = backPack.getString(2015052705);
							if(StringUtils.isEmpty(json)){					
								ret = new OfflineAnalysis();
							}else{			
								ret = new OfflineAnalysis();
								ret.setJSON(json);
							}
						}else{
							ret = new OfflineAnalysis();
						}
					}else{
						ret = new OfflineAnalysis();
					}
				}else{					
					ret = new OfflineAnalysis();
				}
			} catch (Throwable e) {
				e.printStackTrace();
				ret = null;
			}
		}	
		return ret;
	}
	
	@SuppressWarnings("unchecked")
	public List<PUserState> getUserState(List<Long> list){
		// Starts empty and is replaced only by a successful reply, so sender mode, null or empty
		// input, a failed write or an exception all give an empty list.
		List<PUserState> ret = new ArrayList<>();
		if((userKey != null) && (list != null) && (!list.isEmpty())){
			try {
				SynLock lock = createSynLock();
				MPack getPack = new MPack();
				getPack.setPackID(2015052709);
				getPack.putLongList(2015052702, list);
				getPack.setSynLock(lock);
				if(writeData(getPack)){
					if(lock.waitLock()){
						MPack pack = (MPack)lock.getValue();
						if((pack != null) && pack.getSuccess()){
							ret = pack.getObjectList(2015052701, PUserState.class);
						}
					}
				}
			} catch (Throwable e) {
				e.printStackTrace();
			}
		}
		return ret;
	}
	
	public void setApplePushToken(String token){
		this.appPushToken = token;
	}
	
}
