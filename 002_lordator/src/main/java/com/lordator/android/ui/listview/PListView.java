/*
 * Abstract pull-to-refresh list of VData items kept in itemList and shown through an inner adapter
 * that asks subclass hooks for view types, new row views and rendering. Pulling down or up runs an
 * MUIWork whose background step lets getTopList or getDownList fill a fresh list. Its finish step
 * ends the refresh indicator and passes non-empty results to doFillTopList or doFillDownList,
 * which decide how the items join the list. addItemList and setItemList hand their edits to
 * MUIManager.invokeLater, and addItemList skips any item whose timeKey is already in timeKeyset.
 * setItem and removeItem change itemList at once and hand over only the adapter refresh.
 */
package com.lordator.android.ui.listview;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.pullrefresh.PullToRefreshBase;
import com.lordator.android.ui.pullrefresh.PullToRefreshListView;
import com.lordator.common.db.VData;
import com.lordator.vos.SBox;

import java.util.ArrayList;
import java.util.List;

public abstract class PListView<E extends VData> extends
		PullToRefreshListView implements PullToRefreshBase.OnRefreshListener2<ListView>,
		PullToRefreshBase.OnLastItemVisibleListener, PullToRefreshBase.OnFirstItemVisibleListener {

	/**
	 * Created once in init and reads itemList directly, so every change to itemList must be
	 * followed by notifyDataSetChanged before the ListView draws again.
	 */
	private PListAdapter adapter = null;
	/**
	 * getItemList returns this same instance, so edits made through it also need a
	 * notifyDataSetChanged call.
	 */
	private List<E> itemList = null;
	/**
	 * Holds the timeKey values accepted by addItemList and setItemList and is used to drop
	 * duplicates; setItemList swaps in a new SBox instead of clearing this one.
	 */
	protected SBox<Long> timeKeyset = null;
	private ListView listView;

	public PListView(Context context) {
		super(context);
		init(context);
	}

	public PListView(Context context, AttributeSet attrs) {
		super(context, attrs);

		init(context);
	}

	/**
	 * Both constructors call this after the superclass is built; Mode.BOTH enables pulling at the
	 * top and the bottom, which reach onPullDownToRefresh and onPullUpToRefresh.
	 */
	private void init(Context context) {
		this.itemList = new ArrayList<E>();
		this.timeKeyset = new SBox<Long>();

		this.adapter = new PListAdapter();
		this.setOnRefreshListener(this);
		this.setOnLastItemVisibleListener(this);
		this.setOnFirstItemVisibleListener(this);
		this.setMode(PullToRefreshBase.Mode.BOTH);
		this.setAdapter(adapter);

	}

	/***
	 * 为list添加头
	 * 
	 * */
	public void addHeaderView(View view) {
		if (view != null) {
			listView = this.getRefreshableView();
			listView.addHeaderView(view);
		}
	}

	/***
	 * 为list移除头
	 * 
	 * */
	public boolean removeHeaderView(View view) {
		boolean isSuccess = false;
		if (view == null) {
			return false;
		} else {
			listView = this.getRefreshableView();
			isSuccess = listView.removeHeaderView(view);
		}
		return isSuccess;
	}

	/***
	 * 设置分隔线
	 * 
	 * */
	public void setRListviewDividerDrawable(Drawable drawal) {
		listView = this.getRefreshableView();
		// With header and footer dividers turned off, the drawable is not drawn after header views
		// or before footer views.
		listView.setHeaderDividersEnabled(false);
		listView.setFooterDividersEnabled(false);
		listView.setDivider(drawal);
	}

	/***
	 * 设置分隔线的高度
	 * 
	 * */
	public void setRListviewDividerHeight(int height) {
		listView = this.getRefreshableView();
		listView.setDividerHeight(height);
	}

	/***
	 * 设置选择项
	 * 
	 * */
	public void setSelection(int position) {
		// Position follows ListView counting, so header views added with addHeaderView come before
		// the first item.
		listView = this.getRefreshableView();
		listView.setSelection(position);
	}

	/***
	 * 为list添加尾
	 * 
	 * */
	public void addFootView(View view) {
		if (view != null) {
			listView = this.getRefreshableView();
			listView.addFooterView(view);
		}
	}

	public void notifyDataSetChanged() {
		MUIManager.invokeLater(new Runnable() {
			@Override
			public void run() {
				PListView.this.adapter.notifyDataSetChanged();
			}
		});
	}

	

	/***
	 * 为list移除尾
	 * 
	 * */
	public boolean removeFootView(View view) {
		boolean isSuccess = false;
		if (view == null) {
			return false;
		} else {
			listView = this.getRefreshableView();
			isSuccess = listView.removeFooterView(view);
		}
		return isSuccess;
	}

	/**
	 * 添加列表到指定位置
	 * @param index
	 * @param newList
	 */
	public void addItemList(final int index, final List<E> newList) {
		// Example: itemList [A,B], index 1, newList [C, null, A', D] where A' has A's timeKey
		// gives [A,C,D,B], because null and A' are skipped and offset advances only on inserts,
		// which keeps the batch order.
		if (newList != null) {
			MUIManager.invokeLater(new Runnable() {
				public void run() {
					// index is applied to itemList as it is when the runnable runs; a value above
					// its size makes ArrayList.add throw at that point, not in the caller.
					int offset = index;
					for (E item : newList) {
						if (item == null) {
							continue;
						}
						// Each key is recorded as soon as its item is inserted, so repeats inside
						// newList are dropped too and the first one is kept.
						if (PListView.this.timeKeyset.hasItem(item.timeKey)) {
							continue;
						}
						PListView.this.itemList.add(offset, item);
						PListView.this.timeKeyset.addItem(item.timeKey);
						offset++;
					}
					PListView.this.adapter.notifyDataSetChanged();
				}
			});
		}
	}

	/***
	 * 添加一批到列表末尾（去重复的）
	 * 
	 * */
	public void addItemList(final List<E> newList) {
		// Same filtering as the indexed version, but every accepted item is appended at the end.
		if (newList == null) {
			return;
		}
		MUIManager.invokeLater(new Runnable() {
			public void run() {
				for (E item : newList) {
					if (item == null) {
						continue;
					}
					if (PListView.this.timeKeyset.hasItem(item.timeKey)) {
						continue;
					}
					PListView.this.itemList.add(item);
					PListView.this.timeKeyset.addItem(item.timeKey);
				}
				PListView.this.adapter.notifyDataSetChanged();
			}
		});
	}

	public List<E> getItemList() {
		return this.itemList;
	}

	/**
	 * Replaces the items and rebuilds timeKeyset from the new list only.
	 */
	public void setItemList(final List<E> newList) {
		if (newList == null) {
			return;
		}

		// Unlike addItemList, nothing is filtered here: duplicates in newList are all kept, and
		// every element must be non-null because its timeKey is read.
		MUIManager.invokeLater(new Runnable() {
			public void run() {
				PListView.this.itemList.clear();
				// With a fresh set, the keys of the replaced items no longer block later
				// addItemList calls.
				PListView.this.timeKeyset = new SBox<Long>();
				PListView.this.itemList.addAll(newList);
				for (E e : newList) {
					PListView.this.timeKeyset.addItem(e.timeKey);
				}
				PListView.this.adapter.notifyDataSetChanged();// 这里是更新adapter的内容，它会自动去调用getView方法绘制View的
			}
		});
	}

	/**
	 * Scans itemList on the calling thread and returns the first item with an equal timeKey; edits
	 * handed to invokeLater that have not run yet are not seen.
	 */
	public E doFind(Long timeKey) {
		if (timeKey == null) {
			return null;
		}

		for (E item : this.itemList) {
			if (item == null) {
				continue;
			}
			if (item.timeKey.equals(timeKey)) {
				return item;
			}
		}
		return null;
	}

	/**
	 * Replaces only the first item with the same timeKey, in place. If none matches, nothing
	 * changes and no refresh is posted. timeKeyset needs no update because the key is the same.
	 */
	public void setItem(final E newItem) {
		if (newItem == null) {
			return;
		}

		for (int ix = 0; ix < this.itemList.size(); ++ix) {
			E item = this.itemList.get(ix);
			if (item == null) {
				continue;
			}
			if (item.timeKey.equals(newItem.timeKey)) {
				this.itemList.set(ix, newItem);
				MUIManager.invokeLater(new Runnable() {
					public void run() {
						PListView.this.adapter.notifyDataSetChanged();
					}
				});
				return;
			}
		}
	}

	/**
	 * A bad index throws IndexOutOfBoundsException from ArrayList.remove; timeKeyset keeps the
	 * removed key, so addItemList still skips an item with that timeKey.
	 */
	public E removeItem(int index) {
		E item = this.itemList.remove(index);
		if (item != null) {
			MUIManager.invokeLater(new Runnable() {
				public void run() {
					PListView.this.adapter.notifyDataSetChanged();
				}
			});
		}
		return item;
	}

	/**
	 * Removes the first element that equals item; the refresh is posted only if one was removed,
	 * and timeKeyset is left as it is.
	 */
	public boolean removeItem(final E item) {
		if (item == null) {
			return false;
		}

		boolean succ = this.itemList.remove(item);
		if (succ) {
			MUIManager.invokeLater(new Runnable() {
				public void run() {
					PListView.this.adapter.notifyDataSetChanged();
				}
			});
		}
		return succ;
	}

	@Override
	public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
		doRefreshTopList();
	}

	@Override
	public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
		// Same fetch-then-fill flow as doRefreshTopList, for the bottom end; the int that
		// getDownList returns is ignored.
		MUIWork<List<E>, Void> work = new MUIWork<List<E>, Void>() {
			@Override
			protected void doMUIThreadFinish() {
				// The refresh indicator is ended before the result is checked, so it stops even
				// when nothing new came back.
				onRefreshComplete();
				List<E> newList = this.getValue();
				if (newList == null || newList.isEmpty()) {
				} else {
					PListView.this.doFillDownList(newList);
				}
			}

			@Override
			protected List<E> doBackgroundThread() {
				List<E> itemList = new ArrayList<E>();
				PListView.this.getDownList(itemList);
				return itemList;
			}
		};
		work.execute();
	}

	/**
	 * Public, so a top refresh can start without a pull gesture; onPullDownToRefresh calls it too.
	 */
	public void doRefreshTopList() {
		MUIWork<List<E>, Void> work = new MUIWork<List<E>, Void>() {

			@Override
			protected void doMUIThreadFinish() {
				onRefreshComplete();
				List<E> newList = this.getValue();
				Log.i("234", "==============doRefreshTopList====newList==="
						+ newList.toString());
				if (newList == null || newList.isEmpty()) {
					Log.i("234", "==============doRefreshTopList===newList===null=");
				} else {
					PListView.this.doFillTopList(newList);
				}
			}

			@Override
			protected List<E> doBackgroundThread() {
				// A new list on each run, so the hook only ever sees its own results.
				List<E> itemList = new ArrayList<E>();
				PListView.this.getTopList(itemList);
				return itemList;
			}
		};
		work.execute();
	}

	private class PListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return PListView.this.itemList.size();
		}

		@Override
		public Object getItem(int position) {
			return PListView.this.itemList.get(position);
		}

		@Override
		public long getItemId(int position) {
			// Ids are positions, so a row's id changes whenever items are inserted or removed
			// ahead of it.
			return position;
		}

		@Override
		public int getViewTypeCount() {
			// Must be greater than every value getItemConverViewType returns, because ListView
			// keeps recycled views per type numbered 0 to count minus one.
			return PListView.this.getConverViewTypeCount();
		}

		@Override
		public int getItemViewType(int position) {
			E item = PListView.this.itemList.get(position);
			return PListView.this.getItemConverViewType(position, item);
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			E item = PListView.this.itemList.get(position);

			// 如果convertView为null需要手动实例化一个以丰富多item中不同样式的item View
			if (convertView == null) {
				convertView = PListView.this.createConverView(position, item,
						parent, PListView.this.getContext());
			}

			// Runs for every row, so it must set every field, since a recycled view still shows
			// the last item it rendered.
			PListView.this.doRenderView(position, item, convertView,
					PListView.this.getContext());

			return convertView;
		}

	}

	/**
	 * Fills the empty list it is given and is called from the MUIWork background step; this class
	 * does not use the int result.
	 */
	protected abstract int getDownList(List<E> itemList);

	protected abstract int getConverViewTypeCount();

	protected abstract int getTopList(List<E> itemList);

	/**
	 * Get this View type
	 * 
	 * @param position
	 * @param item
	 * @return
	 */
	protected abstract int getItemConverViewType(int position, E item);

	/**
	 * Called after onRefreshComplete and only with a non-empty list; how the items reach itemList,
	 * for example through addItemList, is up to the subclass.
	 */
	protected abstract void doFillDownList(List<E> newList);

	protected abstract void doFillTopList(List<E> newList);

	/**
	 * create a View for item ConvertView if the position item ConvertView not
	 * create,only create once for View Type.
	 * 
	 * @param position
	 * @param item
	 * @param parent
	 * @param context
	 */
	protected abstract View createConverView(int position, E item,
			ViewGroup parent, Context context);

	/**
	 * render a item with a View
	 * 
	 * @param position
	 * @param item
	 * @param convertView
	 * @param context
	 */
	protected abstract void doRenderView(int position, E item,
			View convertView, Context context);

}
