/*
 * Runs a post-composing screen: a title, an '&'-separated label string and a body are checked
 * after every edit and again on send, and up to nine chosen images plus an emoji panel can be
 * attached below the body. The image grid, emoji panel and choose bar share space with the soft
 * keyboard. A panel opens at once when the other panel is already showing; otherwise it opens only
 * after InputMethodResultReciver reports that the keyboard is hidden. On send, when all three
 * TextInputLayouts are free of errors, a MUIWork calls AppMgr.postsFunc.sendPost and then closes
 * the screen and shows a toast for the returned code. Chosen image paths and the three visibility
 * states are saved in onSaveInstanceState and restored in onViewCreated, where isRecovered makes
 * onFocusChange skip one call.
 */
package com.lordator.msd.ui.fragment;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.ResultReceiver;
import android.support.design.widget.TextInputLayout;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.msg.view.chat.ChatFaceScrollView;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.common.db.VData;
import com.lordator.msd.R;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.mgr.FaceMgr;
import com.lordator.msd.ui.widget.FlowLayout;

import java.util.ArrayList;
import java.util.List;

public class SendPostFragment extends BaseFragment implements View.OnClickListener, IPageItemListener,
		View.OnFocusChangeListener {

	/**
	 * Obtained in onViewCreated and used to hide the keyboard before a panel opens and before the
	 * screen closes after sending.
	 */
	private InputMethodManager imm;

	private EditText title_edittext, sign_edittext, content_edittext;
	private ImageView choose_img_imageview, choose_emoji_imageview;
	private ChatFaceScrollView face_ScrollView;
	private RecyclerView image_recyclerview;
	private LinearLayout choose_bar_ll;

	private FlowLayout sign_flowlayout;

	private TextInputLayout title_TextInputLayout, sign_TextInputLayout, content_TextInputLayout;

	/**
	 * Owns the chosen image paths; its list is what gets saved on recreation and handed to
	 * sendPost.
	 */
	private ChoosedImageAdapter mAdapter;

	/**
	 * Read from the arguments in onCreate and passed unchanged to sendPost, like postType.
	 */
	private long userKey;
	private int postType;

	/**
	 * Upper bound on attached images: the add cell hides when the list holds exactly this many,
	 * and the picker is asked only for the slots that remain.
	 */
	private static final int MAX_IMAGE_COUNT = 9;

	/**
	 * onViewCreated sets this to false on restore, and onFocusChange then skips one call and sets
	 * it back, so the visibility values read from the bundle are not overwritten by the next focus
	 * change.
	 */
	private boolean isRecovered = true; // 为false时表示刚恢复状态，下一次焦点变化不做处理

	/**
	 * The values go into the arguments Bundle so that onCreate can read them back under the same
	 * keys after the fragment is recreated.
	 */
	public static SendPostFragment newInstance(long userKey, int postType) {
		Bundle args = new Bundle();
		args.putLong("userKey", userKey);
		args.putInt("postType", postType);
		SendPostFragment fragment = new SendPostFragment();
		fragment.setArguments(args);
		return fragment;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Requires arguments set through newInstance, because getArguments() returns null when
		// none were set.
		userKey = getArguments().getLong("userKey");
		postType = getArguments().getInt("postType");
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.fragment_send_post, container, false);
	}

	@Override
	public void onViewCreated(View view, Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);

		Toolbar mToolbar = (Toolbar) view.findViewById(R.id.title_bar);
		// Empties the toolbar's own title so that only the custom title TextView shows text.
		mToolbar.setTitle("");
		((TextView) mToolbar.findViewById(R.id.title_bar_title_tv)).setText("发帖");
		TextView right_textview = (TextView) mToolbar.findViewById(R.id.title_bar_right_tv);
		right_textview.setText("发表");
		right_textview.setOnClickListener(this);
		activity.setSupportActionBar(mToolbar);
		mToolbar.setNavigationOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				activity.onBackPressed();
			}
		});

		title_TextInputLayout = (TextInputLayout) view.findViewById(R.id.inputlayout_title);
		sign_TextInputLayout = (TextInputLayout) view.findViewById(R.id.inputlayout_sign);
		content_TextInputLayout = (TextInputLayout) view.findViewById(R.id.inputlayout_content);

		title_edittext = (EditText) view.findViewById(R.id.input_title);
		sign_edittext = (EditText) view.findViewById(R.id.input_sign);
		content_edittext = (EditText) view.findViewById(R.id.input_content);

		choose_img_imageview = (ImageView) view.findViewById(R.id.choose_image_iv);
		choose_emoji_imageview = (ImageView) view.findViewById(R.id.choose_emoji_iv);
		face_ScrollView = (ChatFaceScrollView) view.findViewById(R.id.chat_face_scroll_view);
		image_recyclerview = (RecyclerView) view.findViewById(R.id.recycler_view);
		choose_bar_ll = (LinearLayout) view.findViewById(R.id.choose_bar_ll);
		sign_flowlayout = (FlowLayout) view.findViewById(R.id.flowlayout_sign);

		choose_img_imageview.setOnClickListener(this);
		choose_emoji_imageview.setOnClickListener(this);
		// The content field gets both listeners: a focus change toggles the choose bar, and a
		// click while it already has focus closes any open panel.
		content_edittext.setOnFocusChangeListener(this);
		content_edittext.setOnClickListener(this);
		title_edittext.addTextChangedListener(new MyTextWatcher(R.id.input_title));
		sign_edittext.addTextChangedListener(new MyTextWatcher(R.id.input_sign));
		content_edittext.addTextChangedListener(new MyTextWatcher(R.id.input_content));

		// Four columns, so nine images plus the add cell make at most three rows (4, 4 and 2
		// cells).
		GridLayoutManager mGridLayoutManager = new GridLayoutManager(activity, 4);
		image_recyclerview.setLayoutManager(mGridLayoutManager);
		mAdapter = new ChoosedImageAdapter(activity.getLayoutInflater());
		image_recyclerview.setAdapter(mAdapter);

		imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);

		// The emoji panel gets its listener and data only when the face list is non-null and
		// non-empty; otherwise it stays unpopulated.
		List<MFaceInfoS> faceList = FaceMgr.getInstance().getFaceList();
		if (faceList != null && !faceList.isEmpty()) {
			face_ScrollView.setOnClickPageItemListener(this);
			face_ScrollView.setDataList(faceList);
		}

		// A non-null bundle means the fragment is being recreated. The saved ints go straight back
		// into setVisibility, and a missing key reads as 0, which is View.VISIBLE.
		if (savedInstanceState != null) {
			isRecovered = false;
			List<String> choosedImages = savedInstanceState.getStringArrayList("choosedImages");
			// A null or empty list is ignored by addData, so restoring with no saved images adds
			// nothing.
			mAdapter.addData(choosedImages);

			face_ScrollView.setVisibility(savedInstanceState.getInt("isShowEmojiViewVisible"));
			image_recyclerview.setVisibility(savedInstanceState.getInt("isShowImgViewVisible"));
			choose_bar_ll.setVisibility(savedInstanceState.getInt("isChooseBarVisible"));
		}
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);

		// Request code 1000 matches startChooseImagesActivity, and only result code 10000 is
		// accepted; the returned paths are appended to those already chosen.
		if (requestCode == 1000 && resultCode == 10000) {
			List<String> choosedImages = data.getStringArrayListExtra("ImgPaths");
			mAdapter.addData(choosedImages);
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.choose_image_iv:
			onChooseImage();
			break;
		case R.id.choose_emoji_iv:
			onChooseEmoji();
			break;
		case R.id.input_content:
			// Runs only when the content field already has focus: both panels close, and the
			// choose bar stays as it is.
			if (content_edittext.hasFocus()) {
				face_ScrollView.setVisibility(View.GONE);
				image_recyclerview.setVisibility(View.GONE);
			}
			break;
		case R.id.title_bar_right_tv:
			sendPost();
			break;
		default:
			break;
		}
	}

	/**
	 * If the image grid is showing, the keyboard is already down, so the panels are swapped at
	 * once. Otherwise the keyboard is hidden first and the emoji panel is shown only in
	 * InputMethodResultReciver, after RESULT_HIDDEN or RESULT_UNCHANGED_HIDDEN arrives.
	 */
	private void onChooseEmoji() {
		if (image_recyclerview.getVisibility() == View.VISIBLE) {
			// 图片列表在显示，隐藏图片列表并显示表情列表
			image_recyclerview.setVisibility(View.GONE);
			face_ScrollView.setVisibility(View.VISIBLE);
		} else {
			// When the emoji panel is already showing, a second tap changes nothing.
			if (face_ScrollView.getVisibility() != View.VISIBLE) {
				imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS,
						new InputMethodResultReciver(new Handler(Looper.getMainLooper()), R.id.choose_emoji_iv));
			}
		}
	}

	/**
	 * Does nothing while the grid is visible. It swaps directly from the emoji panel; otherwise it
	 * hides the keyboard and leaves InputMethodResultReciver to show the grid.
	 */
	private void onChooseImage() {
		if (image_recyclerview.getVisibility() != View.VISIBLE) {
			if (face_ScrollView.getVisibility() == View.VISIBLE) {
				// 图片列表没有显示，但是表情列表显示
				face_ScrollView.setVisibility(View.GONE);
				image_recyclerview.setVisibility(View.VISIBLE);
			} else {

				imm.hideSoftInputFromWindow(getView().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS,
						new InputMethodResultReciver(new Handler(Looper.getMainLooper()), R.id.choose_image_iv));
			}
		}
	}

	@Override
	public void onClickItem(VData data) {

	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		Log.i("Test", "==========hasFocus=======" + hasFocus);
		if (!isRecovered) {
			// onFocusChange在恢复时发生，这里不做处理
			isRecovered = true;
		} else {
			// Gaining focus shows the choose bar and closes both panels.
			if (hasFocus) {
				choose_bar_ll.setVisibility(View.VISIBLE);
				image_recyclerview.setVisibility(View.GONE);
				face_ScrollView.setVisibility(View.GONE);
			} else {
				// 失去焦点了，需要将图片列表和表情列表隐藏掉
				choose_bar_ll.setVisibility(View.GONE);
				image_recyclerview.setVisibility(View.GONE);
				face_ScrollView.setVisibility(View.GONE);
			}
		}

	}

	/**
	 * Uses an implicit action intent; request code 1000 routes the reply to onActivityResult.
	 * MAX_PICK_NUM is the number of free slots, so with 3 chosen the picker gets 6.
	 */
	private void startChooseImagesActivity(int maxPickNums) {
		Intent intent = new Intent("com.lordator.misu.action.chooseImages");
		intent.putExtra("MAX_PICK_NUM", maxPickNums);
		startActivityForResult(intent, 1000);
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		// The keys written here must match those read in onViewCreated, and the ints are View
		// visibility constants.
		ArrayList<String> choosedList = mAdapter.getChoosedImageUrls();
		outState.putStringArrayList("choosedImages", choosedList);
		outState.putInt("isShowImgViewVisible", image_recyclerview.getVisibility());
		outState.putInt("isShowEmojiViewVisible", face_ScrollView.getVisibility());
		outState.putInt("isChooseBarVisible", choose_bar_ll.getVisibility());
	}

	private void sendPost() {
		// These values are checked untrimmed, unlike in MyTextWatcher: a title of three spaces
		// trims to length 0 while typing but has length 3 here and passes.
		String title = title_edittext.getText().toString();
		String lables = sign_edittext.getText().toString();
		String content = content_edittext.getText().toString();

		// All three checks run before the test below, so every faulty field shows its own error at
		// the same time.
		checkTitle(title);
		checkSign(lables);
		checkContent(content);

		if (title_TextInputLayout.getError() == null && sign_TextInputLayout.getError() == null
				&& content_TextInputLayout.getError() == null) {

			// The dialog stays up until doMUIThreadFinish dismisses it.
			final AlertDialog alertDialog = new AlertDialog.Builder(activity).setTitle("发表帖子").setMessage("发表中...")
					.create();
			alertDialog.show();

			MUIWork mWork = new MUIWork<Integer, String>() {
				@Override
				protected Integer doBackgroundThread() {
					// Passes the adapter's live image list together with userKey and postType from
					// the arguments; the Integer returned is the code that doMUIThreadFinish
					// switches on through getValue().
					return AppMgr.postsFunc.sendPost(doCreateSynLock(), userKey, title, lables, content,
							mAdapter.getChoosedImageUrls(), postType);

				}

				@Override
				protected void doMUIThreadFinish() {
					alertDialog.dismiss();
					View rootView = getView();
					// The screen, if the user has not left it already, is closed whatever the
					// result, and the toast is shown on the activity afterwards. Codes 0, 1, 2 and
					// 4 each have a message. Any other code closes the screen silently.
					if (rootView != null) {
						imm.hideSoftInputFromWindow(rootView.getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
						activity.onBackPressed();
					}

					switch (getValue()) {
					case 0:
						Toast.makeText(activity, "发帖失败", Toast.LENGTH_SHORT).show();
						break;
					case 1:
						Toast.makeText(activity, "发帖成功", Toast.LENGTH_SHORT).show();
						break;
					case 2:
						Toast.makeText(activity, "您已被禁言,发帖失败", Toast.LENGTH_SHORT).show();
						break;
					case 4:
						Toast.makeText(activity, "网络错误", Toast.LENGTH_SHORT).show();
						break;

					default:
						break;
					}
				}

			};
			mWork.execute();
		}
	}

	private void checkTitle(String title) {
		// More than 100 characters or an empty title sets an error, and setError(null) clears any
		// earlier one. For example, 101 characters fail and 100 pass.
		if (title.length() > 100) {
			title_TextInputLayout.setError("标题长度不能大于100");
		} else if (title.length() == 0) {
			title_TextInputLayout.setError("标题不能为空");
		} else
			title_TextInputLayout.setError(null);
	}

	private void checkSign(String sign) {
		if (!TextUtils.isEmpty(sign)) {
			// 以&分割有多少标签 分割的长度不能大于5
			String[] signs = sign.split("&");
			if (signs.length > 5) {
				sign_TextInputLayout.setError("标签不能大于5个");
			} else
				sign_TextInputLayout.setError(null);
		} else
			sign_TextInputLayout.setError(null);
	}

	private void checkContent(String content) {
		// Only emptiness is checked here; the body has no length limit.
		if (content.length() == 0) {
			content_TextInputLayout.setError("内容不能为空");
		} else
			content_TextInputLayout.setError(null);
	}

	/**
	 * Shows one cell for each chosen path plus a final add cell, so with an empty list only the
	 * add cell appears.
	 */
	private class ChoosedImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
		private static final int ITEM_IMAGE = 0; // 被选中的图片
		private static final int ITEM_ADD = 1; // 添加图片

		/**
		 * getChoosedImageUrls hands out this same list, so the saved state and the send request
		 * see every add and delete.
		 */
		ArrayList<String> imageList = new ArrayList<String>();

		LayoutInflater inflater;

		public ChoosedImageAdapter(LayoutInflater inflater) {
			this.inflater = inflater;
		}

		/**
		 * Appends without removing duplicates and without a cap; the limit depends on the
		 * MAX_PICK_NUM given to the picker.
		 */
		public void addData(List<String> urls) {
			if (urls != null && urls.size() > 0) {
				imageList.addAll(urls);
				notifyDataSetChanged();
			}
		}

		public void deleteData(String url) {
			// Removes the first occurrence only, so when a path was chosen twice one copy stays.
			int index = imageList.indexOf(url);
			imageList.remove(index);
			notifyDataSetChanged();
		}

		public ArrayList<String> getChoosedImageUrls() {
			return imageList;
		}

		@Override
		public int getItemCount() {
			// 总会有一个用于添加图片的按钮 所以长度+1
			return imageList.size() + 1;
		}

		// 根据position返回viewType的值
		@Override
		public int getItemViewType(int position) {
			// With 3 images, positions 0 to 2 are ITEM_IMAGE and position 3 is ITEM_ADD.
			return (position == imageList.size()) ? ITEM_ADD : ITEM_IMAGE;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

			switch (getItemViewType(position)) {
			case ITEM_IMAGE:
				ContentViewHolder contentViewHolder = (ContentViewHolder) holder;
				// The path is stored as the delete button's tag, so the click removes by value
				// rather than by the position this cell was bound at.
				contentViewHolder.delete_imageview.setTag(imageList.get(position));
				contentViewHolder.delete_imageview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						deleteData(v.getTag().toString());
					}
				});
				ImageLoader.getInstance().displayImage(imageList.get(position),
						contentViewHolder.show_choosed_iamgeview);
				break;
			case ITEM_ADD:
				AddImageViewHolder addViewHolder = (AddImageViewHolder) holder;
				// At exactly 9 images the add cell becomes INVISIBLE: it keeps its grid slot but
				// can't be seen.
				addViewHolder.itemView.setVisibility((imageList.size() == MAX_IMAGE_COUNT) ? View.INVISIBLE
						: View.VISIBLE);
				addViewHolder.add_iamgeview.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// The count is computed at click time, so with 4 chosen the picker is
						// asked for 5.
						startChooseImagesActivity(MAX_IMAGE_COUNT - imageList.size());
					}
				});
				break;
			default:
				break;
			}
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			// Both view types inflate the same layout; AddImageViewHolder turns it into an add
			// button.
			View itemView = inflater.inflate(R.layout.choose_image_item, parent, false);
			return (viewType == ITEM_ADD) ? new AddImageViewHolder(itemView) : new ContentViewHolder(itemView);
		}

	}

	private static class ContentViewHolder extends RecyclerView.ViewHolder {
		private ImageView show_choosed_iamgeview, delete_imageview;

		public ContentViewHolder(View itemView) {
			super(itemView);
			show_choosed_iamgeview = (ImageView) itemView.findViewById(R.id.show_choosed_img_iv_);
			delete_imageview = (ImageView) itemView.findViewById(R.id.delete_image_iv);
		}
	}

	private static class AddImageViewHolder extends RecyclerView.ViewHolder {

		private ImageView add_iamgeview;

		public AddImageViewHolder(View itemView) {
			super(itemView);
			// Reuses the preview ImageView for the add icon and hides the delete button, keeping
			// its space in the layout.
			add_iamgeview = (ImageView) itemView.findViewById(R.id.show_choosed_img_iv_);
			add_iamgeview.setImageResource(R.drawable.ic_add_img);
			itemView.findViewById(R.id.delete_image_iv).setVisibility(View.INVISIBLE);
		}
	}

	/**
	 * One watcher class serves all three fields, told apart by the view id given to the
	 * constructor, and it re-runs the matching check on trimmed text after each edit.
	 */
	private class MyTextWatcher implements TextWatcher {

		private int viewID;

		public MyTextWatcher(int viewID) {
			this.viewID = viewID;
		}

		@Override
		public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		}

		@Override
		public void onTextChanged(CharSequence s, int start, int before, int count) {
		}

		@Override
		public void afterTextChanged(Editable s) {
			switch (viewID) {
			case R.id.input_title:
				// Reads the field itself rather than s; both hold the same text after the edit.
				String title = title_edittext.getText().toString().trim();
				checkTitle(title);
				break;
			case R.id.input_sign:
				String sign = sign_edittext.getText().toString().trim();
				checkSign(sign);
				break;
			case R.id.input_content:
				String content = content_edittext.getText().toString().trim();
				checkContent(content);
				break;
			}
		}
	}

	/**
	 * Receives the keyboard-hide result on the main looper, so views can be changed directly.
	 * Panels open only on RESULT_HIDDEN or RESULT_UNCHANGED_HIDDEN, and any other result leaves
	 * them as they are.
	 */
	private class InputMethodResultReciver extends ResultReceiver {

		/**
		 * Either choose_image_iv or choose_emoji_iv, matching the button that requested the hide,
		 * and it chooses which panel opens.
		 */
		private int viewId;

		public InputMethodResultReciver(Handler handler, int viewId) {
			super(handler);
			this.viewId = viewId;
		}

		@Override
		protected void onReceiveResult(int resultCode, Bundle resultData) {

			switch (resultCode) {
			case InputMethodManager.RESULT_HIDDEN:
			case InputMethodManager.RESULT_UNCHANGED_HIDDEN:
				// 输入法已被隐藏，再显示对应的列表
				switch (viewId) {
				case R.id.choose_image_iv:
					face_ScrollView.setVisibility(View.GONE);
					image_recyclerview.setVisibility(View.VISIBLE);
					break;
				case R.id.choose_emoji_iv:
					face_ScrollView.setVisibility(View.VISIBLE);
					image_recyclerview.setVisibility(View.GONE);
					break;
				}
				break;
			}

		}
	}
}
