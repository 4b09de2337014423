/*
 * Shows the members of one group as a grid of avatars and names, and lets the user open a member's
 * details or start the group chat. onLoadView wires the views first, then reads the group key from
 * a long-array extra, and initData loads the members and attaches the adapter. userList is shared
 * by the adapter, the item-click handler and onNoticeUI, which reloads it when a join or delete
 * notice arrives. The OK button opens GroupChatActivity for the group and closes this screen.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.UserGridView;
import com.lordator.msc.common.msc.vos.mx.MxUserS;

import java.util.List;

public class GroupUserGridInfoActivity extends MxBaseActivity implements
		View.OnClickListener, AdapterView.OnItemClickListener {
	private Button btnOk;
	private Long timeKey;
	private DisplayImageOptions options;
	private UserGridView mgrid;
	private List<MxUserS> userList = null;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		setContentView(R.layout.group_detaile_info);

		// initView must run before initData, because the load's finish step sets the adapter on
		// mgrid.
		initView();

		MIntent mIntent = (MIntent) getIntent();

		long[] tempKey = mIntent.getLongArrayExtra("timeKey");
		if (tempKey != null) {
			// Only the first array element is used; without the extra, timeKey stays null, nothing
			// loads and the grid has no adapter.
			timeKey = tempKey[0];
		}

		initData();
	}

	private void initData() {

		if (timeKey != null) {
			MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
				// This field initializer runs when the work object is constructed, on the thread
				// calling initData, before execute is called.
				List<MxUserS> tempList = MXAppMgr.getInstance()
						.getRGroupUserService().getGroupUserList(timeKey);

				@Override
				protected Boolean doBackgroundThread() {
					// True needs at least one member; a null or empty list leaves userList and the
					// grid untouched.
					if (tempList != null && !tempList.isEmpty()) {
						return true;
					}
					return false;
				}

				@Override
				protected void doMUIThreadFinish() {
					if (getValue().booleanValue()) {
						userList = tempList;
						mgrid.setAdapter(new GridAdapter());
					}
				}
			};
			work.execute();

		}

	}

	private void initView() {

		findViewById(R.id.group_detaile_info_cancle_btn).setOnClickListener(
				this);
		btnOk = (Button) findViewById(R.id.group_detaile_info_ok_btn);

		btnOk.setOnClickListener(this);

		mgrid = (UserGridView) findViewById(R.id.group_detaile_info_gv);
		mgrid.setOnItemClickListener(this);
		// Avatars get corners of radius 5, are cached in memory and on disk, and show defaultpic
		// when loading fails.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5)).cacheInMemory(true)
				.cacheOnDisc(true).showImageOnFail(R.drawable.defaultpic)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.group_detaile_info_cancle_btn:
			finish();
			break;
		case R.id.group_detaile_info_ok_btn:

			MIntent intent = new MIntent(this, GroupChatActivity.class);
			// Unlike the long array this activity receives, the key goes out as a boxed Long,
			// which is null if no key was given.
			intent.putExtra("timeKey", timeKey);
			startActivity(intent);
			// Finishing removes this screen from the back stack, so leaving the chat does not
			// return here.
			finish();

			break;

		default:
			break;
		}

	}

	private class GridAdapter extends BaseAdapter {

		@Override
		public int getCount() {

			// A refresh may leave userList null, which shows as an empty grid.
			return userList == null ? 0 : userList.size();
		}

		@Override
		public Object getItem(int position) {
			// No null check here: getView only asks for positions below getCount, which is 0 while
			// userList is null.
			return userList.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			ViewHolder holder = null;
			MxUserS user = (MxUserS) getItem(position);
			// New cells are inflated once and tagged with a holder; recycled cells reuse the
			// holder, which skips repeated findViewById calls.
			if (convertView == null) {
				holder = new ViewHolder();
				convertView = LayoutInflater.from(GroupUserGridInfoActivity.this).inflate(
						R.layout.group_chat_info_gv_item, null);
				holder.imHead = (ImageView) convertView
						.findViewById(R.id.group_chat_info_gv_userhead_im);
				holder.tvName = (TextView) convertView
						.findViewById(R.id.group_chat_info_gv_username_tv);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}
			// The avatar URL is built from the member's timeKey, and the loader applies the
			// options built in initView.
			String str = WebURLUtils.getUserImageURL(user.timeKey);
			ImageLoader.getInstance().displayImage(str, holder.imHead, options);

			String remark = MXAppMgr.getInstance().getUserService().getRemark(user.timeKey);
			// A remark stored for this member takes priority; a null or empty remark falls back to
			// the member's own name.
			if (!TextUtils.isEmpty(remark))
				holder.tvName.setText(remark);
			else
				holder.tvName.setText(user.name);

			return convertView;
		}
	}

	private class ViewHolder {
		private ImageView imHead;
		private TextView tvName;
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Relies on userList matching what the adapter showed; a refresh from onNoticeUI replaces
		// the list and then tells the adapter.
		MxUserS user = userList.get(position);

		MIntent intent = new MIntent(this, DetaileInfoActivity.class);
		intent.putExtra("timeKey", user.timeKey);
		startActivity(intent);

	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		switch (nNoticeType) {
		// notices that change the group's member list
		case INotice.NOTICE_TYPE_JOIN_GROUP:
		case INotice.NOTICE_TYPE_DELETE_GROUP:
			// The list is replaced and the grid, if it has an adapter, is told to redraw.
			userList = MXAppMgr.getInstance().getRGroupUserService()
					.getGroupUserList(timeKey);
			// Before the first load finishes the grid has no adapter, so the check fails and only
			// userList is updated.
			if (mgrid.getAdapter() instanceof BaseAdapter) {
				((BaseAdapter) mgrid.getAdapter()).notifyDataSetChanged();
			}
			return true;
		default:
			return false;
		}
	}

}
