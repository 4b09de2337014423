/*
 * Runnable that writes debug state of all, remote or local user domains into a LogBuff, with a
 * settable timeout.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

import com.lordator.utils.system.LogBuff;

public interface IDebugLogInfo extends Runnable {

    void doPrintAllDebugLogInfo(LogBuff log);

    void doPrintRemoteUserDomainDebugLogInfo(LogBuff log);

    void doPrintUserDomainDebugLogInfo(LogBuff log);

    void setTimeout(Long timeout);

}
