/*
 * Shows one forum post as a scrolling list: row 0 is the opening post and every later row is a
 * floor with its nested replies. The fragment starts from either a Posts object or a post key. For
 * a key, initHeadView fetches the post first; in both cases a seed row is added and doSyncTop then
 * replaces the list with the first page. Reaching the end runs onLoadMore, which appends the next
 * page minus floors already shown. The send bar and each floor's reply icon open a DoReplyFragment
 * whose commit sends the text on a background MUIWork behind a blocking dialog.
 */
package com.lordator.msd.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.SpannableStringBuilder;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.AbsoluteSizeSpan;
import android.text.style.ClickableSpan;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.handelr.pagenation.FloorPostPagenation;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.ui.widget.FlowLayout;
import com.lordator.msd.ui.widget.multtextview.ImageTextView;
import com.lordator.msd.ui.widget.multtextview.LocalLinkMovementMethod;
import com.lordator.msd.ui.widget.multtextview.ScanBigIamgeClickListener;
import com.lordator.msd.ui.widget.recyclerview.HeaderFooterRecyclerAdapter;
import com.lordator.msd.ui.widget.recyclerview.HorizontalDividerItemDecoration;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreRecyclerView;
import com.lordator.msd.ui.widget.recyclerview.LoadMoreViewHolder;
import com.lordator.msd.util.ImageLoaderCompat;
import com.lordator.msd.util.MSDUtil;
import com.lordator.msd.util.ViewUtil;
import com.lordator.msd.vo.FloorPost;
import com.lordator.msd.vo.Posts;
import com.lordator.msd.vo.ReplyPosts;
import com.lordator.utils.common.ObjectUtil;

import java.util.ArrayList;
import java.util.List;

public class PostDetailFragment extends BaseFragment implements View.OnClickListener,
		LoadMoreRecyclerView.LoadMoreListener {

	private LoadMoreRecyclerView mRecyclerView;
	private LinearLayoutManager mLayoutManager;
	private PostDetailAdapter mAdapter;
	/**
	 * Null until loaded when the fragment was opened by key; both the header row binding and the
	 * publish call read it.
	 */
	private Posts posts;
	private TextView title_textview;
	/**
	 * Only meaningful when the fragment was built from a key; otherwise it stays 0 and
	 * posts.timeKey is used instead.
	 */
	private long postKey;

	/**
	 * Used when the caller already holds the full post, so the opening row can be shown before any
	 * network call.
	 */
	public static PostDetailFragment newInstance(Posts posts) {
		Bundle args = new Bundle();
		args.putSerializable("posts", posts);
		PostDetailFragment mFragment = new PostDetailFragment();
		mFragment.setArguments(args);
		return mFragment;
	}

	/**
	 * Used when only the key is known; the post itself is loaded later by initHeadView.
	 */
	public static PostDetailFragment newInstance(long postKey) {

		Bundle args = new Bundle();
		// The long is autoboxed to Long here, so the getLong call in onCreate reads it back.
		args.putSerializable("postKey", postKey);
		PostDetailFragment mFragment = new PostDetailFragment();
		mFragment.setArguments(args);
		return mFragment;

	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		posts = (Posts) getArguments().getSerializable("posts");
		// Bundle.getLong returns 0 when the key is absent, which is the case for the Posts
		// factory.
		postKey = getArguments().getLong("postKey");
		// Pagination is keyed by the post's timeKey, or by the raw key when no Posts was passed.
		setPageNation(new FloorPostPagenation(posts == null ? postKey
				: posts.timeKey));
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_post_detail, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
		// The built-in title is emptied so only the custom title TextView shows the post type
		// label.
		mToolbar.setTitle("");
		title_textview = (TextView) mToolbar
				.findViewById(R.id.title_bar_title_tv);
		// posts is still null when opened by key, so -1 maps to an empty title until initHeadView
		// sets it.
		title_textview.setText(getPostType(posts == null ? -1 : posts.type));
		activity.setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		RecyclerView.ItemDecoration mItemDecoration = new HorizontalDividerItemDecoration.Builder(
				activity).drawable(
				getResources().getDrawable(R.drawable.list_divider)).build();
		mRecyclerView = (LoadMoreRecyclerView) view
				.findViewById(R.id.recycler_view);
		mLayoutManager = new LinearLayoutManager(activity);
		mRecyclerView.setLayoutManager(mLayoutManager);
		mAdapter = new PostDetailAdapter();
		mRecyclerView.setAdapter(mAdapter);
		mRecyclerView.addItemDecoration(mItemDecoration);
		mRecyclerView.setLoadMoreListener(this);

		view.findViewById(R.id.send_bar_ll).setOnClickListener(this);

		// The seed row copies the post's header fields into a FloorPost so the adapter can render
		// row 0 from the same list type as the floors.
		if (posts != null) {
			FloorPost floorPost = new FloorPost();
			floorPost.subDate = posts.subDate;
			floorPost.title = posts.title;
			floorPost.userKey = posts.userKey;
			floorPost.userName = posts.userName;
			floorPost.level = posts.level;
			floorPost.replyNum = posts.replyNum;
			mAdapter.getDataList().add(floorPost);
			mAdapter.notifyDataSetChanged();
			doSyncTop();

		} else {
			// Nothing is shown until the remote post arrives; on failure the list stays empty.
			initHeadView();
		}

	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.send_bar_ll:
			// The reply screen is stacked on top with a back-stack entry so Back returns here.
			final DoReplyFragment replyFragment = DoReplyFragment
					.newInstance("回复楼主", false, true).setOnCommitListener(
							new DoReplyFragment.OnCommitListener() {
								@Override
								public void onCommit(EditText edit, List<String> localPaths,
										DoReplyFragment replyFragment) {
									String msg = edit.getText().toString()
											.trim();
									// Only the trimmed text decides emptiness; an empty reply
									// keeps the reply screen open with a hint.
									if (TextUtils.isEmpty(msg)) {
										Toast.makeText(activity, "说点儿什么吧",
												Toast.LENGTH_SHORT).show();
									} else {
										replyFragment.remove();
										// The untrimmed text is what gets sent.
										publishFloorPost(edit.getText()
												.toString(),
												localPaths);
									}


								}
							});
			getFragmentManager().beginTransaction().addToBackStack(null)
					.add(R.id.fragment_container, replyFragment).commit();
			break;

		default:
			break;
		}

	}

	/**
	 * Fetches the first page off the UI thread and, on the UI thread, replaces the whole list with
	 * it.
	 */
	private void doSyncTop() {
		new MUIWork<List<FloorPost>, Boolean>() {
			@Override
			protected List<FloorPost> doBackgroundThread() {
				return getTopList();
			}

			@Override
			protected void doMUIThreadFinish() {
				List<FloorPost> floorPosts = getValue();
				// An empty or failed fetch leaves the seed row in place, so the opening post still
				// shows.
				if (floorPosts == null || floorPosts.isEmpty()) {
					return;
				}
				// setData replaces the seed row too, so the first returned item is the one bound
				// as the opening post.
				mAdapter.setData(floorPosts);
			}
		}.execute();
	}

	@Override
	public void onLoadMore(LoadMoreRecyclerView loadMoreRecyclerView) {

		new MUIWork<List<FloorPost>, Integer>() {

			@Override
			protected List<FloorPost> doBackgroundThread() {
				// For example, if floors with keys A and B are shown and the page returns B and C,
				// only C is appended. Each returned floor is compared with every shown floor.
				List<FloorPost> floorPosts = getNextList();
				List<FloorPost> datas = mAdapter.getDataList();
				List<FloorPost> list = new ArrayList<>();
				// drop entries already shown in the list
				for (int x = 0; x < floorPosts.size(); x++) {
					FloorPost floorPost = floorPosts.get(x);
					for (int y = 0; y < datas.size(); y++) {
						if (floorPost.timeKey.equals(datas.get(y).timeKey)) {
							list.add(floorPost);
						}
					}
				}
				floorPosts.removeAll(list);
				return floorPosts;
			}

			@Override
			protected void doMUIThreadFinish() {
				// Called before the empty check so the footer stops loading even when nothing new
				// arrived.
				mRecyclerView.setLoadMoreFinish();
				List<FloorPost> floorPosts = getValue();
				if (floorPosts == null || floorPosts.isEmpty()) {
					return;
				}
				mAdapter.addDataList(floorPosts);
			}
		}.execute();

	}

	/**
	 * Maps the post type code to its label; any code other than 0 to 3, including -1 for an
	 * unknown post, gives an empty string.
	 */
	private static String getPostType(int type) {

		if (type == 0) {
			return "热门话题";
		} else if (type == 1) {
			return "IT话题";
		} else if (type == 2) {
			return "华山论剑";
		} else if (type == 3) {
			return "米鼠新闻";
		}
		return "";
	}

	/**
	 * Holds the views of one floor row; each holder owns one ReplyAdapter that is reused across
	 * binds.
	 */
	private class FloorPostViewHolder extends RecyclerView.ViewHolder {
		private ImageView userhead_imageview;
		private TextView username_textview;
		private ImageView usersex_imageview;
		private TextView userlevel_textview;
		private TextView sendtime_textview;
		private ImageView userprestige_imageview;
		private ImageTextView postcontent_textview;
		private ImageView doreply_iamgeview;
		private TextView look_more_textview;
		private TextView lzflag_textview;
		private ListView replycontent_listview;

		private ReplyAdapter replyAdapter;

		public FloorPostViewHolder(View itemView) {
			super(itemView);
			userhead_imageview = (ImageView) itemView
					.findViewById(R.id.user_head);
			usersex_imageview = (ImageView) itemView
					.findViewById(R.id.user_sex);
			username_textview = (TextView) itemView
					.findViewById(R.id.user_name);
			userlevel_textview = (TextView) itemView
					.findViewById(R.id.user_level);
			userprestige_imageview = (ImageView) itemView
					.findViewById(R.id.user_prestige);
			lzflag_textview = (TextView) itemView
					.findViewById(R.id.lz_flag_tv);
			sendtime_textview = (TextView) itemView
					.findViewById(R.id.send_time);
			postcontent_textview = (ImageTextView) itemView
					.findViewById(R.id.topic_content);
			doreply_iamgeview = (ImageView) itemView
					.findViewById(R.id.reply_iv);
			replycontent_listview = (ListView) itemView
					.findViewById(R.id.reply_listview);
			look_more_textview = (TextView) itemView
					.findViewById(R.id.look_more_tv);
			// Created once per holder, so binding only swaps its data instead of creating a new
			// adapter.
			replyAdapter = new ReplyAdapter(itemView.getContext());
			replycontent_listview.setAdapter(replyAdapter);

		}
	}

	/**
	 * Binds the shared dataList, where position 0 is always the opening post and the rest are
	 * floors; no header is used and the footer is the load-more row.
	 */
	private class PostDetailAdapter extends HeaderFooterRecyclerAdapter {
		private static final int ITEM_POST = 1;
		private static final int ITEM_FLOORPOST = 2;
		private List<FloorPost> dataList = new ArrayList<>();

		@Override
		protected boolean userHeader() {
			return false;
		}

		@Override
		protected boolean userFooter() {
			return true;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateHeaderViewHolder(
				ViewGroup parent, int viewType) {
			return null;
		}

		@Override
		protected RecyclerView.ViewHolder onCreateFooterViewHolder(
				ViewGroup parent, int viewType) {

			// The footer is the load-more row driven by LoadMoreRecyclerView.
			return new LoadMoreViewHolder(activity.getLayoutInflater().inflate(
					R.layout.load_more, parent, false));
		}

		@Override
		protected RecyclerView.ViewHolder onCreateContentViewHolder(
				ViewGroup parent, int viewType) {
			RecyclerView.ViewHolder viewHolder;
			if (viewType == ITEM_POST) {
				viewHolder = new PostViewHolder(activity.getLayoutInflater()
						.inflate(R.layout.item_first_floor, parent, false));
			} else if (viewType == ITEM_FLOORPOST) {
				viewHolder = new FloorPostViewHolder(activity
						.getLayoutInflater().inflate(R.layout.floor_post_item,
								parent, false));
			} else {
				// Only the two types from getContentItemViewType can reach here.
				throw new IllegalArgumentException("unknow item type:"
						+ viewType);
			}
			return viewHolder;

		}

		@Override
		protected void onBindHeadView(RecyclerView.ViewHolder viewHolder,
				int position) {

		}

		@Override
		protected void onBindFooterView(RecyclerView.ViewHolder viewHolder,
				int position) {

		}

		@Override
		protected void onBindContentView(RecyclerView.ViewHolder holder,
				int dataPosition) {
			// dataPosition excludes the footer, so it indexes dataList directly.
			final FloorPost data = dataList.get(dataPosition);
			switch (getContentItemViewType(dataPosition)) {

			case ITEM_POST:
				PostViewHolder pHolder = (PostViewHolder) holder;
				ImageLoaderCompat.displayHeadImage(data.userKey,
						pHolder.userhead_imageview);
				pHolder.username_textview.setText(data.userName);
				pHolder.userlevel_textview.setText("LV" + data.level);
				pHolder.post_title_textview.setText(data.title);
				pHolder.postcontent_textview
						.setOnImageClickListener(new ScanBigIamgeClickListener(
								activity, data.content));
				pHolder.postcontent_textview.setHtmlText(data.content);
				pHolder.sendtime_textview.setText(MSDUtil
						.getSendTime(data.subDate));
				pHolder.replycount_textview.setText(new StringBuffer("共")
						.append(data.replyNum).append("条").toString());
				// Holders are recycled, so old label chips must be removed before adding this
				// post's labels.
				pHolder.post_sign_flowlayout.removeAllViews();
				// Labels come from posts, not from the row data; row 0 exists only after posts is
				// set.
				String lable = posts.label;
				if (!TextUtils.isEmpty(lable)) {
					// The pipe is escaped because split takes a regex; for example "a|b" yields
					// two chips.
					String[] labels = posts.label.split("\\|");
					// 3 dp is converted to pixels and used on every side of each chip.
					int margin = (int) ViewUtil.dip2px(getContext(), 3);
					for (int i = 0; i < labels.length; i++) {
						pHolder.post_sign_flowlayout
								.addItem(pHolder.post_sign_flowlayout
										.newItem()
										.setBackgroundResource(
												R.drawable.bg_topic_lable)
										.setTextSize(14).setText(labels[i])
										.setMargins(margin, margin, margin,
												margin).setTextColor(Color.WHITE));
					}

				}
				pHolder.post_sign_flowlayout
						.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
							@Override
							public void onItemClick(View item) {
								// The clicked chip's text becomes the search query; this fragment
								// is hidden and restored by Back.
								getFragmentManager()
										.beginTransaction()
										.hide(PostDetailFragment.this)
										.replace(
												R.id.fragment_container,
												SearchFragment.newInstance(
														null,
														((TextView) item)
																.getText()
																.toString()))
										.addToBackStack(null).commit();
							}
						});
				break;
			case ITEM_FLOORPOST:
				FloorPostViewHolder  viewHolder = (FloorPostViewHolder) holder;
				ImageLoaderCompat.displayHeadImage(data.userKey,
						viewHolder.userhead_imageview);
				// The marker marks floors written by the post's author; INVISIBLE keeps its space
				// so row layout does not shift.
				viewHolder.lzflag_textview
						.setVisibility(data.userKey
								.equals(posts.userKey) ? View.VISIBLE
								: View.INVISIBLE);
				viewHolder.postcontent_textview
						.setOnImageClickListener(new ScanBigIamgeClickListener(
								activity, data.content));
				viewHolder.postcontent_textview.setHtmlText(data.content);
				viewHolder.sendtime_textview.setText(MSDUtil
						.getSendTime(data.subDate));
				viewHolder.userlevel_textview.setText(new StringBuffer("LV")
						.append(data.level).toString());

				viewHolder.username_textview.setText(data.userName);
				// top holds the floor's preview replies as serialized text that is parsed into
				// ReplyPosts objects below.
				String replys = data.top;

				ReplyAdapter adapter = (ReplyAdapter) viewHolder.replycontent_listview
						.getAdapter();
				if (!TextUtils.isEmpty(replys)) {
					List<ReplyPosts> replyPosts = ObjectUtil.toJavaObjectList(replys,
							ReplyPosts.class);
					adapter.setData(replyPosts);
				}else{
					// Needed because ReplyAdapter.setData ignores empty input, so a recycled
					// holder would otherwise keep the previous floor's replies.
					adapter.clear();
				}
				
				// The nested list is asked to measure again after its rows change.
				viewHolder.replycontent_listview.requestLayout();
				// For example replyNum 5 shows the link and 4 hides it; GONE frees its space.
				if (data.replyNum >= 5) {
					viewHolder.look_more_textview.setVisibility(View.VISIBLE);
					viewHolder.look_more_textview
							.setOnClickListener(new View.OnClickListener() {
								@Override
								public void onClick(View v) {
									// The floor detail page is added over this one, which is
									// hidden and comes back on Back.
									getFragmentManager()
											.beginTransaction()
											.hide(PostDetailFragment.this)
											.add(R.id.fragment_container,
													FloorPostDetailFragment
															.newInstance(
																	data,
																	posts.timeKey))
											.addToBackStack(null).commit();
								}
							});
				} else {
					viewHolder.look_more_textview.setVisibility(View.GONE);
				}
				viewHolder.doreply_iamgeview
						.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								// Each floor's reply dialog is titled with that floor's author
								// name.
								final DoReplyFragment replyFragment = DoReplyFragment
										.newInstance("回复" + data.userName, false,
												false).setOnCommitListener(
												new DoReplyFragment.OnCommitListener() {
													@Override
													public void onCommit(
															EditText edit, List<String> localpaths,
															DoReplyFragment replyFragment) {
														String msg = edit.getText()
																.toString().trim();
														if (TextUtils
																.isEmpty(msg)) {
															Toast.makeText(
																	activity,
																	"说点儿什么吧",
																	Toast.LENGTH_SHORT)
																	.show();
														} else {
															replyFragment
																	.remove();
															// Unlike the floor post path, the trimmed message is
															// sent.
															doReplyFloorPost(
																	data.timeKey,
																	msg);
														}													
													}
												});

								getFragmentManager().beginTransaction()
										.addToBackStack(null)
										.add(R.id.fragment_container, replyFragment)
										.commit();

							}
						});
				break;
			default:
				break;
			}

		}

		@Override
		protected int getContentItemCount() {

			return dataList.size();
		}

		@Override
		protected int getContentItemViewType(int dataPosition) {

			// Position 0 is always the opening post, so the row order in dataList must keep it
			// first.
			return dataPosition == 0 ? ITEM_POST : ITEM_FLOORPOST;

		}

		/**
		 * Replaces all rows, including row 0, and redraws everything.
		 */
		public void setData(List<FloorPost> floorPosts) {
			this.dataList.clear();
			this.dataList.addAll(floorPosts);
			notifyDataSetChanged();
		}

		/**
		 * Null or empty input is ignored; otherwise only the appended range is announced so
		 * existing rows are not rebound.
		 */
		public void addDataList(List<FloorPost> floorPosts) {
			if (null != floorPosts && floorPosts.size() > 0) {
				int start = dataList.size();
				dataList.addAll(floorPosts);
				notifyItemRangeInserted(start, floorPosts.size());
			}
		}

		public List<FloorPost> getDataList() {
			return dataList;
		}

	}

	/**
	 * Sends a reply to one floor and, on success, refreshes that floor's preview replies in place.
	 */
	private void doReplyFloorPost(final Long floorPostKey, final String content) {
		// Not cancelable, so the user cannot leave the dialog while the request runs.
		final AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle("回复").setMessage("发送中...").setCancelable(false).create();

		alertDialog.show();

		new MUIWork<Integer, String>() {
			// Passed to the request as an out buffer; its text becomes the floor's top field after
			// success.
			StringBuffer newReply = new StringBuffer();

			@Override
			protected Integer doBackgroundThread() {
				return AppMgr.postsFunc
						.replyFloorPost(doCreateSynLock(), MSDApplication
								.getInstance().getLoginKey(), floorPostKey,
								content, newReply);
			}

			@Override
			protected void doMUIThreadFinish() {
				// A result of 1 counts as success; any other value shows the failure toast.
				if (getValue() != 1L) {
					Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
					List<FloorPost> datas = mAdapter.getDataList();
					for (int x = 0; x < datas.size(); x++) {
						FloorPost floorPost = datas.get(x);
						// Every shown floor with this key gets the new top text and is rebound,
						// which parses it into the nested reply list.
						if (floorPostKey.equals(floorPost.timeKey)) {
							floorPost.top = newReply.toString();
							mAdapter.notifyItemChanged(x);
						}

					}
				}
				// Dismissed on both outcomes so the blocking dialog never stays open.
				alertDialog.dismiss();
			}
		}.execute();
	}

	/**
	 * Publishes a new floor under the current post, sending the author key, login key, post key,
	 * type, title, text and any local image paths.
	 */
	private void publishFloorPost(final String content,final List<String> localPaths) {
		final AlertDialog alertDialog = new AlertDialog.Builder(activity)
				.setTitle("回复").setMessage("发送中...").setCancelable(false).create();

		alertDialog.show();

		new MUIWork<Integer, String>() {

			@Override
			protected Integer doBackgroundThread() {
				return AppMgr.postsFunc.pubishFloorPost(doCreateSynLock(),
						posts.userKey, MSDApplication.getInstance()
								.getLoginKey(), posts.timeKey, posts.type,
						posts.title, content,localPaths);
			}

			@Override
			protected void doMUIThreadFinish() {
				if (getValue() != 1L) {
					Toast.makeText(activity, "回复失败", Toast.LENGTH_SHORT).show();
				} else {
					Toast.makeText(activity, "回复成功", Toast.LENGTH_SHORT).show();
					// A further page is requested so the new floor can appear; onLoadMore drops
					// any floors already shown.
					mRecyclerView.LoadMore();
				}
				alertDialog.dismiss();
			}
		}.execute();
	}

	/**
	 * Loads the post by key and, on success, builds the same seed row as onViewCreated and then
	 * loads the first page.
	 */
	private void initHeadView() {
		new MUIWork<Integer, String>() {
			// Out object filled by the request; it replaces posts only when the result is 1.
			Posts newPost = new Posts();

			@Override
			protected Integer doBackgroundThread() {
				return AppMgr.postsFunc.getPostFromRemote(doCreateSynLock(),
						postKey, newPost);
			}

			@Override
			protected void doMUIThreadFinish() {
				if (getValue() == 1L) {
					// posts must be set before the row is added, because binding row 0 and the
					// floor rows read it.
					posts = newPost;
					FloorPost floorPost = new FloorPost();
					floorPost.subDate = posts.subDate;
					floorPost.title = posts.title;
					floorPost.userKey = posts.userKey;
					floorPost.userName = posts.userName;
					floorPost.level = posts.level;
					floorPost.replyNum = posts.replyNum;
					title_textview.setText(getPostType(posts == null ? -1
							: posts.type));
					mAdapter.getDataList().add(floorPost);
					mAdapter.notifyDataSetChanged();
					doSyncTop();

				}
			}
		}.execute();
	}

	/**
	 * Holds the views of the opening post row; it is static because it touches no fragment state.
	 */
	private static class PostViewHolder extends RecyclerView.ViewHolder {
		private ImageView userhead_imageview;
		private TextView username_textview;
		private ImageView usersex_imageview;
		private TextView userlevel_textview;
		private TextView sendtime_textview;
		private ImageView userprestige_imageview;
		private ImageTextView postcontent_textview;
		private TextView replycount_textview;
		private FlowLayout post_sign_flowlayout;
		private TextView post_title_textview;

		public PostViewHolder(View itemView) {
			super(itemView);
			userhead_imageview = (ImageView) itemView
					.findViewById(R.id.user_head);
			usersex_imageview = (ImageView) itemView
					.findViewById(R.id.user_sex);
			username_textview = (TextView) itemView
					.findViewById(R.id.user_name);
			userlevel_textview = (TextView) itemView
					.findViewById(R.id.user_level);
			userprestige_imageview = (ImageView) itemView
					.findViewById(R.id.user_prestige);
			sendtime_textview = (TextView) itemView.findViewById(R.id.send_time);
			replycount_textview = (TextView) itemView
					.findViewById(R.id.reply_count);
			postcontent_textview = (ImageTextView) itemView
					.findViewById(R.id.topic_content);
			post_title_textview = (TextView) itemView
					.findViewById(R.id.topic_title);
			post_sign_flowlayout = (FlowLayout) itemView
					.findViewById(R.id.flowlayout_sign);

		}

	}

	/**
	 * Supplies the preview replies shown inside one floor; each row is a single TextView styled
	 * with spans.
	 */
	private class ReplyAdapter extends BaseAdapter {

		List<ReplyPosts> replyPostList = new ArrayList<ReplyPosts>();
		private Context context;

		public ReplyAdapter(Context context) {
			this.context = context;

		}
		
		public void clear(){
			replyPostList.clear();
			notifyDataSetChanged();
		}
		
		
		/**
		 * Null or empty input leaves the current rows unchanged; callers use clear to empty the
		 * list.
		 */
		public void setData(List<ReplyPosts> replyPosts) {
			if (replyPosts!=null && replyPosts.size()>0) {
				replyPostList.clear();
				replyPostList.addAll(replyPosts);
				notifyDataSetChanged();
			}
		}

		@Override
		public int getCount() {
			return replyPostList.size();
		}

		@Override
		public Object getItem(int position) {
			return replyPostList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {

			// Views are built in code once; recycled views keep their style and movement method.
			if (convertView == null) {
				TextView textView = new TextView(context);
				textView.setTextAppearance(context,
						R.style.text_topic_contnet);
				textView.setMovementMethod(LocalLinkMovementMethod
						.getInstance_2());
				convertView = textView;
			}
			TextView textView = (TextView) convertView;
			
			
	
			ReplyPosts replyPost = replyPostList.get(position);
			// start and end track the span range as pieces are appended; for name "Tom", content
			// "hi" and a 5-char time, the name span is 0 to 3, end becomes 4 after the colon, 7
			// after the content and space, and the time spans 7 to 12.
			int start = 0;
			int end = 0;
			SpannableStringBuilder spBuilder = new SpannableStringBuilder();
		
			String name = replyPost.userName;
			if (!TextUtils.isEmpty(name)) {
				
				spBuilder.append(name).append(":");
				// The span covers the name but not the colon.
				end = name.length();
				spBuilder.setSpan(new NameClickableSpan(name,getResources().getColor(R.color.color_246BB9)), start,
						end, Spanned.SPAN_EXCLUSIVE_INCLUSIVE);
				
				// start moves past the colon so the next range begins after it.
				end = spBuilder.length();
				start = end;
				
			}
	
			String content = replyPost.content;
			if (!TextUtils.isEmpty(content)) {

				spBuilder.append(content);
				// The trailing space separates the content from the time; with no content the time
				// follows the colon directly.
				end = end + content.length();
				spBuilder.append(" ");
				end = end + 1;
				start = end;
			}
	

			String sendTime = MSDUtil.getSendTime(replyPost.subDate);

			if (!TextUtils.isEmpty(sendTime)) {

				spBuilder.append(sendTime);
				end = sendTime.length() + end;

				// The 12 is in dp because the second argument is true; size and color cover only
				// the time text.
				spBuilder.setSpan(new AbsoluteSizeSpan(12, true), start,
						end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

				spBuilder.setSpan(
						new ForegroundColorSpan(getResources().getColor(
								R.color.color_BBBBBB)), start,
						end,
						Spanned.SPAN_INCLUSIVE_EXCLUSIVE);

			}
			

			textView.setText(spBuilder);

			return textView;
		}

		/**
		 * Colors the reply author's name and shows it in a toast when tapped.
		 */
		private class NameClickableSpan extends ClickableSpan {
			private String name;
			private int color;

			public NameClickableSpan(String name, int color) {
				this.name = name;
				this.color = color;
			}

			@Override
			public void onClick(View widget) {
				Toast.makeText(widget.getContext(), name, Toast.LENGTH_LONG)
						.show();
			}

			@Override
			public void updateDrawState(TextPaint ds) {
				// Setting only the color, without calling super, keeps the default link underline
				// and link color off.
				ds.setColor(color);
			}
		}

	}

}
