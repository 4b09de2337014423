/*
 * Pull-to-refresh list of Activity rows that pages through an MsdActionPage set by its owner.
 * Refresh works only from the end: getDownList asks the engine for the next page, and
 * doFillDownList appends it, while the top hooks do nothing. initLocaDataCache shows the engine's
 * first page at once. initData runs engine.doSynTops in the background and, on success, replaces
 * the page sorts and rows on the UI thread. Each row shows a date, a title and the plain content.
 */
package com.lordator.misu.gui.pushmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.misu.R;
import com.lordator.msd.vo.Activity;
import com.lordator.vos.PageSort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MsdActionListView extends PListView<Activity> {

	/**
	 * Must be set through setEngine before initLocaDataCache, initData or a pull, because each of
	 * them calls it.
	 */
	public MsdActionPage engine;
	private Context context;

	public void setEngine(MsdActionPage engine) {
		this.engine = engine;
	}

	public MsdActionListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 去除listView按压颜色
		this.getRefreshableView().setSelector(R.color.transparent);
		this.context = context;
	}

	public MsdActionListView(Context context) {
		super(context);
	}

	@Override
	public void onLastItemVisible() {
	}

	@Override
	public void onFirstItemVisible() {
	}

	@Override
	protected int getConverViewTypeCount() {
		// One view type; getItemConverViewType returns 0 for every row to match it.
		return 1;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createConverView(int position, Activity course,
			ViewGroup parent, Context context) {
		ViewHolder holder = null;
		if (null == holder) {
			holder = new ViewHolder();
		}
		View convertView;
		convertView = LayoutInflater.from(this.context).inflate(
				R.layout.msd_action_view_item, null);
		holder.tvDate = (TextView) convertView.findViewById(R.id.msd_msg_date_tv);
		holder.tvBody = (TextView) convertView.findViewById(R.id.msd_msg_content_tv);
		holder.tvTitle = (TextView) convertView.findViewById(R.id.msd_msg_title_tv);
		// The holder carries the three text views, so that doRenderView can fill them from the tag
		// alone.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected int getItemConverViewType(int position, Activity item) {
		return 0;
	}

	@Override
	protected void doRenderView(int position, Activity msg, View convertView,
			Context context) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A null subDate leaves the date view untouched; otherwise it is formatted in the default
		// locale.
		if (null != msg.subDate) {
			holder.tvDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault()).format(msg.subDate));
		}
		// Unlike the message list, the content is set as given, with no HTML conversion.
		holder.tvBody.setText(msg.content);
		holder.tvTitle.setText(msg.title);
		Log.i("333", "====msg.title====" + msg.title);
	}

	private static class ViewHolder {
		public TextView tvDate = null;
		public TextView tvBody = null;
		public TextView tvTitle = null;
	}

	@Override
	protected int getDownList(List<Activity> dataList) {
		// next fills the caller's list in place, and the base class later passes that list to
		// doFillDownList.
		engine.next(dataList);
		return 0;
	}

	@Override
	protected int getTopList(List<Activity> topList) {
		return 0;
	}

	public void initLocaDataCache() {
		List<Activity> itemList = new ArrayList<Activity>();
		this.engine.next(itemList);
		// The list is replaced only when the engine yields at least one row.
		if (null != itemList && itemList.size() > 0) {
			this.setItemList(itemList);
		}
	}

	public void initData() {
		new MUIWork<Integer, Boolean>() {
			// These lists are filled on the background thread and are read only after doSynTops
			// has returned.
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<Activity> dataList = new ArrayList<Activity>();

			@Override
			protected void doMUIThreadFinish() {
				int succ = this.getValue();
				// Only a result of 0 applies the sync, setting the top page sorts before the rows
				// replace the list.
				if (0 == succ) {
					engine.setTopPageSortList(pageList);
					setItemList(dataList);
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				if (engine == null) {
					return null;
				} else {
					return engine.doSynTops(pageList, dataList);
				}
			}

		}.execute();

	}

	@Override
	protected void doFillDownList(List<Activity> dataList) {
		if (null != dataList) {
			this.addItemList(dataList);
		}
	}

	@Override
	protected void doFillTopList(List<Activity> itemList) {
	}

}
