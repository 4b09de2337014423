/*
 * Shows its layout while the app starts up, then opens either the main screen or the login screen.
 * Creation binds the push service. Once it connects, the push channel is logged in with the saved
 * user key if there is one. InitWork then runs as soon as the plugin manager is connected, either
 * directly or through onServiceConnected after this fragment registers itself. InitWork
 * initialises plugins and logs in on a background thread, then picks the next activity on the UI
 * thread and finishes the host.
 */
package com.lordator.misu.gui.guideview;

import android.content.ComponentName;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.Bundle;
import android.os.IBinder;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.lordator.android.ui.asyn.MUIWork;
import com.lordator.misu.R;
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.gui.login.LoginViewActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.mgr.AddrConfigSMgr;
import com.lordator.misu.mgr.PluginHelper;
import com.lordator.misu.service.push.PushServiceHandler;
import com.lordator.misu.service.push.PushServiceHelper;
import com.lordator.misu.system.MXSystem;
import com.lordator.vos.address.AddrConfigS;
import com.morgoo.droidplugin.pm.PluginManager;

public class GoLoginFragment extends Fragment implements ServiceConnection, PushServiceHelper.PushServiceListener{

	private PushServiceHelper pushServiceHelper = new PushServiceHelper();
	private PushServiceHandler pushServiceHandler = null;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		pushServiceHelper.connect(getActivity(), this);
	}
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		return inflater.inflate(R.layout.activity_go_login_view, container, false);
	}
	
	@Override
	public void onDestroy() {
		pushServiceHelper.disConnect(getActivity());
		// Unregisters the plugin connection so that a late callback cannot start InitWork after
		// the fragment is gone.
		PluginManager.getInstance().removeServiceConnection(this);
		super.onDestroy();
	}

	private class InitWork extends MUIWork<Integer, String>{
		private static final int INIT_ERROR = -1;
		private static final int NO_LOGIN_RECORD = 0;
		private static final int INIT_SUCCESS = 1;
		
		@Override
		protected Integer doBackgroundThread(){
			try {
				PluginHelper.init(getActivity());
				long lastLoginKey = MXApplication.getInstance().getTimekey();
				// Only exactly -1 means there is no saved login; any other value goes on to a
				// login by that key.
				if(lastLoginKey == -1){
					return NO_LOGIN_RECORD;
				}
				MXSystem.doLoginByKey(lastLoginKey);
			} catch (Exception e) {
				e.printStackTrace();
				return INIT_ERROR;
			}
			return INIT_SUCCESS;
		}

		@Override
		protected void doMUIThreadFinish() {
			// The host may have been destroyed while the work ran; with no activity there is
			// nothing to start or finish.
			if (getActivity() == null) {
				return;
			}
			
			switch (getValue()) {
			case INIT_SUCCESS:
				Intent mainIntent = new Intent(getActivity(), MainFuncActivity.class);
				startActivity(mainIntent);
				break;
			case INIT_ERROR:
			case NO_LOGIN_RECORD:
				Intent loginIntent = new Intent(getActivity(), LoginViewActivity.class);
				startActivity(loginIntent);
				break;
			default:
				break;
			}
			getActivity().finish();
		}
		
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		new InitWork().execute();
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
	}
	@Override
	public void onPushServiceConnect(PushServiceHandler pushServiceHandler) {
		long userKey = MXApplication.getInstance().getTimekey();
		AddrConfigS addrConfigS = AddrConfigSMgr.getInstance().getAddrConfigS();
		// Push login needs both a positive key and a known push server address. Otherwise it is
		// skipped and startup continues.
		if(userKey > 0 && addrConfigS != null && addrConfigS.pushServer != null){
			pushServiceHandler.login(userKey, addrConfigS.pushServer);
		}

		if(PluginManager.getInstance().isConnected()){
			Log.i("Test", "==========isConnected===========");
			new InitWork().execute();
		}else{
			Log.i("Test", "==========disConnected===========");
			PluginManager.getInstance().addServiceConnection(this);
		}
		
	}
	
	
}
