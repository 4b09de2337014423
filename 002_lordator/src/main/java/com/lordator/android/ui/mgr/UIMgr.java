/*
 * Singleton registry of INoticeUI listeners kept in the order they were added, with no duplicates
 * or nulls; the last one added counts as the current UI. Every method synchronizes on the
 * instance, so adding, removing and broadcasting never overlap across threads.
 */
package com.lordator.android.ui.mgr;

import android.util.Log;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.interfaces.INoticeUI;

import java.util.Iterator;
import java.util.LinkedList;

public class UIMgr {

	private static final UIMgr mgr = new UIMgr();
	private LinkedList<INoticeUI> uiList = null;

	public static UIMgr getInstance() {
		return mgr;
	}

	private UIMgr() {
		uiList = new LinkedList<INoticeUI>();
	}

	public synchronized void addNoticeUI(INoticeUI noticeUI) {
		if (noticeUI != null && !uiList.contains(noticeUI)) {
			uiList.add(noticeUI);
		}
	}

	public synchronized void removeNoticeUI(INoticeUI noticeUI) {
		if (noticeUI != null) {
			uiList.remove(noticeUI);

			// After removing, it logs how many listeners remain and each one's toString.
			Iterator<INoticeUI> iterator = uiList.iterator();
			Log.i("Test", "========================="+uiList.size());
			while (iterator.hasNext()) {
				INoticeUI iNoticeUI = iterator.next();
				Log.i("Test", "========================="+iNoticeUI.toString());
			}
		}
	}

	/**
	 * Every listener is called even after one succeeds; results false, true, false return true.
	 */
	public synchronized boolean doNoticeUI(int nNoticeType, Object data) {
		int succnum = 0;
		for (INoticeUI notice : uiList) {
			if (notice != null) {
				boolean succ = notice.onNoticeUI(nNoticeType, data);
				if(succ){
					succnum ++;
				}
			}
		}
		
		return succnum > 0;
	}

	public synchronized void doNoticeNetWorkState(int nState) {
		for (INoticeUI notice : uiList) {
			// No null check is needed here because addNoticeUI never stores null.
			notice.onNoticeNetWorkState(nState);
		}
	}

	public synchronized INoticeUI getCurrentUI() {
		if (uiList != null && !uiList.isEmpty()) {
			return uiList.getLast();
		}
		return null;
	}

	/**
	 * Returns null when the last listener is not a BaseActivity, even if an earlier one is.
	 */
	public synchronized BaseActivity getCurrentActivity() {
		BaseActivity activity = null;
		if (uiList != null && !uiList.isEmpty()) {
			INoticeUI notice = uiList.getLast();
			if (notice instanceof BaseActivity) {
				activity = (BaseActivity) notice;
			}
		}
		return activity;
	}
}
