/*
 * Keeps the same page history as Page, but built over AbstractPagination: each successful
 * non-empty next() page is kept and priv() steps back one page. The history is emptied whenever
 * the stored sort list is cleared, which happens when a sort-list load at offset 0 succeeds.
 */
package com.lordator.common.db.abstracts;

import com.lordator.common.db.VData;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class Pagination extends AbstractPagination {
	private LinkedList<List<VData>> topPages = null;
	
	public Pagination(final Class<?> tableClass, final int sortId) {
		super(tableClass, sortId);
		this.topPages = new LinkedList<List<VData>>();
	}
	
	public Pagination(final Class<?> tableClass, final int sortId, final int sortLimit) {
		super(tableClass, sortId, sortLimit);
		this.topPages = new LinkedList<List<VData>>();
	}
	
	@Override
	public void clearSortList(Class<?> sortClass, String sortTableName) {
		this.topPages.clear();
	}
	
	@Override
	public<T extends VData> int next(final List<T> tl) {
		int repCode = super.next(tl);
		if(repCode == 0 && !tl.isEmpty()) {
			List<VData> vdl = new ArrayList<VData>();
			vdl.addAll(tl);
			this.topPages.addLast(vdl);
		}
		return repCode;
	}
	
	public<T extends VData> int priv(final List<T> tl) {
		int repCode = -1;
		if(this.pageStep.hasPriv() && !this.topPages.isEmpty()) {
			// The last entry is the page now shown, so it is removed before the previous one is
			// returned.
			this.topPages.removeLast();
			this.pageStep.priv();
			List<VData> vdl = this.topPages.getLast();
			if(vdl != null && !vdl.isEmpty()) {
				tl.addAll((Collection)vdl);
				repCode = 0;
			}
		}
		return repCode;
	}
}
