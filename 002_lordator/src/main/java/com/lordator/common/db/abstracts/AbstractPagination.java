/*
 * Pages through a data table in the order of a separately stored sort list. tops() fetches the
 * first batch of sort entries, from the remote source first and from local storage when offline.
 * next() takes one page of entry keys, uses local records whose timestamps match their entries,
 * and fetches only the rest remotely. Entries accumulate in pageSortList, and sortOffset counts
 * how many came from the remote source. pageStep exists only after a successful load, so next()
 * needs tops() to succeed first.
 */
package com.lordator.common.db.abstracts;

import com.lordator.common.db.VData;
import com.lordator.common.db.interfaces.IPagination;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;
import com.lordator.nio.server.rpc.RPCProxy;
import com.lordator.utils.common.SQLUtils;
import com.lordator.utils.system.L;
import com.lordator.vos.JBox;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

public abstract class AbstractPagination implements IPagination {
	private Class<?> tableClass = null;
	private Class<?> sortClass = null;
	private String sortTableName = null;
	
	private List<PageSort> pageSortList = null;
	private int sortOffset = 0;
	/**
	 * Batch size passed to each remote sort-list request; sortOffset advances by the number of
	 * entries actually returned.
	 */
	private int sortLimit = 100;
	
	private int pageSize = 20;
	
	protected PageStep pageStep = null;
	
	private int sortId = 0;
	
	private JBox<Object, Object> sortParams = null;
	
	public AbstractPagination(final Class<?> tableClass, final int sortId) {
		this(tableClass, sortId, 100);
	}
	
	public AbstractPagination(final Class<?> tableClass, final int sortId, final int sortLimit) {
		this.tableClass = tableClass;
		this.pageSortList = new ArrayList<PageSort>();
		this.sortId = sortId;
		this.sortLimit = sortLimit;
		
		this.sortParams = new JBox<Object, Object>();
		
		this.updateTableName();
	}
	
	/**
	 * Returns 0 on success, or the loader's nonzero code; on success pageStep is rebuilt over
	 * every entry held so far.
	 */
	private int loadSortList(final boolean reset) {
		Class<?> sortClass = this.sortClass;
		if(sortClass == null)
			sortClass = PageSort.class;
		
		if(reset) {
			this.sortOffset = 0;
			this.pageSortList.clear();
		}
		
		int flag = 0;
		List<PageSort> updateList = new ArrayList<PageSort>();
		
		flag = loadSortListFromRemote(updateList, sortId, sortOffset, sortLimit);
		// A nonzero flag leaves the list and offset untouched; at offset 0 the stored sort list is
		// replaced rather than merged.
		if(flag == 0) {
			if(sortOffset == 0) {
				this.clearSortList(sortClass, sortTableName);
				this.pageSortList.clear();
			}
			
			this.pageSortList.addAll(updateList);
			doSavePageSortList(updateList, sortClass, sortTableName);
			
			sortOffset += updateList.size();
		} else {
			// Offline: fall back to the locally stored sort list
			if(!RPCProxy.getNetWork()) {
				L.info(":=================" + "tops pSortList.size " + this.pageSortList.size());
				// Only an empty list is filled from local storage, so entries already fetched in
				// this session are kept.
				if(this.pageSortList.isEmpty()) {
					flag = this.loadSortListFromLocal(this.pageSortList, sortClass, sortTableName);
				}
			}
		}
		if(flag == 0) {
			this.pageStep = PageStep.createPageStep(this.pageSortList.size(), pageSize);
			this.pageStep.setLoopZero();
		}
		
		return flag;
	}
	
	/**
	 * Without a sort class the name is derived: a table named "item" with sortId 3 gives
	 * "item_pagesort_3". setSortClass and setSortId overwrite a name given to setSortTableName.
	 */
	private void updateTableName() {
		if(sortClass != null)
			this.sortTableName = SQLUtils.getTableName(sortClass);
		else
			this.sortTableName = new StringBuilder(String.valueOf(SQLUtils.getTableName(this.tableClass))).append("_pagesort_").append(sortId).toString();
	}
	
	@Override
	public void clear() {
		this.sortOffset = 0;
		this.pageStep = null;
		this.pageSortList.clear();
	}
	
	@Override
	public void clearSortParam() {
		this.sortParams.clear();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public <K, T> T getSortParam(final K k) {
		if(k == null)
			return null;
		return (T)this.sortParams.getItem(k);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public<T extends VData> int next(final List<T> updateList) {
		if(updateList == null)
			return -1;
		
		int flag = -2;
		// Saved so a failed call leaves the page position unchanged; the finally block restores it
		// whenever flag is nonzero.
		int oldIndex = this.pageStep.getPageIndex();
		List<T> localDataList = null;
		Step step = null;
		try {
			// Past the last page held, the next batch is appended and pageStep rebuilt, then
			// oldIndex is restored so paging continues from where it was.
			if(!this.pageStep.hasNext()) {
				flag = this.loadSortList(false);
				if(flag != 0)
					return flag;
				else
					this.pageStep.setPageIndex(oldIndex);
			}
			
			step = this.pageStep.next();
			List<PageSort> pageSublist = this.pageSortList.subList(step.off, step.end);
			JBox<Long, PageSort> psJBox = new JBox<Long, PageSort>();
			// Entries are indexed by their dataKey, and local records are matched to them through
			// their timeKey.
			psJBox.putList(pageSublist, "dataKey");
			PageSort ps = null;
			
			// Keys still left in this list have no up-to-date local copy
			List<Long> keys = psJBox.getKeyAll();
			localDataList = loadDataListFromLocal(psJBox.getKeyAll(), this.tableClass);
			if(localDataList != null && !localDataList.isEmpty()) {
				for(VData vd : localDataList) {
					if(vd == null)
						continue;
					ps = psJBox.getItem(vd.timeKey);
					// A local record whose timestamp equals its entry's is current, so its key
					// needs no remote fetch.
					if(ps.ts.getTime() == vd.ts.getTime()) {
						keys.remove(vd.timeKey);
					}
				}
			}
			if(keys.isEmpty()) {
				updateList.addAll(localDataList);
				flag = 0;
				return flag;
			}
			
			List<T> surplusUpdateList = new ArrayList<T>();
			flag = loadDataListFromRemote(keys, surplusUpdateList, this.sortId, this.tableClass);
			
			if(flag == 0) {
				doSaveDataList(surplusUpdateList, this.tableClass);
				
				if(localDataList != null && !localDataList.isEmpty()) {
					// Local records whose key was fetched remotely are dropped, so each key
					// appears once; local records come first, then remote ones.
					Iterator<T> iterator = localDataList.iterator();
					while (iterator.hasNext()) {
						T vd = iterator.next();
						if(vd == null)
							continue;
						if(keys.contains(vd.timeKey))
							iterator.remove();
					}
					updateList.addAll(localDataList);
				}
				updateList.addAll(surplusUpdateList);
				return flag;
			} else {
				return flag;
			}
		} catch (Throwable e) {
			e.printStackTrace();
			// Any exception from the loaders or list handling is reported as -2, which also
			// triggers the index restore below.
			flag = -2;
		}
		finally {
			if(flag != 0)
				this.pageStep.setPageIndex(oldIndex);
		}
		
		return flag;
	}
	
	@Override
	public<K, T> void putSortParam(final K k, final T t) {
		if(k == null || t == null)
			return;
		this.sortParams.putItem(k, t);
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public<K, T> T removeSortParam(final K k) {
		if(k == null)
			return null;
		return (T)this.sortParams.removeItem(k);
	}
	
	@Override
	public void setPageIndex(final int index) {
		if(this.pageStep != null)
			this.pageStep.setPageIndex(index);
	}
	
	@Override
	public void setSortClass(final Class<?> sortClass) {
		this.sortClass = sortClass;
		this.updateTableName();
	}
	
	@Override
	public void setSortId(int sortId) {
		this.sortId = sortId;
		this.updateTableName();
	}
	
	@Override
	public void setSortTableName(final String sortTableName) {
		this.sortTableName = sortTableName;
	}
	
	@Override
	public int tops() {
		return this.loadSortList(true);
	}
}
