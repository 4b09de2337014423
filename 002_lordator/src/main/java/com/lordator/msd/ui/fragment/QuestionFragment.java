/*
 * Lists questions of one type in a RecyclerView with pull-to-refresh and paging. onCreate picks a
 * QuestionPagenation from the type argument. onViewCreated builds the list and refresh views and
 * then calls lazyLoad, which runs only when isVisiable is true, the views exist and no load has
 * run since they were made. Each fetch runs in an MUIWork: getNextList or getTopList is called in
 * doBackgroundThread, and the result goes to the adapter in doMUIThreadFinish. The first load
 * hands the getNextList result to the adapter and then starts initTopList, and load-more appends
 * getNextList results after dropping those whose timeKey is already shown.
 */
package com.lordator.msd.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.handelr.pagenation.QuestionPagenation;
import com.lordator.msd.ui.widget.FlowLayout;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.ImageLoaderCompat;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.Question;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * Shows one tab of questions, chosen by type, with pull-to-refresh and paging. The first load is
 * deferred until the fragment is both visible and has its views, and it runs at most once per
 * created view.
 */
public class QuestionFragment extends LazyFragment implements SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {
    private SwipeRefreshLayout refreshLayout;
    private LoadMoreRecyclerView mRecyclerView;
    private QuestionAdpater mAdapter;
    private LinearLayoutManager mLayoutManager;

    /**
     * Question type read from the arguments in onCreate; each of 0 to 3 selects its own pagination
     * there.
     */
    private int type;

    /**
     * Set in onViewCreated once the adapter and refresh layout exist; lazyLoad refuses to run
     * before that because it touches both.
     */
    private boolean isPrepared;

    /**
     * Reset to false with each new view, so a recreated view gets its own first load; lazyLoad
     * sets it before its work starts, so a second call while that work runs starts nothing.
     */
    private boolean hasLoadOnce;

    /**
     * The type travels in the arguments Bundle, which the framework restores when it recreates the
     * fragment, so onCreate reads it from there rather than from a field.
     */
    public static QuestionFragment newInstance(int type) {
        QuestionFragment QuestionFragment = new QuestionFragment();
        Bundle bundle = new Bundle();
        bundle.putInt("type", type);
        QuestionFragment.setArguments(bundle);
        return QuestionFragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getArguments().getInt("type");
        // Each of the types 0 to 3 gets a QuestionPagenation built with its own first argument,
        // plus the same -1l and the type itself.
        switch (type) {
            case 0:
                setPageNation(new QuestionPagenation(14, -1l, type));
                break;
            case 1:
                setPageNation(new QuestionPagenation(13, -1l, type));
                break;
            case 2:
                setPageNation(new QuestionPagenation(15, -1l, type));
                break;
            case 3:
                setPageNation(new QuestionPagenation(16, -1l, type));
                break;
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_question, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //初始化布局
        RecyclerView.ItemDecoration itemDecoration = new HorizontalDividerItemDecoration.Builder(activity).drawable(getResources().getDrawable(R.drawable.hot_topic_itembg)).size((int) ViewUtil.dip2px(activity, 12)).build();

        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);

        mLayoutManager = new LinearLayoutManager(activity);

        mRecyclerView.setLayoutManager(mLayoutManager);

        mAdapter = new QuestionAdpater(getLayoutInflater(savedInstanceState));
        mRecyclerView.setAdapter(mAdapter);
        // The divider is the hot_topic_itembg drawable, 12 dp tall, converted to pixels with
        // ViewUtil.dip2px.
        mRecyclerView.addItemDecoration(itemDecoration);
        mRecyclerView.setLoadMoreListener(this);

        refreshLayout = (SwipeRefreshLayout) view.findViewById(R.id.swiperefreshlayout);
        refreshLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources()
                .getColor(android.R.color.holo_green_light), getResources().getColor(
                android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        refreshLayout.setOnRefreshListener(this);

        // Both flags are set only after every view field above is assigned, since lazyLoad reaches
        // mAdapter and, through initTopList, refreshLayout.
        hasLoadOnce = false;
        isPrepared = true;
        lazyLoad();

    }

    @Override
    public void lazyLoad() {
        // All three gates must pass: visible, views ready, and no load yet for this view;
        // otherwise the call does nothing.
        if (!isVisiable || hasLoadOnce || !isPrepared)
            return;

        hasLoadOnce = true;

        // The first data comes from getNextList; once it is handed to the adapter, initTopList
        // fetches getTopList and hands that to setDataList as well, with the refresh spinner
        // showing meanwhile.
        new MUIWork<List<Question>, Boolean>() {
            @Override
            protected List<Question> doBackgroundThread() {
                return getNextList();
            }

            @Override
            protected void doMUIThreadFinish() {
                mAdapter.setDataList(getValue());
                initTopList();
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // Pull-to-refresh reloads only the top list; getNextList is not called here.
        initTopList();
    }

    private void initTopList() {
        // The spinner is turned on by hand so that the first load, which no pull started, shows it
        // too; doMUIThreadFinish turns it off.
        refreshLayout.setRefreshing(true);
        new MUIWork<List<Question>, Boolean>() {
            @Override
            protected List<Question> doBackgroundThread() {
                return getTopList();
            }

            @Override
            protected void doMUIThreadFinish() {
                mAdapter.setDataList(getValue());
                refreshLayout.setRefreshing(false);
            }
        }.execute();
    }

    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {

        new MUIWork<List<Question>, Boolean>() {
            @Override
            protected List<Question> doBackgroundThread() {
                // Duplicates are found by timeKey: for fetched keys 5, 6, 7 and shown keys 6, 7,
                // 8, temp gets the entries for 6 and 7, and the returned list holds only 5. Values
                // are compared with longValue() because two boxed Longs with equal values can be
                // different objects.
                List<Question> moreList = getNextList();
                List<Question> dateList = mAdapter.getDataList();

                List<Question> temp = new ArrayList<Question>();

                for (int i = 0; i < moreList.size(); i++) {
                    Question q = moreList.get(i);
                    for (int j = 0; j < dateList.size(); j++) {
                        if (q.timeKey.longValue() == dateList.get(j).timeKey.longValue()) {
                            temp.add(q);
                        }
                    }
                }

                // temp holds objects taken from moreList itself, so removeAll finds them even with
                // identity equals; an entry that matched several shown rows sits in temp more than
                // once and is still removed.
                moreList.removeAll(temp);
                return moreList;
            }

            @Override
            protected void doMUIThreadFinish() {
                mAdapter.addDataList(getValue());
                // Closes the load-more round after the new rows are handed to the adapter.
                mRecyclerView.setLoadMoreFinish();
            }
        }.execute();

    }

    /**
     * Looks up each row view once when the holder is made, so binding a recycled row only sets
     * values.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView user_head_imageview;
        private TextView user_name_textview;
        private ImageView is_solve_imageview;
        private TextView gold_num_textview;
        private TextView question_title_textview;
        private ImageTextView question_content_textview;
        private TextView send_time_textview;
        private TextView reply_count_textview;
        private FlowLayout sign_flowlayout;

        public ContentViewHolder(View itemView) {
            super(itemView);
            user_head_imageview = (ImageView) itemView.findViewById(R.id.user_head);
            user_name_textview = (TextView) itemView.findViewById(R.id.user_name);
            is_solve_imageview = (ImageView) itemView.findViewById(R.id.is_solve_iv);
            gold_num_textview = (TextView) itemView.findViewById(R.id.gold_num);
            question_title_textview = (TextView) itemView.findViewById(R.id.question_title_tv);
            question_content_textview = (ImageTextView) itemView.findViewById(R.id.quest_content_tv);
            send_time_textview = (TextView) itemView.findViewById(R.id.send_time);
            reply_count_textview = (TextView) itemView.findViewById(R.id.reply_count);
            sign_flowlayout = (FlowLayout) itemView.findViewById(R.id.flowlayout_sign);
        }
    }

    private class QuestionAdpater extends FooterAdapter<Question> {

        public QuestionAdpater(LayoutInflater layoutInflater) {
            super(layoutInflater);
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            final View contentView = layoutInflater.inflate(R.layout.question_tem, parent, false);
            return new ContentViewHolder(contentView);
        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {

            final Question question = dataList.get(position);

            ContentViewHolder contentViewHolder = (ContentViewHolder) holder;

            ImageLoaderCompat.displayHeadImage(question.userKey, contentViewHolder.user_head_imageview);
            contentViewHolder.user_name_textview.setText(question.userName);
            // NumberFormat.getInstance() groups digits for the default locale; for example, a
            // reward of 12345 shows as 12,345 in an English locale.
            contentViewHolder.gold_num_textview.setText(String.valueOf(NumberFormat.getInstance()
                    .format(question.reward)));
            // An isOver of 0 shows the unsolved icon; any other value shows the solved one.
            contentViewHolder.is_solve_imageview.setImageResource(question.isOver == 0 ? R.drawable.ic_question_unsolve
                    : R.drawable.ic_question_solve);
            contentViewHolder.question_content_textview.setHtmlText(question.content);
            contentViewHolder.question_title_textview.setText(question.title);
            // With no subDate, the time text is left as it is.
            if (question.subDate != null) {
                contentViewHolder.send_time_textview.setText(MSDUtil.formatCommitTime(question.subDate));
            }
            contentViewHolder.reply_count_textview.setText(question.replyNum + "人回答");

            holder.itemView.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    // Opens the detail through the parent fragment's manager: the parent is
                    // hidden, not removed, and the transaction goes on the back stack, so Back
                    // shows the parent again.
                    getParentFragment().getFragmentManager().beginTransaction().hide(getParentFragment()).add(R.id.fragment_container, QuestionDetailFragment.newInstance(question.timeKey, question.title)).addToBackStack(null).commit();
                }
            });

            contentViewHolder.sign_flowlayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                @Override
                public void onItemClick(View item) {
                    // A tag click starts a label search: SearchFragment gets no keywords and the
                    // tag's text as its label.
                    getParentFragment().getFragmentManager().beginTransaction().hide(getParentFragment()).add(R.id.fragment_container, SearchFragment.newInstance(null, ((TextView)item).getText().toString())).addToBackStack(null).commit();
                }
            });

            // Holders are recycled, so tags from the row last bound here are cleared before this
            // question's tags are added.
            contentViewHolder.sign_flowlayout.removeAllViews();

            String lable = question.label;
            if (!TextUtils.isEmpty(lable)) {
                // split takes a regex, so the pipe is escaped; a label of a|b|c gives three tags.
                // An empty label adds none.
                String[] lables = lable.split("\\|");

                int margins = (int) ViewUtil.dip2px(getContext(), 3);

                for (int i = 0; i < lables.length; i++) {
                    contentViewHolder.sign_flowlayout.addItem(contentViewHolder.sign_flowlayout.newItem()
                            .setBackgroundResource(R.drawable.bg_topic_lable)
                            .setTextSize(14)
                            .setText(lables[i])
                            .setMargins(margins, margins, margins, margins)
                            .setTextColor(Color.WHITE));
                }
            }
        }
    }


}
