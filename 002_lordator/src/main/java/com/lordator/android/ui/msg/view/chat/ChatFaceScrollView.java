/*
 * Pages a list of face entries 27 at a time inside a paged scroll view, building one MFacePageView
 * per page on demand and adding a delete entry at the end of each page. setDataList replaces the
 * entries and the page count. Clicks on faces, including the delete entry, are forwarded through
 * onClickItem to the one listener set by setOnClickPageItemListener.
 */
package com.lordator.android.ui.msg.view.chat;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.lordator.android.ui.interfaces.IPageItemListener;
import com.lordator.android.ui.page.PageScrollView;
import com.lordator.android.ui.page.face.MFaceInfoS;
import com.lordator.android.ui.page.face.MFacePageView;
import com.lordator.android.ui.utils.MR;
import com.lordator.common.db.VData;
import com.lordator.common.math.PageStep;
import com.lordator.common.math.Step;

import java.util.ArrayList;
import java.util.List;

/**
 * 私信页面，表情滚动视图
 */
public class ChatFaceScrollView extends PageScrollView implements IPageItemListener{
	private List<MFaceInfoS> dataList = null;
	private PageStep pageStep = null;
	private IPageItemListener itemListener=null;

	public ChatFaceScrollView(Context context) {
		super(context);
		init(context);
	}

	public ChatFaceScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public void init(Context context) {
		this.dataList = new ArrayList<MFaceInfoS>();
		pageStep = PageStep.createPageStep(0, 27);
	}
	/**
	 * 
	 * @Description:注册点击表情监听
	 * @param listener 继承IPageItemListener的监听事件
	 */
	public void setOnClickPageItemListener(IPageItemListener listener) {
		itemListener=listener;
	}
	@Override
	protected View getItemView(int index) {
		// Position 0 maps to PageStep page 1; the resulting Step gives the off and end bounds of
		// this page's faces.
		this.pageStep.setPageIndex(index + 1);
		Step step = pageStep.current();
		List<MFaceInfoS> subList = dataList.subList(step.off, step.end);
		// The slice is copied because adding to a subList would insert into dataList itself and
		// shift every later page.
		List<MFaceInfoS> faceList = new ArrayList<MFaceInfoS>(subList);
		// 每页末尾追加删除按钮
		MFaceInfoS deleteFace = new MFaceInfoS();
		// A timeKey of -1 and the text DELETE are what set this added entry apart from the faces
		// taken from dataList.
		deleteFace.timeKey = -1L;
		deleteFace.strText = "DELETE";
		deleteFace.nResid = MR.getDrawableID("facedelete");
		faceList.add(deleteFace);
		MFacePageView pageView = new MFacePageView(getContext());
		pageView.setOnClickPageItemListener(this);
		pageView.setDataList(faceList);
		return pageView;
	}
	/**
	 * 
	 * @Description:设置数据
	 * @param list
	 */
	public void setDataList(List<MFaceInfoS> list) {
		// Null or empty lists are ignored, so the old faces and page count stay.
		if ((list != null) && (!list.isEmpty())) {
			dataList.clear();
			dataList.addAll(list);
			pageStep = PageStep.createPageStep(dataList.size(), 27);
			setNumberPage(pageStep.getPageCount());
		}
	}
	@Override
	public void onClickItem(VData data) {
		if(this.itemListener != null){
			this.itemListener.onClickItem(data);
		}
	}
}
