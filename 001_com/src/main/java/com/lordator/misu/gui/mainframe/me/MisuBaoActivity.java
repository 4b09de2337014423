/*
 * Shows the user's balance and offers top-up and withdraw actions. On load, a cancelable wait
 * dialog opens and a background MUIWork calls UserFunc.doGetMisuBaoMoney. That call fills the
 * shared one-element moneyHolder and the resultCode array as out parameters, and the UI-thread
 * finish step then reads them. The two action buttons open FunctionActivity with command 4098 and
 * a login URL that carries the user key and a redirect path.
 */
package com.lordator.misu.gui.mainframe.me;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.gui.mainframe.function.FunctionActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.widget.dialog.WaitDialog;
import com.lordator.p2pcommon.lock.SynLock;

import java.text.NumberFormat;

/**
 * 米鼠宝
 */
public class MisuBaoActivity extends MxBaseActivity implements
		android.view.View.OnClickListener {

	private TextView moneyText;
	private Button btnCharge;
	private Button btnDeposit;
	private WaitDialog dialog;
	/**
	 * One-slot array that lets the background call hand back the balance; it is read only after
	 * the work returns 0.
	 */
	private Double[] moneyHolder = new Double[1];

	@Override
	public void onLoadView(Bundle savedInstanceState) {
		super.onLoadView(savedInstanceState);
		setContentView(R.layout.misubao_view);
		initView();
		dialog = new WaitDialog(this).setText("请稍后...");
		dialog.setCanceledOnTouchOutside(false);
		dialog.setCancelable(true);
		dialog.show();
		setViewInfo();

	}

	private void initView() {
		this.findViewById(R.id.misubao_view_cancle_btn).setOnClickListener(this);
		moneyText = (TextView) findViewById(R.id.misubao_view_money);
		// Hidden until a balance has been loaded, so no empty amount is shown while the dialog is
		// up.
		moneyText.setVisibility(View.GONE);
		btnCharge = (Button) findViewById(R.id.misubao_view_charge_btn);
		btnCharge.setOnClickListener(this);
		btnDeposit = (Button) findViewById(R.id.misubao_view_deposit_btn);
		btnDeposit.setOnClickListener(this);
	}

	private void setViewInfo() {
		// Filled by the background call; only index 0 is read here, and a value above 0 on failure
		// triggers the toast.
		final int[] resultCode = new int[2];
		MUIWork<Integer, Boolean> work = new MUIWork<Integer, Boolean>() {

			@Override
			protected void doMUIThreadFinish() {
				int succ = getValue();
				// 0 means the balance was fetched; NumberFormat uses the default locale, so 1234.5
				// may show as "1,234.5".
				if (succ == 0) {

					dialog.dismiss();
					moneyText.setVisibility(View.VISIBLE);
					NumberFormat nf = NumberFormat.getInstance();
					moneyText.setText(nf.format(moneyHolder[0]));

				} else {
					dialog.dismiss();
					if (resultCode[0] > 0) {
						Toast.makeText(MisuBaoActivity.this,
								"没有绑定米鼠宝，请登录米鼠官网绑定米鼠宝！", Toast.LENGTH_SHORT)
								.show();
					}
				}
			}

			@Override
			protected Integer doBackgroundThread() {
				// The lock is created here and handed to UserFunc, which runs on the background
				// thread.
				SynLock lock = doCreateSynLock();
				return UserFunc.doGetMisuBaoMoney(lock, MXPathMgr.userKey,
						moneyHolder, resultCode);
			}
		};
		work.execute();

	}

	@Override
	public void onClick(View v) {
		if (v.getId() == R.id.misubao_view_cancle_btn) {
			finish();
		} else if (v.getId() == btnCharge.getId()) {
			Intent intent = new Intent(this, FunctionActivity.class);
			// Both buttons send the same extras and differ only in the redirect path at the end of
			// the URL.
			intent.putExtra("cmd to do", 4098);
			intent.putExtra("url",
					"https://www.shop.example/login/mxLogin.do?userKey="
							+ MXPathMgr.userKey
							+ "&redirectURL=/misubao/toRecharge_mobile.do");
			startActivity(intent);
		} else if (v.getId() == btnDeposit.getId()) {
			Intent intent = new Intent(this, FunctionActivity.class);
			intent.putExtra("cmd to do", 4098);
			intent.putExtra(
					"url",
					"https://www.shop.example/login/mxLogin.do?userKey="
							+ MXPathMgr.userKey
							+ "&redirectURL=/misubao/toBankCard_mobile.do");
			startActivity(intent);
		}
	}

	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}
}
