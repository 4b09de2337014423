/*
 * Shows one person's profile and lets the signed-in user act on it: add as a friend, send a
 * message, blacklist, open their photo page, or edit a remark. onLoadView reads the target from
 * the intent as a timeKey, a phone number or a passed-in MxUserS. setViewInfo then resolves the
 * profile on a background MUIWork and fills the views on the UI thread. The user and timeKey
 * fields are shared: the background lookup can replace both, and the click handlers read them
 * later. When the profile is the signed-in user's own, the add-friend, more, blacklist and remark
 * controls are hidden.
 */
package com.lordator.misu.gui.mainframe.contacts;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.config.MXConfigS;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.itcircle.view.personalpage.ITPersonalInfoActvity;
import com.lordator.misu.handler.function.async.AsyncFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.widget.MToast;
import com.lordator.misu.widget.dialog.RemindDialog;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.msc.common.msc.vos.mx.BlackPeople;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.p2pcommon.lock.SynLock;
import com.lordator.utils.net.IOUtils;

public class DetaileInfoActivity extends MxBaseActivity implements View.OnClickListener {
	private ImageView imHeadPic;
	private TextView tvName;
	private TextView tvMXNum;
	private ImageView imSex;
	private TextView tvArea;
	private TextView tvSign;
	private Button btnSendMsg;
	private Button btnVideochat;
	private Button btnBlackList;
	private Button btnAddFriends;
	private LinearLayout myPhotoLL;
	private MxUserS user;
	private MxUserS addUser;
	/**
	 * Key of the shown person; -1 when the intent carries none, and overwritten with the found
	 * user's key after a phone search or a passed-in user.
	 */
	private Long timeKey;
	private String telphone;
	private IDataIO io;
	private DisplayImageOptions options;
	private TextView tvRemark;
	private View view;
	private LinearLayout flagLL;
	private ImageView moreIv;
	/**
	 * Remark last shown or typed; shared between setViewInfo and the remark dialog.
	 */
	private String strRemark;
	private PopupWindow popupWindow;
	/**
	 * Verification text typed in needVailFunc's dialog, read later on the background thread.
	 */
	private String strBody;
	private WaitDialog waitDialog;

	@SuppressLint("InflateParams")
	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		view = LayoutInflater.from(this).inflate(R.layout.detaile_info, null);
		setContentView(view);
		// With no signed-in key the inflated layout is left unbound and no intent extras are read.
		if (MXPathMgr.userKey != null) {
			initView();
			MIntent mIntent = (MIntent) getIntent();
			// -1 is not above zero, so setViewInfo then falls back to the phone number or the
			// passed-in user.
			timeKey = mIntent.getLongExtra("timeKey", -1);
			telphone = mIntent.getStringExtra("tel");
			addUser = (MxUserS) mIntent.getSerializableExtra("addmxuser");
			// Viewing one's own profile hides the add-friend button and the more menu before any
			// data loads.
			if (timeKey == MXPathMgr.userKey.longValue()) {
				btnAddFriends.setVisibility(View.GONE);
				moreIv.setVisibility(View.GONE);
			}
			setViewInfo();
		}
	}

	private void initView() {
		btnAddFriends = (Button) findViewById(R.id.detaile_info_add_friends_btn);
		btnAddFriends.setOnClickListener(this);
		imHeadPic = (ImageView) findViewById(R.id.detaile_info_head_im);
		imHeadPic.setImageDrawable(null);
		tvName = (TextView) findViewById(R.id.detaile_info_name_tv);
		imSex = (ImageView) findViewById(R.id.detaile_info_sex_im);
		tvMXNum = (TextView) findViewById(R.id.detaile_info_mxnum_tv);
		tvArea = (TextView) findViewById(R.id.detaile_info_area_tv);
		tvSign = (TextView) findViewById(R.id.detaile_info_sign);
		btnSendMsg = (Button) findViewById(R.id.detaile_info_sendmsg);
		btnSendMsg.setOnClickListener(this);
		btnVideochat = (Button) findViewById(R.id.detaile_info_video_chat);
		btnVideochat.setOnClickListener(this);
		btnVideochat.setVisibility(View.GONE);
		findViewById(R.id.detaile_info_btn_cancle).setOnClickListener(this);
		btnBlackList = (Button) findViewById(R.id.new_detaile_info_black_list);
		btnBlackList.setOnClickListener(this);
		myPhotoLL = (LinearLayout) findViewById(R.id.detaile_info_photos);
		myPhotoLL.setOnClickListener(this);
		tvRemark = (TextView) findViewById(R.id.detaile_info_remark_tv);
		flagLL = (LinearLayout) findViewById(R.id.detaile_info_remark_ll);
		moreIv = (ImageView) findViewById(R.id.detaile_info_more);
		moreIv.setOnClickListener(this);

		// Avatars get 10px rounded corners, are cached in memory and on disk, and fall back to
		// defaultpic when loading fails.
		options = new DisplayImageOptions.Builder()
				.displayer(new RoundedBitmapDisplayer(10))
				.cacheInMemory(true).cacheOnDisc(true)
				.showImageOnFail(R.drawable.defaultpic)
				.bitmapConfig(Bitmap.Config.ARGB_8888).build();
	}

	private void setViewInfo() {

		// Both sides are Long, so equals compares values; a timeKey of -1 never matches a real
		// user key.
		if (MXPathMgr.userKey.equals(timeKey)) {
			btnBlackList.setVisibility(View.GONE);
			flagLL.setVisibility(View.GONE);
			tvRemark.setVisibility(View.GONE);
		} else {
			// Someone already in the local blacklist gets no blacklist button.
			boolean bl = MXAppMgr.getInstance().getBlackPeopleService()
					.isInBlackList(timeKey);
			if (bl) {
				btnBlackList.setVisibility(View.GONE);
			}
		}
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
			@Override
			protected Boolean doBackgroundThread() {
				try {
					// The local user store is tried first; the network or phone search only runs
					// on a miss.
					user = MXAppMgr.getInstance().getUserService()
							.getVDataByTimeKey(timeKey, MxUserS.class);
					if (user == null) {
						// A positive key is fetched from the main server, and a found user is
						// saved locally so the next visit hits the cache.
						if (timeKey > 0) {
							io = IOUtils.getDataIO(MXConfigS.mx_mainServer);
							user = UserFunc.doFindMXUser(io, timeKey);
							if (user != null) {
								MXAppMgr.getInstance().getUserService()
										.doSaveVData(user, MxUserS.class);
							}
							io.close();
						} else if (telphone != null && telphone.length() > 0) {
							SynLock lock = doCreateSynLock();
							user = new MxUserS();
							int nResult = UserFunc.doSearchFriends(lock,
									telphone, user, false);
							if (nResult == 0) {
								timeKey = user.timeKey;
							}
						} else if (addUser != null) {
							user = addUser;
							timeKey = user.timeKey;
						}
					}

				} catch (Exception e) {
				} finally {
					// Closes the server connection even when the lookup throws, since the
					// exception is swallowed above.
					if (io != null) {
						io.close();
					}
				}

				// The friend check always runs, using timeKey as updated by the lookup, whether or
				// not a user was found.
				return MXAppMgr.getInstance().getRTeamUserService()
						.isFriend(timeKey);
			}

			protected void doMUIThreadFinish() {

				// Friends cannot be added again, so add-friend is hidden and messaging and the
				// more menu are shown.
				if (getValue()) {
					btnAddFriends.setVisibility(View.GONE);
					btnSendMsg.setVisibility(View.VISIBLE);
					moreIv.setVisibility(View.VISIBLE);
				}

				if (timeKey == MXPathMgr.userKey.longValue()) {

					btnAddFriends.setVisibility(View.GONE);
				}
				// A user with a non-positive key still gets the not-found toast, but is kept and
				// its fields are displayed below; only a null user stops here.
				if (user == null || user.timeKey <= 0) {
					MToast.makeText(DetaileInfoActivity.this,
							getString(R.string.mx_unfinduser));
					if (user == null) {
						return;
					}
				}

				if (user.name != null) {
					tvName.setText(user.name);
				}
				// Remarks are only looked up for other people, matching the remark views hidden
				// for one's own profile.
				if (!user.timeKey.equals(MXPathMgr.userKey)) {
					strRemark = MXAppMgr.getInstance().getUserService()
							.getRemark(user.timeKey);
					if (!TextUtils.isEmpty(strRemark)) {
						tvRemark.setText(String.valueOf(strRemark));
					}
				}
				// Sex 1 shows the women icon, 0 the man icon; any other value leaves the icon
				// empty.
				if (user.sex == 1) {
					imSex.setImageResource(R.drawable.mx_sex_women);
				} else if (user.sex == 0) {
					imSex.setImageResource(R.drawable.mx_sex_man);
				}
				if (user.mxcode != null) {
					tvMXNum.setText(user.mxcode);
				}
				if (user.area != null) {
					tvArea.setText(user.area);
				}
				if ((user.qm != null)) {
					tvSign.setText(user.qm);
				}
				// The avatar URL comes from timeKey, which the lookup may have replaced with the
				// found user's key.
				String imgURL = WebURLUtils.getUserImageURL(timeKey);
				ImageLoader.getInstance().displayImage(imgURL, imHeadPic,
						options);
			}
		};

		work.execute();
	}

	@Override
	public void onClick(View v) {
		if (MXPathMgr.userKey != null) {
			int id = v.getId();
			if (id == R.id.detaile_info_add_friends_btn) {
				showLoading(getString(R.string.mx_pleasewait), false);
				MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
					@Override
					protected Integer doBackgroundThread() {
						SynLock lock = doCreateSynLock();
						// Result codes: 0 is sent, 1 is failed, 2 is a network error, and 3 means
						// the request needs a verification message, handled by needVailFunc. On
						// success a cached user is re-read and saved again.
						int succ = UserFunc.doSendAsk(lock, MXPathMgr.userKey,
								timeKey);
						if (succ == 0) {
							MxUserS cached = MXAppMgr
									.getInstance()
									.getUserService()
									.getVDataByTimeKey(timeKey, MxUserS.class);
							if (cached != null) {
								user = cached;
								MXAppMgr.getInstance().getUserService()
										.doSaveVData(user, MxUserS.class);
							}
						}
						return succ;
					}

					@Override
					protected void doMUIThreadFinish() {
						switch (getValue()) {
						case 0:
							dismissWdthSuccess(
									getString(R.string.mx_success), 1);
							break;
						case 1:
							dismissWithError(
									getString(R.string.mx_addfriendfail), 1);
							break;
						case 2:
							dismissWithError(getString(R.string.mx_ieerror), 1);
							break;
						case 3:
							// the request needs a verification message
							DetaileInfoActivity.this.dismiss();
							needVailFunc();
							break;
						default:
							break;
						}
					}
				};
				work.execute();
			} else if (id == R.id.detaile_info_sendmsg) {
				// This screen finishes after starting the chat, so going back from the chat skips
				// it.
				MIntent intent = new MIntent(DetaileInfoActivity.this,
						PrivateChatActivity.class);
				intent.putExtra("timeKey", timeKey);
				startActivity(intent);
				DetaileInfoActivity.this.finish();
			} else if (id == R.id.detaile_info_video_chat) {
				// TODO: 视频即时通讯
				MToast.makeText(DetaileInfoActivity.this,
						getString(R.string.mx_undo));
			} else if (id == R.id.detaile_info_btn_cancle) {
				// The keyboard is hidden with the root view's token before finishing, if the input
				// method is active.
				InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
				boolean isOpen = imm.isActive();
				if (isOpen) {
					imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
				}
				finish();
			} else if (id == R.id.new_detaile_info_black_list) {
				addBlackPeople();
			} else if (id == R.id.detaile_info_photos) {
				// The photo page takes the person's key under the extra name userKey.
				Intent intent = new Intent(this, ITPersonalInfoActvity.class);
				intent.putExtra("userKey", timeKey);
				startActivity(intent);
			} else if (id == R.id.detaile_info_more) {
				// A new popup is built on every press and assigned to popupWindow before being
				// shown under the icon.
				initmPopupWindowView();
				popupWindow.showAsDropDown(v, 0, 0);
			} else if (id == R.id.friend_detail_info_popupwindow_remark) {
				updateRemark();
			}
		}
	}

	/**
	 * Assumes popupWindow is already set; without a loaded user it only closes the popup. It is
	 * reached only from the popup item, and that popup is built on every press of the more icon.
	 */
	private void updateRemark() {
		popupWindow.dismiss();
		if (user == null) {
			return;
		}
		final String remark = MXAppMgr.getInstance().getUserService()
				.getRemark(user.timeKey);
		RemindDialog dialog = new RemindDialog(this);
		dialog.setTitle("更新备注");
		if (TextUtils.isEmpty(remark)) {
			dialog.setEditextText(user.name);
		} else {
			dialog.setEditextText(remark);
		}
		dialog.setEditextHint("< 28 个字数");
		dialog.setEditTextEms(28);
		dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);

		dialog.setOnRemindListener(new RemindDialog.RemindListener() {

			@Override
			public void onPositiveButtonClick(RemindDialog dialog) {

				strRemark = dialog.getEditTextContent();
				// Saves only when the text differs from the stored remark; e.g. stored "Bob" and
				// typed "Bob" does nothing and the dialog stays open, and two nulls are also
				// skipped.
				if ((remark == null || !remark.equals(strRemark))
						&& (remark != null || strRemark != null)) {

					// Empty or null input is sent as "", which clears the remark.
					if (strRemark == null || strRemark.length() <= 0) {
						strRemark = "";
					}
					tvRemark.setText(String.valueOf(strRemark));
					// The label is updated at once while the server update runs asynchronously.
					AsyncFunc
							.doUpdateUserRemark(user.timeKey, strRemark);
					dialog.hideSoftInputMethod();
					dialog.dismiss();
				}
			}

			@Override
			public void onNegativeButtonClick(RemindDialog dialog) {
				dialog.hideSoftInputMethod();
				dialog.dismiss();

			}

			@Override
			public void onCenterButtonClick(RemindDialog dialog) {
				dialog.dismiss();
			}
		});
		dialog.show();

	}

	@SuppressLint("InflateParams")
	private void initmPopupWindowView() {
		if (MXPathMgr.userKey != null) {

			View customView = getLayoutInflater().inflate(
					R.layout.friend_detail_info_popupwindow, null, false);
			// The window wraps its content; with outside touch enabled and a transparent
			// background set, a tap outside closes it.
			popupWindow = new PopupWindow(customView, LayoutParams.WRAP_CONTENT,
					LayoutParams.WRAP_CONTENT);
			popupWindow.setOutsideTouchable(true);
			popupWindow.setBackgroundDrawable(new ColorDrawable(0x00000000));
			View view = customView
					.findViewById(R.id.friend_detail_info_popupwindow_remark);
			view.setOnClickListener(this);
		}
	}

	private void addBlackPeople() {
		if (MXPathMgr.userKey != null) {

			// The wait dialog is created once and reused on later blacklist presses.
			if (waitDialog == null) {
				waitDialog = new WaitDialog(this);
			}
			waitDialog.setText("正在提交...");
			waitDialog.show();
			MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {
				@Override
				protected Boolean doBackgroundThread() {
					SynLock lock = doCreateSynLock();
					Boolean result = false;
					// Without a lock or a loaded user the result is false, which shows the failure
					// toast.
					if (lock == null) {
						result = false;
					} else if (user == null) {
						result = false;
					} else {
						BlackPeople blackPeople = new BlackPeople();
						blackPeople.userKey = MXPathMgr.userKey;
						// The entry pairs the signed-in key with the shown person's timeKey and
						// name.
						blackPeople.personKey = timeKey;
						blackPeople.personName = user.name;
						int res = UserFunc.doAddBlackBox(lock, blackPeople);
						if (res == 0) {
							result = true;
						} else {
							result = false;
						}
					}
					return result;
				}

				protected void doMUIThreadFinish() {
					waitDialog.dismiss();
					boolean val = getValue();
					if (!val) {
						MToast.makeText(DetaileInfoActivity.this, "操作失败！");
					} else {
						// On success the button is hidden, the same state setViewInfo shows for
						// someone already blacklisted.
						btnBlackList.setVisibility(View.GONE);
					}
				}
			};
			work.execute();
		}
	}

	/**
	 * Reached when doSendAsk returns 3: asks for a verification message and sends it with
	 * doSendAskVail.
	 */
	private void needVailFunc() {
		if (MXPathMgr.userKey != null) {
			RemindDialog dialog = new RemindDialog(this);
			dialog.setTitle(getString(R.string.mx_shenqing));
			dialog.setStyle(RemindDialog.STYLE_CONTENT_EDITEXT);
			dialog.setOnRemindListener(new RemindDialog.RemindListener() {

				@Override
				public void onPositiveButtonClick(RemindDialog dialog) {
					dialog.dismiss();

					// The input dialog is dismissed first, then the loading indicator covers the
					// send.
					showLoading(getString(R.string.mx_pleasewait), false);
					strBody = dialog.getEditTextContent();
					MUIWork<Integer, Integer> work = new MUIWork<Integer, Integer>() {
						@Override
						protected Integer doBackgroundThread() {
							SynLock lock = doCreateSynLock();

							// An empty or null message is sent as "".
							if (strBody == null || strBody.length() <= 0) {
								strBody = "";
							}
							return UserFunc.doSendAskVail(lock,
									MXPathMgr.userKey, timeKey, strBody);
						}

						@Override
						protected void doMUIThreadFinish() {
							// 0 is success, 1 a send failure and 2 a network error; any other code
							// leaves the loading indicator showing.
							switch (getValue()) {
							case 0:
								dismissWdthSuccess(
										getString(R.string.mx_success), 1);
								break;
							case 1:
								dismissWithError(
										getString(R.string.mx_sendfail), 1);
								break;
							case 2:
								dismissWithError(
										getString(R.string.mx_ieerror), 1);
								break;
							default:
								break;
							}
						}
					};
					work.execute();
				}

				@Override
				public void onNegativeButtonClick(RemindDialog dialog) {
					// Uses the activity's root view token, since the dialog's own input is not
					// touched here.
					InputMethodManager imm = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
					boolean isOpen = imm.isActive();
					if (isOpen) {
						imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
					}
					dialog.dismiss();
				}

				@Override
				public void onCenterButtonClick(RemindDialog dialog) {
					dialog.dismiss();
				}
			});
			dialog.show();
		}
	}

	/**
	 * Network work from this screen runs on the shared Mx IO keeper.
	 */
	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
}
