/*
 * Shows the user's answers in a list with pull-to-refresh and load-more. A MyAnswerPagenation
 * built with 20 and the user key is installed before the view exists. The inherited getNextList
 * and getTopList calls run inside doBackgroundThread, and adapter changes happen in
 * doMUIThreadFinish. On start the list is filled from the next list and then replaced by the top
 * list, which also stops the refresh spinner. Pulling down repeats only the top-list step. Loading
 * more drops items whose timeKey is already shown. Tapping a row opens that question's details.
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
import com.lordator.msd.handelr.pagenation.MyAnswerPagenation;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.vo.Answer;

import java.util.ArrayList;
import java.util.List;

//我的回答
public class MyAnswerFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    private LoadMoreRecyclerView mRecyclerView;
    private SwipeRefreshLayout mPullLayout;
    private MyAnswerAdapter mAdapter;

    private long userKey;

    public static MyAnswerFragment newInstance(long userKey) {
        MyAnswerFragment fragment = new MyAnswerFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userKey", userKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        userKey = getArguments().getLong("userKey");
        // Set before initData runs, because both list loads depend on this pagination.
        setPageNation(new MyAnswerPagenation(20, userKey));
        return inflater.inflate(R.layout.fragment_my_answer, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(activity).drawable(getResources().getDrawable(R.drawable.list_divider)).build();
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadMoreListener(this);
        mAdapter = new MyAnswerAdapter(layoutInflater);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(decoration);

        mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_framelayout);
        mPullLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        mPullLayout.setOnRefreshListener(this);

        // Posted to the view's message queue, so the spinner starts after the current layout pass
        // instead of during onViewCreated.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

        //初始化加载数据
        initData();
    }

    @Override
    public void onRefresh() {
        // A pull refresh reloads only the top list, and initTopLsit turns the spinner off when it
        // finishes.
        initTopLsit();
    }

    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
        new MUIWork<List<Answer>, String>() {
            @Override
            protected List<Answer> doBackgroundThread() {
                // Compares each new item's timeKey with every shown item. The work is new count
                // times shown count comparisons, and it runs off the UI thread.
                List<Answer> moreList = getNextList();
                //过滤重复数据
                List<Answer> dataList = mAdapter.getDataList();
                List<Answer> removeList = new ArrayList<Answer>();
                for (int i = 0; i < moreList.size(); i++) {
                    Answer moreData = moreList.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        // Example: shown keys {5, 6} and new keys {6, 7} leave only the item with
                        // key 7. A null timeKey on either side makes longValue throw.
                        if (moreData.timeKey.longValue() == dataList.get(j).timeKey.longValue()) {
                            removeList.add(moreData);
                        }
                    }
                }
                // Items are removed after the loops so moreList is not changed while it is being
                // indexed.
                moreList.removeAll(removeList);
                return moreList;
            }

            @Override
            protected void doMUIThreadFinish() {
                // Called first, so the load-more footer resets even when nothing new came back.
                mRecyclerView.setLoadMoreFinish();
                if (getValue() != null && !getValue().isEmpty()) {
                    mAdapter.addDataList(getValue());
                }
            }
        }.execute();
    }


    /**
     * 初始化列表数据
     */
    private void initData() {
        new MUIWork<List<Answer>, String>() {
            @Override
            protected List<Answer> doBackgroundThread() {
                return getNextList();
            }

            @Override
            protected void doMUIThreadFinish() {
                // A null or empty result leaves the adapter as it is, and the top-list load still
                // runs next.
                if (getValue() != null && !getValue().isEmpty()) {
                    mAdapter.setDataList(getValue());
                }
                // Chained here so the two loads run one after the other, and a non-empty top list
                // is what stays on screen.
                initTopLsit();
            }
        }.execute();
    }

    private void initTopLsit() {
        new MUIWork<List<Answer>, String>() {
            @Override
            protected List<Answer> doBackgroundThread() {
                return getTopList();
            }

            @Override
            protected void doMUIThreadFinish() {
                if (getValue() != null && !getValue().isEmpty()) {
                    mAdapter.setDataList(getValue());
                }
                // Runs for both the first load and a pull refresh, ending the spinner started in
                // onViewCreated.
                mPullLayout.setRefreshing(false);
            }
        }.execute();
    }

    /**
     * Rows are inflated from item_my_reply, and position indexes dataList directly.
     */
    private class MyAnswerAdapter extends FooterAdapter<Answer> {

        public MyAnswerAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(layoutInflater.inflate(R.layout.item_my_reply, parent, false));
        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            final Answer answer = dataList.get(position);

            viewHolder.title_textview.setText(answer.title);
            viewHolder.detail_textview.setHtmlText(answer.content);
            // A null isAnswer is shown the same way as any value other than 1.
            if (answer.isAnswer != null && answer.isAnswer.intValue() == 1) {
                viewHolder.state_textview.setText("是");
            } else {
                viewHolder.state_textview.setText("否");
            }
            viewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Looks up the tag that MSJDFragment gives MyJDFragment. If it is not found,
                    // the detail screen is still added, just without hiding anything.
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    MyJDFragment jdFragment = (MyJDFragment) fragmentManager.findFragmentByTag("MyJDFragment");
                    FragmentTransaction transaction = fragmentManager.beginTransaction();
                    if (jdFragment != null) {
                        transaction.hide(jdFragment);
                    }
                    //问题详情Fragment
                    transaction.add(R.id.fragment_container, QuestionDetailFragment.newInstance(answer.postKey.longValue(), answer.title), "QuestionDetailFragment")
                            .addToBackStack(null).commit();
                }
            });
        }
    }

    /**
     * Finds the three row views once per inflated row, so binding does not repeat findViewById.
     */
    private class ContentViewHolder extends RecyclerView.ViewHolder {
        private TextView title_textview;
        private TextView state_textview;
        private ImageTextView detail_textview;

        public ContentViewHolder(View itemView) {
            super(itemView);
            title_textview = (TextView) itemView.findViewById(R.id.Textview_title);
            state_textview = (TextView) itemView.findViewById(R.id.Textview_state);
            detail_textview = (ImageTextView) itemView.findViewById(R.id.Textview_detail);
        }
    }
}
