/*
 * Lets the user move an amount out of their riceMoney balance, which is read from the BankBean
 * passed in the starting intent. onCreate shows the balance and the rate from that bean, and
 * tapping the recharge text runs recharge. recharge checks the input and then calls
 * AppMgr.bankFunc.turnOut on a background thread. On success the bean's balance is lowered and
 * handed back to the caller through setResult. A touch outside the focused EditText closes the
 * soft keyboard.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v7.widget.Toolbar;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.msd.R;
import com.lordator.msd.mgr.AppMgr;
import com.lordator.msd.util.BankBean;
import com.lordator.msd.vo.MsdUserExtend;

import java.text.NumberFormat;

public class RechargeActivity extends BaseActivity implements View.OnClickListener {
	
	private Toolbar mToolbar;	
	private TextView title_textview;
	
	private TextView recharge_textview;
	private EditText mibi_edittext;
	private TextView mibi_textview;
	
	private BankBean 	userBean;
	
	@Override
    public void onCreate(Bundle savedInstanceState) {	
        super.onCreate(savedInstanceState);
        setContentView(R.layout.msd_recharge);
                
        // Both texts below read from this bean. recharge later checks
        // userBean.userExtend.riceMoney and lowers it.
        userBean = (BankBean) getIntent().getSerializableExtra("BANK_BEAN");
                 
        mToolbar = (Toolbar) findViewById(R.id.title_bar);
        title_textview = (TextView) mToolbar.findViewById(R.id.title_bar_title_tv);	        
	    title_textview.setText("充值");	        
	    mToolbar.setTitle("");
	    setSupportActionBar(mToolbar);
	    mToolbar.setNavigationOnClickListener(new View.OnClickListener() {           
	            @Override
	            public void onClick(View v) {
	            	RechargeActivity.this.finish();
	            }
	        });
	    
       mibi_textview =(TextView) findViewById(R.id.TextView_mibi); 
       TextView rate_textview =(TextView) findViewById(R.id.TextView_rate); 
       recharge_textview =(TextView)findViewById(R.id.TextView_recharge);
       mibi_edittext=(EditText) findViewById(R.id.EditText_mibi);
        
       mibi_textview.setText("我的米币："+NumberFormat.getInstance().format(userBean.userExtend.riceMoney)+"个");
       rate_textview.setText(NumberFormat.getInstance().format(userBean.market.rechargeRate)+" : 1");
       recharge_textview.setOnClickListener(this);
       
    }	

  

    @Override
    public void onClick(View v) {
    	int vId = v.getId();
    	switch(vId){
		   case R.id.TextView_recharge:
			   recharge();
			   break;
		   default:
			   break;
		   }
    }    
    
    private void recharge(){
    	
    	String money=mibi_edittext.getText().toString();
    	// A two-slot array lets turnOut, running on the background thread, report a code back. The
    	// finish handler reads slot 0 to pick an extra message.
    	final int[] resultCode = new int[2];
    	if(TextUtils.isEmpty(money)){
    		Toast.makeText(this, "请输入您要充值的米币", Toast.LENGTH_SHORT).show();    		
    	}
    	else{
    		final double  money_value;
    		try {
    			// Double.valueOf accepts decimals and signs, so the later checks handle those:
    			// "-1000" fails the positive test and "1000.5" fails the multiple-of-1000 test.
    			money_value =Double.valueOf(money);
    		} catch (NumberFormatException e) {
    			Toast.makeText(this, "请输入您要充值的米币", Toast.LENGTH_SHORT).show();
    			return;
    		}
    		// The balance test runs before the step test. With a balance of 2500, "3000" is
    		// refused as too much, "1500" is refused as not a multiple (1500 % 1000 = 500), and
    		// "1000" is sent.
    		if((userBean.userExtend.riceMoney)<money_value){
    			Toast.makeText(this, "米币不足", Toast.LENGTH_SHORT).show();    			
    		}
    		else if(money_value <= 0 || (money_value % 1000)!=0){
    			Toast.makeText(this, "转出的米币必须是1000的正数倍", Toast.LENGTH_SHORT).show(); 
    		}
    		else{
    			// The button is disabled while the transfer runs, so a second tap cannot send a
    			// second request. Every outcome of the finish handler enables it again.
    			recharge_textview.setClickable(false);    		
	    		new MUIWork<Integer, Boolean>() {

					@Override
					protected void doMUIThreadFinish() {
						// Only a return value of 1 counts as success; any other value is a
						// failure.
						if(getValue() == 1){
							Intent intent =new Intent();
							// The new balance is computed before the field is lowered, so the
							// extra and the bean agree: 2500 - 1000 = 1500.
							double mibi_value = userBean.userExtend.riceMoney-money_value;
							userBean.userExtend.riceMoney -= money_value;
							intent.putExtra("MIBI", mibi_value);
							intent.putExtra("SUBI", userBean.userExtend.mouseMoney);
							mibi_textview.setText("我的米币："+NumberFormat.getInstance().format(mibi_value)+"个");
							// The caller gets result code 1 with the new MIBI and the unchanged
							// SUBI. userBean is updated as well, so a second transfer checks
							// against the new balance.
							setResult(1,intent);
							Toast.makeText(RechargeActivity.this, "充值成功！", Toast.LENGTH_SHORT).show();
						}else{
							// A positive first slot adds one more message before the general
							// failure toast.
							if(resultCode[0]>0){
								Toast.makeText(RechargeActivity.this, "没有绑定米鼠宝，请登录米鼠官网绑定米鼠宝！", Toast.LENGTH_SHORT).show();
							}
							Toast.makeText(RechargeActivity.this, "充值失败！", Toast.LENGTH_SHORT).show();
						}
						recharge_textview.setClickable(true);							
					}

					@Override
					protected Integer doBackgroundThread() {
						// Passes the lock from doCreateSynLock, the user's timeKey, the constant
						// 1, the amount and the code array.
						return AppMgr.bankFunc.turnOut(RechargeActivity.this.doCreateSynLock(),userBean.userExtend.timeKey, 1, money_value,resultCode);
					}
					
				}.execute();
    		}    		
    	}
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		// Only ACTION_DOWN is checked, and the event always goes on to super, so a tap that closes
		// the keyboard still reaches the view under it.
		if (ev.getAction() == MotionEvent.ACTION_DOWN) {
			View v = getCurrentFocus();
			if (isShouldHideInput(v, ev)) {
				hideSoftInput(v.getWindowToken());
			}
		}
		return super.dispatchTouchEvent(ev);
	}

	// true when the touch falls outside the focused EditText
	private boolean isShouldHideInput(View v, MotionEvent event) {
		boolean shouldHide = false;
		if ((v != null) && (v instanceof EditText)) {
			int[] l = { 0, 0 };
			v.getLocationInWindow(l);
			// The bounds are strict, so a touch exactly on an edge counts as outside. For an
			// EditText at left 100 that is 200 wide, x must lie strictly between 100 and 300.
			int left = l[0], top = l[1], bottom = top + v.getHeight(), right = left
					+ v.getWidth();
			shouldHide = !(event.getX() > left && event.getX() < right
					&& event.getY() > top && event.getY() < bottom);
		}
		return shouldHide;
	}

	private void hideSoftInput(IBinder token) {
		// A null token, such as from a view not attached to a window, skips the call.
		if (token != null) {
			InputMethodManager im = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
			im.hideSoftInputFromWindow(token,
					InputMethodManager.HIDE_NOT_ALWAYS);
		}
	}

}
