/*
 * Shows one floor post with its replies and lets the user post a new reply. newInstance packs the
 * post and a post key into the arguments, and onCreate reads them back. onViewCreated then wires
 * the toolbar and a RecyclerView whose adapter shows the post as a header row and each reply as a
 * content row. initData fetches the replies on a background thread and hands the list to the
 * adapter on the UI thread. Tapping the reply label opens DoReplyFragment; a non-blank submission
 * goes through doReplyFloorPost, which sends the reply and, on success, runs initData again so the
 * new reply appears.
 */
package com.lordator.msd.ui.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.handelr.pagenation.FloorPostPagenation;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.recyclerview.HeaderFooterRecyclerAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.ImageLoaderCompat;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.ReplyPosts;

import java.util.ArrayList;
import java.util.List;

/**
 * 贴子讨论
 */
public class FloorPostDetailFragment extends BaseFragment implements LoadMoreRecyclerView.LoadMoreListener, View.OnClickListener{

    private LoadMoreRecyclerView mRecyclerView;
    private LinearLayoutManager mLayoutManager;
    private FloorPostDetailAdapter mAdapter;
    /**
     * Post shown in the header row; its timeKey identifies the floor post both when loading
     * replies and when sending one.
     */
    private FloorPost floorPost;
    /**
     * Compared with floorPost.timeKey in onBindHeadView to decide whether the header flag label is
     * shown; also handed to the pagination object in onCreate.
     */
    private long postKey;

    /**
     * Use this factory instead of the constructor: onCreate reads both values back from the
     * arguments, and a fragment created without them fails there.
     */
    public static FloorPostDetailFragment newInstance(FloorPost floorPost,long postKey) {
        FloorPostDetailFragment fragment = new FloorPostDetailFragment();
        Bundle bundle = new Bundle();
        bundle.putSerializable("floorPost", floorPost);
        bundle.putLong("postKey", postKey);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setHasOptionsMenu(true);
        // Arguments are read here, before any view exists, so floorPost is already set when
        // onViewCreated fills the title and the adapter binds the header.
        this.floorPost = (FloorPost) this.getArguments().getSerializable("floorPost");
        this.postKey = this.getArguments().getLong("postKey");
        this.setPageNation(new FloorPostPagenation(this.postKey));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_floor_post_detail,container,false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        Toolbar toolbar = (Toolbar) view.findViewById(R.id.title_bar);
        // The toolbar's own title is blanked so that only the custom title TextView, set to the
        // post title below, is visible.
        toolbar.setTitle("");
        TextView title_textview = (TextView) toolbar.findViewById(R.id.title_bar_title_tv);
        title_textview.setText(this.floorPost.title);
        activity.setSupportActionBar(toolbar);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The navigation icon acts like the system back key, which pops this fragment when
                // it sits on the back stack.
                activity.onBackPressed();
            }
        });

        RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(activity)
                .drawable(getResources().getDrawable(R.drawable.list_divider))
                .build();

        mRecyclerView = (LoadMoreRecyclerView) view.findViewById(R.id.recycler_view);
        mLayoutManager = new LinearLayoutManager(this.activity);
        mRecyclerView.setLayoutManager(mLayoutManager);
        mAdapter = new FloorPostDetailAdapter();
        mRecyclerView.setAdapter(mAdapter);
        mRecyclerView.addItemDecoration(decoration);
        mRecyclerView.setLoadMoreListener(this);
        // Tapping the reply label runs onClick, which opens the reply editor.
        view.findViewById(R.id.reply_flag_tv).setOnClickListener(this);
        // Loading starts only after mAdapter exists, because the finish callback writes into it.
        initData();
    }

    @Override
    public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {

    }

    // 加载数据
    private void initData(){
        new MUIWork<Integer,Integer>(){
            // Filled in place by getAllReplyOfFloorPost on the background thread, then read on the
            // UI thread after that call has returned.
            List<ReplyPosts> replyPosts =  new ArrayList<ReplyPosts>();
            @Override
            protected Integer doBackgroundThread() {
                // The integer returned here becomes getValue() in the finish callback; 1 means the
                // replies were fetched.
                return AppMgr.postsFunc.getAllReplyOfFloorPost(doCreateSynLock(), floorPost.timeKey, replyPosts);
            }

            @Override
            protected void doMUIThreadFinish() {
                // On any other result the adapter keeps its current rows, so a failed reload after
                // replying leaves the previous list on screen.
                if(getValue() == 1){
                    // setDataList replaces the whole list, so running initData again after a reply
                    // does not duplicate earlier replies.
                    mAdapter.setDataList(replyPosts);
                    mAdapter.notifyDataSetChanged();
                }
            }
        }.execute();
    }

    private void doReplyFloorPost(final Long floorPostKey,final String content) {
        // Not cancelable, so the user cannot dismiss the sending notice before the request ends;
        // the finish callback dismisses it on success and on failure alike.
        final AlertDialog alertDialog = new AlertDialog.Builder(this.activity).
                setTitle("回复").
                setMessage("发送中...").
                setCancelable(false).create();
        alertDialog.show();
        new MUIWork<Integer, String>() {

            @Override
            protected Integer doBackgroundThread() {
                StringBuffer newReply  =  new StringBuffer();
                // Sends content under the logged-in user's key to the floor post named by
                // floorPostKey; a return value of 1 is treated as success.
                return AppMgr.postsFunc.replyFloorPost(FloorPostDetailFragment.this.doCreateSynLock(),
                        MSDApplication.getInstance().getLoginKey(), floorPostKey, content, newReply);
            }

            @Override
            protected void doMUIThreadFinish() {
                if (getValue() != 1) {
                    Toast.makeText(FloorPostDetailFragment.this.activity, "回复失败", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(FloorPostDetailFragment.this.activity, "回复成功", Toast.LENGTH_SHORT).show();
                    // Reloads every reply so the new one shows; the header row is bound again from
                    // the unchanged floorPost.
                    initData();
                }
                alertDialog.dismiss();
            }
        }.execute();
    }

    @Override
    public void onClick(View v) {
        // Adds the reply editor into fragment_container on top of this fragment and puts the
        // transaction on the back stack, so back returns here. The first argument joins a fixed
        // prefix with the post author's name.
        this.getFragmentManager().beginTransaction().add(R.id.fragment_container, DoReplyFragment.newInstance("回复" + this.floorPost.userName, false, false).setOnCommitListener(new DoReplyFragment.OnCommitListener() {
            @Override
            public void onCommit(EditText editText, List<String> imageUrls, DoReplyFragment fragment) {
                // Blank or whitespace-only text is rejected with a toast and nothing is sent;
                // non-blank text is sent as typed, without trimming.
                if (TextUtils.isEmpty(editText.getText().toString().trim())) {
                    Toast.makeText(activity, "说点儿什么吧", Toast.LENGTH_SHORT).show();
                    return;
                }
                // The reply always targets this fragment's floor post, taken from
                // floorPost.timeKey.
                doReplyFloorPost(floorPost.timeKey,editText.getText().toString());
            }
        })).addToBackStack(null).commit();
    }

    /**
     * Adapter with one header row for the floor post, no footer, and one content row per reply,
     * each kind inflated from its own layout.
     */
    private class FloorPostDetailAdapter extends HeaderFooterRecyclerAdapter {
        /**
         * Owned by the adapter; setDataList copies the entries into it, so later changes to the
         * caller's list do not reach it.
         */
        private List<ReplyPosts> replyPostLsit;

        public FloorPostDetailAdapter() {
            super();
            this.replyPostLsit = new ArrayList<ReplyPosts>();
        }

        public void setDataList(List<ReplyPosts> replyPostLsit){
            // A null list leaves the current rows unchanged, while an empty list clears them.
            if(replyPostLsit != null){
                this.replyPostLsit.clear();
                this.replyPostLsit.addAll(replyPostLsit);
            }
        }

        @Override
        protected boolean userHeader() {
            return true;
        }

        @Override
        protected boolean userFooter() {
            return false;
        }

        @Override
        protected RecyclerView.ViewHolder onCreateHeaderViewHolder(ViewGroup parent, int viewType) {
            return new HeaderViewHolder(activity.getLayoutInflater().inflate(R.layout.floorpost_detail, parent, false));
        }

        @Override
        protected RecyclerView.ViewHolder onCreateFooterViewHolder(ViewGroup parent, int viewType) {
            return new FooterViewHolder(activity.getLayoutInflater().inflate(R.layout.load_more, parent, false));
        }

        @Override
        protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent, int viewType) {
            return new ContentViewHolder(activity.getLayoutInflater().inflate(R.layout.item_floorpost_comment,parent,false));
        }

        @Override
        protected void onBindHeadView(RecyclerView.ViewHolder viewHolder, int position) {
            HeaderViewHolder headerViewHolder = (HeaderViewHolder) viewHolder;
            // The flag shows only when the key passed to newInstance equals this floor post's
            // timeKey.
            headerViewHolder.lzflag_textview.setVisibility(postKey == floorPost.timeKey?View.VISIBLE:View.GONE);
            // The post body goes through setHtmlText, so it is rendered as HTML markup rather than
            // plain text.
            headerViewHolder.postcontent_textview.setHtmlText(FloorPostDetailFragment.this.floorPost.content);
            headerViewHolder.sendtime_textview.setText(MSDUtil.getSendTime(FloorPostDetailFragment.this.floorPost.subDate));
            ImageLoaderCompat.displayHeadImage(FloorPostDetailFragment.this.floorPost.userKey, headerViewHolder.userhead_imageview);
            headerViewHolder.userlevel_textview.setText("LV" + FloorPostDetailFragment.this.floorPost.level);
            headerViewHolder.username_textview.setText(FloorPostDetailFragment.this.floorPost.userName);
        }

        @Override
        protected void onBindFooterView(RecyclerView.ViewHolder viewHolder, int position) {

        }

        @Override
        protected void onBindContentView(RecyclerView.ViewHolder viewHolder, int position) {
            ContentViewHolder contentViewHolder = (ContentViewHolder) viewHolder;
            // position is used directly as an index into replyPostLsit, so it must be the reply's
            // index among the content rows.
            ReplyPosts replyPost = this.replyPostLsit.get(position);
            // start and end mark the range of the send time inside builder; if the content is
            // empty both stay 0, and the time style then covers the whole text.
            int start = 0, end = 0;
            SpannableStringBuilder builder = new SpannableStringBuilder();
            String content = replyPost.content;
            // Example: content "hi" gives "hi " with end 3 and start 3; a time string of length 5
            // then moves end to 8, so the size and colour spans cover characters 3 to 8, the time
            // only.
            if (!TextUtils.isEmpty(content)) {
                builder.append(content);
                end += content.length();
                builder.append(" ");
                end++;
                start = end;
            }

            String sendTimeStr = MSDUtil.getSendTime(replyPost.subDate);
            // If the time string is empty no span is set, and the row shows only the content and
            // its trailing space.
            if(!TextUtils.isEmpty(sendTimeStr)){
                builder.append(sendTimeStr);
                end += sendTimeStr.length();
                // With dip set to true the size is 12 density-independent pixels, so the time
                // prints smaller than the content.
                builder.setSpan(new AbsoluteSizeSpan(12, true), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                builder.setSpan(new ForegroundColorSpan(getResources().getColor(R.color.color_BBBBBB)), start, end, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }
            contentViewHolder.comment_textview.setText(builder);
            contentViewHolder.username_textview.setText(replyPost.userName);
            ImageLoaderCompat.displayHeadImage(replyPost.userKey,contentViewHolder.userhead_imageview);
        }

        @Override
        protected int getContentItemCount() {
            // Counts replies only; the header row is not included in this number.
            return this.replyPostLsit.size();
        }

        public List<ReplyPosts> getDataList(){
            return this.replyPostLsit;
        }
    }

    /**
     * Views of the header row, filled from floorPost in onBindHeadView.
     */
    private static class HeaderViewHolder extends RecyclerView.ViewHolder {
        private ImageView userhead_imageview;
        private ImageView usersex_imageview;
        private TextView username_textview;
        private TextView userlevel_textview;
        private ImageView userprestige_imageview;
        private TextView lzflag_textview;
        private TextView sendtime_textview;
        private ImageTextView postcontent_textview;
        public HeaderViewHolder(View view) {
            super(view);
            this.userhead_imageview = (ImageView) view.findViewById(R.id.user_head);
            this.usersex_imageview = (ImageView) view.findViewById(R.id.user_sex);
            this.username_textview = (TextView) view.findViewById(R.id.user_name);
            this.userlevel_textview = (TextView) view.findViewById(R.id.user_level);
            this.userprestige_imageview = (ImageView) view.findViewById(R.id.user_prestige);
            this.lzflag_textview = (TextView) view.findViewById(R.id.lz_flag_tv);
            this.sendtime_textview = (TextView) view.findViewById(R.id.send_time);
            this.postcontent_textview = (ImageTextView) view.findViewById(R.id.topic_content);
        }
    }

    private static class FooterViewHolder extends RecyclerView.ViewHolder {
        public TextView describe_textview;
        public ProgressBar progressBar;

        public FooterViewHolder(View itemView) {
            super(itemView);
            describe_textview = (TextView) itemView.findViewById(R.id.load_more_tv);
            progressBar = (ProgressBar) itemView.findViewById(R.id.load_more_pb);
        }
    }

    /**
     * Views of one reply row; comment_textview receives the styled text built in
     * onBindContentView.
     */
    private static class  ContentViewHolder extends RecyclerView.ViewHolder{
        private ImageView userhead_imageview;
        private TextView username_textview;
        private ImageTextView comment_textview;
        public ContentViewHolder(View itemView) {
            super(itemView);
            this.userhead_imageview = (ImageView) itemView.findViewById(R.id.user_head);
            this.username_textview = (TextView) itemView.findViewById(R.id.user_name);
            this.comment_textview = (ImageTextView) itemView.findViewById(R.id.comment_content);
        }
    }
}
