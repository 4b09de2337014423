/*
 * Shows a theme's pictures in a pager, with a top bar for the date, page counter and "more" menu,
 * and a bottom bar for the theme text and its praise and discussion counts. onLoadView looks up
 * the theme from the THEME_KEY extra and fills both bars. Praise updates and discussion syncing
 * run as MUIWork jobs: the network call runs in doBackgroundThread and the views are refreshed in
 * doMUIThreadFinish. The discussion screen (request 1000) and the detail screen (request 1001)
 * report back through an OPER_THEME_STATE extra. That value is kept in operThemeState and returned
 * to this screen's caller under result code 1001. Swipes and single taps slide the bars out of
 * view and back, using heights captured when the window gains focus.
 */
package com.lordator.misu.gui.itcircle;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.dialog.MProgressDialog;
import com.lordator.android.ui.msg.view.ChatTextView;
import com.lordator.misu.R;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.itcircle.ITCircleFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.ITCUtils;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.ViewUtil;
import com.lordator.misu.widget.dialog.AnimDialog;
import com.lordator.misu.widget.dialog.YesOrNoDialog;
import com.lordator.misu.widget.imagepager.BaseImagePagerActivity;
import com.lordator.msc.common.msc.vos.mx.Discussion;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.Theme;
import com.lordator.p2pcommon.lock.SynLock;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * 图片浏览页 底部显示主题的详情 以及留言数 点赞数
 */
public class PicIThemeActivity extends BaseImagePagerActivity {

	private TextView timeTv;
	private TextView pageTv;
	private LinearLayout ll1;
	private LinearLayout ll2;
	private LinearLayout ll3;
	private TextView praiseTv;
	private TextView priaseNumTv;
	private TextView discussionNumTv;
	private View bottomView;
	private ImageView praiseIv;
	private ChatTextView themeContentTV;
	private View titleView;
	private PopupWindow popupWindow;
	private YesOrNoDialog deleteThemeDialog;
	/**
	 * Returned to the caller as OPER_THEME_STATE by doFinish. It starts at 0, becomes 1 after a
	 * successful praise update and 2 after a delete, and is overwritten by whatever a child screen
	 * reports.
	 */
	private int operThemeState;
	private Theme theme;
	private int startIndex;
	/**
	 * Result of ITCUtils.isPraised. A value of 0 shows the "取消" label and the praised icon, -1
	 * leaves the praise views untouched, and any other value shows "赞".
	 */
	private int praiseState;
	private int dataLength;		//图片数据的长度
	/**
	 * Toggled by the slide animations so that exit and enter animations alternate and a bar is
	 * never pushed twice in the same direction.
	 */
	private boolean isBarShowing = true;
	@Override
	public int getTitleBarId() {
		return R.layout.itc_theme_pic_show_dialog_top;
	}

	@Override
	public int getBottomBarId() {
		return R.layout.itc_theme_pic_show_dialog_bottom;
	}

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		this.parentLayout.setBackgroundColor(getResources().getColor(R.color.black));
		setIndicatorVisibility(View.GONE);
		titleView = getTitleBar();
		titleView.findViewById(R.id.itc_theme_pic_show_dialog_top_more).setOnClickListener(onClick);
		titleView.findViewById(R.id.itc_theme_pic_show_dialog_top_back).setOnClickListener(onClick);
		timeTv = (TextView) titleView.findViewById(R.id.itc_theme_pic_show_dialog_top_date);
		pageTv = (TextView) titleView.findViewById(R.id.itc_theme_pic_show_dialog_top_page);
		bottomView = getBottomBar();
		praiseTv = (TextView) findViewById(R.id.itc_theme_pic_show_dialog_bottom_praise_tv);
		priaseNumTv = (TextView) findViewById(R.id.itc_theme_pic_show_dialog_bottom_pnum);
		discussionNumTv = (TextView) findViewById(R.id.itc_theme_pic_show_dialog_bottom_dnum);
		praiseIv = (ImageView) findViewById(R.id.itc_theme_pic_show_dialog_bottom_praise);
		themeContentTV = (ChatTextView) bottomView.findViewById(R.id.itc_theme_pic_show_dialog_btm_tv);
		ll1 = (LinearLayout) bottomView.findViewById(R.id.itc_theme_pic_show_dialog_bottom_ll1);
		ll2 = (LinearLayout) bottomView.findViewById(R.id.itc_theme_pic_show_dialog_bottom_ll2);
		ll3 = (LinearLayout) bottomView.findViewById(R.id.itc_theme_pic_show_dialog_bottom_ll3);
		ll1.setOnClickListener(onClick);
		ll2.setOnClickListener(onClick);
		ll3.setOnClickListener(onClick);
		praiseIv.setOnClickListener(onClick);
		themeContentTV.setPicWidth((int) ViewUtil.dip2px(this, 20));
		themeContentTV.setPicHeight((int) ViewUtil.dip2px(this, 20));
		Intent intent = getIntent();
		// A missing extra gives -1, which is passed to the lookup as it stands.
		long timekey = intent.getLongExtra("THEME_KEY", -1);
		theme = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(timekey, Theme.class);
		// If no theme is found, state 1 is reported under result code 1001, the same code doFinish
		// uses, and none of the views below are filled.
		if(theme == null) {
			intent.putExtra("OPER_THEME_STATE", 1);
			setResult(1001, intent);
			finish();
		} else {
			if(!theme.userKey.equals(MXPathMgr.userKey)) {
				//非本人的则不显示更多
				titleView.findViewById(R.id.itc_theme_pic_show_dialog_top_more).setVisibility(View.GONE);
			}
			if(theme.content != null) {
				setThemeTxt(theme.content);
			}
			if(theme.commitDate != null) {
				Date date = theme.commitDate;
				// For example, a commit time of March 5 at 14:07 is shown as "03月05日 14:07".
				SimpleDateFormat ft = new SimpleDateFormat("MM月dd日 HH:mm", Locale.getDefault());
				String time = ft.format(date);
				timeTv.setText(time);
				timeTv.setVisibility(View.VISIBLE);
			}
			//设置页码
			dataLength = getDataLength();
			// The counter is 1-based. With startIndex 0 and 5 pictures it reads "1/5".
			pageTv.setText(new StringBuffer().append(startIndex+1).append("/").append(dataLength).toString());
			//设置点赞状态
			setPraiseState();
			//设置评论
			setDiscussion();
		}
	}
	
	/**
	 * Syncs discussions for the theme in the background, then counts the locally stored ones on
	 * the UI thread. If the sync fails (non-zero result), the count text is left as it was.
	 */
	private void setDiscussion() {
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				boolean val = getValue();
				if(val) {
					//查询本地评论
					List<Discussion> dissS = MXAppMgr.getInstance().getDiscussionService().doSelectDissSByThemeKey(theme.timeKey);
					if(dissS == null || dissS.isEmpty()) {
						discussionNumTv.setText(String.valueOf(0));
					} else {
						//有评论
						discussionNumTv.setText(String.valueOf(dissS.size()));
					}
				}
			}

			@Override
			protected Boolean doBackgroundThread() {

				// When there is no IO keeper, synLock stays null and is still passed to
				// doGetDiscussionsByThemeKey.
				SynLock synLock = null;
				MXIOKeeper ioKeeper = IOKeeperMgr.getInstance()
						.getMxIOKeeper();
				if (ioKeeper != null) {
					synLock = ioKeeper.createSynLock();
				}
				// The latest stored discussion time is sent along with the theme key.
				Long lastTime = MXAppMgr.getInstance().getDiscussionService().getLastTime(Discussion.class);
				int res = ITCircleFunc.doGetDiscussionsByThemeKey(synLock, theme.timeKey, lastTime);
				return (res == 0 ? true : false);
			}
		};
		work.execute();
	}
	
	private void setPraiseState() {
		// Reads praise state and count from the theme object as currently held. After a refresh,
		// it reflects only the fields copied into that object.
		praiseState = ITCUtils.isPraised(theme);
		if(praiseState != -1) {
			praiseTv.setText((praiseState == 0 ? "取消" : "赞"));
			praiseIv.setImageResource(praiseState == 0 ? R.drawable.icon_itc_praised : R.drawable.icon_itc_praise);
			priaseNumTv.setText(String.valueOf(theme.praiseNum));
		}
	}
	
	/**
	 * isPraise is handed as is to ITCircleFunc.doUpdatePraise. The click handler passes
	 * praiseState == 0, so it is true while the label reads "取消".
	 */
	private void updatePraise(final boolean isPraise) {
		// Themes with delFlag 2 or 3 are ignored, and no dialog is shown.
		if(theme.delFlag == 3 || theme.delFlag == 2) {
			return;
		}
		// The dialog is opened before the work starts and is closed in doMUIThreadFinish: with an
		// error after 500 ms, or with success after 1000 ms.
		final MProgressDialog pdialog= new MProgressDialog(this);
		pdialog.setTitle("状态");
		pdialog.setContent("请稍候...");
		pdialog.show();
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>(){
			
			@Override
			protected void doMUIThreadFinish() {
				boolean val = getValue();
				if(!val) {//失败
					pdialog.dissMissWidthERR("操作失败！", 500);
				} else {
					pdialog.dissMissWithSucc("操作成功！", 1000);
					// Marks the theme as changed so the caller receives 1 on finish, then re-reads
					// the praise views from theme.
					operThemeState = 1;
					//更改点赞状态
					setPraiseState();
				}
			}

			@Override
			protected Boolean doBackgroundThread() {
				MXIOKeeper ioKeeper = IOKeeperMgr.getInstance().getMxIOKeeper();
				// A missing IO keeper or a missing user record for the current key counts as
				// failure, so the error message is shown.
				if(ioKeeper == null) {
					return false;
				}
				SynLock synLock = ioKeeper.createSynLock();
				MxUserS user = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
				if(user == null) {
					return false;
				}
				int res = ITCircleFunc.doUpdatePraise(synLock, theme, user.name, isPraise);
				return (res == 0 ? true : false);
			}
		};
		work.execute();
	}
	
	/**
	 * 初始化popuWindow
	 */
	private void initmPopupWindowView() {
		// 获取自定义布局的视图
		if(MXPathMgr.userKey != null) {
			View customView = getLayoutInflater().inflate(R.layout.itc_theme_pic_popupwindow,
                null, false);
			// 创建PopupWindow实例,宽高自适应
			popupWindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
                LayoutParams.WRAP_CONTENT);
			// Combined with the transparent background drawable, this lets a touch outside the
			// popup dismiss it.
			popupWindow.setOutsideTouchable(true);
			// 设置背景
			popupWindow.setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
			if(MXPathMgr.userKey.equals(theme.userKey)) {
				//一致则删除
				View view = customView.findViewById(R.id.itc_theme_pic_popupwindow_delete);
				view.setOnClickListener(onClick);
				view.setVisibility(View.VISIBLE);
			}
		}
	}

	/**
	 * 删除主题的方法
	 */
	private void deleteTheme() {
		if(theme != null) {
			AsyncFunc.doDeleteTheme(theme.timeKey);
			operThemeState = 2;
			doFinish();
		}
	}
	
	/**
	 * 删除主题警告对话框
	 */
	private void deleteThemeWarn() {
		deleteThemeDialog = new YesOrNoDialog(this).setTitleContent("提示")
				.setContent("您是否确定删除主题？");
		deleteThemeDialog.addListener(new AnimDialog.DialogListener() {

			@Override
			public void yes() {
				deleteTheme();
			}
		});
		deleteThemeDialog.show();
	}
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if(requestCode == 1000 && resultCode == 1000) {
			int operThemeState = data.getIntExtra("OPER_THEME_STATE", -1);
			// For example, after a praise sets 1, opening the discussion screen and cancelling
			// returns 0, so operThemeState becomes 0.
			this.operThemeState = operThemeState;
			if(operThemeState == 1) {
				setDiscussion();
			} 
		} else if(requestCode == 1001 && resultCode == 1001) {
			int operThemeState = data.getIntExtra("OPER_THEME_STATE", -1);
			this.operThemeState = operThemeState;
			if(operThemeState == 1) {
				//刷新数据
				Theme theme2 = MXAppMgr.getInstance().getThemeService().getVDataByTimeKey(theme.timeKey, Theme.class);
				if(theme2 != null) {
					theme.praiseNum = theme2.praiseNum;
					theme.praisePerson = theme2.praisePerson;
					theme.discussContent = theme2.discussContent;
					//设置点赞状态
					setPraiseState();
					setDiscussion();
				}
			} else if(operThemeState == 2) {
				doFinish();
			}
		}
	}
	/**
	 * Shared listener for the bar buttons, the bottom layouts and the popup's delete item.
	 */
	View.OnClickListener onClick = new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			int vId = v.getId();
			switch (vId) {
			case R.id.itc_theme_pic_show_dialog_top_more:
				// A second tap on "more" closes the open popup instead of building a new one.
				if(popupWindow != null && popupWindow.isShowing()) {
					popupWindow.dismiss();
				} else {
					initmPopupWindowView();
					popupWindow.showAsDropDown(v, 0, 0);
				}
				break;
				
			case R.id.itc_theme_pic_popupwindow_delete:
				//删除主题
				deleteThemeWarn();
				break;
			case R.id.itc_theme_pic_show_dialog_bottom_praise:
			// The praise icon and the first bottom layout both toggle praise.
			case R.id.itc_theme_pic_show_dialog_bottom_ll1:
				//点赞
				updatePraise(praiseState == 0);
				break;
				
			case R.id.itc_theme_pic_show_dialog_bottom_ll2:
				//评论
				Intent discussIntent =  new Intent(PicIThemeActivity.this, TDisscussionActivity.class);
				discussIntent.putExtra("THEME_KEY", theme.timeKey);
				startActivityForResult(discussIntent, 1000);
				break;
				
			case R.id.itc_theme_pic_show_dialog_bottom_ll3:
				//主题详情
				Intent intent = new Intent(PicIThemeActivity.this, ThemeDetailActivity.class);
				intent.putExtra("THEME_KEY", theme.timeKey);
				startActivityForResult(intent, 1001);
				break;
			case R.id.itc_theme_pic_show_dialog_top_back:
				doFinish();
				break;
			}
		}
	};
	
	/**
	 * Bar heights used as slide distances. They are read once focus is gained, because views have
	 * no height before layout.
	 */
	private int titleHeight;
	private int bottomHeight;
	@Override
	public void onWindowFocusChanged(boolean hasFocus) {
		if(hasFocus) {
			titleHeight = getTitleBar().getHeight();
			// The bottom slide distance is the height of ll1, not of the whole bottom bar.
			bottomHeight = ll1.getHeight();
		}
		
	}
	/**
	 * 设置消息文本
	 * @param txt		
	 */
	public void setThemeTxt(String txt) {
		if(!TextUtils.isEmpty(txt)) {
			String contentStr = PubUtils.FaceInfo2ResId(txt);
			if(contentStr != null) {
				themeContentTV.setTextWithFaces(contentStr);
			}
			themeContentTV.setVisibility(View.VISIBLE);
		} else {
			themeContentTV.setVisibility(View.GONE);
		}
	}
	
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		// Back is routed through doFinish so the result is set. Other keys go to the base class.
		boolean ret = true;
		if (keyCode == KeyEvent.KEYCODE_BACK) {
			doFinish();
		} else {
			ret = super.onKeyDown(keyCode, event);
		}
		return ret;
	}

	/**
	 * Uses result code 1001 whichever screen action led here.
	 */
	private void doFinish() {
		Intent intent = new Intent();
		intent.putExtra("OPER_THEME_STATE", operThemeState);
		setResult(1001, intent);
		finish();
	}
	
	@Override
	public void onPageScrollStateChanged(int position) {
		super.onPageScrollStateChanged(position);
		pageTv.setText(new StringBuffer().append(getCurrPosition()+1).append("/").append(dataLength).toString());
		if(isBarShowing) {
			// 滑动时隐藏标题栏和底部栏
			ObjectAnimator titleExit = ObjectAnimator.ofFloat(getTitleBar(), "translationY", 0, -titleHeight);
			titleExit.setDuration(500);
            ObjectAnimator bottomExit = ObjectAnimator.ofFloat(getBottomBar(), "translationY", 0, bottomHeight);
            bottomExit.setDuration(500);
            
            AnimatorSet exitSet = new AnimatorSet();
            exitSet.playTogether(titleExit, bottomExit);
            exitSet.start();
            isBarShowing = false;
		}
	}
	@Override
	public void onItemSingleTap(int index) {
		if(isBarShowing) {
			ObjectAnimator titleExit = ObjectAnimator.ofFloat(getTitleBar(), "translationY", 0, -titleHeight);
			titleExit.setDuration(500);
            ObjectAnimator bottomExit = ObjectAnimator.ofFloat(getBottomBar(), "translationY", 0, bottomHeight);
            bottomExit.setDuration(500);
            
            AnimatorSet exitSet = new AnimatorSet();
            exitSet.playTogether(titleExit, bottomExit);
            exitSet.start();
            isBarShowing = false;
		} else {
			ObjectAnimator titleout = ObjectAnimator.ofFloat(getTitleBar(), "translationY", -titleHeight, 0);
			titleout.setDuration(500);
            ObjectAnimator bottomOut = ObjectAnimator.ofFloat(getBottomBar(), "translationY", bottomHeight, 0);
            bottomOut.setDuration(500);
            
            AnimatorSet outSet = new AnimatorSet();
            outSet.playTogether(titleout, bottomOut);
            outSet.start();
            isBarShowing = true;
		}
		
	}
}
