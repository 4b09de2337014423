/*
 * Base for the screens. It keeps an optional pager that subclasses supply, and it records every
 * SynLock it hands out so that all of them are interrupted when the screen is destroyed.
 * Subclasses call doCreateSynLock in background work before a request. They page data with
 * getTopList and then getNextLsit through the pager returned by getPagenation.
 */
package com.lordator.msd.ui.activity;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;

import com.lordator.common.db.VData;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

/**
 * 基类activity
 */
public class BaseActivity extends AppCompatActivity {

    /** 翻页排序器 */
    private AbstractPage abstractPage;
    /** 同步锁列表 */
    private List<SynLock> lockList = new LinkedList<SynLock>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Read only once, here; a subclass's onCreate calls this first, so an override of
        // getPagenation cannot use state that the subclass sets afterwards.
        this.abstractPage = getPagenation();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // 销毁时清除所有锁
        for (SynLock lock : lockList) {
            // Every lock handed out by doCreateSynLock gets interrupted(-1), and the list is then
            // emptied so those locks are not touched again.
            lock.interrupted(-1);
        }
        lockList.clear();
    }

    /**
     * 得到自己的翻页排序器<br/>
     * 需要显示数据时，重写该方法，返回自己的翻页排序器
     * @return 本UI匹配的翻页排序器
     */
    protected AbstractPage getPagenation() {
        return null;
    }

    /**
     * 获得同步锁
     */
    protected SynLock doCreateSynLock() {
        SynLock synLock = null;
        IOKeeper keeper = getIOKeeper();
        if (keeper != null) {
            int i = 0;

            // 连接关闭时最多等待10次，每次500毫秒
            while (keeper.isClosed() && i < 10) {
                i++;
                try {
                    Thread.sleep(500L);
                } catch (InterruptedException e) {
                    e.printStackTrace();
                }
            }
            // Null when there is no keeper or it is still closed after the wait; callers pass this
            // result on as their lock.
            if (!keeper.isClosed()) {
                synLock = keeper.createSynLock();
                if (synLock != null) {
                    // Recorded so onDestroy can interrupt it.
                    lockList.add(synLock);
                }
            }
        }
        return synLock;
    }

    /**
     * 得到IO管理中心
     * @return IO管理中心
     */
    protected IOKeeper getIOKeeper() {
        return IOKeeperMgr.getInstance().getIOKeeper();
    }

    /**
     * 获取数据的list
     * @param <T> 必须从VData实现
     * @return 翻页获取的数据
     */
    protected <T extends VData> List<T> getTopList() {
        List<T> list = null;
        if (this.abstractPage == null) {
            // Returns null, not an empty list, when the subclass supplies no pager.
            return null;
        }
        // 生成空的翻页点
        List<PageSort> ls = new ArrayList<>();
        list = new ArrayList<>();
        // 同步获取数据，并生成实际翻页点
        this.abstractPage.doSynTops(ls, list);
        this.abstractPage.setTopPageSortList(ls);
        return list;
    }

    /** 获取更多的数据 */
    protected <T extends VData> List<T> getNextLsit() {
        List<T> list = null;
        if (this.abstractPage == null) {
            // Also returns null when the subclass supplies no pager.
            return null;
        }
        list = new ArrayList<>();
        this.abstractPage.next(list);
        return list;
    }
}
