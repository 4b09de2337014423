/*
 * Base class for fragments that keeps the host activity as a BaseActivity and tracks
 * synchronization locks created through the shared IOKeeper. Locks are made by doCreateSynLock,
 * which may block while the connection opens. Every tracked lock is interrupted when the fragment
 * detaches. The class also wraps an AbstractPage for paged loading: setPageNation must be called
 * before getTopList or getNextList, because both use it without a null check.
 */
package com.lordator.msd.ui.fragment;

import android.app.Activity;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.view.LayoutInflater;

import com.lordator.common.db.VData;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.ui.activity.BaseActivity;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public abstract class BaseFragment extends Fragment {

    /**
     * Holds every non-null lock this fragment has created, so that onDetach can interrupt each
     * one.
     */
    private List<SynLock> lockList = new LinkedList<>();
    protected BaseActivity activity;
    protected LayoutInflater layoutInflater;
    private AbstractPage abstractPage = null;

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // The host activity must extend BaseActivity, or this cast throws ClassCastException on
        // attach.
        this.activity = (BaseActivity) activity;

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        layoutInflater = getLayoutInflater(savedInstanceState);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    /**
     * Casts the host activity, so the host must be an AppCompatActivity. The result is null when
     * the fragment is not attached.
     */
    public AppCompatActivity getAppCompatActivity() {
        return (AppCompatActivity)super.getActivity();
    }

    /**
     * Blocks the calling thread while the IOKeeper reports closed, for up to 10 sleeps of 500 ms
     * (about 5 seconds). It then asks for a lock whatever the connection state, and returns null
     * whenever createSynLock does.
     */
    public SynLock doCreateSynLock() {

        int nLockRetry = 0;
        IOKeeper ioKeeper = IOKeeperMgr.getInstance().getIOKeeper();

        // wait up to 10 times 500ms for the connection to open
        while (ioKeeper.isClosed()) {
            // After the tenth failed check the loop gives up and falls through to createSynLock,
            // even if the connection is still closed.
            if (nLockRetry >= 10) {
                break;
            }
            nLockRetry++;
            try {
                Thread.sleep(500);
            } catch (InterruptedException e) {
                // An interrupt is only printed. The loop keeps waiting, and the retry count still
                // grows.
                e.printStackTrace();
            }
        }
        SynLock synLock = ioKeeper.createSynLock();
        // Null locks are not tracked, so onDetach never touches them.
        if (synLock != null)
            lockList.add(synLock);


        return synLock;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        Iterator<SynLock> iterator = lockList.iterator();
        while (iterator.hasNext()) {
            SynLock lock = iterator.next();
            // Wakes every outstanding lock with -1 so that waiting threads stop once the fragment
            // detaches. The list is then cleared, so a later attach starts with no tracked locks.
            lock.interrupted(-1);
        }
        lockList.clear();

        // Clears the paging state only if a page source was set.
        if (abstractPage != null)
            abstractPage.clear();
    }


    public <T extends VData> List<T> getTopList() {
        int nRet;
        List<PageSort> pageSorts = new ArrayList<PageSort>();
        List<T> pages = new ArrayList<T>();
        // Fills both lists from the first page. The sort keys are stored only when the call
        // returns 0. On any other return code the pages list is still returned, holding whatever
        // doSynTops put in it, possibly nothing.
        nRet = abstractPage.doSynTops(pageSorts, pages);
        if (nRet == 0) {
            abstractPage.setTopPageSortList(pageSorts);
        }
        return pages;
    }

    /**
     * Appends the next page into a fresh list, so the caller receives only the new items and not
     * the full history.
     */
    public <T extends VData> List<T> getNextList() {
        List<T> pages = new ArrayList<T>();
        abstractPage.next(pages);
        return pages;
    }

    /**
     * Sets the page source used by getTopList, getNextList and onDetach. It must be called before
     * either list method.
     */
    protected void setPageNation(AbstractPage abstractPage) {
        this.abstractPage = abstractPage;
    }
}
