/*
 * A vertical list that rebuilds one full-width ThemeDetailCommentItem per Discussion on each
 * setDiscussions call. bindTheme must come before setDiscussions, because each row takes the
 * IThemeItem when it is created, and rows already built keep the old one. init hides the existing
 * rows without removing them; the next setDiscussions removes them anyway.
 */
package com.lordator.misu.gui.itcircle.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.msc.common.msc.vos.mx.Discussion;

import java.util.List;

public class ThemeDetailCommentView extends LinearLayout {
	
	private Context context;
	
	/**
	 * One params object, full width and content height, shared by every added row.
	 */
	private LinearLayout.LayoutParams childParams = null;
	
	private IThemeItem iThemeItem = null;
	
	public ThemeDetailCommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		this.context = context;
    	setOrientation(LinearLayout.VERTICAL);  

    	childParams = new LayoutParams(LayoutParams.MATCH_PARENT,
    			LayoutParams.WRAP_CONTENT);
	}

	/**
	 * This constructor delegates to the two-argument constructor for context, orientation and
	 * child params.
	 */
	public ThemeDetailCommentView(Context context, AttributeSet attrs,
			int type, int num) {
		this(context, attrs);
	}

	public void bindTheme(IThemeItem iThemeItem) {
		this.iThemeItem = iThemeItem;
	}
	
	public void setDiscussions(List<Discussion> discussions) {
		// Old rows are removed first, so a null or empty list leaves the view empty.
		removeAllViews();
    	if (discussions == null || discussions.size() == 0) {
			return ;
		}
    	
		for(int i = 0, nSize = discussions.size(); i < nSize; i ++){
			ThemeDetailCommentItem commentItem = new ThemeDetailCommentItem(context);
			commentItem.bindTheme(iThemeItem);
			if (i < nSize) {
				Discussion discussion = discussions.get(i);
				commentItem.setVisibility(VISIBLE);
				commentItem.setData(discussion);
			}else {
				commentItem.setVisibility(GONE);
			}
			if(commentItem != null){
				 addView(commentItem, childParams);
			}
		}
	}
	
	public void init(){
		for(int i = 0; i<getChildCount(); i++){
			getChildAt(i).setVisibility(GONE);
		}
	}

}
