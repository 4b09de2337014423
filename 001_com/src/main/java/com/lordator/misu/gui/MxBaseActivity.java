/*
 * Base activity that routes every startActivity and finish through slide animations and helps
 * restore the logged-in user after the process was killed. The user key lives in the static
 * MXPathMgr.userKey. doSaveParams writes it to the saved-state bundle, and recoverParams reads it
 * back, then logs in again or leaves the app when no valid key remains. doInitSystem reconnects
 * the client service and logs in with the stored key.
 */
package com.lordator.misu.gui;

import android.content.Intent;
import android.os.Bundle;

import com.lordator.android.ui.activity.BaseActivity;
import com.lordator.android.ui.service.client.AbstractClientService;
import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.mgr.MXPathMgr;
import com.lordator.misu.service.MXClientService;
import com.lordator.misu.system.MXSystem;

public class MxBaseActivity extends BaseActivity {

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}
	@Override
	public IOKeeper getIOKeeper() {
		return null;
	}
	
	/**
	 * The arguments reach overridePendingTransition in the order (in, out). The default call
	 * therefore slides the new screen in from the right while the current one stays in place.
	 */
	public void startActivityWidthAnim(Intent intent, int out, int in) {
		super.startActivity(intent);
		this.overridePendingTransition(in, out);
	}
	
	public void startActivityWidthDefaultAnim(Intent intent) {
		startActivityWidthAnim(intent, R.anim.base_slide_remain,
				R.anim.base_slide_right_in);
	}

	public void finishWithAnim(int enterAnim, int exitAnim) {
		super.finish();
		this.overridePendingTransition(enterAnim, exitAnim);
	}

	public void finishWidthDefaultAnim() {
		finishWithAnim(0, R.anim.base_slide_right_out);
	}

	@Override
	public void startActivity(Intent intent) {
		startActivityWidthDefaultAnim(intent);
	}

	/**
	 * Bypasses the overridden startActivity, so the new screen starts without the default slide.
	 */
	public void startActivityNormal(Intent intent){
		super.startActivity(intent);
	}
	
	@Override
	public void finish() {
		finishWidthDefaultAnim();
	}
	@Override
	public void onWillAppear() {
		super.onWillAppear();
	}
	
	@Override
	public void onDidDisappear() {
		super.onDidDisappear();
		
	}
	protected void doInitSystem(){
		final long userKey = MXApplication.getInstance().getTimekey() ;
		if(userKey > 0 && !MXClientService.getInstance().isConnected()){
			MXClientService.getInstance().doConnect(new AbstractClientService.OnConnectListener() {
				
				@Override
				public void onDisConnect() {
				}
				
				@Override
				public void onConnected() {
					//再自动登录一次
					MXApplication.getInstance().saveLoginTimekey(userKey);
					MXSystem.doLoginByKey(userKey);
				}
			});
		}
	}
	private static final String KEY = "userKey";
	protected boolean isProcessKilled(){
		return MXPathMgr.userKey == null;
	}
	private void handleProcessKilled(){
		//判断进程被杀的时候，是否使用上次登录的重新登录
		MXApplication sApp = (MXApplication) getApplication();  
		boolean isNormalLogin = sApp.isNormalLogin();
		//手动登出，直接回到主界面
		if(!isNormalLogin){
			Intent intent = new Intent(this,MainActivity.class);
			startActivity(intent);
			finish();
			// After sending the user to MainActivity, this ends the whole process when the login
			// was not a normal one.
			System.exit(0);
		}
	}
	@Override
	protected void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
	}
	protected void doSaveParams(Bundle outState){
		if(MXPathMgr.userKey != null){
			outState.putLong(KEY, MXPathMgr.userKey);
		}
	}
	protected void recoverParams(Bundle savedInstanceState){
		if(savedInstanceState != null && MXPathMgr.userKey == null){
			// getLong returns 0 when the key was never saved, which the check below treats as no
			// user.
			long lastKey = savedInstanceState.getLong(KEY);
			if(lastKey > 0){
				MXPathMgr.userKey = lastKey;
				MXSystem.doLogin2MX(lastKey);
			}
		}
		// Also reached when a restored key was 0 or negative, so any path without a positive key
		// ends in handleProcessKilled.
		if(MXPathMgr.userKey == null || MXPathMgr.userKey <= 0){
			handleProcessKilled();
		}
	}
}
