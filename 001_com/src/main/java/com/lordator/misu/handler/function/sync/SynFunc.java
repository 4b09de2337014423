/*
 * Asks the server which locally stored team-user, group and group-user keys must be deleted, then
 * removes those records on this device. A request pack carrying the local key lists goes out on
 * the main keeper with a SynLock attached. The same lock then yields the reply, whose lists name
 * the keys to delete. Callers pass a fresh lock for each request, and MXIOKeeper runs this from a
 * pool thread.
 */
package com.lordator.misu.handler.function.sync;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.vo.LocalSession;
import com.lordator.msc.common.msc.vos.mx.RGroupUserS;
import com.lordator.msc.common.msc.vos.mx.RTeamSUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.VersionS;

import java.util.List;

public class SynFunc {
    
    /**
     * Does nothing when sync is null. Every error is printed and swallowed, so the caller cannot
     * tell a send failure from a reply with nothing to delete.
     */
    public static void doSynDel(SynLock sync, List<Long> t2uList,List<Long> groupList, List<Long> g2uList) {
        if (sync != null) {
            IOKeeper keeper = IOKeeperMgr.getInstance().getMxIOKeeper();
            // With no keeper, or a closed one, it returns before sending, and nothing local is
            // touched.
            if (keeper == null || keeper.isClosed()) return;
            try {
                MPack mPack = new MPack();
                mPack.setPackID(2012103093);
                // Null or empty lists are left out of the request rather than sent as empty
                // fields. Each list has its own field id, and the reply reuses those ids.
                if(t2uList != null && !t2uList.isEmpty()) {
                    mPack.putLongList(2012103277, t2uList);
                }
                if(groupList != null && !groupList.isEmpty()) {
                    mPack.putLongList(2012103278, groupList);
                }
                if(g2uList != null && !g2uList.isEmpty()) {
                    mPack.putLongList(2012103279, g2uList);
                }
                mPack.setFromId(MXPathMgr.userKey);
                // The lock is attached before writing so the reply can be matched to it. The reply
                // is read only if both the write and waitLock return true.
                mPack.setSynLock(sync);
                if (keeper.writeData(mPack)) {
                    if (sync.waitLock()) {
                        MPack p = sync.getValue();
                        if (p.getSuccess()) {
                            // Only keys named in the reply are deleted. For example, if groups [5,
                            // 7] are sent and the reply lists [7], only group 7 and its session
                            // are removed.
                            List<Long> user2TeamKey = p.getLongList(2012103277);
                            List<Long> groupKey = p.getLongList(2012103278);
                            List<Long> user2GroupKey = p.getLongList(2012103279);
                            if (user2TeamKey != null && !user2TeamKey.isEmpty()) {
                                MXAppMgr.getInstance().getRTeamUserService().doDeleteVDataList(user2TeamKey, RTeamSUserS.class);
                            }
                            if (groupKey != null && !groupKey.isEmpty()) {
                                for(Long gKey : groupKey) {
                                    // Null and non-positive keys are skipped. Each group deletion
                                    // also removes the LocalSession stored under the same key.
                                    if(gKey != null && gKey > 0) {
                                        MXAppMgr.getInstance().getGroupService().doDeleteGroup(gKey);
                                        MXAppMgr.getInstance().getSessionService().doDeleteVData(gKey, LocalSession.class);
                                    }
                                }
                            }
                            if (user2GroupKey != null && !user2GroupKey.isEmpty()) {
                                MXAppMgr.getInstance().getRGroupUserService().doDeleteVDataList(user2GroupKey, RGroupUserS.class);
                            }
                        }
                    }
                }
            } catch (Throwable t) {
                t.printStackTrace();
            }
        }
    }
    
    public static String getNewVersionAddr(IDataIO io, VersionS versionS) {
        if (io != null && !io.isClosed()) {
            try {
                MPack mPack = new MPack();
                mPack.setPackID(-1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return null;
    }
    
}
