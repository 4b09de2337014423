/*
 * Shows one user's replies in a paged list that can be pulled to refresh and extended at the
 * bottom. The user key given to newInstance becomes a ReplyPagenation in onCreate. Three loaders
 * fetch pages with getNextList or getTopList on a worker thread and hand the results to
 * MyPostAdapter on the UI thread. On first view, initData fills the list and then chains into
 * refreshData. Tapping a row hides the fragment tagged MyReplyAndPostsFragment and opens
 * PostDetailFragment on the back stack.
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
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.handelr.pagenation.ReplyPagenation;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.recyclerview.FooterAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.vo.FloorPost;

import java.util.ArrayList;
import java.util.List;

public class MyReplyFragment extends BaseFragment implements
		SwipeRefreshLayout.OnRefreshListener, LoadMoreRecyclerView.LoadMoreListener {

	private LoadMoreRecyclerView mLoadMoreRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private MyPostAdapter mAdapter;
	private SwipeRefreshLayout mRefreshLayout;

	private long userKey;

	/**
	 * Puts userKey in the arguments bundle, which Android keeps when the fragment is re-created;
	 * onCreate reads it back under the same key.
	 */
	public static MyReplyFragment newInstance(long userKey) {
		Bundle bundle = new Bundle();
		bundle.putLong("userKey", userKey);
		MyReplyFragment fragmnt = new MyReplyFragment();
		fragmnt.setArguments(bundle);
		return fragmnt;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		userKey = getArguments().getLong("userKey");
		// Set in onCreate, which runs before onViewCreated starts the first load through initData.
		setPageNation(new ReplyPagenation(userKey));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_my_posts, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		RecyclerView.ItemDecoration decoration = new HorizontalDividerItemDecoration.Builder(
				activity).drawable(getResources().getDrawable(

				R.drawable.list_divider)).build();
		mLoadMoreRecyclerView = (LoadMoreRecyclerView) view
				.findViewById(R.id.recycler_view);
		mLayoutManager = new LinearLayoutManager(activity);
		mLoadMoreRecyclerView.addItemDecoration(decoration);
		mLoadMoreRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new MyPostAdapter(activity.getLayoutInflater());
		mLoadMoreRecyclerView.setAdapter(mAdapter);
		mLoadMoreRecyclerView.setLoadMoreListener(this);

		mRefreshLayout = (SwipeRefreshLayout) view
				.findViewById(R.id.swiperefreshlayout);
		mRefreshLayout.setColorSchemeColors(getResources().getColor(
				android.R.color.holo_blue_bright), getResources().getColor(
				android.R.color.holo_green_light), getResources().getColor(
				android.R.color.holo_orange_light), getResources().getColor(
				android.R.color.holo_red_light));
		mRefreshLayout.setOnRefreshListener(this);
		// Posted to the view's message queue, so it runs after this method returns. refreshData
		// turns the spinner off when its load finishes, so it stays on through initData and the
		// refresh that follows.
		mRefreshLayout.post(new Runnable() {
			@Override
			public void run() {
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
	 * Fetches the top list off the UI thread and replaces the adapter contents with it. A null or
	 * empty result keeps the current rows. The spinner is cleared in both cases, so this also ends
	 * a pull started through onRefresh.
	 */
	private void refreshData() {

		new MUIWork<List<FloorPost>, Boolean>() {

			@Override
			protected List<FloorPost> doBackgroundThread() {

				return getTopList();
			}

			@Override
			protected void doMUIThreadFinish() {

				List<FloorPost> newList = getValue();
				if (newList != null && newList.size() > 0) {
					mAdapter.setDataList(newList);
				}
				mRefreshLayout.setRefreshing(false);
			}
		}.execute();
	}

	@Override
	public void onLoadMore(final LoadMoreRecyclerView loadMoreRecyclerView) {

		new MUIWork<List<FloorPost>, Boolean>() {

			@Override
			protected List<FloorPost> doBackgroundThread() {

				List<FloorPost> moreList = getNextList();
				List<FloorPost> dataList = mAdapter.getDataList();
				List<FloorPost> removeList = new ArrayList<FloorPost>();
				for (int i = 0; i < moreList.size(); i++) {
					FloorPost moreData = moreList.get(i);
					for (int j = 0; j < dataList.size(); j++) {
						if (moreData.timeKey.longValue() == dataList.get(j).timeKey.longValue()) {
							removeList.add(moreData);
						}
					}
				}

				moreList.removeAll(removeList);
				return moreList;
			}

			@Override
			protected void doMUIThreadFinish() {

				List<FloorPost> nextList = getValue();
				if (nextList != null && nextList.size() > 0) {
					mAdapter.addDataList(getValue());
				}
				// Runs whether or not rows were added, so the load-more state of the view is reset
				// after each request.
				mLoadMoreRecyclerView.setLoadMoreFinish();
			}
		}.execute();
	}

	/**
	 * Fills the list from getNextList, then starts refreshData. Unlike refreshData, it passes the
	 * result to setDataList without a null or empty check.
	 */
	private void initData() {

		new MUIWork<List<FloorPost>, String>() {

			@Override
			protected List<FloorPost> doBackgroundThread() {

				return getNextList();
			}

			@Override
			protected void doMUIThreadFinish() {

				mAdapter.setDataList(getValue());
				refreshData();
			}
		}.execute();
	}

	/**
	 * Binds each FloorPost in the inherited dataList to a ContentViewHolder inflated from
	 * my_reply_item.
	 */
	private class MyPostAdapter extends FooterAdapter<FloorPost> {

		public MyPostAdapter(LayoutInflater layoutInflater) {
			super(layoutInflater);
		}

		@Override
		protected RecyclerView.ViewHolder onCreateContentViewHolder(ViewGroup parent,
				int viewType) {

			return new ContentViewHolder(MyReplyFragment.this.layoutInflater.inflate(
					R.layout.my_reply_item, parent, false));
		}

		@Override
		protected void onBindContentView(RecyclerView.ViewHolder holder, int position) {

			final FloorPost data = dataList.get(position);
			String content = data.content;
			String sendTime = MSDUtil.getSendTime(data.subDate);
			// Builds HTML for the reply line: a coloured label, then the content, then a smaller
			// grey timestamp only when MSDUtil.getSendTime returned non-null.
			StringBuffer sb = new StringBuffer(
					"<font color=\"#246bb9\">我：</font>").append(content);
			if (sendTime != null) {
				sb.append("&nbsp<font color=\"#bbbbbb\" size=\"24px\">");
				sb.append(sendTime);
				sb.append("</font>");
			}
			ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
			contentViewHolder.reply_count_textview.setText("111");
			contentViewHolder.reply_content_textview.setHtmlText(sb.toString());
			contentViewHolder.title_textview.setText(data.title);
			contentViewHolder.user_name_textview.setText(data.userName);
			// Set on every bind, replacing the empty listener from ContentViewHolder. The click
			// therefore captures the post of the row being shown now, not one bound earlier to
			// this recycled holder.
			contentViewHolder.itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {

					FragmentManager fragmentManager = activity
							.getSupportFragmentManager();
					// The host fragment is looked up by tag and hidden only if it is found. The
					// detail fragment is then added to fragment_container on the back stack, so
					// Back removes it and shows the host again. postKey must be non-null for
					// longValue().
					MyReplyAndPostsFragment myReplyAndPostsFragment = (MyReplyAndPostsFragment) fragmentManager
							.findFragmentByTag("MyReplyAndPostsFragment");
					FragmentTransaction transaction = fragmentManager
							.beginTransaction();
					if (myReplyAndPostsFragment != null) {
						transaction.hide(myReplyAndPostsFragment);
					}
					transaction
							.addToBackStack(null)
							.add(R.id.fragment_container,
									PostDetailFragment.newInstance(
											data.postKey.longValue()),
									"PostDetailFragment").commit();
				}
			});
		}
	}

	private class ContentViewHolder extends RecyclerView.ViewHolder {

		private TextView title_textview;
		private TextView user_name_textview;
		private TextView reply_count_textview;
		private ImageView user_head_imageview;
		private ImageTextView reply_content_textview;

		public ContentViewHolder(View itemView) {
			super(itemView);
			this.title_textview = (TextView) itemView
					.findViewById(R.id.topic_title);
			this.user_name_textview = (TextView) itemView
					.findViewById(R.id.user_name);
			this.reply_count_textview = (TextView) itemView
					.findViewById(R.id.reply_count);
			this.user_head_imageview = (ImageView) itemView
					.findViewById(R.id.user_head);
			this.reply_content_textview = (ImageTextView) itemView
					.findViewById(R.id.reply_content);
			itemView.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View v) {
					
				}
			});
		}
	}
}
