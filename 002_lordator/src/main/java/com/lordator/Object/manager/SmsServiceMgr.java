/*
 * Keeps one shared list of SMS senders and sends each message through the first one that reports
 * success. A service joins the list only if its init call with the given URL returns true. sendSms
 * then tries the joined services in a freshly shuffled order and stops at the first send that
 * returns true, so traffic spreads across services and a failing one falls through to the next.
 */
package com.lordator.Object.manager;

import com.lordator.Object.sms.SmsService;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class SmsServiceMgr {
	
	private static final SmsServiceMgr INSTANCE = new SmsServiceMgr();	
	private List<SmsService> services = null;
	
	private SmsServiceMgr(){
		this.services = new ArrayList<SmsService>();
	}
	
	public static SmsServiceMgr getInstance(){
		return INSTANCE;
	}
	/**
	 * 初始化短信服务，成功后加入服务列表
	 * @param url
	 * @param service
	 */
	public void addSmsService(String url, SmsService service){
		if(service != null)
		{
			boolean result = service.init(url);
			L.info(":================ SmsServiceMgr.addSmsService initSms result="+result+",service="+service+", url="+url);
			if(result){
				this.services.add(service);
			}
		}
	}
	public boolean sendSms(String strMobile, String strConent){
		// An empty mobile number or empty text is rejected before any service is tried.
		if(StringUtils.isEmpty(strMobile) || StringUtils.isEmpty(strConent)){
			return false;
		}
		boolean succ = false;
		List<SmsService> list = new ArrayList<SmsService>();
		// Shuffling a copy leaves the shared list's order untouched. With no services registered
		// the loop never runs and false is returned.
		list.addAll(services);
		Collections.shuffle(list);
		for(SmsService service : list){
			if(service != null){
				succ = service.send(strMobile, strConent);
				L.info(":================== SmsServiceMgr.doSendSms service="+service+", succ="+succ);
				if(succ){
					break;
				}
			}
		}
		return succ;
	}
}
