/*
 * Hosts a GroupChatListView as the whole screen: onLoadView builds and fills it once, and it is
 * reloaded each time the screen reappears and whenever a join-group notice arrives, after which
 * the notice still goes to the base class.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.os.Bundle;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.notice.INotice;

public class GroupChatListActivity extends MxBaseActivity {
	private GroupChatListView groupListView;

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		groupListView = new GroupChatListView(this);
		setContentView(groupListView);
		groupListView.initData();
		groupListView.notifyDataSetChanged();
	}
	@Override
	public void onWillAppear() {
		super.onWillAppear();
		groupListView.reLoad();
	}
	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		if(nNoticeType == INotice.NOTICE_TYPE_JOIN_GROUP){
			groupListView.reLoad();
		}
		return super.onNoticeUI(nNoticeType, object);
	}
	/**
	 * No IO keeper is supplied for this screen.
	 */
	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}
}
