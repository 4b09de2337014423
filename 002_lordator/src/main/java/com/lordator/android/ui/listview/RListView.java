/*
 * Shows contacts in a pull-to-refresh list whose row views and data come from an IRListViewHandle.
 * Pulling down replaces the rows with handle.getDataList(), and pulling up appends
 * handle.getNextDataList(); both lists are fetched on a background thread. Both paths end in
 * formatDataList, which rebuilds the shared itemList and, when pinyin sorting is on, sorts it and
 * flags the first item of each sortLetters group as a section. The private adapter reads itemList
 * directly, so setRListHandle and setDefaultAdapter must be called before rows are drawn or a
 * refresh starts.
 */
package com.lordator.android.ui.listview;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.contacts.PinyinComparator;
import com.lordator.android.ui.contacts.vo.ContactS;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.android.ui.pullrefresh.PullToRefreshListView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

public class RListView extends PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView>, PullToRefreshBase.OnLastItemVisibleListener {

	/**
	 * The adapter keeps no copy of its own; it reads itemList, so any change to itemList must be
	 * followed by notifyDataSetChanged.
	 */
	private RListAdapter adapter = null;
	private List<ContactS> itemList = null;
	private IRListViewHandle handle = null;
	private boolean bPingSort = false;
	
	public RListView(final Context context) {
		super(context);
		init(context);
	}

	public RListView(final Context context, final AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	private void init(final Context context) {
		itemList = new ArrayList<ContactS>();
		adapter = new RListAdapter();
		setOnRefreshListener(this);
		setOnLastItemVisibleListener(this);
		// BOTH enables pulling in both directions; each refresh callback sets it back to BOTH when
		// it finishes.
		setMode(Mode.BOTH);
	}
	
	/**
	 * init creates the adapter but does not attach it, so the list stays empty until this is
	 * called.
	 */
	public void setDefaultAdapter(){
		setAdapter(adapter);
	}
	
	public void setPingSort(boolean sort){
		bPingSort = sort;
	}
	
	public boolean isPingSort(){
		return bPingSort;
	}
	
	public void setRListHandle(IRListViewHandle handle) {
		this.handle = handle;
	}

	public void addHeaderView(View view) {
		if (view != null) {
			ListView listView = getRefreshableView();
			listView.addHeaderView(view);
		}
	}
	
	public boolean removeHeaderView(View view) {
		boolean bRemove = false;
		if (view != null) {
			ListView listView = getRefreshableView();
			bRemove = listView.removeHeaderView(view);
		}
		return bRemove;
	}

	public void setRListviewDividerDrawable(Drawable drawable) {
		ListView listView = getRefreshableView();
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(drawable);
	}
	
	public void setRListviewDividerHeight(int height) {
		ListView listView = getRefreshableView();
		listView.setDividerHeight(height);
	}
	
	public void setSelection(int position){
		ListView listView = getRefreshableView();
		// position is an index into itemList; the ListView counts its header rows first
		listView.setSelection(position + listView.getHeaderViewsCount());
	}
	
	public void addFootView(View view) {
		if (view != null) {
			ListView listView = getRefreshableView();
			listView.addFooterView(view);
		}
	}
	
	public boolean removeFootView(View view) {
		boolean bRemove = false;
		if (view != null) {
			ListView listView = getRefreshableView();
			bRemove = listView.removeFooterView(view);
		}
		return bRemove;
	}
	
	/**
	 * The merge runs inside the posted runnable, so it reads itemList as it is when the runnable
	 * runs, not when this call is made.
	 */
	public void addItemList(final List<ContactS> newList){
		if(newList != null){
			MUIManager.invokeLater(new Runnable() {
				@Override
				public void run() {
					// formatDataList clears itemList before it reads its argument, so the current
					// rows are copied first: itemList [A,B] plus newList [C] gives allList
					// [A,B,C].
					List<ContactS> allList = new ArrayList<ContactS>(itemList);
					allList.addAll(newList);
					formatDataList(allList);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	public void setItemList(final List<ContactS> newList){
		if(newList != null){
			MUIManager.invokeLater(new Runnable() {
				@Override
				public void run() {
					// The caller's own list is passed, so with sorting on it is reordered in place
					// and its items' bSection flags are overwritten.
					formatDataList(newList);
					adapter.notifyDataSetChanged();
				}
			});
		}
	}
	
	private void formatDataList(List<ContactS> newList){
		itemList.clear();
		// Without pinyin sorting, items are copied in the given order, and bSection keeps whatever
		// value each item already had.
		if (!bPingSort) {
			itemList.addAll(newList);
		} else {
			PinyinComparator pc = new PinyinComparator();
			if (newList.size() == 1) {
				pc.doFillPinyin(newList.get(0));
			}
			Collections.sort(newList, pc);
			// The set holds the sortLetters values already seen, so the first item of each value
			// is marked as a section; sorted letters A, A, B give true, false, true. Null items
			// are dropped from itemList.
			HashSet<String> set = new HashSet<String>();
			if (newList != null && !newList.isEmpty()) {
				for (ContactS item : newList) {
					if (item != null) {
						item.bSection = false;
						if (!set.contains(item.sortLetters)) {
							item.bSection = true;
							set.add(item.sortLetters);
						}
						itemList.add(item);
					}
				}
			}
		}
	}
	

	/**
	 * Returns the first itemList index whose sortLetters starts, after upper-casing, with the char
	 * code given in section, or -1 if none does. For section 'B' and sortLetters "a", "b", it
	 * returns 1. The index does not count header rows; setSelection adds them.
	 */
	@SuppressLint("DefaultLocale")
	public int getPositionForSection(int section) {
		int n = itemList.size();
		int i;
		for (i = 0; i < n; i++) {
			String sortStr = itemList.get(i).sortLetters;
			char firstChar = sortStr.toUpperCase().charAt(0);
			if (firstChar == section) {
				return i;
			}
		}
		return -1;
	}
	

	/**
	 * Fetches on a background thread, then ends the refresh animation; a null or empty result
	 * leaves the current rows in place.
	 */
	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		MUIWork<List<ContactS>, Void> work = new MUIWork<List<ContactS>, Void>() {

			@Override
			protected void doMUIThreadFinish() {
				setMode(Mode.BOTH);
				onRefreshComplete();
				List<ContactS> newList = getValue();
				if(newList != null && !newList.isEmpty()){
					// setItemList posts the rebuild again through MUIManager.invokeLater, so the
					// rows change after this callback returns.
					setItemList(newList);
				}
			}

			@Override
			protected List<ContactS> doBackgroundThread() {
				return handle.getDataList();
			}
		};
		work.execute();
	}

	/**
	 * Same flow as pull-down, but the fetched page is appended to the current rows instead of
	 * replacing them.
	 */
	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		MUIWork<List<ContactS>, Void> work = new MUIWork<List<ContactS>, Void>() {

			@Override
			protected void doMUIThreadFinish() {
				setMode(Mode.BOTH);
				onRefreshComplete();
				List<ContactS> newList = getValue();
				if(newList != null && !newList.isEmpty()){
					addItemList(newList);
				}
			}

			@Override
			protected List<ContactS> doBackgroundThread() {
				return handle.getNextDataList();
			}
		};
		work.execute();
	}

	@Override
	public void onLastItemVisible() {
		handle.onLastItemVisible(this);
	}

	/**
	 * Item ids are simply positions, and every row view is built by the handle.
	 */
	private class RListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return itemList.get(position);
		}

		@Override
		public long getItemId(int postion) {
			return postion;
		}

		@Override
		public View getView(int postion, View v, ViewGroup vg) {
			ContactS item = (ContactS) getItem(postion);
			return handle.getItemView(item, v, vg);
		}
		
	}
	
}
