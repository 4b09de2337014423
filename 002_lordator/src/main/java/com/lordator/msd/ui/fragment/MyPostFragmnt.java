/*
 * Shows one user's posts in a pull-to-refresh list that pages in more items on scroll and opens a
 * post's detail screen on tap. onCreate builds a PostsPagenation keyed by the userKey argument and
 * installs it with setPageNation. onViewCreated wires the RecyclerView, adapter and
 * SwipeRefreshLayout, then calls initData, which loads a next page and chains into refreshData to
 * replace the rows with the top list. Each load runs as a MUIWork: doBackgroundThread fetches a
 * list, and doMUIThreadFinish reads it back through getValue and updates mAdapter. onLoadMore
 * appends a further page after dropping entries whose timeKey is already shown.
 */
package com.lordator.msd.ui.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.handelr.pagenation.PostsPagenation;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.vo.Posts;

import java.util.ArrayList;
import java.util.List;

public class MyPostFragmnt extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    private SwipeRefreshLayout mRefreshLayout;

    private LoadMoreRecyclerView mLoadMoreRecyclerView;

    private MyPostAdapter mAdapter;
    private LinearLayoutManager mLayoutManager;

    private long userKey;

    /**
     * Stores userKey in the arguments bundle so onCreate can read it back, including when the
     * system recreates the fragment from its saved arguments.
     */
    public static MyPostFragmnt newInstance(long userKey) {
        Bundle args = new Bundle();
        args.putLong("userKey", userKey);
        MyPostFragmnt fragment = new MyPostFragmnt();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Requires the fragment to have been built through newInstance; without arguments,
        // getArguments returns null here.
        userKey = getArguments().getLong("userKey");
        // The pagination is installed in onCreate, which runs before onViewCreated, so it is in
        // place when initData first calls getNextList.
        PostsPagenation pagenation = new PostsPagenation(17, -1);
        pagenation.setTimeKey(userKey);
        setPageNation(pagenation);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_my_posts, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //add listDivider and initialize RecyclerView
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(activity).drawable(getResources().getDrawable(R.drawable.list_divider)).build();
        mLoadMoreRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(activity);
        mLoadMoreRecyclerView.addItemDecoration(itemDecoration);
        mLoadMoreRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new MyPostAdapter(layoutInflater);
        mLoadMoreRecyclerView.setAdapter(mAdapter);
        mLoadMoreRecyclerView.setLoadMoreListener(this);


        mRefreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);

        mRefreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        mRefreshLayout.setOnRefreshListener(this);

        //刷新数据
        mRefreshLayout.post(new Runnable() {
            @Override
            public void run() {
                // Deferred through post so the spinner is switched on after the current layout
                // pass, while initData starts the fetch right away.
                mRefreshLayout.setRefreshing(true);
            }
        });
        initData();
    }

    @Override
    public void onRefresh() {
        refreshData();
    }

    /**
     * Fetches the top list and swaps it in for the whole adapter content. A null or empty result
     * keeps the current rows, but the spinner is stopped either way, so both the first load and
     * pull-to-refresh end here.
     */
    private void refreshData() {
        new MUIWork<List<Posts>, Boolean>() {

            @Override
            protected List<Posts> doBackgroundThread() {
                return getTopList();
            }

            @Override
            protected void doMUIThreadFinish() {
                List<Posts> list = getValue();
                if (list != null && list.size() > 0)
                    mAdapter.setDataList(list);
                mRefreshLayout.setRefreshing(false);

            }
        }.execute();
    }

    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
        new MUIWork<List<Posts>, Boolean>() {

            @Override
            protected List<Posts> doBackgroundThread() {
                // Removes posts the adapter already holds. Example: the next page has timeKeys 5,
                // 4, 3 and the adapter holds 7, 6, 5, so tempList collects the post with key 5 and
                // the method returns 4 and 3.
                List<Posts> list = getNextList();
                List<Posts> dataList = mAdapter.getDataList();
                List<Posts> tempList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Posts posts = list.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        // timeKey is unboxed on both sides, so every post in both lists needs a
                        // non-null key.
                        if (posts.timeKey.longValue() == dataList.get(j).timeKey.longValue()) {
                            tempList.add(posts);
                        }
                    }

                }

                // tempList holds the same objects taken from list, so removeAll drops exactly
                // those matches, even if one was added twice.
                list.removeAll(tempList);
                return list;
            }

            @Override
            protected void doMUIThreadFinish() {
                List<Posts> list = getValue();
                if (list != null && list.size() > 0)
                    mAdapter.addDataList(getValue());

                // Runs even when nothing was added, so the recycler view leaves its loading state
                // after an empty or duplicate-only page.
                mLoadMoreRecyclerView.setLoadMoreFinish();
            }
        }.execute();
    }

    /**
     * Fills the list first from getNextList, then chains refreshData. The top list then replaces
     * those rows, and its finish step clears the spinner started in onViewCreated.
     */
    private void initData() {

        new MUIWork<List<Posts>, List<Posts>>() {
            @Override
            protected List<Posts> doBackgroundThread() {
                return getNextList();
            }

            @Override
            protected void doMUIThreadFinish() {
                // Unlike refreshData, this passes the result to setDataList without a null or
                // empty check.
                mAdapter.setDataList(getValue());
                refreshData();
            }
        }.execute();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView title_textview;
        private TextView send_time_textview;
        private TextView reply_count_textview;

        public ContentViewHolder(View itemView) {
            super(itemView);
            title_textview = (TextView) itemView.findViewById(R.id.topic_title);
            send_time_textview = (TextView) itemView.findViewById(R.id.send_time);
            reply_count_textview = (TextView) itemView.findViewById(R.id.reply_count);

            // Placeholder; onBindContentView sets a new listener on itemView for every bound row,
            // replacing this one.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                }
            });
        }
    }

    private class MyPostAdapter extends FooterAdapter<Posts> {
        public MyPostAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(layoutInflater.inflate(R.layout.my_post_item, parent, false));
        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
            // The post is captured as final so the click listener below opens the row it was bound
            // with.
            final Posts data = dataList.get(position);
            ContentViewHolder mHolder = (ContentViewHolder) holder;

            mHolder.reply_count_textview.setText(data.replyNum + "");
            mHolder.send_time_textview.setText(MSDUtil.getSendTime(data.subDate));
            mHolder.title_textview.setText(data.title);
            mHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    //跳入话题详情
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // Found only if the host added it under this exact tag. When present, it is
                    // hidden so it does not show beneath the detail screen.
                    MyReplyAndPostsFragment fragment = (MyReplyAndPostsFragment) fragmentManager.findFragmentByTag("MyReplyAndPostsFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (fragment != null) {
                        //如果已经存在MyReplyAndPostsFragment的话，先将它隐藏起来
                        fragmentTransaction.hide(fragment);
                    }

                    // addToBackStack records both the hide and the add, so pressing back removes
                    // the detail fragment and shows the hidden one again.
                    fragmentTransaction.add(R.id.fragment_container, PostDetailFragment.newInstance(data)).addToBackStack(null)
                            .commit();
                }
            });
        }

        @Override
        protected int getContentItemCount() {
            return dataList.size();
        }

        @Override
        public List<Posts> getDataList() {
            return dataList;
        }

        @Override
        public void addDataList(int position, List<Posts> list) {
            if (list != null && list.size() > 0) {
                // position is used both as the dataList index and as the notified adapter
                // position, so the two must line up.
                dataList.addAll(position, list);
                notifyItemRangeInserted(position, list.size());
            }
        }

        @Override
        public void addDataList(List<Posts> list) {
            if (list != null && list.size() > 0) {
                // Takes the old size before appending so the notified range starts right after the
                // last existing row. Example: 20 rows plus 10 new gives
                // notifyItemRangeInserted(20, 10).
                int changeCount = dataList.size();
                dataList.addAll(list);
                notifyItemRangeInserted(changeCount, list.size());
            }
        }

    }
}
