package com.lordator.misu.chat.redpacket;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.view.inputmethod.InputMethodManager;
import android.widget.ImageView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.android.ui.widget.MButton;
import com.lordator.android.ui.widget.MEditText;
import com.lordator.android.ui.widget.MTextView;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.gui.MxBaseActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.misu.mgr.MXAppMgr;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.mgr.MXTimeKeyMgr;
import com.lordator.misu.utils.TextCheckUtil;
import com.lordator.misu.widget.MToast;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.p2pcommon.lock.SynLock;

/**
 * 单聊发送红包
 * 
 */
@SuppressLint("DefaultLocale")
public class PSendRedPacketActivity extends MxBaseActivity implements View.OnClickListener, TextWatcher,IRedPacketDialogClickListener {
	private ImageView btnHelp;
	private MTextView cancle, allBalace, mostBalanceTpis;
	private MEditText inputBalance, inputName;
	private MButton okBtn;
	private View view;
	private Long destKey;// 接收方
	private RedpacketPayDialog dialog;
	private double payMoney = 0;
	private InputMethodManager inputMethodManager;

	/** 支付密码输入失败次数 **/
	private SharedPreferences spref =null;
	private int count=0;


	@SuppressLint({ "InflateParams", "SimpleDateFormat" })
	@Override
	public void onLoadView(Bundle bundle) {
		super.onLoadView(bundle);
		view = LayoutInflater.from(this).inflate(R.layout.redpacket_psend_view, null);
		setContentView(view);
		
		// Preferences are per user, keyed by the user key, so failure counts of different accounts
		// stay apart.
		spref = this.getSharedPreferences(MXPathMgr.userKey+"",Context.MODE_PRIVATE);
        count = spref.getInt("redpacket_count", 0);
		
		// Defaults to -1 when the caller passes no destKey; the profile lookup for the receiver
		// then has no user.
		destKey = getIntent().getLongExtra("destKey", -1);
		initView();
		// 获取输入法对象
		inputMethodManager = (InputMethodManager) this.getSystemService(INPUT_METHOD_SERVICE);
	}

	private void initView() {
		cancle = (MTextView) findViewById(R.id.redpacket_send_head_cancle_tv);
		cancle.setOnClickListener(this);
		mostBalanceTpis = (MTextView) findViewById(R.id.redpacket_psend_most_balance);
		mostBalanceTpis.setVisibility(View.GONE);
		btnHelp = (ImageView) findViewById(R.id.redpacket_send_head_help);
		btnHelp.setOnClickListener(this);
		inputBalance = (MEditText) findViewById(R.id.redpacket_send_balance_et);
		inputBalance.addTextChangedListener(this);
		inputName = (MEditText) findViewById(R.id.redpacket_send_name_et);
		allBalace = (MTextView) findViewById(R.id.redpacket_send_all_balance_tv);
		okBtn = (MButton) findViewById(R.id.redpacket_send_ok_btn);
		okBtn.setEnabled(false);
		okBtn.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();

		if (id == cancle.getId()) {
			boolean isOpen = inputMethodManager.isActive();
			if (isOpen) {
				inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
			}
			this.finish();

		} else if (id == btnHelp.getId()) {
		} else if (id == okBtn.getId()) {
			SynLock synlock = doCreateSynLock();
			if (synlock == null) {
				Toast.makeText(this, "网络异常", Toast.LENGTH_SHORT).show();
			} else {
				dialog = new RedpacketPayDialog(this, synlock);
				dialog.setRedPacketDialogClickListener(this);
				// Four fifths of the screen width, e.g. 1080 px gives 864 px; integer division
				// runs first, so the width drops to a multiple of 4.
				int width = MXApplication.screenWith/5*4;
				dialog.setSize(width, LayoutParams.WRAP_CONTENT);
				dialog.setAnimationStyle(R.style.modal_in_out_style);
				dialog.show();
				// Set after show(), since the dialog's views are expected to exist once it is
				// shown.
				dialog.setPayMoney(payMoney);
			}
		}
	}

	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
	}

	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
	}

	@Override
	public void afterTextChanged(Editable s) {
		String str = inputBalance.getText().toString();
		// Re-parsed on every edit; the amount shown is rounded to two places, e.g. 12.345 shows as
		// "12.35", while payMoney keeps the full value.
		payMoney =  TextCheckUtil.getDoubleBigDecimal(str); 
		Log.i("redpacket", "=====payMoney========"+payMoney);
		String strMoney = String.format("%.2f", payMoney);
		allBalace.setText(strMoney);
		// Disabled first so only the in-range branch re-enables it: send is allowed only for
		// amounts above 0 and at most 200.
		okBtn.setEnabled(false);
		if (payMoney<=0) {
			inputBalance.setTextColor(getResources().getColor(R.color.background_real_black));
			mostBalanceTpis.setVisibility(View.GONE);
		}else if (payMoney>200) {
			mostBalanceTpis.setVisibility(View.VISIBLE);
			inputBalance.setTextColor(getResources().getColor(R.color.redpacket_bgcolor_red));
		}else {
			inputBalance.setTextColor(getResources().getColor(R.color.background_real_black));
			mostBalanceTpis.setVisibility(View.GONE);
			okBtn.setEnabled(true);
		}
	}

	private void onRedPacketSend(final PChatMsgS msg,final RedPacket rp) {
		if(rp == null)
		{
			return;
		}
		if(MXPathMgr.userKey == null)
		{
			return;
		}
		try {
			// A failure to get a time key leaves msg.timeKey unset, and the null check below ends
			// the send quietly.
			Long timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
			if (timeKey != null) {
				timeKey.longValue();
			}
			msg.timeKey = timeKey;
			msg.delFlag = 2;
		} catch (Throwable err) {
		}
		// Null or negative time keys stop the send with no message shown.
		if (msg.timeKey == null || msg.timeKey < 0) {
			return;
		}
		
		String body = rp.toJsonString();
		msg.nType = 7;
		msg.srcKey = MXPathMgr.userKey;
		msg.destKey = destKey;
		MxUserS vo = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
		// The sender profile must be cached locally; a receiver profile missing from the cache
		// leaves the receiver name unset.
		msg.srcUserName = vo.name;
		MxUserS destvo = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(destKey, MxUserS.class);
		msg.destUserName = destvo != null ? destvo.name : null;
		msg.nMsgState = 0;
		msg.isOwner = true;
		msg.dateTime = System.currentTimeMillis();
		msg.body = body;

		MUIWork<Integer, Boolean> work = new MUIWork<Integer, Boolean>() {
			
			@Override
			protected void doMUIThreadFinish() {
				Integer value = getValue();
				Log.d("PSendRedPacketActivity", "value:"+value);
				// 0 returns the message to the private chat screen through result code 730 and
				// closes this screen.
				if (value.equals(0)) {
					MIntent intent = new MIntent(PSendRedPacketActivity.this, PrivateChatActivity.class);
	                intent.putExtra("redPacketMsg", msg);
	                setResult(730, intent);
                    PSendRedPacketActivity.this.finish();
				}else if (value.equals(1)) {
					if (msg.strDef4!=null && msg.strDef4.length()>0) {
						MToast.makeText(PSendRedPacketActivity.this, "米鼠宝余额不足！");
					}else if (msg.strDef5!=null && msg.strDef5.length()>0) {
						MToast.makeText(PSendRedPacketActivity.this, "没有绑定米鼠宝，请登录米鼠网绑定米鼠宝账号。。。");
					}
				}
			}
			
			@Override
			protected Integer doBackgroundThread() {
				SynLock synlock = doCreateSynLock();
				int res = UserFunc.doSendMsg(synlock, msg, rp);
				return Integer.valueOf(res);
			}
		};
		work.execute();
	}


	@Override
	public IOKeeper getIOKeeper() {
		return IOKeeperMgr.getInstance().getMxIOKeeper();
	}

	/**
	 * 支付密码验证结果回调：成功则发送红包，失败则记录失败次数
	 */
	@Override
	public void onRedPacketDialogClickListener() {
		if (dialog.checkSucc) {
			// A passed check resets both the lock time and the failure count to 0.
			spref.edit().putLong("redpacket_date", 0).commit();
	        spref.edit().putInt("redpacket_count", 0).commit();
	        
	        final RedPacket redPacket = new RedPacket();
			// Private packets are one share holding the whole amount, so money and sumMoney are
			// equal and nums is 1.
			redPacket.timeKey = MXTimeKeyMgr.getInstance().nextTimeKey();
			redPacket.userKey = MXPathMgr.userKey;
			MxUserS vo1 = MXAppMgr.getInstance().getUserService().getVDataByTimeKey(MXPathMgr.userKey, MxUserS.class);
			redPacket.userName = vo1.name;
			redPacket.money = payMoney;
			redPacket.sumMoney = payMoney;
			redPacket.state = 0;
			redPacket.type = 0;
			String redname = inputName.getText().toString().trim();
			// An empty or blank name falls back to the default greeting; trim() never returns
			// null.
			if (redname==null || redname.length()<1) {
				redname="恭喜发财，大吉大利！";
			}
			redPacket.name = redname;
			redPacket.nums = 1;
			Log.i("123", "====putExtra==redPacket======"+redPacket.toString());
			PChatMsgS pChatMsgS = new PChatMsgS();
			onRedPacketSend(pChatMsgS, redPacket);
			
		}else if (!dialog.checkSucc) {
			Toast.makeText(PSendRedPacketActivity.this, "支付密码验证失败", Toast.LENGTH_LONG).show();
			// The count stops rising at 5; from then on each failure writes the current time to
			// redpacket_date again.
			if (count>-1&&count<5) {
				count = count+1;
		        spref.edit().putInt("redpacket_count", count).commit();
			}
			 if (count>=5) {
				spref.edit().putLong("redpacket_date", System.currentTimeMillis()).commit();
			}
		}
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		
		if(event.getAction() == MotionEvent.ACTION_DOWN)
		{
			if(getCurrentFocus() != null && getCurrentFocus().getWindowToken()!=null)
			{
				inputMethodManager.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), InputMethodManager.HIDE_NOT_ALWAYS);
			}
		}
		return super.onTouchEvent(event);
	}
}
