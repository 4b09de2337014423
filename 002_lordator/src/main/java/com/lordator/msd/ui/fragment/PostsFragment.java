/*
 * Shows one list of posts, chosen by the type and cmd arguments, that loads lazily, refreshes on
 * pull and appends pages at the bottom. onActivityCreated builds a PostsPagenation from the
 * arguments and calls lazyLoad. lazyLoad starts loading only when the view is prepared, the
 * fragment is visible and no load has started yet. The first load takes getNextList, then chains
 * through onRefresh into getTopList, and next appends later pages without repeats. Tapping a row
 * or a label hides the parent fragment and opens a detail or search fragment on the back stack.
 */
package com.lordator.msd.ui.fragment;

import android.graphics.Color;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.handelr.pagenation.PostsPagenation;
import com.lordator.msd.ui.widget.FlowLayout;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.ImageLoaderCompat;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.Posts;

import java.util.ArrayList;
import java.util.List;

public class PostsFragment extends LazyFragment implements
		SwipeRefreshLayout.OnRefreshListener, View.OnClickListener,
		LoadMoreRecyclerView.LoadMoreListener {

	private int type;

	private SwipeRefreshLayout mPullLayout;

	private LoadMoreRecyclerView mRecyclerView;

	private PostAdapter mAdapter;

	private LinearLayoutManager mLayoutManager;

	/**
	 * Becomes true in onActivityCreated, once the pagination exists; until then lazyLoad does
	 * nothing.
	 */
	private boolean isPrepared = false;

	/**
	 * 是否已被加载过一次，第二次就不再去请求数据了
	 */
	private boolean hasLoadOnce = false;

	private int cmd;

	/**
	 * 创建fragment
	 * 
	 * @param type
	 *            帖子类型
	 * @param cmd
	 *            请求命令
	 * 
	 */
	public static PostsFragment newInstance(int type, int cmd) {
		PostsFragment hotTopicFragment = new PostsFragment();
		Bundle bundle = new Bundle();
		bundle.putInt("type", type);
		bundle.putInt("cmd", cmd);
		hotTopicFragment.setArguments(bundle);
		return hotTopicFragment;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_hot_topic, container, false);
	}

	public void onViewCreated(View view, Bundle savedInstanceState) {

		super.onViewCreated(view, savedInstanceState);

		// The divider is a drawable 12dp tall, converted to pixels for the current screen.
		RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(
				activity).drawable(
				getResources().getDrawable(R.drawable.hot_topic_itembg))
				.size((int) ViewUtil.dip2px(activity, 12f)).build();
		mRecyclerView = (LoadMoreRecyclerView) view
				.findViewById(R.id.recycler_view);
		mLayoutManager = new LinearLayoutManager(activity);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mRecyclerView.setLoadMoreListener(this);

		mAdapter = new PostAdapter(layoutInflater);
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(decoration);

		mPullLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.pull_framelayout);
		mPullLayout.setColorSchemeColors(getResources().getColor(
				android.R.color.holo_blue_bright), getResources().getColor(
				android.R.color.holo_green_light), getResources().getColor(
				android.R.color.holo_orange_light), getResources().getColor(
				android.R.color.holo_red_light));
		mPullLayout.setOnRefreshListener(this);

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);

		type = getArguments().getInt("type");
		cmd = getArguments().getInt("cmd");
		// Rebuilt from the same arguments each time the activity is created, before lazyLoad can
		// start a load.
		setPageNation(new PostsPagenation(cmd, type));
		// A re-created view has a new, empty adapter, so it loads again.
		hasLoadOnce = false;
		isPrepared = true;
		lazyLoad();
	}

	/**
	 * Appends the next page, leaving out entries whose timeKey matches any row already shown.
	 * Example: shown 9 and 8 with a page of 8 and 7 appends only 7. The result must be non-null,
	 * because size() is called on it without a check.
	 */
	private void next() {

		new MUIWork<List<Posts>, String>() {

			@Override
			protected void doMUIThreadFinish() {

				if (getValue().size() > 0) {
					mAdapter.addDataList(getValue());
				}
				// Reached after every request, even an empty page, so the load-more state is reset
				// each time.
				mRecyclerView.setLoadMoreFinish();
			}

			@Override
			protected List<Posts> doBackgroundThread() {

				List<Posts> moreList = getNextList();
				List<Posts> dataList = mAdapter.getDataList();
				List<Posts> removeList = new ArrayList<Posts>();
				for (int i = 0; i < moreList.size(); i++) {
					Posts moreData = moreList.get(i);
					for (int j = 0; j < dataList.size(); j++) {
						if (moreData.timeKey.longValue() == dataList.get(j).timeKey.longValue()) {
							removeList.add(moreData);
						}
					}
				}

				moreList.removeAll(removeList);
				return moreList;
			}
		}.execute();

	}

	/**
	 * Shows the page from getNextList if it has rows, then turns the spinner on and calls
	 * onRefresh. The top list from initRemoteTopData then replaces it. getValue() must be non-null
	 * here.
	 */
	private void initTopFromLocal() {

		new MUIWork<List<Posts>, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				if (getValue().size() > 0) {
					mAdapter.setDataList(getValue());
				}
				mPullLayout.setRefreshing(true);
				onRefresh();
			}

			@Override
			protected List<Posts> doBackgroundThread() {
				return getNextList();
			}
		}.execute();
	}

	/**
	 * Replaces the list with the getTopList result only when that result is non-empty. It then
	 * stops the spinner, whether a pull or initTopFromLocal started it.
	 */
	private void initRemoteTopData() {

		new MUIWork<List<Posts>, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				if (getValue().size() > 0) {
					mAdapter.setDataList(getValue());
				}
				mPullLayout.setRefreshing(false);
			}

			@Override
			protected List<Posts> doBackgroundThread() {

				return getTopList();
			}

		}.execute();
	}

	/**
	 * 准备好且可见时只加载一次数据。
	 */
	@Override
	public void lazyLoad() {
		// Returns early if the view is not prepared, the fragment is not visible, or a load has
		// already started. hasLoadOnce is set as soon as the task is started, so any later call
		// returns here while the load runs and after it ends.
		if (!isPrepared || !isVisiable || hasLoadOnce) {
			return;
		}
		initTopFromLocal();
		// 完成数据的加载之后,将hasLoadOnce 赋值为true
		hasLoadOnce = true;
	}

	@Override
	public void onRefresh() {

		Log.i("Test", "=====================");
		initRemoteTopData();
	}

	@Override
	public void onClick(View v) {
	}

	private class PostAdapter extends FooterAdapter<Posts> {

		public PostAdapter(LayoutInflater layoutInflater) {
			super(layoutInflater);
		}

		@Override
		protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent,
				int viewType) {

			View itemView = LayoutInflater.from(getContext()).inflate(
					R.layout.hot_topic_item, parent, false);
			return new ContentViewHolder(itemView);
		}

		@Override
		protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {
			final Posts posts = dataList.get(position);
			ContentViewHolder viewHolder = (ContentViewHolder) holder;
			viewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					// Hides getParentFragment() in its own FragmentManager and adds the detail
					// fragment to fragment_container. The back stack entry brings the parent back
					// on Back. The captured posts belongs to the current bind, because the
					// listener is replaced on every bind.
					getParentFragment()
							.getFragmentManager()
							.beginTransaction()
							.hide(getParentFragment())
							.add(R.id.fragment_container,
									PostDetailFragment.newInstance(posts))
							.addToBackStack(null).commit();
				}
			});

			// Top posts get a three-character "[顶]" prefix. The span from 0 to 3 covers exactly
			// those characters and colours them color_FF3019.
			if (posts.isTop==1) {
				SpannableString string = new SpannableString(new StringBuffer(
						"[顶]").append(posts.title).toString());
				string.setSpan(
						new ForegroundColorSpan(viewHolder.itemView
								.getResources().getColor(R.color.color_FF3019)),
						0, 3, Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
				viewHolder.topic_title_textview.setText(string);
			} else {
				viewHolder.topic_title_textview.setText(posts.title);
			}
			// Cleared first because holders are recycled; otherwise tags from a post bound earlier
			// to this holder would remain.
			viewHolder.topic_sign_flowlayout.removeAllViews();
			if (!TextUtils.isEmpty(posts.label)) {
				// Splits on a literal pipe, escaped because split takes a regex, so "a|b" gives
				// two tags with 3dp margins. A null or empty label adds no tags.
				String[] lables = posts.label.split("\\|");
				int margin = (int) ViewUtil.dip2px(
						viewHolder.itemView.getContext(), 3f);
				for (int i = 0; i < lables.length; i++) {
					viewHolder.topic_sign_flowlayout.addItem(viewHolder.topic_sign_flowlayout
							.newItem().setBackgroundResource(R.drawable.bg_topic_lable)
							.setText(lables[i]).setTextSize(14f).setMargins(
									margin, margin, margin, margin)
							.setTextColor(Color.WHITE));
				}
			}
			// A tap on a tag opens SearchFragment with null as the first argument and the tag's
			// text as the second, placed on the back stack like a row tap.
			viewHolder.topic_sign_flowlayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {

				@Override
				public void onItemClick(View item) {

					getParentFragment().getFragmentManager().beginTransaction()
							.hide(getParentFragment())
							.add(R.id.fragment_container,

							SearchFragment.newInstance(
									null,
									((TextView) item).getText()
											.toString())).addToBackStack(null)
							.commit();
				}
			});

			viewHolder.reply_count_textview
					.setText(String.valueOf(posts.replyNum));
			viewHolder.user_name_textveiw.setText(posts.userName);
			viewHolder.send_time_textview.setText(MSDUtil.getSendTime(posts.subDate));
			// The head image is loaded from the post's userKey.
			ImageLoaderCompat.displayHeadImage(posts.userKey, viewHolder.user_head_icon_imageview);
		}
	}

	private class ContentViewHolder extends RecyclerView.ViewHolder {

		public TextView topic_title_textview;
		public TextView topic_content_textview;
		public FlowLayout topic_sign_flowlayout;
		public ImageView user_head_icon_imageview;
		public TextView user_name_textveiw;
		public TextView send_time_textview;
		public TextView reply_count_textview;

		public ContentViewHolder(View itemView) {
			super(itemView);
			topic_title_textview = (TextView) itemView
					.findViewById(R.id.topic_title);
			topic_content_textview = (TextView) itemView
					.findViewById(R.id.topic_content);
			topic_sign_flowlayout = (FlowLayout) itemView
					.findViewById(R.id.topic_sign);
			user_head_icon_imageview = (ImageView) itemView
					.findViewById(R.id.head_icon_iv);
			user_name_textveiw = (TextView) itemView.findViewById(R.id.user_name);
			send_time_textview = (TextView) itemView.findViewById(R.id.send_time);
			reply_count_textview = (TextView) itemView
					.findViewById(R.id.reply_count);

		}

	}

	@Override
	public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {

		next();
	}
}
