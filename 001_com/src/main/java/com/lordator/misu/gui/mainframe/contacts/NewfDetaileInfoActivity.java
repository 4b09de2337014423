/*
 * Shows the profile of a contact request that the launching intent carries as the "newf"
 * NewFriendS, and lets the user ask for verification, approve a request, blacklist the person,
 * reply, or open their personal page. onLoadView reads the record, then setViewInfo fills the
 * views and showLog draws the reply history. Network actions run as MUIWork: doBackgroundThread
 * calls a UserFunc method with a SynLock, and doMUIThreadFinish turns the integer result (0, 1 or
 * 2) into a success or error message. onNoticeUI reloads the record after an add-friend notice and
 * redraws the reply log.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.RemindDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.NewFriendS;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 详细信息
 * 
 */
public class NewfDetaileInfoActivity extends MxBaseActivity implements View.OnClickListener {

	private TextView tvName;
	private ImageView imHeadPic;
	private ImageView imSex;
	private TextView tvArea;
	private TextView tvSign;
	private Button btnAddFriends;
	private Button btnSend;
	private Button btnPassVail;// 通过验证
	/**
	 * The request record shown on this screen. It is read by the click handlers and background
	 * work, and onNoticeUI replaces it with a freshly loaded copy.
	 */
	private NewFriendS newf;
	private Button btnBlackList;
	/**
	 * Avatar display settings built once in initView: rounded corners of radius 5, memory and disc
	 * caching, and defaultpic when loading fails.
	 */
	private DisplayImageOptions options;
	private TextView tvLog;
	private LinearLayout myPhotoLL;

	/**
	 * Root of the inflated layout; its window token is used to hide the soft keyboard.
	 */
	private View view;

	/**
	 * Created on the first blacklist request and reused after that.
	 */
	private WaitDialog waitDialog;

	@SuppressLint("InflateParams")
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);

		view = LayoutInflater.from(this).inflate(R.layout.new_friends_detaile_info, null);
		setContentView(view);
		initView();
		// The cast needs the activity to have been started with an MIntent, since the record is
		// read through getVDataExtra.
		MIntent it = (MIntent) getIntent();
		newf = it.getVDataExtra("newf", NewFriendS.class);
		// Must come after initView, because setViewInfo writes into the views found there.
		setViewInfo();

		// reply holds the earlier messages separated by semicolons, and is drawn only when
		// present.
		if (newf.reply != null) {
			showLog(newf.reply);
		}

	}

	/**
	 * Finds the views, registers this activity as the click listener for send, add, approve,
	 * blacklist, cancel and the photos area, and builds the image options.
	 */
	private void initView() {

		imHeadPic = (ImageView) findViewById(R.id.new_detaile_info_head_im);
		tvName = (TextView) findViewById(R.id.new_detaile_info_name_tv);
		imSex = (ImageView) findViewById(R.id.new_detaile_info_sex_im);
		tvLog = (TextView) findViewById(R.id.little_chat_log_tv);
		btnSend = (Button) findViewById(R.id.little_chat_send_btn);
		btnSend.setOnClickListener(this);
		tvArea = (TextView) findViewById(R.id.new_detaile_info_area_tv);
		tvSign = (TextView) findViewById(R.id.new_detaile_info_sign);
		btnAddFriends = (Button) findViewById(R.id.new_detaile_add_friends_btn);
		btnAddFriends.setOnClickListener(this);
		btnPassVail = (Button) findViewById(R.id.new_detaile_info_do_checked);
		btnPassVail.setOnClickListener(this);
		btnBlackList = (Button) findViewById(R.id.new_detaile_info_black_list);
		btnBlackList.setOnClickListener(this);
		findViewById(R.id.new_detaile_info_cancle_btn).setOnClickListener(this);
		myPhotoLL = (LinearLayout) findViewById(R.id.detaile_info_photos);
		
		myPhotoLL.setOnClickListener(this);

		options = new DisplayImageOptions.Builder().displayer(new RoundedBitmapDisplayer(5))
				// 缓存到内存
				.cacheInMemory(true)
				// 缓存到磁盘
				.cacheOnDisc(true)
				// 设置图片在下载失败时显示的图片
				.showImageOnFail(R.drawable.defaultpic)
				.bitmapConfig(Bitmap.Config.ARGB_8888)// 设置图片解码配置
				.build();
	}

	/**
	 * 设置信息
	 */
	private void setViewInfo() {
		// With no logged-in user key nothing is filled in, and the buttons keep the visibility set
		// in the layout.
		if (null == MXPathMgr.userKey) return;
		// 发送过加好友验证
		if (newf.bSendAdd) {
			btnAddFriends.setVisibility(View.GONE);
			btnPassVail.setVisibility(View.VISIBLE);// 显示通过验证按钮
		} else {
			btnAddFriends.setVisibility(View.VISIBLE);
			btnPassVail.setVisibility(View.GONE);
		}

		// The blacklist button is hidden when the record's userKey equals the logged-in key.
		// Otherwise it is hidden only if friendKey is already in the blacklist.
		if (MXPathMgr.userKey.equals(newf.userKey)) {
			btnBlackList.setVisibility(View.GONE);
		} else {
			boolean bl = MXAppMgr.getInstance().getBlackPeopleService().isInBlackList(newf.friendKey);
			if (bl) {
				btnBlackList.setVisibility(View.GONE);
			}
		}
		// 备注
		String remark = MXAppMgr.getInstance().getUserService().getRemark(newf.friendKey);
		// A non-empty local remark wins over newf.name. For example, a null or "" remark falls
		// back to the name.
		if (!TextUtils.isEmpty(remark)) {
			tvName.setText(remark);
		} else {
			tvName.setText(newf.name);
		}

		// The avatar URL comes from friendKey, and ImageLoader loads it into the head view using
		// options.
		String imgURL = WebURLUtils.getUserImageURL(newf.friendKey);
		ImageLoader.getInstance().displayImage(imgURL, imHeadPic, options);

		// A sex value of 1 shows the women icon; any other value, 0 included, shows the man icon.
		if (newf.sex == 1) {
			imSex.setImageResource(R.drawable.mx_sex_women);
		} else {
			imSex.setImageResource(R.drawable.mx_sex_man);
		}
		// 地区
		if (newf.area != null) {
			tvArea.setText(newf.area);
		}
		// 昵称
		if (newf.nickname != null) {
			tvSign.setText(newf.nickname);
		}
	}

	@Override
	public void onClick(View v) {

	// No click action runs without a logged-in user key.
	if (null == MXPathMgr.userKey) return;
	
		switch (v.getId()) {
		// 回复留言
			case R.id.little_chat_send_btn: {
				setLog();
				break;
			}

			case R.id.new_detaile_add_friends_btn: {
				// Asks for the verification text in an edit-text dialog; the positive button sends
				// it.
				RemindDialog dialog = new RemindDialog(this);
				dialog.setTitle("申请验证");
				dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);
				dialog.setOnRemindListener(new RemindDialog.RemindListener() {

					@Override
					public void onPositiveButtonClick(RemindDialog remindDialog) {
						remindDialog.dismiss();
						showLoading("请稍候...", false);
						// The text is read on the UI thread before the work starts, and the
						// background thread uses this final copy.
						final String strBody = remindDialog.getEditTextContent();
						@SuppressWarnings("rawtypes")
						MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

							// 后台线程
							@Override
							protected Integer doBackgroundThread() {
								SynLock syn = doCreateSynLock();
								// Result codes: 0 means success, 1 means the send failed, 2 means
								// a network error. doMUIThreadFinish maps them to messages.
								return UserFunc.doSendAskVail(syn, MXPathMgr.userKey, newf.friendKey, strBody);
							}

							// 主线程运行
							@Override
							protected void doMUIThreadFinish() {

								// getValue gives back the value that doBackgroundThread returned.
								int succ = this.<Integer> getValue();
								switch (succ) {
									case 0: {
										dismissWdthSuccess("成功", 1);
										break;
									}
									case 1:
										dismissWithError("发送失败...", 1);
										break;
									case 2:
										dismissWithError("网络异常...", 1);
										break;
									default:
										break;
								}
							}
						};
						work.execute();
					}

					@Override
					public void onNegativeButtonClick(RemindDialog remindDialog) {
						// Hides the soft keyboard only if the input method reports an active view,
						// then closes the dialog.
						InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
						boolean isOpen = imm.isActive();
						if (isOpen) {
							imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
						}
						remindDialog.dismiss();
					}

					@Override
					public void onCenterButtonClick(RemindDialog remindDialog) {
						remindDialog.dismiss();
					}
				});
				dialog.show();
				break;
			}
			case R.id.new_detaile_info_do_checked:// 通过验证
			{
				// Approving needs no input, so the loading indicator and background work start
				// right away.
				showLoading("请稍候...", false);
				@SuppressWarnings("rawtypes")
				MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

					// 后台线程
					@Override
					protected Integer doBackgroundThread() {
						SynLock syn = doCreateSynLock();
						return UserFunc.doPassFriendVail(syn, MXPathMgr.userKey, newf.friendKey);
					}

					// 主线程运行
					@SuppressLint("ResourceAsColor")
					@SuppressWarnings("unchecked")
					@Override
					protected void doMUIThreadFinish() {

						int succ = this.<Integer> getValue();
						switch (succ) {
							case 0: {
								dismissWdthSuccess("成功", 1);
								// On success it opens DetaileInfoActivity, passing friendKey under
								// the "timeKey" extra. It then finishes this screen, so Back does
								// not return to the pending request.
								MIntent intent = new MIntent(NewfDetaileInfoActivity.this, DetaileInfoActivity.class);
								intent.putExtra("timeKey", newf.friendKey);
								startActivity(intent);
								NewfDetaileInfoActivity.this.finish();
								break;
							}
							case 1:
								dismissWithError("验证失败...", 1);
								break;
							case 2:
								dismissWithError("网络异常...", 1);
								break;
							default:
								break;
						}
					}
				};
				work.execute();
				break;
			}
			case R.id.new_detaile_info_black_list:// 加入黑名单
				addBlackPeople();
				break;
			case R.id.new_detaile_info_cancle_btn: {

				// Cancel hides the keyboard first, then closes the screen.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive();
				if (isOpen) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				finish();
			}
				break;
			case R.id.detaile_info_photos: {
				// Opens the personal page, passing friendKey as the "userKey" extra.
				Intent intent=new Intent(this,ITPersonalInfoActvity.class);
				intent.putExtra("userKey", newf.friendKey);
				startActivity(intent);
			}
				break;
		}
	}

	/**
	 * Sends a blacklist entry in the background behind a wait dialog, and hides the blacklist
	 * button once the server accepts it.
	 */
	private void addBlackPeople() {
		if (null == MXPathMgr.userKey) return;
		
		if (waitDialog == null) {
			waitDialog = new WaitDialog(this);
		}
		waitDialog.setText("正在提交...");
		waitDialog.show();
		@SuppressWarnings("rawtypes")
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				// On true the button is hidden so the entry cannot be sent twice; on false a toast
				// reports the failure.
				waitDialog.dismiss();
				Boolean val = this.<Boolean> getValue();
				if (!val) {
					MToast.makeText(NewfDetaileInfoActivity.this, "操作失败！");
				} else {
					btnBlackList.setVisibility(View.GONE);
				}
			}

			@Override
			protected Boolean doBackgroundThread() {
				// Returns false without any network call when there is no lock or no record.
				// Otherwise it returns true only when doAddBlackBox returns 0.
				Boolean b = false;
				SynLock synLock = doCreateSynLock();
				if (null == synLock) {
					return false;
				}
				if (null == newf) {
					return false;
				}
				// The entry pairs the logged-in user's key with the other person's key and name.
				BlackPeople bp = new BlackPeople();
				bp.userKey = MXPathMgr.userKey;
				bp.personKey = newf.friendKey;
				bp.personName = newf.name;
				int res = UserFunc.doAddBlackBox(synLock, bp);
				if (res == 0) {
					b = true;
				} else {
					b = false;
				}
				return b;
			}
		};
		work.execute();
	}

	/**
	 * 留言
	 */
	private void setLog() {
		// Opens a reply dialog; a non-empty reply is sent in the background and shown in the log
		// on success.
		if (null == MXPathMgr.userKey) return;
		
		RemindDialog dialog = new RemindDialog(this);
		dialog.setTitle("回复");
		dialog.setEditextHint("< 50 个字数");
		dialog.setEditTextEms(50);
		dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);
		dialog.setOnRemindListener(new RemindDialog.RemindListener() {
			@Override
			public void onPositiveButtonClick(RemindDialog remindDialog) {
				remindDialog.dismiss();
				showLoading("请稍候...", false);
				// The text sits in a one-element array, which is the form doSendReplay receives,
				// and the same element is shown after success.
				final String[] strReply = new String[] { remindDialog.getEditTextContent() };
				// An empty reply sends nothing and closes the loading indicator shown just above.
				if (strReply[0].equals("")) {
					remindDialog.dismiss();
					dismiss();
				} else {
					@SuppressWarnings("rawtypes")
					MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {

						// 后台线程
						@Override
						protected Integer doBackgroundThread() {
							SynLock syn = doCreateSynLock();
							return UserFunc.doSendReplay(syn, MXPathMgr.userKey, newf.friendKey, strReply);
						}

						// 主线程运行
						@SuppressLint("ResourceAsColor")
						@Override
						protected void doMUIThreadFinish() {
							int succ = this.<Integer> getValue();

							switch (succ) {
								case 0: {

									dismissWdthSuccess("成功", 1);
									// showLog replaces the whole log view, so after a reply it
									// shows only the text just sent, not the earlier history.
									showLog(strReply[0]);
									break;
								}
								case 1:
									dismissWithError("发送失败...", 1);
									break;
								case 2:
									dismissWithError("网络异常...", 1);
									break;
								default:
									break;
							}
						}
					};
					work.execute();
				}
			}

			@Override
			public void onNegativeButtonClick(RemindDialog remindDialog) {
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive();
				if (isOpen) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				remindDialog.dismiss();
			}

			@Override
			public void onCenterButtonClick(RemindDialog remindDialog) {
				remindDialog.dismiss();
			}

		});
		dialog.show();

	}

	/**
	 * 显示留言记录，以分号分隔
	 */
	private void showLog(String str) {
		// Each semicolon-separated part is followed by a blank line. For example, "hi;ok" becomes
		// "hi\r\n\r\nok\r\n\r\n", and trailing empty parts are dropped by split.
		String[] arr = str.split(";");
		StringBuffer sb = new StringBuffer();
		for (String s : arr) {
			if (s != null) {
				sb.append(s).append("\r\n\r\n");
			}
		}
		// Replaces whatever the log view showed before.
		tvLog.setText(sb);
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	@Override
	public boolean onNoticeUI(int nNoticeType, Object object) {
		boolean isDealt = false;
		switch (nNoticeType) {
			// 回复留言
			case INotice.NOTICE_TYPE_ADDFRIEND: {
				isDealt = true;
				// Reloads the record by timeKey so that reply holds the newest messages. The view
				// update is posted through MUIManager.invokeLater rather than done here.
				newf = MXAppMgr.getInstance().getNewFriendService().getVDataByTimeKey(newf.timeKey, NewFriendS.class);
				MUIManager.invokeLater(new Runnable() {

					@Override
					public void run() {
						showLog(newf.reply);
					}
				});
			}
				break;
		}
		return isDealt;
	}
}
