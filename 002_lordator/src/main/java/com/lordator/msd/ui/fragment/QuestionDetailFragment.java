/*
 * Shows one question with its answers in a pull-to-refresh list that loads more as it scrolls, and
 * lets the user post an answer or pick an accepted one. Loading runs as a chain of MUIWork tasks:
 * initHeadView fetches the question and builds a fresh MyAdapter, initTopFromLocal fills it with a
 * first page, and initRemoteTopData replaces that page and stops the spinner. Pull-to-refresh
 * restarts the same chain, and scrolling to the end calls next, which appends only answers not
 * already shown. MyAdapter holds the question and the answer list that every later step reads, and
 * it puts the question header above the answers and a load-more footer below them.
 */
package com.lordator.msd.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.handelr.pagenation.AnswerPagenation;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.mgr.MXTimeKeyMgr;
import com.lordator.msd.ui.widget.FlowLayout;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.recyclerview.HeaderFooterRecyclerAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreViewHolder;
import com.lordator.msd.util.ImageLoaderCompat;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.Answer;
import com.lordator.msd.vo.Question;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

public class QuestionDetailFragment extends BaseFragment implements View.OnClickListener, SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

    private SwipeRefreshLayout mPullLayout;
    private Toolbar mToolbar;
    private LinearLayoutManager mLayoutManager;
    private LoadMoreRecyclerView mRecyclerView;
    private MyAdapter mAdapter;
    private TextView reply_flag_textview;

    /**
     * Replaced by the fragment argument in onCreateView; the -1 only holds until then.
     */
    private long questionKey = -1L;
    /**
     * The logged-in user's key, compared with question and answer user keys to decide who may
     * reply or accept.
     */
    private long selfTimeKey = 0;

    /**
     * Passes the key and title as fragment arguments rather than constructor fields, so the
     * framework can restore them when it recreates the fragment.
     */
    public static QuestionDetailFragment newInstance(long questionKey,String title) {
        QuestionDetailFragment hotTopicFragment = new QuestionDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putLong("questionKey", questionKey);
        bundle.putString("title",title);
        hotTopicFragment.setArguments(bundle);
        return hotTopicFragment;
    }

    private TextView title_textview;
    private String title;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The arguments are read here, before any view exists, so the load chain started in
        // onViewCreated already has the question key and the paging object.
        questionKey = getArguments().getLong("questionKey");
        selfTimeKey = MSDApplication.getInstance().getLoginKey();
        title = getArguments().getString("title");
        setPageNation(new AnswerPagenation(Answer.class, 25, questionKey));
        return inflater.inflate(R.layout.fragment_my_question_detail, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // 为每个列表项之间添加底部间隔
        RecyclerView.ItemDecoration mDecoration = new HorizontalDividerItemDecoration.Builder(getContext())
                .drawable(getResources().getDrawable(R.drawable.list_divider)).build();
        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(getContext());
        mRecyclerView.setLayoutManager(mLayoutManager);
        mRecyclerView.setLoadMoreListener(this);
        mRecyclerView.addItemDecoration(mDecoration);

        mPullLayout = (SwipeRefreshLayout) view.findViewById(R.id.pull_framelayout);
        mPullLayout.setColorSchemeColors(getResources().getColor(android.R.color.holo_blue_bright), getResources().getColor(android.R.color.holo_green_light),
                getResources().getColor(android.R.color.holo_orange_light), getResources().getColor(android.R.color.holo_red_light));
        mPullLayout.setOnRefreshListener(this);

        mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText(title);
        // Clears the toolbar's own title so only the custom title TextView shows the question
        // title.
        mToolbar.setTitle("");
        activity.setSupportActionBar(mToolbar);
        mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                activity.onBackPressed();
            }
        });

        reply_flag_textview = (TextView) view.findViewById(R.id.reply_flag_tv);
        reply_flag_textview.setOnClickListener(this);

        // The spinner is turned on in a posted Runnable, after the layout has run, because
        // SwipeRefreshLayout may not show it if setRefreshing is called before it is measured.
        mPullLayout.post(new Runnable() {
            @Override
            public void run() {
                mPullLayout.setRefreshing(true);
            }
        });

        // Starts the load chain. The spinner is cleared at the end of initRemoteTopData, or when
        // the question fetch fails.
        initHeadView();
    }

    @Override
    public void onClick(View v) {
        int vId = v.getId();
        switch (vId) {
            // Opens the reply editor on top of the container and adds it to the back stack, so
            // Back closes it. Empty text only shows a toast and leaves the editor open. Otherwise
            // the answer is sent for the current question and the editor is removed, even if the
            // adapter has no question yet.
            case R.id.reply_flag_tv:
                getFragmentManager().beginTransaction()
                        .add(R.id.fragment_container, DoReplyFragment.newInstance("我要回答", false, false).setOnCommitListener(new DoReplyFragment.OnCommitListener() {
                            @Override
                            public void onCommit(EditText editText, List<String> imageUrls, DoReplyFragment fragment) {
                                String answerStr = editText.getText().toString();
                                if (TextUtils.isEmpty(answerStr)) {
                                    Toast.makeText(getContext(), "请输入内容！", Toast.LENGTH_SHORT).show();
                                } else {
                                    if (mAdapter != null) {
                                        Question question = mAdapter.getQuestion();
                                        if (question != null) {
                                            sendAnswer(answerStr, question.timeKey, question.title);
                                        }
                                        fragment.remove();
                                    }
                                }
                            }
                        })).addToBackStack(null).commit();
                break;
        }
    }


    /**
     * Runs the send on a background thread and reports the result on the UI thread. On success it
     * triggers a load-more, so the new answer is fetched at the end of the list; next drops any
     * answer that is already shown.
     */
    private void sendAnswer(final String str, final Long questionKey, final String title) {
        new MUIWork<Boolean, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                if (getValue()) {
                    Toast.makeText(getContext(), "回答成功！", Toast.LENGTH_SHORT).show();
                    mRecyclerView.LoadMore();
                } else {
                    Toast.makeText(getContext(), "回答失败！", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            protected Boolean doBackgroundThread() {


                // The sender is looked up in the local database by the login key. If there is no
                // such row, the task returns false and the user sees the failure toast without any
                // remote call.
                MxUserS user = MXDBMgr.doSelectVDataByTimeKey(MSDApplication.getInstance().getLoginKey(), MxUserS.class);
                if (user == null) {
                    return false;
                } else {
                    MXTimeKeyMgr mxTimeKeyMgr = new MXTimeKeyMgr(IOKeeperMgr.getInstance()
                            .getIOKeeper());
                    Answer answer = new Answer();
                    // Every new answer gets a fresh time key from MXTimeKeyMgr. next compares
                    // answers by this key when it removes duplicates.
                    answer.timeKey = mxTimeKeyMgr.nextTimeKey();
                    answer.title = title;
                    answer.postKey = questionKey;
                    answer.userKey = user.timeKey;
                    answer.userName = user.name;
                    answer.content = str;
                    return AppMgr.msjdFunc.sendAnswer(doCreateSynLock(), answer);
                }
            }
        }.execute();
    }

    /**
     * Fetches the following page in the background and removes answers whose timeKey matches one
     * already in the adapter. For example, with keys 5 and 6 shown and 6 and 7 fetched, only 7 is
     * returned.
     */
    private void next() {
        new MUIWork<List<Answer>, String>() {

            @Override
            protected void doMUIThreadFinish() {
                if (getValue().size() > 0) {
                    mAdapter.addLast(getValue());
                }
                // Runs even when nothing new arrived, so the footer always leaves its loading
                // state.
                mRecyclerView.setLoadMoreFinish();
            }

            @Override
            protected List<Answer> doBackgroundThread() {
                List<Answer> moreList = getNextList();
                // This is the adapter's live list, read here on the background thread.
                List<Answer> dataList = mAdapter.getDataList();
                List<Answer> removeList = new ArrayList<Answer>();
                // Drop answers that are already shown
                for (int i = 0; i < moreList.size(); i++) {
                    Answer moreData = moreList.get(i);
                    for (int j = 0; j < dataList.size(); j++) {
                        if (moreData.timeKey.longValue() == dataList.get(j).timeKey.longValue()) {
                            removeList.add(moreData);
                        }
                    }
                }
                // removeList may hold the same answer more than once; removeAll still drops each
                // of them a single time.
                moreList.removeAll(removeList);
                return moreList;
            }
        }.execute();
    }

    /**
     * Second step of the load chain. It shows a first page right away, then moves on to the remote
     * step. Because initRemoteTopData starts only from this callback, the remote page is always
     * applied after the local one.
     */
    private void initTopFromLocal() {

        new MUIWork<List<Answer>, Boolean>() {

            @Override
            protected void doMUIThreadFinish() {
                mAdapter.setData(getValue());
                initRemoteTopData();
            }

            @Override
            protected List<Answer> doBackgroundThread() {
                return getNextList();
            }
        }.execute();
    }


    /**
     * Last step of the load chain. setData replaces the local page entirely, and here the
     * pull-to-refresh spinner stops.
     */
    private void initRemoteTopData() {
        new MUIWork<List<Answer>, Boolean>() {


            @Override
            protected void doMUIThreadFinish() {
                mAdapter.setData(getValue());
                mPullLayout.setRefreshing(false);
            }

            @Override
            protected List<Answer> doBackgroundThread() {
                return getTopList();
            }
        }.execute();
    }

    @Override
    public void onRefresh() {
        // Restarts the whole chain, so a refresh also fetches the question again and replaces the
        // adapter.
        initHeadView();
    }

    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {
        next();
    }

    /**
     * First step of the load chain. The remote call fills newQuestion in place and returns a
     * status, and only 1 counts as success.
     */
    private void initHeadView() {
        new MUIWork<Integer, String>() {

            Question newQuestion = new Question();

            @Override
            protected Integer doBackgroundThread() {
                return AppMgr.msjdFunc.getQuestionFromRemote(doCreateSynLock(), questionKey, newQuestion);
            }

            @Override
            protected void doMUIThreadFinish() {
                if (getValue() == 1) {
                    // A new adapter is built on every successful load, which drops any answers
                    // appended by earlier load-mores.
                    mAdapter = new MyAdapter(layoutInflater, newQuestion);
                    mRecyclerView.setAdapter(mAdapter);
                    mAdapter.notifyDataSetChanged();

                    // The reply button is hidden only when the current user wrote the question. A
                    // null author key leaves it visible.
                    reply_flag_textview.setVisibility(newQuestion.userKey != null && newQuestion.userKey == selfTimeKey ? View.GONE : View.VISIBLE);
                    initTopFromLocal();
                } else {
                    // On failure the spinner stops and the chain ends here. The previous adapter,
                    // if any, stays on screen.
                    mPullLayout.setRefreshing(false);
                }
            }
        }.execute();
    }

    /**
     * Caches the views of one answer row, so each is looked up once per holder instead of on every
     * bind.
     */
    private static class ContentViewHolder extends RecyclerView.ViewHolder {
        private ImageView user_head_imageview;
        private TextView user_name_textview;
        private ImageTextView answer_content_textview;
        private TextView send_time_textview;
        private TextView is_answer_textview;
        private TextView accepted_textView;

        public ContentViewHolder(View itemView) {
            super(itemView);
            user_head_imageview = (ImageView) itemView.findViewById(R.id.user_head);
            user_name_textview = (TextView) itemView.findViewById(R.id.user_name);
            answer_content_textview = (ImageTextView) itemView.findViewById(R.id.Textview_answer_content);
            send_time_textview = (TextView) itemView.findViewById(R.id.Textview_send_time);
            is_answer_textview = (TextView) itemView.findViewById(R.id.Textview_is_answer);
            accepted_textView = (TextView) itemView.findViewById(R.id.textview_accept_answer);
        }
    }

    /**
     * Caches the views of the question header in the same way.
     */
    private static class HeadViewHolder extends RecyclerView.ViewHolder {
        private TextView user_name_textview;
        private TextView gold_num_textview;
        private TextView question_title_textview;
        private ImageTextView quest_content_textview;
        private TextView send_time_textview;
        private TextView reply_count_textview;
        private ImageView user_head_imageview;
        private FlowLayout sign_flowlayout;

        public HeadViewHolder(View itemView) {
            super(itemView);
            user_name_textview = (TextView) itemView.findViewById(R.id.Textview_user_name);
            gold_num_textview = (TextView) itemView.findViewById(R.id.Textview_gold_num);
            question_title_textview = (TextView) itemView.findViewById(R.id.Textview_question_title);
            quest_content_textview = (ImageTextView) itemView.findViewById(R.id.Textview_quest_content);
            send_time_textview = (TextView) itemView.findViewById(R.id.Textview_send_time);
            reply_count_textview = (TextView) itemView.findViewById(R.id.Textview_reply_count);
            user_head_imageview = (ImageView) itemView.findViewById(R.id.Imageview_user_head);
            sign_flowlayout = (FlowLayout) itemView.findViewById(R.id.flowlayout_sign);
        }
    }

    /**
     * Holds the question and its answers for the list, with one header row, the answers after it
     * and a load-more footer at the end.
     */
    private class MyAdapter extends HeaderFooterRecyclerAdapter {
        private List<Answer> dataList = new ArrayList<>();
        private LayoutInflater layoutInflater;
        private Question question;

        public MyAdapter(LayoutInflater layoutInflater, Question question) {
            this.layoutInflater = layoutInflater;
            this.question = question;
        }

        public Question getQuestion() {
            return question;
        }

        /**
         * Used by both load-chain steps. A full refresh is needed here because the whole list is
         * swapped.
         */
        public void setData(List<Answer> answer) {
            dataList.clear();
            dataList.addAll(answer);
            notifyDataSetChanged();
        }

        /**
         * The first inserted position adds 1 for the header row. For example, with 3 answers at
         * positions 1 to 3, adding 2 more inserts 2 items starting at position 4.
         */
        public void addLast(List<Answer> answer) {
            if (answer.size() > 0) {
                int positionStart = dataList.size() + 1;
                dataList.addAll(answer);
                notifyItemRangeInserted(positionStart, answer.size());
            }
        }

        @Override
        protected boolean userHeader() {
            return true;
        }

        @Override
        protected boolean userFooter() {
            return true;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new HeadViewHolder(layoutInflater.inflate(R.layout.head_question_detail, parent, false));
        }

        @Override
        protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return new LoadMoreViewHolder(layoutInflater.inflate(R.layout.load_more, parent, false));
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(layoutInflater.inflate(R.layout.item_msjd_question_detail_reply, parent, false));
        }

        /**
         * The header binds only when a question is present. Reward and reply count are formatted
         * for display.
         */
        @Override
        protected void onBindHeadView(RecyclerView.ViewHolder viewHolder, int position) {
            if (question != null) {
                HeadViewHolder headViewHolder = (HeadViewHolder) viewHolder;
                ImageLoaderCompat.displayHeadImage(question.userKey, headViewHolder.user_head_imageview);
                headViewHolder.user_name_textview.setText(question.userName);
                // NumberFormat uses the device locale, so a reward of 12345 shows as "12,345" in a
                // US locale.
                headViewHolder.gold_num_textview.setText(String.valueOf(NumberFormat.getInstance().format(question.reward)));
                headViewHolder.question_title_textview.setText(question.title);
                headViewHolder.quest_content_textview.setHtmlText(question.content);
                headViewHolder.send_time_textview.setText(MSDUtil.formatCommitTime(question.subDate));
                headViewHolder.reply_count_textview.setText(question.replyNum + "人回答");

                // Old tag views are removed first, because a recycled header would otherwise keep
                // the tags from an earlier bind.
                headViewHolder.sign_flowlayout.removeAllViews();
                String lable = question.label;
                if (!TextUtils.isEmpty(lable)) {
                    // The pipe is escaped because split takes a regex, where a bare "|" means
                    // alternation. For example, "java|android" gives two tags.
                    String[] lables = lable.split("\\|");
                    int margin = (int) ViewUtil.dip2px(getContext(), 3.0F);
                    for (int i = 0; i < lables.length; i++) {
                        headViewHolder.sign_flowlayout.addItem(headViewHolder.sign_flowlayout.newItem()
                                .setBackgroundResource(R.drawable.bg_topic_lable)
                                .setTextSize(14f)
                                .setText(lables[i])
                                .setMargins(margin, margin, margin, margin)
                                .setTextColor(Color.WHITE));
                    }
                }

                headViewHolder.sign_flowlayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
                    @Override
                    public void onItemClick(View item) {
                        // A tapped tag opens a search for its text. This fragment is hidden rather
                        // than replaced, so its list is still there when the user comes back.
                        getFragmentManager().beginTransaction().hide(QuestionDetailFragment.this)
                                .add(R.id.fragment_container, SearchFragment.newInstance(null, ((TextView) item).getText().toString())).addToBackStack(null).commit();
                    }
                });
            }
        }

        @Override
        protected void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {

        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
            final Answer answer = dataList.get(position);
            ContentViewHolder viewHolder = (ContentViewHolder) holder;
            ImageLoaderCompat.displayHeadImage(answer.userKey, viewHolder.user_head_imageview);
            viewHolder.user_name_textview.setText(answer.userName);
            viewHolder.answer_content_textview.setHtmlText(answer.content);
            viewHolder.send_time_textview.setText(MSDUtil.formatCommitTime(answer.subDate));

            // Once the question is closed, no accept button is shown, and only the answer marked
            // as chosen shows the accepted label.
            if (question.isOver != null && question.isOver == 1) {
                if (answer.isAnswer != null && answer.isAnswer == 1) {
                    viewHolder.accepted_textView.setVisibility(View.GONE);
                    viewHolder.is_answer_textview.setVisibility(View.VISIBLE);
                } else {
                    viewHolder.accepted_textView.setVisibility(View.GONE);
                    viewHolder.is_answer_textview.setVisibility(View.GONE);
                }
            } else {
                boolean isSelfQuestion = false;
                if(question.userKey!=null)
                    isSelfQuestion =  question.userKey == selfTimeKey;

                boolean isSelfAnswer = false;
                if(answer.userKey!=null)
                    isSelfAnswer =  answer.userKey == selfTimeKey;


                // In an open question, the accept button shows only to the question's author, and
                // never on their own answer. INVISIBLE keeps the button's space in the row, while
                // GONE would shift the layout.
                viewHolder.accepted_textView.setVisibility(isSelfQuestion && !isSelfAnswer ? View.VISIBLE : View.INVISIBLE);
                viewHolder.is_answer_textview.setVisibility(View.GONE);

                // The listener is set again on every bind, because holders are recycled and must
                // not act on an answer bound earlier.
                viewHolder.accepted_textView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        new MUIWork<Boolean, Boolean>() {

                            @Override
                            protected Boolean doBackgroundThread() {
                                return AppMgr.msjdFunc.selectAnswer(doCreateSynLock(), MyAdapter.this.question.userKey, answer.timeKey);
                            }

                            @Override
                            protected void doMUIThreadFinish() {
                                // On success the question and this answer are marked closed and
                                // chosen on the device only. The full refresh rebinds every row,
                                // so all other accept buttons disappear.
                                if (getValue()) {
                                    MyAdapter.this.question.isOver = 1;
                                    answer.isAnswer = 1;
                                    notifyDataSetChanged();
                                    Toast.makeText(getContext(), "选为答案成功！", Toast.LENGTH_SHORT).show();
                                } else {
                                    Toast.makeText(getContext(), "选为答案失败！", Toast.LENGTH_SHORT).show();
                                }
                            }
                        }.execute();

                    }
                });
            }
        }

        @Override
        protected int getContentItemCount() {
            return dataList.size();
        }

        /**
         * Returns the adapter's own list, not a copy, which next uses to find duplicates.
         */
        public List<Answer> getDataList() {
            return dataList;
        }
    }
}
