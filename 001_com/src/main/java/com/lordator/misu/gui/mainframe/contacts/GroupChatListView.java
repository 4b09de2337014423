/*
 * Shows the user's groups as a contacts list and opens a group's member grid when one is tapped.
 * getDataList turns each group from the group service into a ContactS entry with a fixed icon and
 * colour, keyed by the group's timeKey. doClickView passes that key on to
 * GroupUserGridInfoActivity. The host must be a GroupChatListActivity, which the left button
 * closes.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lordator.android.ui.contacts.ContactsListView;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.listview.RListView;
import com.lordator.misu.R;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.msc.common.msc.vos.mx.GroupS;

import java.util.ArrayList;
import java.util.List;

public class GroupChatListView extends ContactsListView {

	GroupChatListActivity ga;
	
	public GroupChatListView(Context context) {
		super(context);
		// The context is cast without a check, so building this view inside any other activity
		// throws ClassCastException.
		this.ga = ((GroupChatListActivity) getContext());
		setTitle(ga.getString(R.string.mx_groupchat));
		setPingSort(true);
		setSeachTextBackgroundColor(getResources().getColor(R.color.back_maincolor));
		setRListviewBackgroundColor(getResources().getColor(R.color.back_maincolor));
		
		Button btnCancle = getLeftButton();
		btnCancle.setVisibility(VISIBLE);
		btnCancle.setBackgroundResource(R.drawable.btn_cancle);	
		
		btnCancle.setOnClickListener(new OnClickListener() {
			public void onClick(View v) {
				InputMethodManager im = ((InputMethodManager) ga
						.getSystemService(Context.INPUT_METHOD_SERVICE));
				// The soft keyboard is hidden before finishing, so it does not stay open over the
				// next screen.
				boolean isOpen = im.isActive();
				if (isOpen) {
					im.hideSoftInputFromWindow(getWindowToken(), 0);
				}
				ga.finish();
			}
		});
	}

	@Override
	public void updateUI() {
		
	}

	@Override
	public List<ContactS> getDataList() {
		List<GroupS> groupList = MXAppMgr.getInstance().getGroupService().getGroupSList();
		List<ContactS> list = new ArrayList<ContactS>();
		// A null group list yields an empty list, and null groups are skipped, so callers always
		// get a non-null list.
		if (groupList != null) {
			for (GroupS gs : groupList) {
				if (gs != null) {
					ContactS c = new ContactS();
					// A blank or whitespace-only name such as "  " falls back to the intro, which
					// may itself be null.
					if (gs.name != null && gs.name.trim().length() > 0)
						c.name = gs.name;
					else
						c.name = gs.intro;
					c.nameColor = getResources().getColor(R.color.print_black);
					c.timeKey = gs.timeKey;
					c.nResid = R.drawable.all_chat_mx;
					list.add(c);
				}
			}
		}
		return list;
	}

	@Override
	public List<ContactS> getNextDataList() {
		return null;
	}

	@Override
	protected List<Button> getRightButtonList() {
		return null;
	}

	@Override
	public void onLastItemVisible(RListView listView) {

	}

	@Override
	public void doClickView(ContactS item) {
		super.doClickView(item);
		if (item != null && item.timeKey != null) {
			// The key is wrapped in a one-element array because the receiving activity reads it
			// with getLongArrayExtra and takes element 0.
			long[] tempKey = { item.timeKey };
			GroupChatListActivity ga = (GroupChatListActivity) getContext();
			MIntent intent = new MIntent(ga, GroupUserGridInfoActivity.class);
			intent.putExtra("timeKey", tempKey);
			ga.startActivity(intent);
		}
	}

	@Override
	protected View getHeadView() {
		return null;
	}

	@Override
	public View getView() {
		return this;
	}

}
