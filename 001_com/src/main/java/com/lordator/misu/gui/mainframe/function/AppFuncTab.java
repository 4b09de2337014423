package com.lordator.misu.gui.mainframe.function;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.asyn.MUIManager;
import com.lordator.android.ui.interfaces.INoticeUI;
import com.lordator.android.ui.interfaces.IView;
import com.lordator.misu.R;
import com.lordator.misu.gui.itcircle.ITMainActivity;
import com.lordator.misu.gui.mainframe.function.radar.RaderMainActivity;
import com.lordator.misu.handler.function.notice.INotice;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.zbar.lib.CaptureActivity;

public class AppFuncTab extends LinearLayout implements IView,
		View.OnClickListener, INoticeUI {

	private TextView signTextView;

	private RelativeLayout scanner;
	private RelativeLayout aroundPeople;
	private RelativeLayout itCircleRl;
	private TextView unReadRemindTV;

	private RelativeLayout msd_msd_rl;
	private RelativeLayout msd_banks_rl;
	private RelativeLayout msd_msl_rl;
	private RelativeLayout msd_question_rl;
	private RelativeLayout msd_black_market_rl;
	private RelativeLayout msd_hero_list_rl;
	private RelativeLayout msd_ms_list_rl;
	private RelativeLayout msd_lucky_draw_rl;

	private int TYPE_HERO_LIST = 1;
	private int TYPE_MASHEN_LIST = 2;

	public AppFuncTab(Context context) {
		super(context);
		LayoutInflater.from(context).inflate(R.layout.app_tab_view, this);
		initView();
		updateUI();
	}

	public void initView() {
		signTextView = (TextView) findViewById(R.id.Textview_sign);
		signTextView.setOnClickListener(this);

		scanner = (RelativeLayout) findViewById(R.id.Rlayout_scanner);
		scanner.setOnClickListener(this);

		aroundPeople = (RelativeLayout) findViewById(R.id.Rlayout_aroundpeople);
		aroundPeople.setOnClickListener(this);

		itCircleRl = (RelativeLayout) findViewById(R.id.Rlayout_it_circle);
		itCircleRl.setOnClickListener(this);
		unReadRemindTV = (TextView) findViewById(R.id.app_itc_remindnum_tv);

		msd_msd_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_msd);
		msd_msd_rl.setOnClickListener(this);

		msd_banks_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_banks);
		msd_banks_rl.setOnClickListener(this);

		msd_msl_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_msl);
		msd_msl_rl.setOnClickListener(this);

		msd_question_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_question);
		msd_question_rl.setOnClickListener(this);

		msd_black_market_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_black_market);
		msd_black_market_rl.setOnClickListener(this);

		msd_hero_list_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_hero_list);
		msd_hero_list_rl.setOnClickListener(this);

		msd_ms_list_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_ms_list);
		msd_ms_list_rl.setOnClickListener(this);

		msd_lucky_draw_rl = (RelativeLayout) findViewById(R.id.Rlayout_msd_lucky_draw);
		msd_lucky_draw_rl.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent aIntent;
		switch (v.getId()) {
		case R.id.Textview_sign:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.SignActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

			getContext().startActivity(aIntent);

			break;
		case R.id.Rlayout_scanner:
			aIntent = new Intent(getContext(), CaptureActivity.class);
			((BaseActivity) getContext()).startActivityForResult(aIntent, 1);

			break;
		case R.id.Rlayout_aroundpeople:
			aIntent = new Intent(getContext(), RaderMainActivity.class);
			getContext().startActivity(aIntent);

			break;
		case R.id.Rlayout_it_circle:

			MXAppMgr.getInstance().getItPushMsgService().doClearUnreadThemeMsg();

			aIntent = new Intent(getContext(), ITMainActivity.class);
			getContext().startActivity(aIntent);
			unReadRemindTV.setVisibility(View.INVISIBLE);
			SharedPreferences sp = getContext()
					.getSharedPreferences(
							String.valueOf(MXPathMgr.userKey),
							Context.MODE_PRIVATE);
			sp.edit().putString("doGetNewThemeCount", "no")
					.commit();
			break;
		case R.id.Rlayout_msd_msd:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.MultiFuncActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("function", 2);
			getContext().startActivity(aIntent);

			break;
		case R.id.Rlayout_msd_banks:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.BankActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(aIntent);
			
			break;
		case R.id.Rlayout_msd_msl:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.MSLActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(aIntent);
			
			break;
		case R.id.Rlayout_msd_question:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.JDActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(aIntent);
			
			break;
		case R.id.Rlayout_msd_black_market:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.BlackMarketActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(aIntent);
			
			break;
		case R.id.Rlayout_msd_hero_list:
			aIntent = new Intent();
			aIntent.putExtra("TYPE_LIST", TYPE_HERO_LIST);
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.HeroListActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(aIntent);
			
			break;
		case R.id.Rlayout_msd_ms_list:
			aIntent = new Intent();
			aIntent.putExtra("TYPE_LIST", TYPE_MASHEN_LIST);
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.HeroListActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(aIntent);
			
			break;
		case R.id.Rlayout_msd_lucky_draw:
			aIntent = new Intent();
			aIntent.setComponent(new ComponentName("com.lordator.msd",
					"com.lordator.msd.ui.activity.MultiFuncActivity"));
			aIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			aIntent.putExtra("function", 3);
			getContext().startActivity(aIntent);
			
			break;
		default:
			break;
		}

	}

	@Override
	public void addListener() {

	}

	@Override
	public View getView() {
		return this;
	}

	@Override
	public void initData() {

	}

	@Override
	public void reLoad() {

	}

	@Override
	public void setGUI() {

	}

	@Override
	public void updateUI() {
		int unReadITMsgNum = UnReadCountMgr.getInstance().get(100L);
		if (unReadITMsgNum > 0) {
			this.unReadRemindTV.setVisibility(View.VISIBLE);
			this.unReadRemindTV.setText(String.valueOf(unReadITMsgNum));
		} else {

			SharedPreferences sp = getContext().getSharedPreferences(
					String.valueOf(MXPathMgr.userKey), Context.MODE_PRIVATE);
			String string = sp.getString("doGetNewThemeCount", "");
			if (string != null && string.length() > 5) {
				this.unReadRemindTV.setVisibility(View.VISIBLE);
			} else {
				this.unReadRemindTV.setVisibility(View.INVISIBLE);
			}
		}
	}

	@Override
	public void onNoticeNetWorkState(int errorCode) {

	}

	@Override
	public boolean onNoticeUI(int noticeType, Object content) {
		if (noticeType == INotice.NOTICE_TYPE_IT_MSG) {
			MUIManager.invokeLater(new Runnable() {
				public void run() {
					int unReadITMsgNum = UnReadCountMgr.getInstance().get(100L);

					if (unReadITMsgNum > 0) {
						AppFuncTab.this.unReadRemindTV
								.setVisibility(View.VISIBLE);
						AppFuncTab.this.unReadRemindTV.setText(String
								.valueOf(unReadITMsgNum));
					} else {
						AppFuncTab.this.unReadRemindTV
								.setVisibility(View.INVISIBLE);

					}

				}

			});

		}
		if (noticeType == INotice.NOTICE_TYPE_NEW_THEME) {
			MUIManager.invokeLater(new Runnable() {
				@Override
				public void run() {
					AppFuncTab.this.unReadRemindTV.setVisibility(View.VISIBLE);
				}
			});
		}
		return false;
	}
}
