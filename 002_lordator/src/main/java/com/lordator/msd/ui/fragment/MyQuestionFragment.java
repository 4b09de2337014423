/*
 * Lists one user's questions with pull-to-refresh and load-more paging, showing each question's
 * solved state, reward, time and answer count, and opens its detail screen on tap. onCreateView
 * installs a QuestionPagenation built from userKey. onViewCreated wires the views and starts
 * initData, which loads a next page and then calls initTopLsit to replace it with the top list and
 * stop the spinner. Pull-to-refresh reruns initTopLsit, and onLoadMore appends further pages after
 * removing questions whose timeKey is already listed. Every fetch runs in a MUIWork whose finish
 * step reads the result through getValue.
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
import com.lordator.msd.handelr.pagenation.QuestionPagenation;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.vo.Question;

import java.util.ArrayList;
import java.util.List;

public class MyQuestionFragment extends BaseFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    private LoadMoreRecyclerView mRecyclerView;


    private SwipeRefreshLayout mPullLayout;

    private MyQuestionAdapter mAdapter;

    private long userKey;


    public static MyQuestionFragment newInstance(long userKey) {
        MyQuestionFragment fragment = new MyQuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("userKey", userKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // The argument is read and the pagination built here, so a fresh QuestionPagenation is
        // installed each time the view is recreated. This happens before onViewCreated lets
        // initData fetch from it.
        userKey = getArguments().getLong("userKey");
        setPageNation(new QuestionPagenation(19, userKey, 4));
        return inflater.inflate(R.layout.fragment_my_question, container, false);

    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(activity).drawable(getResources().getDrawable(R.drawable.list_divider)).build();
        mRecyclerView = ((LoadMoreRecyclerView) view.findViewById(R.id.recycler_view));
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadMoreListener(this);
        mAdapter = new MyQuestionAdapter(layoutInflater);
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(itemDecoration);

        mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_framelayout);
        mPullLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright),
                getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light),
                getResources().getColor(android.R.color.holo_red_light));
        mPullLayout.setOnRefreshListener(this);

        //刷新数据
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                // Posted so the spinner is switched on after the current layout pass, while
                // initData starts loading at once.
                mPullLayout.setRefreshing(true);
            }
        });

        initData();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh only reloads the top list; it does not rerun initData's next-page fetch.
        initTopLsit();
    }

    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
        new MUIWork<List<Question>, String>() {

            @Override
            protected List<Question> doBackgroundThread() {
                // Drops questions already in the adapter by timeKey. Example: the fetched keys are
                // 9, 8, 7 and the adapter holds 10, 9, so only 8 and 7 are returned and appended.
                List<Question> list = getNextList();
                List<Question> dataList = mAdapter.getDataList();
                List<Question> tempList = new ArrayList<>();
                for (int i = 0; i < list.size(); i++) {
                    Question post = list.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        // Both timeKey values are unboxed, so a null key in either list would
                        // throw here.
                        if (post.timeKey.longValue() == dataList.get(j).timeKey.longValue()) {
                            tempList.add(post);
                        }
                    }
                }


                // tempList contains the same objects pulled from list, so removeAll removes each
                // matched question, even if it matched more than once.
                list.removeAll(tempList);
                return list;
            }

            @Override
            protected void doMUIThreadFinish() {
                // The load-more state is cleared before any rows are added, and also when the page
                // is null or empty.
                mRecyclerView.setLoadMoreFinish();
                if (getValue() != null && !getValue().isEmpty())
                    mAdapter.addDataList(getValue());
            }
        }.execute();
    }


    private void initData() {
        new MUIWork<List<Question>, String>() {
            @Override
            protected List<Question> doBackgroundThread() {
                return getNextList();
            }

            @Override
            protected void doMUIThreadFinish() {
                // A null or empty first page leaves the adapter as it is; initTopLsit runs in
                // every case.
                if (getValue() != null && !getValue().isEmpty())
                    mAdapter.setDataList(getValue());

                initTopLsit();
            }
        }.execute();
    }

    /**
     * Replaces all rows with the top list when it has entries, and always stops the pull spinner.
     * Both the first load and onRefresh go through it.
     */
    private void initTopLsit() {
        new MUIWork<List<Question>, String>() {

            @Override
            protected List<Question> doBackgroundThread() {
                return getTopList();
            }

            @Override
            protected void doMUIThreadFinish() {
                if (getValue() != null && !getValue().isEmpty())
                    mAdapter.setDataList(getValue());
                mPullLayout.setRefreshing(false);
            }
        }.execute();
    }

    private class ContentViewHolder extends RecyclerView.ViewHolder {

        private TextView title_textview;
        private TextView state_textview;
        private TextView gold_num_textview;
        private TextView send_time_textview;
        private TextView reply_count_textview;

        public ContentViewHolder(View itemView) {
            super(itemView);

            title_textview = (TextView) itemView.findViewById(R.id.Textview_title);
            state_textview = (TextView) itemView.findViewById(R.id.Textview_state);
            gold_num_textview = (TextView) itemView.findViewById(R.id.Textview_gold_num);
            send_time_textview = (TextView) itemView.findViewById(R.id.Textview_send_time);
            reply_count_textview = (TextView) itemView.findViewById(R.id.Textview_reply_count);


        }
    }

    private class MyQuestionAdapter extends FooterAdapter<Question> {
        public MyQuestionAdapter(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(layoutInflater.inflate(R.layout.item_my_question, parent, false));
        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
            final Question question = dataList.get(position);
            contentViewHolder.title_textview.setText(question.title);


            // isOver is checked for null before the comparison, which unboxes it; only a value of
            // 1 counts as solved.
            if (question.isOver != null && question.isOver == 1) {
                // Solved rows get the solved label and green-tinted colour, and show the reward
                // with a "+" prefix and the coin suffix.
                contentViewHolder.state_textview.setText("已解决");
                contentViewHolder.state_textview.setTextColor(getResources().getColor(R.color.color_A5DD6E));
                // Both branches set the reward view's visibility because holders are recycled.
                // INVISIBLE keeps the view's space, so the row layout stays the same for solved
                // and unsolved questions.
                contentViewHolder.gold_num_textview.setVisibility(View.VISIBLE);
                contentViewHolder.gold_num_textview.setText("+" + question.reward + "鼠币");

            } else {
                contentViewHolder.state_textview.setText("未解决");
                contentViewHolder.state_textview.setTextColor(getResources().getColor(R.color.color_BBBBBB));
                contentViewHolder.gold_num_textview.setVisibility(View.INVISIBLE);

            }
            // Formatted with formatCommitTime, unlike MyPostFragmnt, which uses getSendTime for
            // the same field.
            contentViewHolder.send_time_textview.setText(MSDUtil.formatCommitTime(question.subDate));
            contentViewHolder.reply_count_textview.setText(question.replyNum + "人回答");
            contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    FragmentManager fragmentManager = activity.getSupportFragmentManager();
                    // Present only if the host added it under this tag; hiding it keeps it from
                    // showing beneath the question detail.
                    MyJDFragment fragment = (MyJDFragment) fragmentManager.findFragmentByTag("MyJDFragment");
                    FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
                    if (fragment != null) {
                        //如果已经存在MyJDFragment的话，先将它隐藏起来
                        fragmentTransaction.hide(fragment);
                    }
                    // addToBackStack comes before add in the chain, but the whole transaction is
                    // applied on commit. Back therefore pops the detail screen and reverses the
                    // hide.
                    fragmentTransaction.addToBackStack(null).add(R.id.fragment_container, QuestionDetailFragment.newInstance(question.timeKey, question.title)).commit();
                }
            });


        }

    }
}
