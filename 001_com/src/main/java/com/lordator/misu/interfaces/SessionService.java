/*
 * Storage contract for LocalSession records that adds deletion by time key and a list of all
 * sessions.
 */
package com.lordator.misu.interfaces;

import com.lordator.misu.vo.LocalSession;

import java.util.List;

public interface SessionService extends VDataService<LocalSession> {

    void doDeleteSession(Long timeKey);

    List<LocalSession> getAllLocalSession();

}
