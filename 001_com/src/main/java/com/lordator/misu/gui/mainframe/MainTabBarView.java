package com.lordator.misu.gui.mainframe;

import android.content.Context;
import android.view.View;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.android.ui.tab.TabItemBarView;
import com.lordator.android.ui.tab.TabPagerView;
import com.lordator.android.ui.tab.view.TabItem;
import com.lordator.android.ui.utils.AppUtils;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.contacts.AddBookFuncTab;
import com.lordator.misu.gui.mainframe.function.AppFuncTab;
import com.lordator.misu.gui.mainframe.me.MeFuncTab;
import com.lordator.misu.gui.mainframe.session.SessionFuncTab;
import com.lordator.misu.mgr.IOKeeperMgr;

import java.util.ArrayList;
import java.util.List;

public class MainTabBarView extends TabPagerView {

	public MainTabBarView(Context context) {
		super(context);
	}

	@Override
	protected List<TabItem> getItemList() {
		List<TabItem> itemList = new ArrayList<TabItem>();

		// Ext item
		if (AppUtils.extenItem != null) {
			itemList.add(AppUtils.extenItem);
		}

		int normalColor = getResources().getColor(R.color.print_gray);
		int passedColor = getResources().getColor(R.color.print_blue);

		// 会话
		TabItem item1 = new TabItem();
		item1.title = getContext().getString(R.string.mx_mx);
		item1.nomarlImage = R.drawable.tab_mx_normal;
		item1.passedImage = R.drawable.tab_mx_pressed;
		item1.nomarlTextColor = normalColor;
		item1.passedTextColor = passedColor;

		item1.itemView = new SessionFuncTab(getContext());
		itemList.add(item1);

		// 通讯录
		TabItem item2 = new TabItem();
		item2.title = getContext().getString(R.string.mx_tongxunlu);
		item2.nomarlImage = R.drawable.tab_address_normal;
		item2.passedImage = R.drawable.tab_address_pressed;
		item2.nomarlTextColor = normalColor;
		item2.passedTextColor = passedColor;
		item2.itemView = new AddBookFuncTab(getContext());
		itemList.add(item2);

		// 应用
		TabItem item3 = new TabItem();
		item3.title = getContext().getString(R.string.mx_find);
		item3.nomarlImage = R.drawable.tab_app_normal;
		item3.passedImage = R.drawable.tab_app_pressed;
		item3.nomarlTextColor = normalColor;
		item3.passedTextColor = passedColor;
		item3.itemView = new AppFuncTab(getContext());
		itemList.add(item3);

		// 我
		TabItem item4 = new TabItem();
		item4.title = getContext().getString(R.string.mx_me);
		item4.nomarlImage = R.drawable.tab_me_normal;
		item4.passedImage = R.drawable.tab_me_pressed;
		item4.nomarlTextColor = normalColor;
		item4.passedTextColor = passedColor;
		item4.itemView = new MeFuncTab(getContext());
		itemList.add(item4);

		return itemList;
	}

	@Override
	public void updateUI() {
		reLoad();
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void onPageScrolled(int index, float scale, int distance) {

	}

	@Override
	public void onPageScrollStateChanged(int nState) {
		super.onPageScrollStateChanged(nState);
		// 0: scroll idle
		if (nState == 0) {
			IOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
			if (ioKeeper != null) {
				TabItem item = getCurrentItem();

				if (getTabPager().getCurrentItem() == 0) {
					if (item.bExtenItem) {
						BaseActivity activity = (BaseActivity) getContext();
						activity.finish();
						return;
					}

					if (item.itemView instanceof SessionFuncTab) {
						SessionFuncTab sessionTab = (SessionFuncTab) item.itemView;
						item.unreadCount = sessionTab.getUnreadNum();
						sessionTab
 .onNoticeNetWorkState(ioKeeper
								.getCurrentState());
					}

					TabItemBarView item0 = getTabBarView(0);
					item0.setTextUnread(item.unreadCount);
				}

				IView itemView = item.itemView;
				itemView.updateUI();
			}
		}
	}
}
