/*
 * Pages through records of one data class in two layers. The first layer is a growing list of
 * PageSort entries, fetched pageSize at a time from local storage, or from a remote source once
 * setTopPageSortList has switched useRemote on. The second layer is the records themselves, loaded
 * sortPageSize entries at a time. next() moves pageStep over the sort list and pulls another batch
 * when pageStep runs out. loadDataList then checks local records against their sort entries by ts,
 * fetches the rest remotely and saves them locally. Every lock created for remote calls is kept so
 * clear() can interrupt it.
 */
package com.lordator.common.db.abstracts;

import com.lordator.common.db.VData;
import com.lordator.common.db.interfaces.IPage;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.sort.SortUtils;
import com.lordator.vos.JBox;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.atomic.AtomicBoolean;

public abstract class AbstractPage implements IPage {
    private Class<?>                dataClass      = null;

    private List<PageSort>          sortList       = null;

    /**
     * Offset of the next sort-list batch; equal to sortList.size() after each successful load.
     */
    private int                     loadedCount    = 0;
    /**
     * Number of sort entries requested per batch, not the number of records returned by next().
     */
    private int                     pageSize       = 100;
    /**
     * Width of the window next() takes from sortList: 20 entries per call.
     */
    private int                     sortPageSize   = 20;
    protected PageStep              pageStep       = null;
    private int                     sortId         = 0;

    private JBox<Object, Object>    sortParams     = null;

    /**
     * False until setTopPageSortList runs. It selects the remote sort loader and affects the ts
     * check in loadDataList.
     */
    private AtomicBoolean           useRemote      = null;

    private AtomicBoolean           syncing        = null;

    /**
     * Every lock handed out by doCreateSynLock, kept so clear() can interrupt any still pending.
     */
    private List<SynLock>           locks          = null;

    public AbstractPage(Class<?> dataClass, int sortId) {
        this(dataClass, sortId, 100);
    }

    public AbstractPage(Class<?> dataClass, int sortId, int pageSize) {
        super();
        this.dataClass = dataClass;
        this.sortList = new ArrayList<PageSort>();
        this.sortId = sortId;
        this.pageSize = pageSize;
        this.sortParams = new JBox<Object, Object>();
        this.pageStep = PageStep.createPageStep(0, pageSize);
        this.useRemote = new AtomicBoolean();
        this.syncing = new AtomicBoolean();
        this.locks = new ArrayList<SynLock>();
    }

    /**
     * Returns -2 unless a loader reports 0. On success it appends the batch and rebuilds pageStep
     * over the whole list, which resets the page position. next() restores that position
     * afterwards.
     */
    private int loadSortList() {
        int retcode = -2;
        List<PageSort> list = new ArrayList<PageSort>();
        if (useRemote.get()) {
            retcode = this.loadSortListFromRemote(doCreateSynLock(), list, sortId, loadedCount, pageSize);
        } else {
            retcode = this.loadSortListFromLocal(list, dataClass, sortId, loadedCount, pageSize);
        }
        if (retcode == 0) {
            sortList.addAll(list);
            loadedCount = sortList.size();
        }
        if (retcode == 0) {
            pageStep = PageStep.createPageStep(sortList.size(), sortPageSize);
            pageStep.setLoopZero();
        }
        return retcode;
    }

    @SuppressWarnings("unchecked")
    private <E extends VData, T extends PageSort> int loadDataList(SynLock lock, List<T> sltList, List<E> vlist) {
        int retcode = -2;
        JBox<Long, T> rbox = new JBox<Long, T>();
        rbox.putList(sltList, "dataKey");
        // Keys still to be fetched remotely; matched local records are removed from it.
        List<Long> vdssList = rbox.getKeyAll();
        // Untouched copy of the keys, used only to restore sort-list order at the end.
        List<Long> vndsList = rbox.getKeyAll();
        List<E> lvdsList = (List<E>) loadDataListFromLocal(rbox.getKeyAll(), dataClass);
        JBox<Object, E> lbox = new JBox<Object, E>();
        lbox.putList(lvdsList, "timeKey");
        if (lvdsList != null && !lvdsList.isEmpty()) {
            PageSort lm = null;
            for (E lvd : lvdsList) {
                if (lvd == null) {
                    continue;
                }
                lm = rbox.getItem(lvd.timeKey);
                if (lm != null && lm.ts.getTime() == lvd.ts.getTime()) {
                    if (!hasCheckByTs() || !useRemote.get()) {
                        // timeKey is a Long, so this calls remove(Object), which removes the
                        // value, not an index.
                        vdssList.remove(lvd.timeKey);
                    } else {
                        continue;
                    }
                } else {
                    // A local record whose ts differs, or that has no sort entry, is dropped so it
                    // is not returned next to its fresh copy.
                    lbox.removeItem(lvd.timeKey);
                }
            }
        }
        List<E> tvdsList = null;
        // Nothing is left to fetch, so the local records alone make up the page.
        if (vdssList.isEmpty() && lvdsList != null) {
            retcode = 0;
            vlist.addAll(lvdsList);
            SortUtils.doSortByTimeKeyList(vlist, vndsList);
        } else {
            tvdsList = new ArrayList<E>();
            retcode = loadDataListFromRemote(lock, vdssList, tvdsList, sortId, dataClass);
            if (retcode == 0) {
                // Fetched records are saved locally so the next call can match them by ts without
                // another fetch.
                doSaveDataList(tvdsList, dataClass);
                if (!lbox.isEmpty()) {
                    vlist.addAll(lbox.getItemsAll());
                }
                vlist.addAll(tvdsList);
                SortUtils.doSortByTimeKeyList(vlist, vndsList);
            }
        }
        return retcode;
    }

    @Override
    public void clear() {
        this.loadedCount = 0;
        this.pageStep = PageStep.createPageStep(0, pageSize);
        this.useRemote = new AtomicBoolean();
        this.syncing = new AtomicBoolean();
        this.sortList.clear();
        this.sortParams.clear();
        int size = this.locks.size();
        SynLock lock = null;
        for (int i = 0; i < size; i++) {
            lock = this.locks.get(i);
            if (lock != null) {
                lock.interrupted(-2);
            }
        }
        this.locks.clear();
    }

    @Override
    public void clearSortParam() {
        this.sortParams.clear();
    }

    @Override
    public SynLock doCreateSynLock() {
        SynLock lock = null;
        IOKeeper keeper = getIOKeeper();
        if (keeper != null && !keeper.isClosed()) {
            lock = keeper.createSynLock();
            if (lock != null) {
                this.locks.add(lock);
            }
        }
        return lock;
    }

    @Override
    public <T extends PageSort, E extends VData> int doSynTops(List<T> sltList, List<E> vlist) {
        int retcode = -2;
        // getAndSet keeps a second concurrent call out; that call returns -2 without doing
        // anything. The flag is reset in finally, so an exception here does not leave syncing
        // stuck at true.
        if (sltList != null && vlist != null && !syncing.getAndSet(true)) {
            try {
                retcode = this.loadSortListFromRemote(this.doCreateSynLock(), sltList, this.sortId, 0, this.pageSize);
                if (retcode == 0) {
                    int len = sltList.size();
                    // A view of the caller's list limited to the first 20 entries. Math.min guards
                    // shorter lists: with 12 entries it covers 0 to 12.
                    List<T> nsltList = sltList.subList(0, Math.min(this.sortPageSize, len));
                    retcode = this.loadDataList(doCreateSynLock(), nsltList, vlist);
                }
            } finally {
                syncing.set(false);
            }
        }
        return retcode;
    }

    @SuppressWarnings("unchecked")
    @Override
    public <K, T> T getSortParam(K key) {
        // The cast is unchecked, so asking for the wrong type fails with ClassCastException where
        // the caller uses the value.
        T tv = null;
        if (key != null) {
            tv = (T) this.sortParams.getItem(key);
        }
        return tv;
    }

    @Override
    public boolean hasCheckByTs() {
        return true;
    }

    @Override
    public <T extends VData> int next(List<T> vdlist) {
        int retcode = -2;
        if (vdlist == null) {
            return -1;
        }
        int curPos = this.pageStep.getPageIndex();
        try {
            if (!pageStep.hasNext()) {
                retcode = this.loadSortList();
                if (retcode != 0) {
                    return retcode;
                }
                // Needed because loadSortList replaced pageStep, which lost the position.
                pageStep.setPageIndex(curPos);
            }
            Step step = pageStep.next();
            // step.off and step.end are subList bounds into sortList, so they must stay within
            // sortList.size().
            List<PageSort> subSortList = this.sortList.subList(step.off, step.end);
            retcode = this.loadDataList(doCreateSynLock(), subSortList, vdlist);
            if (retcode == 0) {
                return retcode;
            }
        } catch (Throwable e) {
            e.printStackTrace();
            if (retcode == 0) {
                return retcode;
            }
        } finally {
            if (retcode != 0) {
                pageStep.setPageIndex(curPos);
            }
        }
        return retcode;
    }

    @Override
    public <K, T> void putSortParam(K key, T tv) {
        // A null key or value is ignored, so a parameter cannot be cleared by storing null; use
        // removeSortParam for that.
        if (key != null && tv != null) {
            this.sortParams.putItem(key, tv);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <K, T> T removeSortParam(K key) {
        T tv = null;
        if (key != null) {
            tv = (T) this.sortParams.removeItem(key);
        }
        return tv;
    }

    @Override
    public void setPageIndex(int pageIndex) {
        if (pageStep != null) {
            pageStep.setPageIndex(pageIndex);
        }
    }

    @Override
    public void setSortId(int sortId) {
        this.sortId = sortId;
    }

    @Override
    public <T extends PageSort> void setTopPageSortList(List<T> sortList) {
        this.sortList.clear();
        this.sortList.addAll(sortList);
        this.loadedCount = sortList.size();
        this.pageStep = PageStep.createPageStep(sortList.size(), sortPageSize);
        this.pageStep.setPageIndex(1);
        useRemote.set(true);
    }

}
