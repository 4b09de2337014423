/*
 * Serves the sync RPC calls: it pages out rows of a named VData class whose rsyncFlag is 0 or null
 * as JSON, then sets rsyncFlag to 1 for the timeKeys the caller reports as synced. Both methods
 * look up the class by name and its DAO through D. When the name is empty, the class is unknown or
 * no DAO exists, the query returns null and the update does nothing.
 */
package com.lordator.ddal.sync.server.impl;

import com.lordator.common.db.VData;
import com.lordator.common.db.code.PreparedCache;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.server.ServContext;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.sync.interfaces.ISyncService;
import com.lordator.nio.server.abstracts.AbstractRPCService;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;

import java.util.List;

public class SyncService extends AbstractRPCService implements ISyncService {
    @Override
    public void onClosed(IDataIO dio, ServContext sc) {

    }

    @Override
    public <T extends VData> String doSyncNewList(String voClassName, int off, int size) throws Throwable {
        String rs = null;
        if (!StringUtils.isEmpty(voClassName)) {
            Class<?> vClass = ObjectUtil.findClass(voClassName);
            if (vClass != null) {
                IAppDAO dao = D.getDAO(vClass);
                if (dao != null) {
                    PreparedCache pc = dao.createPreparedCache(new StringBuffer(" where rsyncFlag = ? or rsyncFlag is null "));
                    // Binds the single placeholder to 0; rows with a null flag are matched by the
                    // is-null clause instead.
                    pc.addPreparedData(0);
                    List<T> list = dao.doSelect(pc, off, size);
                    rs = ObjectUtil.createJsonString(list);
                }
            }
        }
        return rs;
    }

    @Override
    public void doUpdateSyncedList(String voClassName, List<Long> timeKeyList) throws Throwable {
        if (!StringUtils.isEmpty(voClassName) && (timeKeyList != null && !timeKeyList.isEmpty())) {
            Class<?> vClass = ObjectUtil.findClass(voClassName);
            if (vClass != null) {
                IAppDAO dao = D.getDAO(vClass);
                if (dao != null) {
                    PreparedCache pc = dao.createPreparedCache(new StringBuffer(" rsyncFlag = ? where timeKey = ? "));
                    // Each kept key adds the flag value 1 and then the key under its list index i;
                    // null or non-positive keys are skipped, so [5, null, 7] fills indexes 0 and 2
                    // only.
                    for (int i = 0; i < timeKeyList.size(); i++) {
                        Long timeKey = timeKeyList.get(i);
                        if (timeKey != null && timeKey > 0) {
                            pc.addPreparedData(i, 1);
                            pc.addPreparedData(i, timeKey);
                        }
                    }
                    dao.doUpdate(pc);
                }
            }
        }
    }
}
