/*
 * Lets the user convert between mouse money and rice money in either direction. Limits and the
 * exchange rate come from the bank or the market configuration of the passed BankBean, chosen by
 * FROM_TYPE. The two tab views switch direction by relabelling the screen and setting type, and
 * each keystroke in the amount field recomputes a preview in onTextChanged. The exchange button
 * runs local checks before sending the request on a background MUIWork. A successful reply
 * replaces the stored user balances and returns them to the caller through setResult, and touches
 * outside a focused EditText hide the soft keyboard.
 */
package com.lordator.msd.ui.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.util.BankBean;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

/**
 * 
 * 米币与鼠币互换
 * 
 */
public class ExchangeMbSbActivity extends BaseActivity implements View.OnClickListener,TextWatcher {
	/**
	 * Carries the user balances (userExtend) and two configurations, bank and market, each read
	 * for minExchange, maxExchange and exchangeRate; userExtend is replaced after a successful
	 * exchange.
	 */
	private BankBean bankBean;
	private TextView mibiExchangeTv;
	private TextView subiExchangeTv;
	private TextView onlyMiToSuTv;
	private EditText exchangeEt;
	private TextView mibiOrsubiTv;
	private TextView mibiOrsubiTv2;
	private TextView mibiOrsubiTv3;
	private TextView money_TextView;
	private TextView add_money_TextView;
	private TextView exchange_textview;
	private ImageView desc_money_imageview;
	/**
	 * Formats amounts with the default locale's number format, so 10000 may show with grouping,
	 * for example as 10,000.
	 */
	private NumberFormat numFormat;
	// 0:鼠币兑换米币  1:米币兑换鼠币
	private int type = 0;
	// 0: 使用bank的兑换配置  其他: 使用market的兑换配置
	private int from_type = -1;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.msd_exchange_mb_sb);
		
		numFormat = NumberFormat.getInstance();
		findViewById(R.id.cancle_btn).setOnClickListener(this);
		
		Intent intent = getIntent();
		// BANK_BEAN must be supplied, because onCreate and every handler below dereference
		// bankBean without a null check.
		bankBean = (BankBean) intent.getSerializableExtra("BANK_BEAN");
		// Any value other than 0, including the -1 default when the extra is missing, selects the
		// market configuration.
		from_type = intent.getIntExtra("FROM_TYPE", -1);
		mibiExchangeTv=(TextView) findViewById(R.id.mibi_exhange);
		subiExchangeTv=(TextView) findViewById(R.id.subi_exhange);
        mibiOrsubiTv=(TextView) findViewById(R.id.msd_mibi_or_subi_tv);
        mibiOrsubiTv2=(TextView) findViewById(R.id.msd_mibi_or_subi_tv2);
        mibiOrsubiTv3=(TextView) findViewById(R.id.msd_mibi_or_subi_tv3);
        exchangeEt=(EditText) findViewById(R.id.EditText_money);
        onlyMiToSuTv=(TextView) findViewById(R.id.msd_only_mi_to_su_tv);
        money_TextView=(TextView) findViewById(R.id.TextView_money);
        add_money_TextView=(TextView) findViewById(R.id.TextView_add_money);
        exchange_textview=(TextView) findViewById(R.id.TextView_exchange);
        desc_money_imageview = (ImageView) findViewById(R.id.ImageView_desc_money);
        
        // The screen opens in mouse-to-rice mode (type 0), so the mouse limits and the mouse
        // balance are shown first.
        if(from_type==0){
        	onlyMiToSuTv.setText("每人每天最多兑换"+numFormat.format(bankBean.bank.maxExchange)+"鼠币");
        	exchangeEt.setHint("最少"+numFormat.format(bankBean.bank.minExchange)+"鼠币起兑换");
        }else{
        	onlyMiToSuTv.setText("每人每天最多兑换"+numFormat.format(bankBean.market.maxExchange)+"鼠币");
        	exchangeEt.setHint("最少"+numFormat.format(bankBean.market.minExchange)+"鼠币起兑换");
        }
        
		money_TextView.setText(numFormat.format(bankBean.userExtend.mouseMoney)+"个");
		
		mibiExchangeTv.setOnClickListener(this);
		subiExchangeTv.setOnClickListener(this);
		exchange_textview.setOnClickListener(this);
		

		exchangeEt.addTextChangedListener(this);
	}


	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.cancle_btn:
			finish();
			break;
		case R.id.mibi_exhange:
			// Switches to rice-to-mouse mode. Clearing the field before type changes does no harm,
			// since empty text always previews as 0.
			mibiExchangeTv.setTextColor(getResources().getColor(R.color.color_246BB9));
			mibiExchangeTv.setBackgroundResource(R.drawable.msd_exchange_select_shape);
			subiExchangeTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
			subiExchangeTv.setBackgroundResource(R.drawable.msd_exchange_unselect_shape);
			mibiOrsubiTv.setText("我的米币：");
			money_TextView.setText(numFormat.format(bankBean.userExtend.riceMoney)+"个");
			exchangeEt.setText("");
			exchangeEt.setHint("请输入您要兑换的米币个数");
			
			if(from_type==0){
				mibiOrsubiTv3.setText("兑换比例：1米币="+numFormat.format(bankBean.bank.exchangeRate)+"鼠币");
			}else{
				mibiOrsubiTv3.setText("兑换比例：1米币="+numFormat.format(bankBean.market.exchangeRate)+"鼠币");
			}
			
			// The local minimum, maximum and multiple-of-1000 checks apply only to mouse money, so
			// the limit text is hidden in this mode.
			onlyMiToSuTv.setVisibility(View.GONE);
			mibiOrsubiTv2.setText("您可获得鼠币");
			desc_money_imageview.setImageResource(R.drawable.icon_blackmarket_subi);
			add_money_TextView.setText("0");
			type=1;
			break;
		case R.id.subi_exhange:
			subiExchangeTv.setTextColor(getResources().getColor(R.color.color_246BB9));
			subiExchangeTv.setBackgroundResource(R.drawable.msd_exchange_select_shape);
			mibiExchangeTv.setTextColor(getResources().getColor(R.color.color_FFFFFF));
			mibiExchangeTv.setBackgroundResource(R.drawable.msd_exchange_unselect_shape);
			mibiOrsubiTv.setText("我的鼠币");
			money_TextView.setText(numFormat.format(bankBean.userExtend.mouseMoney)+"个");
			exchangeEt.setText("");
			onlyMiToSuTv.setVisibility(View.VISIBLE);
			
			
			if(from_type==0){
				onlyMiToSuTv.setText("每人每天最多兑换"+numFormat.format(bankBean.bank.maxExchange)+"鼠币");
				exchangeEt.setHint("最少"+numFormat.format(bankBean.bank.minExchange)+"鼠币起兑换");
			}else{
				onlyMiToSuTv.setText("每人每天最多兑换"+numFormat.format(bankBean.market.maxExchange)+"鼠币");
				exchangeEt.setHint("最少"+numFormat.format(bankBean.market.minExchange)+"鼠币起兑换");
			}
			
			mibiOrsubiTv2.setText("您可获得米币");
			if(from_type==0){
				mibiOrsubiTv3.setText("兑换比例："+numFormat.format(bankBean.bank.exchangeRate)+"鼠币=1米币");
			}else{
				mibiOrsubiTv3.setText("兑换比例："+numFormat.format(bankBean.market.exchangeRate)+"鼠币=1米币");
			}
			
			desc_money_imageview.setImageResource(R.drawable.icon_blackmarket_mibi);
			add_money_TextView.setText("0");
			// Back to mouse-to-rice mode, where the multiple-of-1000, minimum and maximum checks
			// in exchange apply again.
			type=0;
			break;
		case R.id.TextView_exchange:
			exchange();
			break;
		default:
			break;
		}
	}

	/**
	 * Validates the typed amount for the current direction and, if it passes, runs the exchange
	 * off the UI thread; each failed check shows a toast and returns without sending a request.
	 */
	private void exchange(){
		String moneyStr=exchangeEt.getText().toString();
		if(TextUtils.isEmpty(moneyStr)){
			Toast.makeText(this, "请输入您要兑换的个数！", Toast.LENGTH_SHORT).show();
		}else{
			// Input that is not a number, such as a lone ".", is refused like an empty one.
			final double money;
			try {
				money=Double.parseDouble(moneyStr);
			} catch (NumberFormatException e) {
				Toast.makeText(this, "请输入您要兑换的个数！", Toast.LENGTH_SHORT).show();
				return;
			}

			// Rice-to-mouse amounts are checked here only against the rice balance; no minimum,
			// maximum or multiple rule is applied locally.
			if (type == 0) {
				// Mouse-money amounts must be whole thousands: 3000 passes, while 2500 leaves 500
				// and 1000.5 leaves 0.5, so both are refused.
				if (money % 1000 != 0) {
					Toast.makeText(this, "要兑换的鼠币必须能整除1000", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(bankBean.userExtend.mouseMoney < money){
					Toast.makeText(this, "鼠币不足！", Toast.LENGTH_SHORT).show();
					return;
				}
				
				if(from_type==0){
					// Limits come from the chosen configuration; with minExchange 1000 and
					// maxExchange 50000, 500 is too few and 60000 is over the limit.
					if(money<bankBean.bank.minExchange){
						Toast.makeText(this, "兑换的鼠币过少", Toast.LENGTH_SHORT).show();
						return;
					}else if(bankBean.bank.maxExchange<money){
						Toast.makeText(this, "超过兑换上限", Toast.LENGTH_SHORT).show();
						return;
					}
				}else{
					if(money<bankBean.market.minExchange){
						Toast.makeText(this, "兑换的鼠币过少", Toast.LENGTH_SHORT).show();
						return;
					}else if(bankBean.market.maxExchange<money){
						Toast.makeText(this, "超过兑换上限", Toast.LENGTH_SHORT).show();
						return;
					}
				}

			}else{
				//米币兑换鼠币
				if(bankBean.userExtend.riceMoney < money){
					Toast.makeText(this, "米币不足", Toast.LENGTH_SHORT).show();
					return;
				}
			}
			// Stays unclickable until doMUIThreadFinish runs, so a second tap cannot send a
			// duplicate request while one is pending.
			exchange_textview.setClickable(false);
			new MUIWork<Integer, Boolean>() {
				// Filled by currencyExchange on the background thread. Only index 0 is read: codes
				// 7, 6 and 8 pick specific messages, and any other failure gets a generic one.
				int[] resultCode = new int[2];// 返回状态信息
				// Receives the balances reported back; it becomes bankBean.userExtend only when
				// the exchange succeeds.
				MsdUserExtend resultExtend = new MsdUserExtend();
				@Override
				protected void doMUIThreadFinish() {
					// A result of 1 counts as success. The balance line is then refreshed for
					// whichever currency the current mode displays.
					if (getValue() == 1) {
						Toast.makeText(ExchangeMbSbActivity.this, "兑换成功！", Toast.LENGTH_SHORT).show();
						bankBean.userExtend = resultExtend;
						exchangeEt.setText("");
						add_money_TextView.setText("0");
						if (type == 0) {
							money_TextView.setText(numFormat.format(bankBean.userExtend.mouseMoney)+"个");
						} else {
							money_TextView.setText(numFormat.format(bankBean.userExtend.riceMoney)+"个");
						}
						
						Intent intent = new Intent();
						intent.putExtra("MIBI", bankBean.userExtend.riceMoney);
						intent.putExtra("SUBI", bankBean.userExtend.mouseMoney);
						// Result code 1 with the MIBI and SUBI extras hands the new rice and mouse
						// balances back to the calling screen.
						setResult(1, intent);
					} else {
						if (resultCode[0] == 7) {
							Toast.makeText(ExchangeMbSbActivity.this, "兑换的鼠币过少！", Toast.LENGTH_SHORT).show();
						} else if (resultCode[0] == 6) {
							Toast.makeText(ExchangeMbSbActivity.this, "超过兑换上限！", Toast.LENGTH_SHORT).show();
						} else if (resultCode[0] == 8) {
							Toast.makeText(ExchangeMbSbActivity.this, "超过每日兑换上限！", Toast.LENGTH_SHORT).show();
						} else {
							Toast.makeText(ExchangeMbSbActivity.this, "兑换失败！", Toast.LENGTH_SHORT).show();
						}
					}
					// Re-enabled after both success and failure.
					exchange_textview.setClickable(true);

				}

				@Override
				protected Integer doBackgroundThread() {
					// Passes the current direction, the configuration choice and the amount; money
					// is final so this inner class can capture it.
					return AppMgr.bankFunc.currencyExchange(doCreateSynLock(), bankBean.userExtend.getTimeKey(), from_type, money, type,resultCode,resultExtend);
				}
			}.execute();
		}
	}




	@Override
	public void beforeTextChanged(CharSequence s, int start, int count, int after) {
		
	}


	/**
	 * Previews the amount received: mouse-to-rice divides by exchangeRate and rice-to-mouse
	 * multiplies. With a rate of 100, typing 5000 in type 0 shows 50.0, and typing 3 in type 1
	 * shows 300.0.
	 */
	@Override
	public void onTextChanged(CharSequence s, int start, int before, int count) {
		String add_money_str=s.toString();
		if(TextUtils.isEmpty(add_money_str)){
			add_money_TextView.setText("0");
		}else{
			// Recomputed on every keystroke; text that does not parse as a number shows 0.
			double add_money;
			try {
				add_money=Double.valueOf(add_money_str);
			} catch (NumberFormatException e) {
				add_money_TextView.setText("0");
				return;
			}
			if(type==0){
				//鼠币兑换米币
				if(from_type==0){
					add_money/=bankBean.bank.exchangeRate;	
				}else{
					add_money/=bankBean.market.exchangeRate;
				}
			}else{
				//米币兑换鼠币
				if(from_type==0){
					add_money*=bankBean.bank.exchangeRate;
				}else{
					add_money*=bankBean.market.exchangeRate;
				}
				
			}
			
			// String.valueOf prints the raw double, so a fraction such as 12.5 appears unrounded,
			// unlike the numFormat values shown elsewhere.
			add_money_TextView.setText(String.valueOf(add_money));
		}
		
	}


	@Override
	public void afterTextChanged(Editable s) {
		
	}
	
	   /**
	    * On each press, hides the keyboard when the focused view is an EditText and the touch
	    * falls outside it. The event is then always passed on, so the touched view still receives
	    * it.
	    */
	   public boolean dispatchTouchEvent(MotionEvent ev) {
	        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
	            View v = getCurrentFocus();
	            if (isShouldHideInput(v, ev)) {

	                hideSoftInput(v.getWindowToken());
	            }
	        }
	        return super.dispatchTouchEvent(ev);
	    }
	    
	    /**
	     * Bounds are window coordinates from getLocationInWindow. The comparisons are strict, so a
	     * touch exactly on an edge counts as outside. A null or non-EditText focus never hides the
	     * keyboard.
	     */
	    private  boolean isShouldHideInput(View v, MotionEvent event) {
	        if (v != null && (v instanceof EditText)) {
	            int[] leftTop = { 0, 0 };
	            //获取输入框当前的location位置
	            v.getLocationInWindow(leftTop);
	            int left = leftTop[0];
	            int top = leftTop[1];
	            int bottom = top + v.getHeight();
	            int right = left + v.getWidth();
	            if (event.getX() > left && event.getX() < right
	                    && event.getY() > top && event.getY() < bottom) {
	                // 点击的是输入框区域，保留点击EditText的事件
	                return false;
	            } else {
	                return true;
	            } 
	            } 
	        return false;
	    }
	    
	    private void hideSoftInput(IBinder token) {
	        // A view with no window token gets nothing hidden.
	        if (token != null) {
	            InputMethodManager im = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
	            im.hideSoftInputFromWindow(token, InputMethodManager.HIDE_NOT_ALWAYS);
	        }
	    }

}
