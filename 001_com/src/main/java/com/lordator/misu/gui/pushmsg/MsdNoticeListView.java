package com.lordator.misu.gui.pushmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.misu.R;
import com.lordator.msd.vo.Notice;
import com.lordator.vos.PageSort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * 极客港通知列表：每行时间和内容（行布局与活动列表共用，标题行隐藏）。
 */
public class MsdNoticeListView extends PListView<Notice> {

	private MsdNoticePage engine;

	public MsdNoticeListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		this.getRefreshableView().setSelector(R.color.transparent);
	}

	public void setEngine(MsdNoticePage engine) {
		this.engine = engine;
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void onFirstItemVisible() {
	}

	@Override
	protected int getConverViewTypeCount() {
		return 1;
	}

	@Override
	protected int getItemConverViewType(int position, Notice notice) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createConverView(int position, Notice notice, ViewGroup parent, Context context) {
		View convertView = LayoutInflater.from(getContext()).inflate(R.layout.msd_action_view_item, null);
		convertView.findViewById(R.id.msd_msg_title_tv).setVisibility(View.GONE);
		return convertView;
	}

	@Override
	protected void doRenderView(int position, Notice notice, View convertView, Context context) {
		TextView tvDate = (TextView) convertView.findViewById(R.id.msd_msg_date_tv);
		tvDate.setText(notice.subDate == null ? "" : new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
				Locale.getDefault()).format(notice.subDate));
		((TextView) convertView.findViewById(R.id.msd_msg_content_tv)).setText(notice.content);
	}

	@Override
	protected int getDownList(List<Notice> dataList) {
		engine.next(dataList);
		return 0;
	}

	@Override
	protected int getTopList(List<Notice> topList) {
		return 0;
	}

	@Override
	protected void doFillDownList(List<Notice> dataList) {
		if (dataList != null) {
			this.addItemList(dataList);
		}
	}

	@Override
	protected void doFillTopList(List<Notice> itemList) {
	}

	/** 先显示本地缓存 */
	public void initLocaDataCache() {
		List<Notice> itemList = new ArrayList<Notice>();
		engine.next(itemList);
		if (itemList.size() > 0) {
			this.setItemList(itemList);
		}
	}

	/** 后台同步第一页，成功后替换列表 */
	public void initData() {
		new MUIWork<Integer, Boolean>() {
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<Notice> dataList = new ArrayList<Notice>();

			@Override
			protected void doMUIThreadFinish() {
				Integer succ = getValue();
				if (succ != null && succ == 0) {
					engine.setTopPageSortList(pageList);
					setItemList(dataList);
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				return engine == null ? null : engine.doSynTops(pageList, dataList);
			}
		}.execute();
	}
}
