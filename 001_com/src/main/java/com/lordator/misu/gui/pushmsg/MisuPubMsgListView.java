/*
 * Pull-to-refresh list of Message rows that pages through a MisuPubMsgPage set by its owner.
 * Refresh works only from the end: getDownList asks the engine for the next page, and
 * doFillDownList appends it, while the top hooks do nothing. initLocaDataCache fills the list
 * right away from the engine's first page. initData then runs engine.doSynTops on a background
 * thread and, back on the UI thread, swaps in the synced page sorts and rows. onReciveMessage puts
 * live messages at the head, and every row uses one layout with a date and a body.
 */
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
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.Message;
import com.lordator.vos.PageSort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class MisuPubMsgListView extends PListView<Message> {

	/**
	 * Set by setEngine before initLocaDataCache, initData or any pull, since each of them
	 * dereferences it.
	 */
	public MisuPubMsgPage engine;
	private Context context;

	public void setEngine(MisuPubMsgPage engine) {
		this.engine = engine;
	}

	public MisuPubMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.setMode(PullToRefreshBase.Mode.PULL_FROM_END);
		// 去除listView按压颜色
		this.getRefreshableView().setSelector(R.color.transparent);
		this.context = context;
	}

	public MisuPubMsgListView(Context context) {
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
		// A single view type, which is why getItemConverViewType returns 0 for every row.
		return 1;
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createConverView(int position, Message course,
			ViewGroup parent, Context context) {
		ViewHolder holder = null;
		if (null == holder) {
			holder = new ViewHolder();
		}
		View convertView;
		convertView = LayoutInflater.from(this.context).inflate(
				R.layout.misu_msg_show_view_item, null);
		holder.tvDate = (TextView) convertView
				.findViewById(R.id.misu_msg_date);
		holder.tvBody = (TextView) convertView
				.findViewById(R.id.misu_msg_body);
		// The holder is stored as the tag so that doRenderView can reach both text views without
		// searching again.
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected int getItemConverViewType(int position, Message item) {
		return 0;
	}

	@Override
	protected void doRenderView(int position, Message msg, View convertView,
			Context context) {
		ViewHolder holder = (ViewHolder) convertView.getTag();
		// A null sendTime leaves the date view untouched; otherwise the time is formatted in the
		// device's default locale.
		if (null != msg.sendTime) {
			holder.tvDate.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss",
					Locale.getDefault()).format(msg.sendTime));
		}
		// The content is treated as HTML and converted to display text through WebURLUtils before
		// it is shown.
		holder.tvBody.setText(WebURLUtils.getTextFromHtml(msg.content));
	}

	private static class ViewHolder {
		public TextView tvDate = null;
		public TextView tvBody = null;
	}

	@Override
	protected int getDownList(List<Message> dataList) {
		// engine.next fills the caller's list in place; the base class then passes that list to
		// doFillDownList.
		engine.next(dataList);
		return 0;
	}

	@Override
	protected int getTopList(List<Message> topList) {
		return 0;
	}

	public void initLocaDataCache() {
		List<Message> itemList = new ArrayList<Message>();
		this.engine.next(itemList);
		// The list is replaced only when the engine yields at least one row, so an empty cache
		// leaves the current items as they are.
		if (null != itemList && itemList.size() > 0) {
			this.setItemList(itemList);
		}
	}

	public void initData() {
		new MUIWork<Integer, Boolean>() {
			// These lists are filled by doSynTops on the background thread and are read only in
			// doMUIThreadFinish after that thread has finished.
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<Message> dataList = new ArrayList<Message>();

			@Override
			protected void doMUIThreadFinish() {
				int succ = this.getValue();
				// Only a result of 0 applies the sync: the engine gets the new top page sorts
				// first, and then the rows replace the whole list.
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
	protected void doFillDownList(List<Message> dataList) {
		if (null != dataList) {
			this.addItemList(dataList);
		}
	}

	@Override
	protected void doFillTopList(List<Message> itemList) {
	}

	public void onReciveMessage(Message message) {
		// The newest message is inserted at index 0 of the backing list, then the view redraws and
		// scrolls to it.
		this.getItemList().add(0, message);
		this.notifyDataSetChanged();
		this.setSelection(0);
	}

}
