/*
 * Generic VData service that checks input for null, emptiness and key sign, then hands valid calls
 * to the static MXDBMgr methods. Invalid input returns false or null without reaching the database
 * layer. Subclasses such as VersionServiceImpl inherit these checks.
 */
package com.lordator.misu.impl;

import com.lordator.common.db.VData;
import com.lordator.misu.interfaces.VDataService;
import com.lordator.misu.mgr.MXDBMgr;

import java.util.List;

public class VDataServiceImpl<T extends VData> implements VDataService<T> {

    @Override
    public boolean doSaveVData(T obj, Class<T> tableClass) {
        if (obj == null || tableClass == null) {
            return false;
        }
        return MXDBMgr.doSaveVData(obj, tableClass);
    }

    @Override
    public T getVDataByTimeKey(final Long timeKey, final Class<T> tableClass) {
        T user = null;
        // Keys must be non-null and strictly positive, so 0 or -1 returns null with no lookup.
        if (timeKey != null && timeKey > 0 && tableClass != null) {
            user = MXDBMgr.getVDataByTimeKey(timeKey, tableClass);
        }
        return user;
    }

    @Override
    public List<T> getVDataByKeyList(final List<Long> timeKeyList, final Class<T> tableClass) {
        // Returns null rather than an empty list when the key list is null or empty, so callers
        // must null-check the result.
        List<T> friendlist = null;
        if (timeKeyList != null && timeKeyList.size() > 0 && tableClass != null) {
            friendlist = MXDBMgr.getVDataBykeyList(timeKeyList, tableClass);
        }
        return friendlist;
    }

    @Override
    public boolean doDeleteVData(final Long timeKey, final Class<T> tableClass) {
        if (timeKey != null && timeKey > 0 && tableClass != null) {
            return MXDBMgr.doDeleteVdata(timeKey, tableClass);
        }
        return false;
    }

    @Override
    public boolean doDeleteVDataList(final List<Long> timeKeyList, final Class<T> tableClass) {
        if (timeKeyList != null && timeKeyList.size() > 0 && tableClass != null) {
            return MXDBMgr.doDeleteVData(timeKeyList, tableClass);
        }
        return false;
    }

    @Override
    public boolean doSaveVDataList(final List<T> obj, final Class<T> clazz) {
        if (obj == null || obj.size() == 0 || clazz == null) {
            return false;
        }
        return MXDBMgr.doSaveVData(obj, clazz);
    }

    @Override
    public Long getLastTime(Class<T> tableClass) {
        return MXDBMgr.getLastTime(tableClass);
    }
}
