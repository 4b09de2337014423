/*
 * Vertical list that shows up to five comments of a post. It reuses five CommentItem children
 * created once, followed by a "查看全部评论" link at child index 5. setDiscussions fills and shows the
 * first rows, hides the rest, and shows the link only when at least five comments are given. The
 * link and every row forward to the IThemeItem passed to bindTheme.
 */
package com.lordator.misu.gui.itcircle.view.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.widget.MTextView;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;

import java.util.List;

/**
 * @描述： 评论列表的布局
 *
 */
public class CommentView extends LinearLayout{

	/**
	 * Shared params: each comment row fills the width and wraps its height.
	 */
	private LayoutParams childParams 	= null;
	private IThemeItem iThemeItem 		= null;
	private TextView moreTv 			= null;
		
	public CommentView(Context context, AttributeSet attrs) {
		super(context, attrs);
		
		setOrientation(LinearLayout.VERTICAL);
		childParams = new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.WRAP_CONTENT);
		moreTv		= new MTextView(getContext());
		moreTv.setText("查看全部评论");
		moreTv.setTextColor(context.getResources().getColor(R.color.itc_user_name));
		moreTv.setTextSize(14);
		moreTv.setVisibility(View.GONE);
		
		moreTv.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if (iThemeItem != null)
					iThemeItem.doLoadAllComment();
			}
		});
		
		// Children 0 to 4 are always CommentItems and moreTv is child 5. bindTheme and
		// setDiscussions rely on these indexes for their casts.
		for (int i = 0; i< 5;i++) {
			CommentItem discussionItem = new CommentItem(getContext());
			discussionItem.setVisibility(View.GONE);
			addView(discussionItem, childParams);
		}
		
		addView(moreTv);
	}
	
	public void bindTheme(IThemeItem iThemeItem) {
		this.iThemeItem = iThemeItem;
		
		for (int i = 0; i<5;i++) {
			CommentItem discussionItem = (CommentItem)getChildAt(i);
			discussionItem.bindTheme(iThemeItem);
		}
	}
	
	public void setDiscussions(List<JsonDiscussion> discussions) {
		// A null or empty list only hides the link; the five rows keep their current visibility
		// and data.
		if (discussions == null || discussions.size() == 0) {
			moreTv.setVisibility(View.GONE);
			return ;
		}
		
		moreTv.setVisibility(View.VISIBLE);
		// With 3 comments, rows 0 to 2 show them, rows 3 and 4 are hidden, and the link is hidden
		// again below. With 7 comments, the first five show and the link stays visible.
		for (int i = 0; i< 5;i++) {
			CommentItem discussionItem = (CommentItem)getChildAt(i);
			if (i < discussions.size()) {
				JsonDiscussion discussion = discussions.get(i);
				discussionItem.setVisibility(View.VISIBLE);
				discussionItem.setData(discussion);
			}
			else {
				discussionItem.setVisibility(View.GONE);
			}
		}
		
		//控制查看所有评论的按钮显示
		if (discussions.size() < 5) {
			moreTv.setVisibility(View.GONE);
		}
	}
	
	/*
	 * 隐藏所有子View
	 */
	public void init(){
		// Hides every child, the five rows and the link alike, without clearing their bound data.
		for(int i= 0 ; i<this.getChildCount(); i++)
			this.getChildAt(i).setVisibility(GONE);
	}
}
