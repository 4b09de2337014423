/*
 * Contract for ITPushMsg records. It covers reminder and circle push messages: lists of unread or
 * new reminders, single newest-message lookups, an unread count, clearing calls, and a session
 * count per theme key.
 */
package com.lordator.misu.interfaces;

import com.lordator.msc.common.msc.vos.mx.ITPushMsg;

import java.util.List;

public interface ITPushMsgService extends VDataService<ITPushMsg> {

    List<ITPushMsg> getUnreadRemindMsg();

    ITPushMsg getNewRemindMsg();
    
    
    ITPushMsg getNewITCircleMsg();

    int getRemindMsgUnreadCount();

    void doClearRemindMsgUnreadNum();

    void doClearUnreadThemeMsg();

    void doClearAllRemindMsg();

    List<ITPushMsg> getAllNewRemindMsg();

    int getITCircleLocalSession(long themeKey);
}
