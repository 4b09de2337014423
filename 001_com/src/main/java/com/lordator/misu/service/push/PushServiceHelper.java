package com.lordator.misu.service.push;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lordator.android.ui.service.server.AbstractServerService;

import java.util.ArrayList;
import java.util.List;

/**
 * 绑定 PushService：连上后登记接收者 / AllPackHandler，并把 PushServiceHandler 交给监听者；
 * disConnect 时注销并解绑。每个界面持有自己的 helper。
 */
public class PushServiceHelper implements ServiceConnection {

	public interface PushServiceListener {
		void onPushServiceConnect(PushServiceHandler pushServiceHandler);
	}

	private PushService pushService = null;
	private PushServiceListener listener = null;
	private List<BaseMsgReciver> recivers = new ArrayList<BaseMsgReciver>();
	private AllPackHandler allPackHandler = null;
	private boolean bound = false;

	public boolean connect(Context context, PushServiceListener listener) {
		return connect(context, new ArrayList<BaseMsgReciver>(), listener);
	}

	public boolean connect(Context context, AllPackHandler allPackHandler, PushServiceListener listener) {
		this.allPackHandler = allPackHandler;
		return connect(context, new ArrayList<BaseMsgReciver>(), listener);
	}

	public boolean connect(Context context, List<BaseMsgReciver> recivers, PushServiceListener listener) {
		this.recivers = recivers;
		this.listener = listener;
		Intent intent = new Intent(context, PushService.class);
		context.startService(intent);
		bound = context.bindService(intent, this, Context.BIND_AUTO_CREATE);
		return bound;
	}

	public void disConnect(Context context) {
		if (pushService != null) {
			for (BaseMsgReciver reciver : recivers) {
				pushService.removeMsgReciver(reciver);
			}
			if (allPackHandler != null) {
				pushService.removeClient(allPackHandler);
			}
			pushService = null;
		}
		listener = null;
		if (bound && context != null) {
			bound = false;
			context.unbindService(this);
		}
	}

	@Override
	public void onServiceConnected(ComponentName name, IBinder service) {
		if (!(service instanceof AbstractServerService.ServerBinder)) {
			return;
		}
		pushService = (PushService) ((AbstractServerService.ServerBinder) service).getService();
		for (BaseMsgReciver reciver : recivers) {
			pushService.addMsgReciver(reciver);
		}
		if (allPackHandler != null) {
			pushService.addClient(allPackHandler);
		}
		if (listener != null) {
			listener.onPushServiceConnect(new PushServiceHandler(pushService));
		}
	}

	@Override
	public void onServiceDisconnected(ComponentName name) {
		pushService = null;
	}
}
