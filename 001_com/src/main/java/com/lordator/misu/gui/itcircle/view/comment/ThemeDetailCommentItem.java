/*
 * One row of a comment list, bound to a Discussion by setData: it shows the avatar, the author
 * name, an optional reply marker with the target name, text with faces, and a date. Tapping a name
 * opens ITPersonalInfoActvity with that user's key. Tapping the row on one's own comment offers
 * copy and delete. On someone else's comment, a tap asks IThemeItem to open input to reply to the
 * author, and a long press offers copy only. Menu choices return to onItemClick, which copies the
 * content or asks IThemeItem to delete by timeKey.
 */
package com.lordator.misu.gui.itcircle.view.comment;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.gui.itcircle.view.themeitem.IThemeItem;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.ListDialog;
import com.lordator.msc.common.msc.vos.mx.Discussion;

import java.text.SimpleDateFormat;
import java.util.Locale;

public class ThemeDetailCommentItem extends RelativeLayout implements View.OnClickListener,
												AdapterView.OnItemClickListener{
	
	public TextView srcUser = null;
	
	public TextView destUser = null;
	
	public TextView replyFlag = null;
	
	public ChatTextView replayContent = null;
	
	public TextView timeTv = null;
	
	private Discussion discussion = null;

	private IThemeItem iThemeItem = null;

	public ImageView userIv;
	
	/**
	 * Built lazily on first use and shared by the click and long-press menus; its items are reset
	 * before each show.
	 */
	private ListDialog listDialog = null;
	
	private ClipboardManager clipboardManager = null;
	
	private DisplayImageOptions options;
	
	public ThemeDetailCommentItem(Context context) {
		super(context);
		// Without a logged-in user key the item stays empty: no layout is inflated and every view
		// field stays null, so setData binds nothing.
		if(!(MXPathMgr.userKey!=null)){
			return;
		}
		// Avatars get 5 px rounded corners, are cached in memory and on disk, and show defaultpic
		// if loading fails.
		this.options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(5))
				.cacheInMemory(true)
				.cacheOnDisc(true)
				.showImageOnFail(R.drawable.defaultpic)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();// 设置图片的解码类型
		
		LayoutInflater.from(context).inflate(R.layout.itc_theme_detail_disscussion, this, true);
		
		setBackgroundResource(R.drawable.back_tran_to_gray);
		
		srcUser = (TextView)findViewById(R.id.itc_theme_item_dissc_src);
		destUser = (TextView)findViewById(R.id.itc_theme_item_dissc_dest);
		replyFlag = (TextView)findViewById(R.id.itc_theme_item_dissc_flag);
		replayContent = (ChatTextView)findViewById(R.id.itc_theme_item_dissc_content);
		timeTv = (TextView)findViewById(R.id.itc_theme_item_dissc_time);
		userIv = (ImageView) findViewById(R.id.itc_theme_item_isscussion_user_head);
		replayContent.setPicWidth((int)ViewUtil.dip2px(context, 20));
		replayContent.setPicHeight((int)ViewUtil.dip2px(context, 20));
		srcUser.setOnClickListener(this);
		destUser.setOnClickListener(this);
		
		setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// A comment counts as one's own when its srcUserKey equals the logged-in
				// MXPathMgr.userKey.
				if (discussion != null
						&& discussion.srcUserKey != null
						&& discussion.srcUserKey.equals(MXPathMgr.userKey)) {
					if (null == listDialog) {
						listDialog = new ListDialog(getContext());
						listDialog.setCanceledOnTouchOutside(true);
						listDialog.setOnItemClickListener(
								ThemeDetailCommentItem.this);
					}
					// Position 0 copies and position 1 deletes, matching the branches in
					// onItemClick.
					listDialog.setItemTextS(new String[]{
						"复制","删除",
					});
					listDialog.show();
				} else if(iThemeItem!=null){
					iThemeItem.requestInputMethod(
							ThemeDetailCommentItem.this, discussion.srcUserKey,
							discussion.srcUserName, null);
				}
			}
		});
		
		setOnLongClickListener(new OnLongClickListener() {
			
			@Override
			public boolean onLongClick(View v) {
				// Only others' comments get the long-press menu. Returning true always consumes
				// the long press, so no tap follows it.
				if(discussion!=null&&!(discussion.srcUserKey!=null&&discussion.srcUserKey.equals(MXPathMgr.userKey))){
					if (null == listDialog) {
						listDialog = new ListDialog(getContext());
						listDialog.setCanceledOnTouchOutside(true);
						listDialog.setOnItemClickListener(
								ThemeDetailCommentItem.this);
					}
					listDialog.setItemTextS(new String[]{"复制"});
					listDialog.show();
				}
				return true;
			}
		});
	}
	
	public void bindTheme(IThemeItem iThemeItem) {
		this.iThemeItem = iThemeItem;
	}
	
	public void setData(Discussion discussion) {
		// A null discussion is ignored and the previously bound data stays.
		if(discussion!=null){
			this.discussion = discussion;
			Long srcKey = discussion.srcUserKey;
			String srcName = discussion.srcUserName;
			Long destKey = discussion.destUserKey;
			String destName = discussion.destUserName;
			// Example: a comment from 5 March at 14:07 formats to "03月05日 14:07" and becomes
			// "3月05日 14:07". Only the first zero is removed, so the day keeps its leading zero.
			String time = new SimpleDateFormat("MM月dd日 HH:mm",Locale.getDefault())
					.format(discussion.commitDate);
			
			if (time != null) {
				// Drop the leading zero of the month
				if (time.startsWith("0")) {
					time = time.replaceFirst("0", "");
				}
			}
			
			// A comment with no author key, or an item built without views, is left with only the
			// time-free default views; the rest of the binding is skipped.
			if (srcKey == null || srcUser == null) {
				return ;
			}
			if (srcName != null) {
				// A non-empty remark from the user service replaces the author's name. When
				// srcName is null, the name view is left untouched even if a remark exists.
				String remark = MXAppMgr.getInstance().getUserService().getRemark(srcKey);
				if(!TextUtils.isEmpty(remark)){
					srcName = remark;
				}
				srcUser.setText(srcName);
			}
			// A missing or non-positive target key means the comment is not a reply, so the marker
			// and target name are hidden.
			if (destKey == null || destKey <= 0) {
				replyFlag.setVisibility(View.GONE);
				destUser.setVisibility(View.GONE);
			}else if (destUser != null) {
				replyFlag.setVisibility(View.VISIBLE);
				destUser.setVisibility(View.VISIBLE);
				String remark = MXAppMgr.getInstance().getUserService().getRemark(destKey);
				if(!TextUtils.isEmpty(remark)){
					destName = remark;
				}
				destUser.setText(destName);
			}
			String content = discussion.content;
			// Face codes are converted before display; a null result leaves the previous text in
			// place.
			content = PubUtils.FaceInfo2ResId(content);
			if(content != null){
				replayContent.setTextWithFaces(content);
			}
			if(time != null){
				timeTv.setText(time);
			}
			// The avatar loads only when the layout shows the image view, with the URL derived
			// from the author key.
			if (userIv.getVisibility() == VISIBLE) {
				String path = WebURLUtils.getUserImageURL(srcKey);
				ImageLoader.getInstance().displayImage(path, userIv,
						options);
			}
		}
	}
	
	public Discussion getDiscussion() {
		return discussion;
	}
	
	@Override
	public void onClick(View v) {
		
		// Both name views open the same activity; the chosen user's key travels as the long extra
		// "userKey".
		Intent intent = new Intent(getContext(), ITPersonalInfoActvity.class);
		switch (v.getId()) {
		case R.id.itc_theme_item_dissc_src:
			intent.putExtra("userKey", discussion.srcUserKey.longValue());
			break;
			
		case R.id.itc_theme_item_dissc_dest:
			intent.putExtra("userKey", discussion.destUserKey.longValue());
			break;
		default:
			break;
		}
		getContext().startActivity(intent);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		if(position == 0) {
			if (null == clipboardManager) {
				clipboardManager = (ClipboardManager) getContext().getSystemService(
						Context.CLIPBOARD_SERVICE);
			}
			// Copies the raw discussion content, not the face-converted text, with a null clip
			// label.
			clipboardManager.setPrimaryClip(ClipData.newPlainText(null,
					discussion.content));
			MToast.makeText(getContext(), "已复制");
			
		}else if (position == 1) {
			if (iThemeItem != null) {
				// Deletion is keyed by the comment's timeKey and is offered only for one's own
				// comments.
				iThemeItem.doDeleteComment(discussion.timeKey);
			}
		}
		listDialog.dismiss();
	}
}
