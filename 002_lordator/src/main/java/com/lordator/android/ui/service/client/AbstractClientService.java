package com.lordator.android.ui.service.client;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.lordator.android.ui.service.server.AbstractServerService;
import com.lordator.android.ui.utils.ContextUtils;
import com.lordator.common.net.pack.MPack;

/**
 * 界面端：绑定到 AbstractServerService，接收它分发来的推送包（onTask），也可把包发给它（doTask）。
 */
public abstract class AbstractClientService {

	public interface OnConnectListener {
		void onConnected();

		void onDisConnect();
	}

	private final Class<? extends AbstractServerService> serverClass;
	private AbstractServerService server = null;
	private OnConnectListener listener = null;
	private boolean autoReconnect = false;

	private final ServiceConnection connection = new ServiceConnection() {
		@Override
		public void onServiceConnected(ComponentName name, IBinder service) {
			if (!(service instanceof AbstractServerService.ServerBinder)) {
				return;
			}
			server = ((AbstractServerService.ServerBinder) service).getService();
			server.addClient(AbstractClientService.this);
			if (listener != null) {
				listener.onConnected();
			}
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			server = null;
			if (listener != null) {
				listener.onDisConnect();
			}
			if (autoReconnect) {
				doConnect(listener);
			}
		}
	};

	protected AbstractClientService(Class<? extends AbstractServerService> serverClass) {
		this.serverClass = serverClass;
	}

	/**
	 * 绑定服务端；绑定失败时立即回调 onDisConnect。
	 */
	public boolean doConnect(OnConnectListener listener) {
		this.listener = listener;
		Context context = ContextUtils.context;
		boolean bound = context != null
				&& context.bindService(new Intent(context, serverClass), connection, Context.BIND_AUTO_CREATE);
		if (!bound && listener != null) {
			listener.onDisConnect();
		}
		return bound;
	}

	public boolean isConnected() {
		return server != null;
	}

	public void setAutoReconnect(boolean autoReconnect) {
		this.autoReconnect = autoReconnect;
	}

	/** 把包交给服务端处理，返回应答；未连接时返回 null */
	public MPack doTask(MPack pack) {
		AbstractServerService s = server;
		return s == null ? null : s.onClientTask(pack);
	}

	/** 处理服务端分发来的包，已处理返回 true */
	public abstract boolean onTask(MPack pack);
}
