/*
 * Acts as a menu screen in which each of eight views in activity_test opens another activity.
 * setOnClickListener registers this activity as the listener for every view, and onClick maps each
 * view id to its target. msd and cj both open MultiFuncActivity; they differ only in the
 * "function" extra, which picks the fragment that activity shows.
 */
package com.lordator.msd.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.lordator.msd.R;

public class MainActivity extends BaseActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_test);
		setOnClickListener();
	}
	
	/**
	 * 设置控件的点击
	 */
	private void setOnClickListener(){
		// Every id registered here needs a matching case in onClick, because the switch has no
		// default and an unmatched id does nothing.
		findViewById(R.id.msd).setOnClickListener(this);
		findViewById(R.id.msl).setOnClickListener(this);
		findViewById(R.id.qz).setOnClickListener(this);
		findViewById(R.id.jjc).setOnClickListener(this);
		findViewById(R.id.hs).setOnClickListener(this);
		findViewById(R.id.cj).setOnClickListener(this);
		findViewById(R.id.TextView_record_award).setOnClickListener(this);
		findViewById(R.id.TextView_sign).setOnClickListener(this);//签到
		
	}

	@Override
	public void onClick(View v) {
		// Each case starts its own activity, so nothing after the switch uses intent.
		Intent intent=null;
		switch(v.getId()){
			case R.id.msd:
				intent=new Intent(this,MultiFuncActivity.class);
				intent.putExtra("function", MultiFuncActivity.FUNC_MSD);
				startActivity(intent);
				break;
			case R.id.msl:
				intent=new Intent(this,MSLActivity.class);
				startActivity(intent);
				break;
			case R.id.cj:
				intent=new Intent(this,MultiFuncActivity.class);
				intent.putExtra("function", MultiFuncActivity.FUNC_LOTTERYDRAW);
				startActivity(intent);
				break;
			case R.id.jjc:
				intent=new Intent(this,JDActivity.class);
				startActivity(intent);
				break;
			case R.id.qz:
				intent=new Intent(this,BankActivity.class);
				startActivity(intent);
				break;
			case R.id.hs:
				intent=new Intent(this,BlackMarketActivity.class);
				startActivity(intent);
				break;
			case R.id.TextView_record_award:
				Intent record_award_intent = new Intent(this, RecordAwardActivity.class);
				startActivity(record_award_intent);
				break;
			case R.id.TextView_sign:
				Intent record_sign = new Intent(this, SignActivity.class);
				startActivity(record_sign);
				break;
		}
	}

}
