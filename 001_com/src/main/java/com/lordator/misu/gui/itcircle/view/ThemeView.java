package com.lordator.misu.gui.itcircle.view;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.adver.AdverView;
import com.lordator.misu.gui.itcircle.view.comment.InputView;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem1;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem2;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem3;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem4;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem5;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem6;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem7;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem8;
import com.lordator.misu.gui.itcircle.view.themeitem.PicThemeItem9;
import com.lordator.misu.gui.itcircle.view.themeitem.TextThemeItem;
import com.lordator.misu.gui.itcircle.view.themeitem.VideoThemeItem;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.msc.common.msc.vos.mx.Advert;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.vos.PageSort;
import com.lordator.vos.async.ASync;

import java.util.ArrayList;
import java.util.List;

/**
 * 朋友圈主题列表：顶部广告和自己的头像昵称，下面按 layoutTypes 显示各种主题条
 * （1 文字，2~10 一到九张图，11 视频），底部是评论输入框。
 */
public class ThemeView extends RelativeLayout implements IThemeView {

	private final ThemeListView listView;
	private final InputView inputView;
	private final AdverView adverView;
	private AbstractPage engine;

	public ThemeView(Context context, AttributeSet attrs) {
		super(context, attrs);
		listView = new ThemeListView(context);
		addView(listView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));

		inputView = new InputView(context);
		inputView.setThemeViewHandler(this);
		inputView.setInputMethodHeight((int) ViewUtil.dip2px(context, 220));
		LayoutParams lp = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		lp.addRule(ALIGN_PARENT_BOTTOM);
		addView(inputView, lp);
		inputView.setVisibility(GONE);

		adverView = new AdverView(context);
		listView.addHeaderView(adverView);
	}

	@Override
	public void setEngine(AbstractPage engine) {
		this.engine = engine;
	}

	public List<Theme> getItemList() {
		return listView.getItemList();
	}

	public void notifyDataSetChanged() {
		listView.notifyDataSetChanged();
	}

	/** 先显示本地缓存（含发送失败和发送中的主题），再后台同步最新一页 */
	@Override
	public void doInitData() {
		initHead();
		List<Theme> local = new ArrayList<Theme>();
		engine.next(local);
		addUnsentThemes(local);
		if (!local.isEmpty()) {
			listView.setItemList(local);
		}
		new MUIWork<Integer, Boolean>() {
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<Theme> dataList = new ArrayList<Theme>();

			@Override
			protected void doMUIThreadFinish() {
				Integer succ = getValue();
				if (succ != null && succ == 0) {
					engine.setTopPageSortList(pageList);
					listView.setItemList(dataList);
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				int succ = engine.doSynTops(pageList, dataList);
				addUnsentThemes(dataList);
				return succ;
			}
		}.execute();
	}

	private static void addUnsentThemes(List<Theme> list) {
		List<Theme> unsent = MXAppMgr.getInstance().getThemeService().getAllErrorAndProcessTheme();
		if (unsent != null) {
			for (Theme t : unsent) {
				if (!list.contains(t)) {
					list.add(0, t);
				}
			}
		}
	}

	private void initHead() {
		if (MXPathMgr.userKey != null) {
			MxUserS user = MXAppMgr.getInstance().getUserService().getUserByTimekey(MXPathMgr.userKey);
			if (user != null) {
				adverView.setUserName(user.name);
			}
			adverView.setUserHeadPic();
		}
		List<Advert> adverts = MXAppMgr.getInstance().getAdvertisementService().getAllAdvertisement();
		adverView.setAdverData(adverts);
	}

	@Override
	public void reloadData() {
		listView.getItemList().clear();
		listView.notifyDataSetChanged();
		doInitData();
	}

	@Override
	public void doDeleteTheme(Theme theme) {
		if (theme == null) {
			return;
		}
		AsyncFunc.doDeleteTheme(theme.timeKey);
		listView.removeItem(theme);
	}

	@Override
	public boolean doHideInputView() {
		if (inputView.getVisibility() != VISIBLE) {
			return false;
		}
		inputView.setVisibility(GONE);
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getWindowToken(), 0);
		return true;
	}

	@Override
	public void doShowInputView(View v, long themeKey, String replyName, IThemeItem themeItem, String baseDesc) {
		inputView.setDestKey(themeKey);
		inputView.setDestName(replyName);
		inputView.bindThemeItem(themeItem);
		inputView.setHint(baseDesc);
		inputView.initViewState();
		inputView.setVisibility(VISIBLE);
		inputView.requestInputFocus();
		InputMethodManager imm = (InputMethodManager) getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.showSoftInput(inputView.findViewById(R.id.input_et), InputMethodManager.SHOW_IMPLICIT);
	}

	/** 收到赞/评论等推送：从服务器取该主题和它的评论，再刷新对应的条目 */
	@Override
	public void updateTheme(int type, final long key) {
		if (listView.doFind(key) == null) {
			return;
		}
		new MUIWork<Theme, Boolean>() {
			@Override
			protected void doMUIThreadFinish() {
				Theme t = getValue();
				if (t != null) {
					listView.setItem(t);
				}
			}

			@Override
			protected Theme doBackgroundThread() {
				MXIOKeeper io = IOKeeperMgr.getInstance().getMxIOKeeper();
				if (io != null) {
					SynLock lock = io.createSynLock();
					ITCircleFunc.getThemeByTimeKey(lock, key);
					Long lastTime = MXAppMgr.getInstance().getDiscussionService().getLastTime(Discussion.class);
					ITCircleFunc.doGetDiscussionsByThemeKey(io.createSynLock(), key, lastTime == null ? 0L : lastTime);
				}
				return MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(key, Theme.class);
			}
		}.execute();
	}

	/** 发表主题/评论的异步任务结束：按本地库里的新状态刷新 */
	@Override
	public void updateAsyncTheme(ASync asyncTheme) {
		if (asyncTheme == null) {
			return;
		}
		if (asyncTheme.type != null && asyncTheme.type == AsyncFunc.ASYNC_TYPE_CREATETHEME) {
			Theme t = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(asyncTheme.timeKey, Theme.class);
			if (t != null && listView.doFind(t.timeKey) != null) {
				listView.setItem(t);
				return;
			}
		}
		listView.notifyDataSetChanged();
	}

	@Override
	public void onResume() {
		forEachItem(true);
	}

	@Override
	public void onPause() {
		forEachItem(false);
	}

	private void forEachItem(boolean resume) {
		ListView lv = listView.getRefreshableView();
		for (int i = 0; i < lv.getChildCount(); i++) {
			View child = lv.getChildAt(i);
			if (child instanceof IThemeItem) {
				if (resume) {
					((IThemeItem) child).onResume();
				} else {
					((IThemeItem) child).onPause();
				}
			}
		}
	}

	private class ThemeListView extends PListView<Theme> {

		ThemeListView(Context context) {
			super(context);
			setMode(PullToRefreshBase.Mode.BOTH);
			getRefreshableView().setDivider(new ColorDrawable(getResources().getColor(R.color.transparent)));
			getRefreshableView().setHeaderDividersEnabled(false);
		}

		@Override
		public void onLastItemVisible() {
		}

		@Override
		public void onFirstItemVisible() {
		}

		@Override
		protected int getConverViewTypeCount() {
			return 11;
		}

		/** layoutTypes 1~11 对应类型 0~10，未知的当文字主题 */
		@Override
		protected int getItemConverViewType(int position, Theme t) {
			int type = t == null || t.layoutTypes == null ? 1 : t.layoutTypes;
			return type >= 1 && type <= 11 ? type - 1 : 0;
		}

		@Override
		protected View createConverView(int position, Theme t, ViewGroup parent, Context context) {
			switch (getItemConverViewType(position, t) + 1) {
			case 2:
				return new PicThemeItem1(context, ThemeView.this);
			case 3:
				return new PicThemeItem2(context, ThemeView.this);
			case 4:
				return new PicThemeItem3(context, ThemeView.this);
			case 5:
				return new PicThemeItem4(context, ThemeView.this);
			case 6:
				return new PicThemeItem5(context, ThemeView.this);
			case 7:
				return new PicThemeItem6(context, ThemeView.this);
			case 8:
				return new PicThemeItem7(context, ThemeView.this);
			case 9:
				return new PicThemeItem8(context, ThemeView.this);
			case 10:
				return new PicThemeItem9(context, ThemeView.this);
			case 11:
				return new VideoThemeItem(context, ThemeView.this);
			default:
				return new TextThemeItem(context, ThemeView.this);
			}
		}

		@Override
		protected void doRenderView(int position, Theme t, View convertView, Context context) {
			((IThemeItem) convertView).doFillData(t);
		}

		@Override
		protected int getDownList(List<Theme> itemList) {
			engine.next(itemList);
			return 0;
		}

		@Override
		protected int getTopList(List<Theme> itemList) {
			List<PageSort> pageList = new ArrayList<PageSort>();
			int succ = engine.doSynTops(pageList, itemList);
			if (succ == 0) {
				engine.setTopPageSortList(pageList);
			}
			return succ;
		}

		@Override
		protected void doFillDownList(List<Theme> newList) {
			addItemList(newList);
		}

		@Override
		protected void doFillTopList(List<Theme> newList) {
			addUnsentThemes(newList);
			setItemList(newList);
		}
	}
}
