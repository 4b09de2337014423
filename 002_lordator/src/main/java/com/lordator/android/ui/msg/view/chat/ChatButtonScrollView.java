/*
 * Pages a list of button entries eight at a time inside a paged scroll view. setDataList copies
 * the entries and sets the page count, and getItemView builds one MButtonPageView per page from a
 * slice of the list. Clicks on any page come back through onClickItem and go to one external
 * listener.
 */
package com.lordator.android.ui.msg.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.page.PageScrollView;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.android.ui.page.button.MButtonPageView;
import com.lordator.common.db.VData;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信页面，添加按钮滚动视图
 */
public class ChatButtonScrollView extends PageScrollView implements IPageItemListener{
	private List<MButtonInfoS> dataList = null;
	private PageStep pageStep = null;
	private IPageItemListener itemListener=null;

	public ChatButtonScrollView(Context context) {
		super(context);
		init(context);
	}

	public ChatButtonScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	/**
	 * 
	 * @Description:初始化数据
	 * @param context
	 */
	private void init(Context context) {
		this.dataList = new ArrayList<MButtonInfoS>();
		// Empty placeholder with eight entries per page; setDataList replaces it whenever it
		// receives entries.
		pageStep = PageStep.createPageStep(0, 8);
	}
	public void setOnClickPageItemListener(IPageItemListener listener){
		itemListener=listener;
	}
	@Override
	protected View getItemView(int index) {
		// Scroll-view positions start at 0 but the PageStep page index starts at 1; the current
		// Step's off and end then bound the slice taken for this page.
		pageStep.setPageIndex(index + 1);
		Step step = pageStep.current();
		List<MButtonInfoS> subList = this.dataList.subList(step.off, step.end);
		MButtonPageView pageView = new MButtonPageView(getContext());
		pageView.setOnClickPageItemListener(this);
		pageView.setDataList(subList);
		return pageView;
	}
	/**
	 * 
	 * @Description:设置数据
	 * @param list
	 */
	public void setDataList(List<MButtonInfoS> list) {
		// Null or empty input is ignored, leaving the previous entries and page count in place.
		if ((list != null) && (!list.isEmpty())) {
			this.dataList.clear();
			this.dataList.addAll(list);
			this.pageStep = PageStep.createPageStep(this.dataList.size(), 8);
			setNumberPage(this.pageStep.getPageCount());
		}
	}
	@Override
	public void onClickItem(VData data) {
		if(this.itemListener != null){
			this.itemListener.onClickItem(data);
		}
	}
}
