/*
 * A contact picker that starts a new group chat or adds people to an existing group. It is hosted
 * by OrgnizGroupChatActivity and reads that activity's groupKey and timeKey fields. The list is
 * built from the current user's friends, with members already in the group and the user given by
 * timeKey shown selected and locked. When the selection is confirmed, a positive groupKey routes
 * to joining that group and anything else to creating a new one. Both paths send a key list to
 * GroupFunc on a background thread through MUIWork and act on the numeric result on the UI thread.
 */
package com.lordator.misu.gui.mainframe.session;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.contacts.ContactsSelectListView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.listview.RListView;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.contacts.GroupUserGridInfoActivity;
import com.lordator.misu.handler.function.group.GroupFunc;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;

import java.util.ArrayList;
import java.util.List;

public class GroupSelectView extends ContactsSelectListView {

	private OrgnizGroupChatActivity groupChatActivity;

	public GroupSelectView(Context context) {
		super(context);

		// The context must be an OrgnizGroupChatActivity or this cast throws. The view keeps that
		// activity for its keys, its dialogs and finishing the screen.
		groupChatActivity = (OrgnizGroupChatActivity) getContext();

		this.setTitle(groupChatActivity.getString(R.string.mx_sendgchat));
		this.setSideBarVisibility(false);
		this.setSeachTextBackgroundColor(getResources().getColor(
				R.color.back_maincolor));
		this.setRListviewBackgroundColor((getResources().getColor(
				R.color.back_maincolor)));

		Button btnCancle = getLeftButton();
		btnCancle.setVisibility(VISIBLE);
		btnCancle.setBackgroundResource(R.drawable.btn_cancle);

		btnCancle.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				InputMethodManager imm = (InputMethodManager) groupChatActivity
						.getSystemService(Context.INPUT_METHOD_SERVICE);

				// Hides the soft keyboard when the input method is active, then closes the hosting
				// activity.
				boolean isOpen = imm.isActive();

				if (isOpen) {
					imm.hideSoftInputFromWindow(GroupSelectView.this
							.getWindowToken(), 0);
				}

				groupChatActivity.finish();

			}

		});
	}

	@Override
	public List<ContactS> getDataList() {

		// Returns null when the user service gives no friend list, and otherwise a list that may
		// be empty; null entries are skipped.
		List<MxUserS> userList = MXAppMgr.getInstance().getUserService()
				.getFriendsUserList();

		List<ContactS> list = new ArrayList<ContactS>();

		if (userList != null) {
			for (MxUserS mu : userList) {
				if(mu==null){
					continue;
				}

				ContactS c = new ContactS();


				String remark = MXAppMgr.getInstance().getUserService()
						.getRemark(mu.timeKey);

				// The remark set for this friend takes precedence; an empty remark falls back to
				// the user name.
				if (TextUtils.isEmpty(remark)) {
					remark = mu.name;
				}

				c.name = remark;
				c.nameColor = getResources().getColor(R.color.print_black);
				// The secondary line shows the user's qm field.
				c.remark = mu.qm;
				c.timeKey = mu.timeKey;
				c.remarkColor = Color.rgb(0xAA, 0xAA, 0xAA);

				c.nDefaultResid = R.drawable.defaultpic;
				c.imageURL = WebURLUtils.getUserImageURL(mu.timeKey);

				// users already in the group are shown selected and locked
				if(groupChatActivity.groupKey!=null
						&& groupChatActivity.groupKey>0){
					boolean isGroupUser = MXAppMgr.getInstance()
							.getRGroupUserService()
							.isGroupUser(groupChatActivity.groupKey,
									mu.timeKey);
					
					if(isGroupUser){
						c.bSelected=true;
						c.bEnabled=false;
					}
				}
				
				// The activity sets timeKey from the intent with -1 as its default before initData
				// runs, so it is non-null here. The friend matching it is preselected and locked.
				if (c.timeKey.longValue() == groupChatActivity.timeKey.longValue()) {
					c.bSelected = true;
					c.bEnabled = false;
				}

				list.add(c);
			}
			return list;
		}
		return null;
	}

	@Override
	public List<ContactS> getNextDataList() {

		return null;
	}

	@Override
	public void onLastItemVisible(RListView listView) {

	}

	@Override
	protected View getHeadView() {

		return null;
	}

	@Override
	protected List<Button> getRightButtonList() {

		return null;
	}

	@Override
	public void addListener() {
		super.addListener();
	}

	@Override
	public void doClickView(List<ContactS> list) {
		super.doClickView(list);

		// A null or empty selection does nothing beyond the base handling.
		if (list == null || list.size() <= 0) {
			return;
		}

		if(groupChatActivity.groupKey!=null
				&& groupChatActivity.groupKey>0){
			doJoinGroupUser(list);
		}else{
			doCreateGroup(list);
		}

	}

	/**
	 * Keys are sent in order: the current user first, then the user from timeKey when it is
	 * positive, then each non-null selected contact. For example, current user 7, timeKey 9 and
	 * selected 3 give [7, 9, 3]. Nothing happens without a current user key.
	 */
	private void doCreateGroup(final List<ContactS> list) {
		if (MXPathMgr.userKey != null) {
			final List<Long> keyList = new ArrayList<Long>();
			keyList.add(MXPathMgr.userKey);

			if (groupChatActivity.timeKey != null
					&& groupChatActivity.timeKey > 0) {

				keyList.add(groupChatActivity.timeKey);
			}

			if (list != null && !list.isEmpty()) {
				for (ContactS c : list) {
					if (c == null) {
						continue;
					}
					Long timeKey = c.timeKey;
					keyList.add(timeKey);
				}
			}

			groupChatActivity.showLoading(
					groupChatActivity.getString(R.string.mx_pleasewait), false);
			MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

				// A one-slot out parameter that GroupFunc.doCreateGroup fills with the new group's
				// key; the array itself is put into the intent.
				long[] newGroupKey = new long[1];

				@Override
				protected Integer doBackgroundThread() {

					SynLock lock = groupChatActivity.doCreateSynLock();

					return GroupFunc.doCreateGroup(lock,
							MXPathMgr.userKey, keyList, newGroupKey);
				}

				@Override
				protected void doMUIThreadFinish() {
					// Result 0 opens the new group's info screen and closes this one, 1 shows the
					// failure text and 2 the other error text. Other codes have no case.
					switch (this.getValue().intValue()) {

					case 0: {
						groupChatActivity
								.dismissWdthSuccess(groupChatActivity
										.getString(R.string.mx_success), 1);

						MIntent intent = new MIntent(groupChatActivity,
								GroupUserGridInfoActivity.class);
						intent.putExtra("timeKey", newGroupKey);
						groupChatActivity.startActivity(intent);

						groupChatActivity.finish();
						break;
					}
					case 1: {
						groupChatActivity.dismissWithError(groupChatActivity
								.getString(R.string.mx_fail), 1);
						break;
					}
					case 2: {
						groupChatActivity.dismissWithError(groupChatActivity
								.getString(R.string.mx_ieerror), 1);
						break;
					}

					}
				}

			};
			work.execute();
		}
	}

	/**
	 * Sends the current user's key followed by each non-null selected contact's key to join the
	 * group in groupKey. Result 0 closes the screen, and 1 or 2 shows the matching error text.
	 */
	public void doJoinGroupUser(final List<ContactS> list) {
		if (MXPathMgr.userKey != null) {
			final List<Long> keyList = new ArrayList<Long>();
			keyList.add(MXPathMgr.userKey);


			if (list != null && !list.isEmpty()) {
				for (ContactS c : list) {
					if (c == null) {
						continue;
					}
					Long timeKey = c.timeKey;
					keyList.add(timeKey);
				}
			}

			groupChatActivity.showLoading(
					groupChatActivity.getString(R.string.mx_pleasewait), false);
			MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

				@Override
				protected Integer doBackgroundThread() {

					SynLock lock = groupChatActivity.doCreateSynLock();

					return GroupFunc.doJoinGroup(lock,
							groupChatActivity.groupKey, keyList);
				}

				@Override
				protected void doMUIThreadFinish() {
					switch (this.getValue().intValue()) {

					case 0: {
						groupChatActivity
								.dismissWdthSuccess(groupChatActivity
										.getString(R.string.mx_success), 1);

						groupChatActivity.finish();
						
						break;
					}
					case 1: {
						groupChatActivity.dismissWithError(groupChatActivity
								.getString(R.string.mx_fail), 1);
						break;
					}
					case 2: {
						groupChatActivity.dismissWithError(groupChatActivity
								.getString(R.string.mx_ieerror), 1);
						break;
					}

					}
				}

			};
			work.execute();
		}
	}

	@Override
	public void updateUI() {
		// Runs the base reload, which queries getDataList again.
		super.reLoad();
	}

	@Override
	public View getView() {
		return this;
	}

	/**
	 * Lets the host screen close its dialog when it disappears.
	 */
	public void dismissDialog() {
		groupChatActivity.dismiss();
	}
}
