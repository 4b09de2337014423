/*
 * Shows one comment as the source name, an optional "回复" marker with the target name, and the
 * comment text with inline faces. The layout is inflated only when MXPathMgr.userKey is set;
 * otherwise the row stays empty, and setData changes nothing because srcUser stays null. A tap
 * opens a copy/delete dialog for the viewer's own comment, or asks the bound IThemeItem to open
 * input for a reply. A long press on someone else's comment offers copy only. Dialog choices come
 * back through onItemClick, which copies the text to the clipboard or passes the comment's timeKey
 * to IThemeItem for deletion.
 */
package com.lordator.misu.gui.itcircle.view.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.msc.common.msc.vos.mx.JsonDiscussion;

/**
 * @描述： 每一条评论的条目
 *
 */
public class CommentItem extends RelativeLayout implements View.OnClickListener, AdapterView.OnItemClickListener{
	
	/**
	 * These views stay null when no user key existed at construction.
	 */
	public TextView srcUser;
	public TextView destUser;
	public TextView replyFlag; 		//回复表示

	public ChatTextView replayContent; 	//回复内容

	/**
	 * The comment currently shown. Only setData sets it, and only with a non-null value; every
	 * click handler reads it.
	 */
	private JsonDiscussion discussion 	= null;
	private IThemeItem iThemeItem 		= null;
	/**
	 * Created lazily by the first tap or long press, then reused. Its item texts are replaced
	 * before each show, so position 0 is always copy and position 1 is delete.
	 */
	private ListDialog listDialog		= null;
	private ClipboardManager clipboardManager = null;
	
	public CommentItem(Context context) {
		super(context);
		
		// Without a user key nothing is inflated and no listeners are set.
		if (MXPathMgr.userKey != null) {
			LayoutInflater.from(context).inflate(R.layout.itc_theme_item_disscussion, this, true);
			setBackgroundResource(R.drawable.back_tran_to_gray);
			
			srcUser 		= (TextView)findViewById(R.id.itc_theme_item_dissc_src);
			destUser 		= (TextView)findViewById(R.id.itc_theme_item_dissc_dest);
			replyFlag 		= (TextView)findViewById(R.id.itc_theme_item_dissc_flag);
			
			replayContent	= (ChatTextView)findViewById(R.id.itc_theme_item_dissc_content);
			replayContent.setPicWidth((int)ViewUtil.dip2px(context, 20));
			replayContent.setPicHeight((int)ViewUtil.dip2px(context,20));

			
			srcUser.setOnClickListener(this);
			destUser.setOnClickListener(this);
			
			setOnClickListener(new android.view.View.OnClickListener() {
				@Override
				public void onClick(View v) {
					
					// For the viewer's own comment the dialog offers copy and delete, and the
					// return skips the reply path.
					if (discussion != null && discussion.srcUserKey != null 
							&& discussion.srcUserKey.equals(MXPathMgr.userKey)) {
						
						if (listDialog == null) {
							listDialog = new ListDialog(getContext());
							listDialog.setCanceledOnTouchOutside(true);
							listDialog.setOnItemClickListener(CommentItem.this);
						}
						
						listDialog.setItemTextS(new String[]{"复制", "删除"});
						listDialog.show();
						return ;
						
					}
					
					
					// For someone else's comment, asks the theme item to open input addressed to
					// the comment's author.
					if (iThemeItem != null) 
						iThemeItem.requestInputMethod(CommentItem.this, 
								discussion.srcUserKey, discussion.srcUserName, null);
				}
			});
			
			setOnLongClickListener(new OnLongClickListener() {
				@Override
				public boolean onLongClick(View v) {
					// Copy is offered only when the author is not the current user, including
					// comments with no author key. The handler returns true in every case, which
					// consumes the press so the row's click does not also fire.
					if (discussion != null && (discussion.srcUserKey == null
							|| !discussion.srcUserKey.equals(MXPathMgr.userKey))) {
						
						if (listDialog == null) {
							listDialog = new ListDialog(getContext());
							listDialog.setCanceledOnTouchOutside(true);
							listDialog.setOnItemClickListener(CommentItem.this);
						}
						
						listDialog.setItemTextS(new String[]{"复制"});
						listDialog.show();
					}
					
					return true;
				}
			});
		}
	}
	
	public void bindTheme(IThemeItem iThemeItem) {
		this.iThemeItem = iThemeItem;
	}
	
	public void setData(JsonDiscussion discussion) {
		
		// Null input is ignored, and the previously bound comment stays.
		if (discussion == null)
			return ;
		else
			this.discussion = discussion;
		
		Long srcKey = discussion.srcUserKey;
		String srcName = discussion.srcUserName;
		Long destKey = discussion.destUserKey;
		String destName = discussion.destUserName;
		float offset = 0;
		int numOfSpace = 0;
		if (srcKey != null && srcUser != null) {// 对帖子回复评论时srcKey为null 需要判空
			if (srcName != null) {
				String remark = MXAppMgr.getInstance().getUserService()
						.getRemark(srcKey);
				// A non-empty remark from the user service replaces the author's name.
				if (!TextUtils.isEmpty(remark)) {
					srcName = remark;
				}
				srcUser.setText(srcName);
				// offset accumulates the pixel width of the labels drawn before the content.
				offset += srcUser.getPaint().measureText(srcName);
			}

			// A positive destUserKey marks a reply to someone, so the flag and target name are
			// shown and their widths added; otherwise both are hidden.
			if (destKey != null && destKey > 0) {
				replyFlag.setVisibility(View.VISIBLE);
				destUser.setVisibility(View.VISIBLE);
				String remark = MXAppMgr.getInstance().getUserService()
						.getRemark(destKey);
				if (!TextUtils.isEmpty(remark)) {
					destName = remark;
				}
				destUser.setText(destName);
				offset += replyFlag.getPaint().measureText("回复")
						+ destUser.getPaint().measureText(destName);
			} else {
				replyFlag.setVisibility(View.GONE);
				destUser.setVisibility(View.GONE);
			}

			// Width of one space in the content's paint. When it is 0, the content text is left
			// unset.
			int defaultSpaceWidth = (int) replayContent.getPaint().measureText(
					" ");
			if (defaultSpaceWidth != 0) {
				// Example: offset 95.5 and space width 4 give (int)95.5 / 4 = 23, which is
				// non-zero and so becomes 24. An offset narrower than one space gives 0, which
				// stays 0.
				numOfSpace = (int) offset / defaultSpaceWidth;
				if ((int) offset / defaultSpaceWidth != 0) {
					numOfSpace++;
				}

				String srcString = discussion.content;
				StringBuffer buffer = new StringBuffer();
				for (int i = 0; i < numOfSpace; i++) {
					buffer.append(' ');
				}
				// The result is the padding, then " : ", then the raw content. The padding
				// reserves room at the start of the text roughly as wide as the name labels.
				srcString = buffer.append(" : ").append(srcString).toString();

				// Face markers are converted before setTextWithFaces. A null result leaves the
				// previous text in place.
				srcString = PubUtils.FaceInfo2ResId(srcString);
				if (srcString != null) {
					replayContent.setTextWithFaces(srcString);
				}
			}
		}
	}
	
	public JsonDiscussion getDiscussion() {
		return this.discussion;
	}

	@Override
	public void onClick(View v) {
		// Opens the personal page of the tapped name: the source label uses srcUserKey and the
		// target label uses destUserKey.
		Intent intent = new Intent(getContext(),ITPersonalInfoActvity.class);
		switch (v.getId()) {
		case R.id.itc_theme_item_dissc_src:
			intent.putExtra("userKey", discussion.srcUserKey.longValue());
			break;

		case R.id.itc_theme_item_dissc_dest:
			intent.putExtra("userKey", discussion.destUserKey.longValue());
			break;
		}
		getContext().startActivity(intent);
	}


	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		 // Position 0 is copy in both dialog variants. The content goes to the clipboard as plain
		 // text with a null label.
		 if (position == 0) {
			 if (clipboardManager == null) 
				 clipboardManager = (ClipboardManager)getContext().getSystemService(Context.CLIPBOARD_SERVICE);
			 clipboardManager.setPrimaryClip(ClipData.newPlainText(null, discussion.content));
			 MToast.makeText(getContext(), "已复制");
			 
		 }else if (position == 1) {// 删除
			 // Position 1 exists only in the own-comment dialog. Deletion is handed to the theme
			 // item, keyed by the comment's timeKey.
			 if (iThemeItem != null) 
				 iThemeItem.doDeleteComment(discussion.timeKey);
		}
		 
		 // Dismissed after either choice. listDialog is non-null here because only it delivers
		 // these item clicks.
		 listDialog.dismiss();
		
	}
}
