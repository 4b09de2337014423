package com.lordator.misu.gui.pushmsg;

/**
 * Unfiltered paging source for Notice records; it pages exactly as MsdActionPage does.
 */
public class MsdNoticePage extends MsdActionPage {

	public MsdNoticePage(Class<?> clazz, int pageSortRowCount) {
		super(clazz, pageSortRowCount);
	}
}
