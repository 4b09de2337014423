/*
 * Serves paged theme data by filling the AbstractPage loading hooks with the local database
 * (MXDBMgr) and remote requests over the Mx IOKeeper (PageSortUtils). Item records are saved and
 * read by key list, while sort lists come from the local store filtered by userKey or from the
 * server. A remote sort list is requested only after a ThemeLoadListener is set, and that listener
 * builds the request pack. Each loader returns 0 whatever it loads.
 */
package com.lordator.misu.gui.itcircle;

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

public class ThemePage extends AbstractPage {

    /**
     * Used only to scope loadSortListFromLocal; stays null when the sortID constructor is used.
     */
    private Long                  userKey;
    /**
     * Set by addThemeLoadListener; while null, loadSortListFromRemote requests nothing.
     */
    private ThemeLoadListener     listener;

    /**
     * 构造方法
     *
     * @param tableClass
     * @param pageSize
     */
    public ThemePage(Class<?> tableClass, int pageSize, Long userKey) {
        super(tableClass, pageSize);
        this.userKey = userKey;
    }

    /**
     * 构造方法
     *
     * @param tableClass
     * @param pageSize
     * @param sortID
     */
    public ThemePage(Class<?> tableClass, int pageSize, int sortID) {
        super(tableClass, pageSize, sortID);
    }

    @Override
    public IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getMxIOKeeper();
    }

    @Override
    public void clearTop() {

    }

    @Override
    public <T extends VData> void doSaveDataList(List<T> dataList, Class<?> tableClass) {
        // A null or empty list skips the database write.
        if (dataList != null && dataList.size() > 0) {
            MXDBMgr.doSaveVData(dataList, tableClass);
        }
    }

    @Override
    public <T extends VData> List<T> loadDataListFromLocal(List<Long> keyList, Class<?> tableClass) {
        // Gives an empty list, never null, when keyList is null or empty.
        List<T> userList = new ArrayList<T>();
        if (keyList != null && keyList.size() > 0) {
            userList = (List<T>) MXDBMgr.getVDataBykeyList(keyList, tableClass);
        }

        return userList;
    }

    @Override
    public <T extends VData> int loadDataListFromRemote(SynLock dataFlag, List<Long> keyList, List<T> dataList, int sortID, Class<?> tableClass) {
        // The dataFlag lock is handed to PageSortUtils; 0 is returned regardless of what arrives.
        PageSortUtils.getDataList(keyList, dataList, sortID, tableClass, IOKeeperMgr.getInstance().getMxIOKeeper(), dataFlag);
        return 0;
    }

    @Override
    public <T extends PageSort> int loadSortListFromRemote(SynLock sortFlag, List<T> sortList, int sortID, int start, int size) {
        // makePack is called on each load, so the listener can build a fresh request pack every
        // time.
        if (listener != null) {
            PageSortUtils.getPageSortList(sortList, sortID, start, size, IOKeeperMgr.getInstance().getMxIOKeeper(), sortFlag,
                    listener.makePack());
        }

        return 0;
    }

    public void addThemeLoadListener(ThemeLoadListener listener) {
        this.listener = listener;
    }

    @Override
    public <T extends PageSort> int loadSortListFromLocal(List<T> list, Class<?> tableClass, int sortID, int start, int size) {
        List<T> tempList = new ArrayList<T>();
        // The empty list created above is replaced by the query result for this userKey.
        tempList = MXDBMgr.doGetPageSortList(tableClass, sortID, start, size, userKey);
        list.addAll(tempList);
        return 0;
    }

    /**
     * Supplies the MPack sent with each remote sort list request.
     */
    public static interface ThemeLoadListener {
        public MPack makePack();
    }
}
