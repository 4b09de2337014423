/*
 * A pull-to-refresh list of TenderNotice rows, each showing the notice name in one text view;
 * tapping a row opens FunctionActivity with a page address built from the notice's timeKey. All
 * data comes from an AbstractPage engine, which must be set with setEngine before initData or any
 * refresh runs. initData first loads the engine's next page on a background thread and shows it if
 * it is not empty, then synchronises the top page and replaces the list only when that call
 * returns 0. A pull from the top clears topSortList, has the engine fill it and the items, and
 * then hands the same list back to the engine when the items are shown.
 */
package com.lordator.misu.gui.pushmsg;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ListView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.vo.TenderNotice;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.List;

public class TenderMsgListView extends PListView<TenderNotice> {

	private ListView contentListView = null;
	private LayoutInflater inflater;
	/**
	 * Shared between getTopList, which clears and refills it, and doFillTopList, which passes it
	 * to the engine; the fill step relies on getTopList having run first.
	 */
	private List<PageSort> topSortList = new ArrayList<PageSort>();
	private AbstractPage engine;
	public TenderMsgListView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView(context);
	}
	public TenderMsgListView(Context context) {
		this(context,null);
	}
	private void initView(Context context){
		inflater = LayoutInflater.from(context);
		contentListView = this.getRefreshableView();
		setRListviewDividerDrawable(getResources().getDrawable(R.drawable.icon_list_divider));
		setRListviewDividerHeight(1);
		contentListView.setSelector(R.color.transparent);
		contentListView.setHeaderDividersEnabled(false);
		contentListView.setScrollbarFadingEnabled(false);
		contentListView.setVerticalScrollBarEnabled(false);
		// Assumes the list sits in a FrameLayout, so the cast fails otherwise; the negative 1.5dp
		// top margin shifts the list up by that amount, for example about -3px at density 2.
		FrameLayout.LayoutParams pParams = (FrameLayout.LayoutParams) contentListView.getLayoutParams();
		pParams.topMargin =(int) (-1*ViewUtil.dip2px(context, 1.5f));
		contentListView.setLayoutParams(pParams);
	}
	@Override
	public void onLastItemVisible() {
		
	}

	@Override
	public void onFirstItemVisible() {
		
	}
	@SuppressLint("InflateParams")
	@Override
	protected View createConverView(final int position, final TenderNotice msg, ViewGroup parent,
			final Context context) {
		// Inflated with no parent, so the root layout attributes of the row XML are not applied by
		// the inflater; the holder is stored as the tag so doRenderView can reuse the text view.
		View convertView = inflater.inflate(
				R.layout.tender_layout_item, null);
		ViewHolder holder = new ViewHolder();
		holder.msgBody = (MTextView) convertView.findViewById(R.id.tender_item_body);
		convertView.setTag(holder);
		return convertView;
	}

	@Override
	protected void doFillDownList(List<TenderNotice> newList) {
		if (newList != null) {
			this.addItemList(newList);
		}
	}

	@Override
	protected void doFillTopList(List<TenderNotice> newList) {
		// A null or empty top result leaves both the shown items and the engine's top sort list
		// unchanged.
		if (newList != null && newList.size() > 0) {
			this.engine.setTopPageSortList(topSortList);
			this.setItemList(newList);
		}
	}

	@Override
	protected void doRenderView(int position, final TenderNotice msg, View convertView, final Context context) {
		// Only one view type is reported, so every convert view came from createConverView and
		// carries a ViewHolder tag.
		final ViewHolder holder = (ViewHolder) convertView.getTag();
		holder.msgBody.setText(msg.name);
		holder.msgBody.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				Intent intent = new Intent(context,FunctionActivity.class);
				// A notice without a positive timeKey builds the intent but never starts it, so
				// the tap does nothing.
				if (msg != null && msg.timeKey > 0) {
					String url = "http://www.tenders.example/notice/"+msg.timeKey+".html";
					intent.putExtra("cmd to do", 4098);
					intent.putExtra("url",url);
					context.startActivity(intent);
				}
				
			}
		});

	}

	@Override
	protected int getConverViewTypeCount() {
		return 1;
	}

	@Override
	protected int getDownList(List<TenderNotice> itemList) {
		// next appends the following page into itemList in place; 0 is returned whatever the
		// engine did.
		this.engine.next(itemList);
		return 0;
	}

	@Override
	protected int getItemConverViewType(int position, TenderNotice t) {
		return 0;
	}

	@Override
	protected int getTopList(List<TenderNotice> itemList) {
		int succ;
		topSortList.clear();
		// The result of doSynTops is passed through as is; initWithRemoteData treats 0 as success.
		succ = this.engine.doSynTops(topSortList, itemList);
		return succ;
	}

	public void setEngine(AbstractPage engine) {
		this.engine = engine;
	}
	public void initData(){
		initDataCache();
	}
	private void initDataCache() {
		MUIWork<List<TenderNotice>, String> muiWork = new MUIWork<List<TenderNotice>, String>() {

			@Override
			protected void doMUIThreadFinish() {
				// Items read from the engine in doBackgroundThread; an empty result keeps whatever
				// the list already shows.
				List<TenderNotice> itemList = getValue();
				if(itemList != null && itemList.size() > 0){
					TenderMsgListView.this.setItemList(itemList);
				}
				// 显示缓存后，再加载最新数据
				initWithRemoteData();
			}

			@Override
			protected List<TenderNotice> doBackgroundThread() {
				List<TenderNotice> itemList = new ArrayList<TenderNotice>();
				TenderMsgListView.this.engine.next(itemList);
				return itemList;
			}
		};
		muiWork.execute();
	}
	private void initWithRemoteData() {
		MUIWork<Integer, Boolean> muiWork = new MUIWork<Integer, Boolean>() {
			// Both lists are filled on the background thread and read only after it finishes, so
			// they are not shared with the view's own lists.
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<TenderNotice> dataList = new ArrayList<TenderNotice>();

			@Override
			protected void doMUIThreadFinish() {
				int succ = getValue();
				// Only a 0 result replaces the items and top sort list; any other value keeps the
				// cached page on screen.
				if (succ == 0) {
					TenderMsgListView.this.engine.setTopPageSortList(pageList);
					TenderMsgListView.this.setItemList(dataList);
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				if (TenderMsgListView.this.engine == null) {
					return null;
				}
				int succ;
				succ = TenderMsgListView.this.engine.doSynTops(pageList,
						dataList);
				return succ;
			}
		};
		muiWork.execute();
	}
	
	/**
	 * viewholder, help to get the new view;
	 * 
	 */
	private static class ViewHolder {
		public MTextView msgBody ;
	}

}
