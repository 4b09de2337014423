/*
 * Splits a record count into fixed-size pages and walks them as a cursor, handing out a Step with
 * the record bounds of the current page. createPageStep works out the page count, and the
 * constructor places the cursor on page 1 when there is any page. doNext, doPriv and the set
 * methods move the cursor, then updateState clamps it and recomputes the next and previous flags.
 * next and priv move first and read current after, so setLoopZero is needed before a forward loop
 * that should begin with page 1.
 */
package com.lordator.common.math;

import java.util.ArrayList;
import java.util.List;

/**
 * <p>Description:  PageStep 它会处理分页的步骤
 * 	 			    boolean hasNext()         true 如果有next步骤
 * 	 			    boolean hasPriv()         true 如果有priv步骤
 * 	 			    Step   current()          获得当前步骤
 * 					Step   next()             获得下一步骤
 * 					Step   priv()             获得上一个步骤
 * 					void   doNext() 		  移到下一个步骤
 *                  void   doPriv() 		  移到上一个步骤
 * 					void   setFirstPageIndex() 设置首页
 *                  void   setLastPageIndex()  设置最后一页
 * 					void   setLoopZero()      循环0
 * 					void   setPageIndex(int index) 设置当前页
 * </p>
 */
public final class PageStep {
	private boolean  nextEnabled = false;  // 是否可以下一步
	private boolean  prevEnabled = false;  // 是否可以上一步
	private int      currentPage = 0;      // 当前页
	private int      pageCount   = 0;      // 总页数
	private int      pageSize    = 0;      // 每页数据大小
	private int      dataLength  = 0;      // 记录数
	/**
	 * Negative arguments are raised to 0; with no pages the cursor stays at 0 and both flags stay
	 * false.
	 */
	private PageStep(int pageCount, int pageSize, int dataLength) {
		this.pageCount  = Math.max(pageCount, 0);
		this.pageSize   = Math.max(pageSize , 0);
		this.currentPage = 0;
		if(this.pageCount > 0){
			this.currentPage = 1;
			this.nextEnabled = true;
		}
		this.dataLength  = Math.max(dataLength, 0);
	}

	public static PageStep createPageStep(int dataSize, int pageSize) {
		// Ceiling division: 101 records at 10 per page give 10 full pages plus 1 for the
		// remainder, so 11 pages.
		int pageCont = dataSize / pageSize;
		if ((dataSize % pageSize > 0)) {
			pageCont++;
		}
		return new PageStep(pageCont , pageSize, dataSize);
	}

	public static void main(String[] args) {
		ArrayList<Integer> lists = new ArrayList<Integer>();
		for(int i = 0 ; i < 101 ; i++){
			lists.add(i);
		}
		PageStep ps = PageStep.createPageStep(lists.size() , 10);
		ps.setLoopZero();
		while (ps.hasNext()) {
			Step step = ps.next();
			List<Integer> subList = lists.subList(step.off, step.end);
			System.out.println("sp[0] = " + step.off + ", sp[1] = "+step.end);
			System.out.println(subList);
			System.out.println(ps);
		}
		while (ps.hasPriv()) {
			Step step = ps.priv();
			List<Integer> subList = lists.subList(step.off, step.end);
			System.out.println("sp[0] = " + step.off + ", sp[1] = "+step.end);
			System.out.println(subList);
			System.out.println(ps);
		}
	}

	/**
	 * Holds the cursor at pageCount or below, at 0 when there are no pages and at 1 or above
	 * otherwise; next turns off once the last page is reached, and previous is on only above page
	 * 1.
	 */
	private void updateState(){
		if(currentPage >= pageCount){
			nextEnabled  = false;
			prevEnabled  = true;
			currentPage  = pageCount;
		}else {
			if (pageCount > 0) {
				this.nextEnabled = true;
			}
		}
		if(currentPage > 1){
			prevEnabled = true;
		}else{
			prevEnabled = false;
			if (pageCount == 0) {
				currentPage = 0;
			}else{
				this.currentPage = Math.max(this.currentPage, 1);
			}
		}
	}

	public Step current() {
		Step step = new Step();
		if(this.pageCount > 0){
			step.off = (this.currentPage - 1) * this.pageSize;
			// The last page is cut at dataLength: on page 11 of 101 records at 10 per page, off is
			// 100 and 1 record remains, so end is 101 and recordNum is 1.
			if( this.dataLength - step.off < this.pageSize ){
				step.end = step.off +  (this.dataLength - step.off);
			}else{
				step.end = this.pageSize * (this.currentPage - 1) + this.pageSize;
			}
			step.index = this.currentPage - 1 ;
			step.recordNum = step.end - step.off;
			step.pageSize  = pageSize;
			step.pageIndex = currentPage;
			step.pageCount = pageCount;
		}
		return step;
	}

	public void doNext() {
		currentPage++;
		updateState();
	}

	public void doPriv() {
		currentPage--;
		updateState();
	}

	public int getDataLength(){
		return this.dataLength;
	}

	public int getPageCount() {
		return this.pageCount;
	}

	public int getPageIndex(){
		return this.currentPage;
	}

	public int getPageSize(){
		return pageSize;
	}

	public boolean hasNext() {
		return nextEnabled;
	}

	public boolean hasPriv() {
		return prevEnabled;
	}

	public Step next() {
		doNext();
		return current();
	}

	public Step priv() {
		doPriv();
		return current();
	}

	public void setFirstPageIndex(){
		this.currentPage = 1;
		updateState();
	}

	public void setLastPageIndex(){
		this.currentPage = pageCount;
		updateState();
	}

	/**
	 * Unlike the other setters this skips updateState, leaving the cursor before page 1 so the
	 * following next() returns page 1.
	 */
	public void setLoopZero() {
		this.currentPage = 0;
	}

	public void setPageIndex(int index) {
		this.currentPage = index;
		updateState();
		// updateState has just set the flags for page 1; a non-positive index then puts the cursor
		// back to 0 so next() starts at page 1.
		if(index <= 0){
			this.currentPage = 0 ;
		}
	}

	@Override
	public String toString() {
		return new StringBuffer().append(currentPage).append("/").append(pageCount).toString();
	}
}
