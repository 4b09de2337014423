/*
 * Renders a pull-to-refresh list of ITPushMsg notifications. Each row shows the sender's avatar, a
 * name (the local remark is preferred), the time, a preview of the theme (text, the first image,
 * or a video thumbnail with a cover), and then either a praise icon or the message text. Data
 * comes from the AbstractPage engine given to setEngine. initData first runs engine.next in the
 * background and shows that page, then starts a second background task that calls engine.doSynTops
 * and replaces the list when it returns 0. The engine must be set before initData or any refresh.
 */
package com.lordator.misu.gui.itcircle.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.lordator.android.ui.listview.PListView;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.common.db.abstracts.AbstractPage;
import com.lordator.misu.R;
import com.lordator.misu.chat.view.MXChatTextView;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageInfo;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.vos.PageSort;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * 消息列表View
 */
public class ITPushMsgView extends PListView<ITPushMsg>{
	
	/**
	 * The inner list taken from getRefreshableView; it is styled once in initView.
	 */
	private ListView contentListView = null;
	private LayoutInflater inflater;
	private AbstractPage engine;
	
	/**
	 * Written by getTopList through engine.doSynTops and read by doFillTopList, which passes it to
	 * engine.setTopPageSortList.
	 */
	private List<PageSort> topSortList = new ArrayList<PageSort>();

	/**
	 * Caches one row's child views. createConverView creates it once per inflated row and stores
	 * it as the row's tag, so doRenderView can fetch it with getTag instead of searching the view
	 * tree on every bind.
	 */
	private class ViewHolder implements View.OnClickListener{
		public ChatTextView discussTV;
		public ImageView mediaThemeIV;
		public TextView msgTimeTV;
		public ImageView praiseFlagIV;
		public MXChatTextView	txtThemeTV;
		public ImageView	userHeadIV;
		public TextView	userNameTV;
		public ImageView coverIV;
		public ViewHolder(View convertView ) {
			discussTV = (ChatTextView) convertView.findViewById(R.id.itc_msg_item_content_tv);
			mediaThemeIV = (ImageView) convertView.findViewById(R.id.itc_msg_item_mediatheme_iv);
			msgTimeTV = (TextView) convertView.findViewById(R.id.itc_msg_item_time_tv);
			praiseFlagIV = (ImageView) convertView.findViewById(R.id.itc_msg_item_content_iv);
			txtThemeTV = (MXChatTextView) convertView.findViewById(R.id.itc_msg_item_txttheme_tv);
			userHeadIV = (ImageView) convertView.findViewById(R.id.itc_msg_item_head_iv);
			userNameTV = (TextView) convertView.findViewById(R.id.itc_msg_item_username_tv);
			coverIV = (ImageView) convertView.findViewById(R.id.itc_msg_item_mediatheme_cover);
			userNameTV.setOnClickListener(this);
			
			// Both chat text views draw pictures inside their text at a fixed size of 40 by 40.
			discussTV.setPicWidth(40);
			discussTV.setPicHeight(40);
			
			txtThemeTV.setPicWidth(40);
			txtThemeTV.setPicHeight(40);
			
		}
		@Override
		public void onClick(View v) {
			// The key comes from the name view's tag, which doRenderView resets to srcKey on every
			// bind. A recycled row therefore opens the profile of the message it currently shows.
			Intent intent = new Intent(getContext(),ITPersonalInfoActvity.class);
			intent.putExtra("userKey", Long.valueOf(userNameTV.getTag().toString()));
			getContext().startActivity(intent);
		}
		
	}
	public ITPushMsgView(Context context) {
		this(context, null);
	}
	
	
	public ITPushMsgView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initView( context);
		
	}
	
	private void initView(Context context) {
		inflater = LayoutInflater.from(context);
		contentListView = getRefreshableView();
		
		setRListviewDividerDrawable(getResources().getDrawable(R.drawable.icon_list_divider));
		setRListviewDividerHeight(1);
		contentListView.setSelector(R.color.transparent);
		contentListView.setHeaderDividersEnabled(false);
		contentListView.setScrollbarFadingEnabled(false);
        contentListView.setVerticalScrollBarEnabled(false);
		FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) contentListView.getLayoutParams();
		// The dip value is negated and then cast, so any fraction is truncated toward zero. For
		// example, 2.25 becomes -2.
		params.topMargin = (int) -ViewUtil.dip2px(context, 1.5f);
		contentListView.setLayoutParams(params);
	}
	
	@Override
	public void onLastItemVisible() {

	}
	@Override
	public void onFirstItemVisible() {
		
	}

	@SuppressLint("InflateParams")
	@Override
	protected View createConverView(int position, ITPushMsg item, ViewGroup parent,
			Context context) {
		
		 
		// Every new row gets its own ViewHolder, kept as the view's tag.
		View convertView = inflater.inflate(R.layout.itc_msg_item, null);
		
		ViewHolder holder = new ViewHolder(convertView);
		convertView.setTag(holder);
		
		return convertView;
	}
	@Override
	protected int getConverViewTypeCount() {
		// There is a single row type, so getItemConverViewType must always return 0.
		return 1;
	}
	@Override
	protected void doFillDownList(List<ITPushMsg> newList) {
		// A null page is ignored; an empty one is still passed to addItemList.
		if(newList != null){
			addItemList(newList);
		}
	}
	@Override
	protected void doFillTopList(List<ITPushMsg> newList) {
		// An empty refresh leaves the current items and the engine's sort list untouched; only a
		// non-empty result replaces both.
		if(newList != null && newList.size() > 0){
			engine.setTopPageSortList(topSortList);
			setItemList(newList);
		}
	}
	@Override
	protected void doRenderView(int position, ITPushMsg itPushMsg, View convertView,
			Context context) {
		
		ViewHolder holder = (ViewHolder) convertView.getTag();
		//头像
		String headUrl = WebURLUtils.getUserImageURL(itPushMsg.srcKey);
		// The default picture is set before the asynchronous load, so a recycled row does not show
		// the previous sender's avatar while the new one arrives.
		holder.userHeadIV.setImageResource(R.drawable.defaultpic);
		ImageLoader.getInstance().displayImage(headUrl, holder.userHeadIV);
		//名称
		String remark = MXAppMgr.getInstance().getUserService().getRemark(itPushMsg.srcKey);
		// If the remark is null or empty, the name falls back to srcName.
		if(!TextUtils.isEmpty(remark)){
			holder.userNameTV.setText(remark);
		}else{
			holder.userNameTV.setText(itPushMsg.srcName);
		}
		// This tag is read back by ViewHolder.onClick to open the profile.
		holder.userNameTV.setTag(itPushMsg.srcKey);
		//发送时间
		holder.msgTimeTV.setText(getTimeStr(itPushMsg.commitDate));
		//主题类型:  0文本、1图片、2视频
		int themeMediaType = itPushMsg.themeMediaType;
		// coverIV is hidden here and shown again only by the video branch; each branch sets
		// txtThemeTV's visibility.
		holder.coverIV.setVisibility(View.GONE);
		switch(themeMediaType){
		case 0:
			holder.txtThemeTV.setVisibility(View.VISIBLE);
			// INVISIBLE rather than GONE keeps the image's space in the row layout.
			holder.mediaThemeIV.setVisibility(View.INVISIBLE);
			holder.txtThemeTV.setTextWithFaces(itPushMsg.themeContent);
			holder.txtThemeTV.setVisibility(View.VISIBLE);
			break;
		case 1:
			holder.txtThemeTV.setVisibility(View.INVISIBLE);
			//解析图片主题内容
			List<ImageInfo> imageInfos = null;
			// A parse error is printed and leaves imageInfos null, so no image URL is loaded.
			try{
			   imageInfos = ObjectUtil.toJavaObjectList(itPushMsg.themeContent, ImageInfo.class);
			}catch(Exception e){
				e.printStackTrace();
			}
			if(imageInfos != null && imageInfos.size() > 0){
				// Only the first image's name is used, through the small-image URL.
				String imageUrl = WebURLUtils.getITSmallImageURL(imageInfos.get(0).name);
				ImageLoader.getInstance().displayImage(imageUrl, holder.mediaThemeIV);
				holder.mediaThemeIV.setVisibility(View.VISIBLE);
			}
			break;
		case 2:
			holder.txtThemeTV.setVisibility(View.INVISIBLE);
			holder.mediaThemeIV.setVisibility(View.VISIBLE);
			
			// themeContent is split on commas and its second field is taken as the thumbnail name;
			// for example, "x,y" yields "y".
			String videoUrl = WebURLUtils.getITVideoThumbURL(itPushMsg.themeContent.split(",")[1]);
			ImageLoader.getInstance().displayImage(videoUrl, holder.mediaThemeIV);
			
			holder.mediaThemeIV.setVisibility(View.VISIBLE);
			holder.coverIV.setVisibility(View.VISIBLE);
			break;
		}
		//消息类型
		switch(itPushMsg.msgType){
		// Type 1 shows the praise icon and hides the text. Types 4 and 5 set plain text, and types
		// 6 and 7 use setTextWithFaces.
		case 1:
			//点赞
			holder.discussTV.setVisibility(View.GONE);
			holder.praiseFlagIV.setVisibility(View.VISIBLE);
			break;
		case 4:
			holder.praiseFlagIV.setVisibility(View.GONE);
			holder.discussTV.setVisibility(View.VISIBLE);
			holder.discussTV.setText(itPushMsg.content);
			break;
		case 5:
			holder.praiseFlagIV.setVisibility(View.GONE);
			holder.discussTV.setVisibility(View.VISIBLE);
			holder.discussTV.setText(itPushMsg.content);
			break;
		case 6:
			holder.praiseFlagIV.setVisibility(View.GONE);
			holder.discussTV.setVisibility(View.VISIBLE);
			holder.discussTV.setTextWithFaces(itPushMsg.content);
			break;
		case 7:
			holder.praiseFlagIV.setVisibility(View.GONE);
			holder.discussTV.setVisibility(View.VISIBLE);
			holder.discussTV.setTextWithFaces(itPushMsg.content);
			break;
		}
		
	}
	
	@Override
	protected int getItemConverViewType(int position, ITPushMsg item) {
		return 0;
	}
	@Override
	protected int getDownList(List<ITPushMsg> list) {
		// The engine fills the given list in place; the returned 0 does not depend on the result.
		engine.next(list);
		return 0;
	}
	@Override
	protected int getTopList(List<ITPushMsg> itemList) {
		// Cleared before each top fetch so sort entries from an earlier refresh do not build up.
		topSortList.clear();
		return engine.doSynTops(topSortList, itemList);
	}
	
	@SuppressLint("SimpleDateFormat")
	private  String getTimeStr(Date date){
		// A missing date yields null, so the time view shows no text.
		if(date == null){
			return null;
		}
		// HH is the 24-hour clock, so 09:30 and 21:30 print differently; a
		// new formatter per call avoids sharing one across threads.
		SimpleDateFormat dateFormat = new SimpleDateFormat("MM月dd日 HH:mm");
		return dateFormat.format(date);
	}
	
	/**
	 * This must be called before initData and before any refresh, since those paths call the
	 * engine.
	 */
	public void setEngine(AbstractPage engine) {
		this.engine = engine;
	}
	public void initData(){
		initDataCache();
	}
	
	/**
	 * Loading happens in two chained stages: a first page from engine.next, then a remote sync
	 * started from the first stage's UI callback.
	 */
	private void initDataCache(){
		
		MUIWork<List<ITPushMsg>,String> muiWork = new MUIWork<List<ITPushMsg>,String>(){

			@Override
			protected List<ITPushMsg> doBackgroundThread() {
				List<ITPushMsg> itemList = new ArrayList<ITPushMsg>();
				engine.next(itemList);
				return itemList;
			}

			@Override
			protected void doMUIThreadFinish() {
				List<ITPushMsg> itemList = getValue();
				// The first page is shown only if non-empty. The remote sync starts either way,
				// after this UI-thread step.
				if(itemList != null && itemList.size() > 0){
					setItemList(itemList);
				}
				initWithRemoteData();
			}
			
		};
		muiWork.execute();
	}
	
	private void initWithRemoteData(){
		
		new MUIWork<Integer,Boolean>() {
			
			// These lists belong to the task, so the background thread fills them and the UI
			// callback reads them afterwards.
			List<PageSort> pageList = new ArrayList<PageSort>();
			List<ITPushMsg> dataList = new ArrayList<ITPushMsg>();
			
			@Override
			protected Integer doBackgroundThread(){
				if(engine == null){
					return null;
				}
				return engine.doSynTops(pageList, dataList);
			}

			@Override
			protected void doMUIThreadFinish() {
				int succ = getValue();
				// Only a result of 0 hands the synced sort list to the engine and replaces every
				// row with the synced data.
				if(succ == 0){
					engine.setTopPageSortList(pageList);
					ITPushMsgView.this.setItemList(dataList);
				}
			}
		}.execute();
		
	}

}
