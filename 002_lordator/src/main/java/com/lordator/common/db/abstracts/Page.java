/*
 * Adds backward paging on top of AbstractPage by keeping a copy of every page served, most recent
 * last. A successful doSynTops resets that history to the synced data list, next() appends each
 * non-empty page, and priv() drops the current page and returns the one before it.
 */
package com.lordator.common.db.abstracts;

import com.lordator.common.db.VData;
import com.lordator.vos.PageSort;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedList;
import java.util.List;

public abstract class Page extends AbstractPage {
	private LinkedList<List<VData>> topPages = null;
	
	public Page(final Class<?> dataClass, final int sortId) {
		super(dataClass, sortId);
		this.topPages = new LinkedList<List<VData>>();
	}
	
	public Page(final Class<?> dataClass, final int sortId, final int sortLimit) {
		super(dataClass, sortId, sortLimit);
		this.topPages = new LinkedList<List<VData>>();
	}
	
	@Override
	public void clearTop() {
		this.topPages.clear();
	}
	
	@SuppressWarnings("unchecked")
	@Override
	public<T extends PageSort, E extends VData> int doSynTops(List<T> tl, List<E> tel) {
		int repCode = super.doSynTops(tl, tel);
		if(repCode == 0) {
			this.topPages.clear();
			this.topPages.addFirst((List<VData>)(List)tel);
		}
		return repCode;
	}
	
	@Override
	public<T extends VData> int next(final List<T> tl) {
		int repCode = super.next(tl);
		if(repCode == 0 && !tl.isEmpty()) {
			// Copied so later changes to the caller's list don't alter the stored page.
			List<VData> vdl = new ArrayList<VData>();
			vdl.addAll(tl);
			this.topPages.addLast(vdl);
		}
		return repCode;
	}
	
	public<T extends VData> int priv(final List<T> tl) {
		int repCode = -1;
		// Needs pageStep set; returns -1 when there is no earlier page or it is empty.
		if(this.pageStep.hasPriv() && !this.topPages.isEmpty()) {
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
