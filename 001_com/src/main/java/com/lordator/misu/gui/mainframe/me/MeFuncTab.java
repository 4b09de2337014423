/*
 * A profile tab view that shows the current user's name, code, level, title image, prestige and
 * energy, and opens the related screens when tapped. The constructor inflates the layout, binds
 * the views, installs a static Handler that reloads the avatar, then starts setViewInfo.
 * setViewInfo reads the user and extended user records on a background MUIWork, and the UI-thread
 * callback fills the views from them. onClick reads the same user field to pass along to the
 * screens it opens. updateUI and onNoticeUI rerun the load so the tab can be refreshed from
 * outside.
 */
package com.lordator.misu.gui.mainframe.me;

import android.annotation.SuppressLint;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.interfaces.INoticeUI;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.misu.R;
import com.lordator.misu.chat.qrcode.TwoDimensionalCodeActivity;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.utils.PubUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.ImageLoaderCompat;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

/**
 * 我的标签页面
 * 
 */
public class MeFuncTab extends LinearLayout implements IView, View.OnClickListener, INoticeUI {

	private RelativeLayout rUser;// 用户
	private TextView tvUserName;// 用户名称
	private TextView tvLevel;// 用户等级
	private ImageView imChenghao;// 称号
	private TextView tvUserMxID;// MX号
	private TextView tvPrestige;// 声望
	private TextView tvEnergy;// 精力
	private ImageView imPrestige;

	private RelativeLayout myCount;// 账号
	private RelativeLayout myMisuBao;// 米速保
	private RelativeLayout mySetting;// 设置
	private ImageView imHead;

	/**
	 * Written by the background load and read by onClick; stays null until that load finishes, or
	 * when the store holds no record for the current user key.
	 */
	private MxUserS user;
	private MsdUserExtend userExtend;

	private Context context;
	private ImageView codeIv;

	private LinearLayout llWealthRecord;
	private LinearLayout llAskRecord;
	private LinearLayout llPostRecord;
	private LinearLayout llAwardRecord;

	@SuppressLint("HandlerLeak")
	public MeFuncTab(Context context) {
		super(context);
		this.context = context;
		LayoutInflater.from(context).inflate(R.layout.me_fun_tab_view, this);
		initView();

		// Each construction replaces this static field, so messages sent to it reach the avatar
		// view of the most recently built tab.
		MeFuncTab.handler = new Handler() {

			// 当有消息发送给handler时会被调用处理的方法，msg参数封装了消息的内容
			@Override
			public void handleMessage(Message msg) {
				Log.i("123", "=====handleMessage=====" + msg.what);
				switch (msg.what) {
				case 1:
					// Clears the shown picture first, then asks the loader again for the image at
					// the current user's URL.
					imHead.setImageBitmap(null);
					ImageLoaderCompat.displayImage(WebURLUtils
							.getUserImageURL(MXPathMgr.userKey), imHead);
					break;
				default:
					break;
				}
				super.handleMessage(msg);
			}
		};
		setViewInfo();
	}

	/**
	 * Static, so other code can send a message with what == 1 to refresh the avatar without
	 * holding a reference to this tab.
	 */
	public static Handler handler;

	private void initView() {
		// 标题头像
		imHead = (ImageView) findViewById(R.id.me_user_image);
		// 用户
		rUser = (RelativeLayout) findViewById(R.id.Rlayout_username);
		rUser.setOnClickListener(this);
		tvUserName = (TextView) findViewById(R.id.me_count_username);
		tvLevel = (TextView) findViewById(R.id.Textview_lv);
		imChenghao = (ImageView) findViewById(R.id.Imageview_chenghao);
		tvUserMxID = (TextView) findViewById(R.id.me_count_user_mx_id);
		tvPrestige = (TextView) findViewById(R.id.TextView_prestige);
		imPrestige = (ImageView) findViewById(R.id.ImageView_prestige);
		tvEnergy = (TextView) findViewById(R.id.TextView_energy);
		llWealthRecord = (LinearLayout) findViewById(R.id.LinearLayout_wealth_record);
		llWealthRecord.setOnClickListener(this);
		llAskRecord = (LinearLayout) findViewById(R.id.LinearLayout_ask_record);
		llAskRecord.setOnClickListener(this);
		llPostRecord = (LinearLayout) findViewById(R.id.LinearLayout_post_record);
		llPostRecord.setOnClickListener(this);
		llAwardRecord = (LinearLayout) findViewById(R.id.LinearLayout_award_record);
		llAwardRecord.setOnClickListener(this);

		// 账号
		myCount = (RelativeLayout) findViewById(R.id.Rlayout_mycount);
		myCount.setOnClickListener(this);

		// 米速保
		myMisuBao = (RelativeLayout) findViewById(R.id.Rlayout_misubao);
		myMisuBao.setOnClickListener(this);
		// 设置
		mySetting = (RelativeLayout) findViewById(R.id.Rlayout_mysetting);
		mySetting.setOnClickListener(this);

		codeIv = (ImageView) findViewById(R.id.me_fun_tab_view_qrcode);
		codeIv.setOnClickListener(this);

		// Requested here as well as after the load, so the avatar is asked for even when
		// setViewInfo returns early.
		ImageLoaderCompat.displayImage(WebURLUtils
				.getUserImageURL(MXPathMgr.userKey), imHead);
	}

	/**
	 * 进入界面时候加载用户信息
	 */
	private void setViewInfo() {
		// Without a current user key there is nothing to look up, and the views keep what the
		// layout gives them.
		if (MXPathMgr.userKey == null)
			return;
		MUIWork<Boolean, Boolean> work = new MUIWork<Boolean, Boolean>() {

			@Override
			protected Boolean doBackgroundThread() {
				// Both fields are set on the worker thread and read only in doMUIThreadFinish,
				// after this method has returned.
				user = MXAppMgr.getInstance().getUserService()
						.getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
				userExtend = MXAppMgr.getInstance().getUserService()
						.getMsdUserExtendByTimeKey(MXPathMgr.userKey);
				// A false result makes the UI callback skip every view update, even if userExtend
				// was found.
				return user == null ? false : true;
			}

			@Override
			protected void doMUIThreadFinish() {
				if (getValue()) {
					// title栏
					if (user.name != null) {
						tvUserName.setText(user.name);
					}
					if (user.mxcode != null && user.mxcode.length() >= 0) {
						tvUserMxID.setText(new StringBuffer().append(
								context.getString(R.string.mx_code)).append(
								user.mxcode).toString());
					}

					ImageLoaderCompat.displayImage(WebURLUtils
							.getUserImageURL(MXPathMgr.userKey), imHead);

					// The extended record is checked on its own, so name and code can show while
					// the title, prestige, energy and level stay unchanged.
					if (userExtend != null) {
						imChenghao
								.setBackgroundResource(PubUtils
										.getChenghaoImageIdByLevel(userExtend.msdLevel));
						// NumberFormat uses the device locale's grouping, so a prestige of 12345
						// shows as "12,345" in an English locale.
						tvPrestige.setText("威望值："
								+ NumberFormat.getInstance().format(
										userExtend.prestige));
						tvEnergy.setText("精力值："
								+ NumberFormat.getInstance().format(
										userExtend.energy));
						// intValue drops any fractional part of the stored value before the
						// prestige icon is chosen from it.
						int prestige = userExtend.prestige.intValue();
						imPrestige
								.setBackgroundResource(PubUtils
										.getPrestigeImageIdByValue(prestige));
						tvLevel.setText("LV." + userExtend.msdLevel);
					}
				}
			}

		};
		work.execute();
	}

	@Override
	public void onClick(View v) {
		Intent intent;
		int id = v.getId();
		if (id == R.id.Rlayout_username) {
			// The user passed here may still be null if the load has not finished or found
			// nothing.
			MIntent infoIntent = new MIntent(context, PersonInfoActivity.class);
			infoIntent.putExtra("user", user);
			context.startActivity(infoIntent);
		} else if (id == R.id.Rlayout_mycount) {
			MIntent accountIntent = new MIntent(context, MeAccountInfoActivity.class);
			accountIntent.putExtra("user", user);
			context.startActivity(accountIntent);
		} else if (id == R.id.Rlayout_mysetting) {
			intent = new Intent(context, MeSettingActivity.class);
			context.startActivity(intent);
		} else if (id == myMisuBao.getId()) {
			intent = new Intent(context, MisuBaoActivity.class);
			context.startActivity(intent);
		} else if (id == R.id.me_fun_tab_view_qrcode) {
			intent = new Intent(context, TwoDimensionalCodeActivity.class);
			// Unlike the profile and account screens, the QR screen gets null instead of failing
			// when no user is loaded.
			intent.putExtra("USERNAME", user != null ? user.name : null);
			context.startActivity(intent);
		} else if (id == R.id.LinearLayout_wealth_record) {
			Intent intent1 = new Intent();
			// Targets an activity in another application package by explicit component; NEW_TASK
			// is added because the call goes through the view's context.
			ComponentName cn = new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.MultiFuncActivity");
			intent1.setComponent(cn);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			// The "function" extra picks the mode of the same activity: 0 here for the wealth
			// record, 1 below for the post record.
			intent1.putExtra("function", 0);
			this.getContext().startActivity(intent1);
		} else if (id == R.id.LinearLayout_ask_record) {
			Intent intent2 = new Intent();
			ComponentName cn2 = new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.MyJDActivity");
			intent2.setComponent(cn2);
			intent2.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getContext().startActivity(intent2);
		} else if (id == R.id.LinearLayout_post_record) {
			Intent intent1 = new Intent();
			ComponentName cn = new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.MultiFuncActivity");
			intent1.setComponent(cn);
			intent1.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			intent1.putExtra("function", 1);
			this.getContext().startActivity(intent1);
		} else if (id == R.id.LinearLayout_award_record) {
			Intent intent3 = new Intent();
			ComponentName cn3 = new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.RecordAwardActivity");
			intent3.setComponent(cn3);
			intent3.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			this.getContext().startActivity(intent3);
		}
	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void setGUI() {

	}

	@Override
	public void addListener() {

	}

	@Override
	public void initData() {

	}

	@Override
	public void reLoad() {
	}

	@Override
	public void updateUI() {
		setViewInfo();
	}

	@Override
	public boolean onNoticeUI(int type, Object object) {
		// Any notice type triggers a full reload; the result is always false.
		updateUI();
		return false;
	}

	@Override
	public void onNoticeNetWorkState(int netWorkState) {

	}
}
