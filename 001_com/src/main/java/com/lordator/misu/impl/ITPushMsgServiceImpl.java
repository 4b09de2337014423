/*
 * Service for ITPushMsg records built on VDataServiceImpl. Every added method except
 * getITCircleLocalSession forwards to ITDBMgr without arguments, so which messages are read or
 * cleared is decided there, not by any key passed in here.
 */
package com.lordator.misu.impl;

import com.lordator.misu.interfaces.ITPushMsgService;
import com.lordator.misu.mgr.ITDBMgr;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;

import java.util.List;

public class ITPushMsgServiceImpl extends VDataServiceImpl<ITPushMsg> implements ITPushMsgService {

	@Override
	public ITPushMsg getNewRemindMsg(){
		return ITDBMgr.getNewRemindMsg();
	}
	
	@Override
	public int getRemindMsgUnreadCount(){
		// The unread count is returned exactly as ITDBMgr computes it.
		return ITDBMgr.getRemindMsgUnreadCount();
	}
	
	@Override
	public List<ITPushMsg> getAllNewRemindMsg(){
		return ITDBMgr.getAllNewRemindMsg();
	}
	
	@Override
	public List<ITPushMsg> getUnreadRemindMsg(){
		return  ITDBMgr.getUnreadRemindMsg();
	}
	
	@Override
	public void doClearRemindMsgUnreadNum() {
		ITDBMgr.doClearRemindMsgUnreadNum();
	}
	
	@Override
	public void doClearAllRemindMsg() {
		ITDBMgr.doClearAllRemindMsg();
	}

	@Override
	public void doClearUnreadThemeMsg(){
		ITDBMgr.doClearUnreadThemeMsg();
	}

	@Override
	public ITPushMsg getNewITCircleMsg() {
		return ITDBMgr.getNewITCircleMsg();
	}

    @Override
    public int getITCircleLocalSession(long deleteLongTime) {
        return 0;
    }

}
