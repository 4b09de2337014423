/*
 * Runs searches by text or by tag and shows either hot tags or results in two child fragments
 * found by tag. Typing, submitting, tapping a hot tag and scrolling to the end of the results all
 * end in doSearch, which schedules a SearchTask 500 ms later on a pool of five threads. The task
 * calls AppMgr.searchFunc.doSearch and posts a Message carrying its page number to handler. The
 * handler then shows the results child, replaces or appends rows, and sets pageIndex to the next
 * page. pageIndex and lastLable are shared by these paths and hold whatever the latest started
 * search or latest reply left in them.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v7.widget.SearchView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.msd.R;
import com.lordator.msd.bean.SearchPost;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.ui.widget.FlowLayout;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

public class SearchFragment extends BaseFragment implements SearchView.OnQueryTextListener, LoadMoreRecyclerView.LoadMoreListener, FlowLayout.OnItemClickListener {
    private ScheduledExecutorService scheduledExecutorService = Executors.newScheduledThreadPool(5);

    private SearchView mSearchView;

    /**
     * Keyword and label handed in by newInstance; either may be null.
     */
    private String initKeyWords;

    private String initLable;

    /**
     * Non-null only while the latest search was started by label; doSearch sets it on each call,
     * so a text search clears it.
     */
    private String lastLable;

    private HotSignsFragment hotSignsFragment;

    private SearchResultFragment searchResultFragment;

    /**
     * Page that the next load-more asks for; initSearch resets it to 0 for a new query, and
     * handler sets it to the reply's page plus one.
     */
    private int pageIndex = 0;

    public static SearchFragment newInstance(String keyWrods, String lable) {
        SearchFragment fragment = new SearchFragment();
        Bundle bundle = new Bundle();
        bundle.putString("keyWords", keyWrods);
        bundle.putString("lable", lable);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initKeyWords = getArguments().getString("keyWords");
        initLable = getArguments().getString("lable");
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_search, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        final Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
        mToolbar.setTitle("");
        ((TextView) mToolbar.findViewById(R.id.title_bar_title_tv)).setText("搜索");
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        //初始化搜索输入框
        mSearchView = (SearchView) view.findViewById(R.id.search_view);
        mSearchView.onActionViewExpanded();

        // If both a keyword and a label are given, both searches run and the box ends up showing
        // the label.
        if (!TextUtils.isEmpty(initKeyWords)) {
            mSearchView.setQuery(initKeyWords, false);
            doSearch(initKeyWords, null, pageIndex);
        }

        if (!TextUtils.isEmpty(initLable)) {
            mSearchView.setQuery(initLable, false);
            doSearch(null, initLable, pageIndex);
        }
        // Registered after the setQuery calls, so those calls do not reach onQueryTextChange and
        // start a second search.
        mSearchView.setOnQueryTextListener(this);

        // Both children are looked up by tag rather than created here; handler reads
        // searchResultFragment, and its replies are handled on the Handler's Looper thread after
        // this method returns.
        hotSignsFragment = (HotSignsFragment)getChildFragmentManager().findFragmentByTag("HotSignsFragment");
        searchResultFragment = (SearchResultFragment) getChildFragmentManager().findFragmentByTag("SearchResultFragment");
        searchResultFragment.setLoadMoreListener(this);
        hotSignsFragment.setOnItemClickListener(this);
        getChildFragmentManager().beginTransaction().show(hotSignsFragment).hide(searchResultFragment).commit();
    }


    @Override
    public boolean onQueryTextChange(String s) {
        boolean isResult = false;

        // Empty text starts nothing and returns false; any other text restarts from page 0, so
        // each keystroke schedules its own search.
        if (TextUtils.isEmpty(s)) {
        } else  {
            initSearch();
            doSearch(s, null, pageIndex);
            isResult = true;
        }

        return isResult;
    }

    @Override
    public boolean onQueryTextSubmit(String s) {
        boolean isResult = false;

        if (TextUtils.isEmpty(s)) {
        } else  {
            initSearch();
            doSearch(s, null, pageIndex);
            isResult = true;
        }

        return isResult;
    }

    private void doSearch(String keyWords, String lable, int pageIndex) {
        lastLable = lable;
        // Calls are delayed, not merged: every doSearch schedules a separate task, and earlier
        // ones still run.
        scheduledExecutorService.schedule(new SearchTask(keyWords, lable, pageIndex), 500,
                TimeUnit.MILLISECONDS);
    }



    @Override
    public void onDestroy() {
        super.onDestroy();
        // Drops replies not yet handled and tells the pool to stop running and waiting tasks.
        handler.removeMessages(0);
        scheduledExecutorService.shutdownNow();
    }

    private Handler handler = new Handler() {
        public void handleMessage(android.os.Message msg) {

            searchResultFragment.setLoadMoreFinish();

            // obj is null when the search did not return 1; UpdateSearResult then clears the list
            // and shows its empty notice, while appendSearResult ignores it.
            List<SearchPost> searchPostList = (List<SearchPost>) msg.obj;

            // commitAllowingStateLoss lets the swap go through even if the reply lands after the
            // fragment's state was saved.
            getChildFragmentManager().beginTransaction().show(searchResultFragment).hide(hotSignsFragment).commitAllowingStateLoss();

            // The page carried by the reply decides whether it replaces or appends. A load-more
            // reply that arrives after a new query has started is appended to the new results.
            if (msg.arg1 == 0) {
                searchResultFragment.UpdateSearResult(searchPostList);
            } else  {
                searchResultFragment.appendSearResult(searchPostList);
            }

            // A reply for page 0 sets 1, so the next load-more asks for page 1.
            pageIndex = msg.arg1 + 1;
        };
    };

    private void initSearch() {
        pageIndex = 0;
    }


    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
        String keyWords = mSearchView.getQuery().toString();
        // Load-more repeats the last search: by label after a tag search, otherwise by the
        // typed text.
        doSearch(lastLable == null ? keyWords : null, lastLable, pageIndex);
    }

    @Override
    public void onItemClick(View item) {
        initSearch();
        doSearch(null, ((TextView)item).getText().toString(), pageIndex);
    }


    /**
     * Holds the search arguments as they were when doSearch ran, so later changes to pageIndex or
     * lastLable do not reach a task already scheduled.
     */
    private class SearchTask implements Runnable {
        private String keyWords;
        private String lable;
        private int pageIndex;

        public SearchTask(String keyWords, String lable, int pageIndex) {
            this.keyWords = keyWords;
            this.lable = lable;
            this.pageIndex = pageIndex;
        }

        @Override
        public void run() {
            List<SearchPost> postLsit = new ArrayList<SearchPost>();

            // Only a respCode of 1 counts as success; postLsit, passed to the call, is attached to
            // the message only then.
            int respCode = AppMgr.searchFunc.doSearch(doCreateSynLock(), keyWords, lable, pageIndex, postLsit);

            Message message =handler.obtainMessage();
            message.what = 0;
            // arg1 carries the page this task asked for, so handler can tell a first page from a
            // later one even if pageIndex has moved on.
            message.arg1 = pageIndex;
            if (respCode ==1) {
                message.obj = postLsit;
            }
            handler.sendMessage(message);
        }
    }
}
