/*
 * Generic persistence contract for VData subtypes keyed by a Long time key, in which every method
 * also takes the table class. The cache proxies dispatch on these method names and read the first
 * argument as a key, a key list or a record, so that argument order must stay as it is.
 */
package com.lordator.misu.interfaces;

import com.lordator.common.db.VData;

import java.util.List;

public interface VDataService<T extends VData> {
    boolean doSaveVData(T obj, Class<T> clazz);

    T getVDataByTimeKey(Long timekey, Class<T> clazz);

    List<T> getVDataByKeyList(List<Long> timekeyList, Class<T> clazz);

    boolean doDeleteVData(Long timeKey, Class<T> clazz);

    boolean doDeleteVDataList(List<Long> timekeyList, Class<T> clazz);

    public boolean doSaveVDataList(List<T> obj, Class<T> clazz);

    Long getLastTime(Class<T> tableClass);

}
