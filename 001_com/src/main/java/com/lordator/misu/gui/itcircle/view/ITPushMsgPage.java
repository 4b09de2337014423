/*
 * Pages push-message records for AbstractPage. Records are stored and read through MXDBMgr, and
 * missing ones are fetched through PageSortUtils using the MX IO keeper. Remote sort lists need a
 * MPackLoadListener to build the request packet; until one is added, remote sort loading fetches
 * nothing. Local sort lists are read with the userKey given to the constructor.
 */
package com.lordator.misu.gui.itcircle.view;

import com.lordator.common.db.VData;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.pagination.PageSortUtils;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.List;

public class ITPushMsgPage extends AbstractPage {
    
    /**
     * Set through addMpackLoadListener; a later call replaces the earlier listener.
     */
    private MPackLoadListener listener;
    private Long userKey;

    public interface MPackLoadListener {
        /**
         * Called once for each remote sort-list load to build the request packet passed to
         * PageSortUtils.
         */
        public MPack makePack();
    }

    public ITPushMsgPage(Class<?> dataClass, int sortID, Long userKey) {
        super(dataClass, sortID);
        this.userKey = userKey;
    }

    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    @Override
    public <T extends VData> void doSaveDataList(List<T> dataList, Class<?> tableClass) {
        // Null or empty lists skip the database write.
        if (dataList != null && dataList.size() > 0) {
            MXDBMgr.doSaveVData(dataList, tableClass);
        }
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends VData> List<T> loadDataListFromLocal(List<Long> kList, Class<?> tableClass) {
        // An empty list, not null, is returned when no keys are given.
        List<T> userList = new ArrayList<T>();
        if (kList != null && kList.size() > 0) {
            userList = (List<T>) MXDBMgr.getVDataBykeyList(kList, tableClass);
        }
        return userList;
    }

    @Override
    public <T extends VData> int loadDataListFromRemote(SynLock lock, List<Long> kList, List<T> dataList,
            int sortID, Class<?> tableClass) {
        // Fills dataList in place for the given keys; the method returns 0 whatever happened.
        PageSortUtils.getDataList(kList, dataList, sortID, tableClass, IOKeeperMgr.getInstance()
                .getMxIOKeeper(), lock);
        return 0;
    }

    @Override
    public <T extends PageSort> int loadSortListFromRemote(SynLock lock, List<T> sortList, int sortid,
            int off, int count) {

        if (listener == null) {
            // With no listener, 0 is returned and sortList is left untouched.
            return 0;
        }
        return PageSortUtils.getPageSortList(sortList, sortid, off, count, IOKeeperMgr.getInstance()
                .getMxIOKeeper(), lock, listener.makePack());
    }

    @SuppressWarnings("unchecked")
    @Override
    public <T extends PageSort> int loadSortListFromLocal(List<T> sortList, Class<?> table, int sortID,
            int off, int count) {
        List<T> tempList = new ArrayList<T>();
        // The empty list created above is replaced by the database result; the constructor's
        // userKey is passed along with the table, sort id, offset and count.
        tempList = (List<T>) MXDBMgr.doGetITPushMsgPageSortList(table, sortID, off, count, userKey);
        // Appends to sortList, keeping any entries already in it.
        sortList.addAll(tempList);
        return 0;
    }

    @Override
    public void clearTop() {

    }

    public void addMpackLoadListener(MPackLoadListener listener) {
        this.listener = listener;
    }
}
