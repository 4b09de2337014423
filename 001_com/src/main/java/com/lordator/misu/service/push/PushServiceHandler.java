package com.lordator.misu.service.push;

/**
 * 界面持有的推送服务句柄：登录 / 退出推送服务器。
 */
public class PushServiceHandler {

	private final PushService pushService;

	PushServiceHandler(PushService pushService) {
		this.pushService = pushService;
	}

	/** 以 userKey 登录推送服务器 pushServer（地址串，同 IOUtils.getDataIO） */
	public void login(long userKey, String pushServer) {
		pushService.login(userKey, pushServer);
	}

	public void logOut() {
		pushService.logOut();
	}
}
