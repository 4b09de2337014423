/*
 * Static helpers that turn calls into MPack messages on the message queues. Every sender follows
 * the same order. It gets the MQ service from PubInterface and opens a producer with doCreateQueue
 * on a queue name from SystemConfig. It then builds an MPack with a CMD_ id and PRM_-keyed values,
 * and sends it. The class keeps no state, and no sender waits for or reads a response. Boolean
 * results are true after a send, or false when input is rejected before anything is sent. Errors
 * from the queue calls pass up to the caller as Throwable.
 */
package com.melnelia.system.utils;

import com.melnelia.system.config.SystemConfig;
import com.melnelia.system.mq.protocol.IMisuProtocol;
import com.lordator.common.net.pack.MPack;
import com.lordator.mqs.interfaces.IMQProducer;
import com.lordator.mqs.interfaces.IMQService;
import com.lordator.publics.manager.PubInterface;
import com.lordator.utils.array.ListUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.system.L;

import java.util.List;

public class MQUtils {

	/**
	 * 同步问题库
	 * @param timeKey
	 * @return
	 * @throws Throwable
	 */
	public static boolean doSyncQuestion(Long timeKey)throws Throwable{
		// A producer is asked for on every call; nothing is cached here, so each send goes through
		// doCreateQueue again.
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_MSD_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_SYNC_MSD_QUESTION);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		// The two-argument doSendMsg with 10 is used by the MSD, project, product, store, purchase
		// and sell syncs, the page builds and the user notices. The statistics, money, notice,
		// email, SMS, push and picture senders use the one-argument form.
		producer.doSendMsg(pack, 10);
		// There is no false path: true comes back whenever doSendMsg returns without throwing.
		return true;
	}
	
	/**
	 * 同步帖子库
	 * @param timeKey
	 * @return
	 * @throws Throwable
	 */
	public static boolean doSyncPost(Long timeKey)throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_MSD_QUENE_NAME);
		MPack pack=new MPack();
		// Same as the question sync on the same MSD queue; only the pack id differs, 2014060955
		// instead of 2014060953.
		pack.setPackID(IMisuProtocol.CMD_SYNC_MSD_POST);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		producer.doSendMsg(pack, 10);
		return true;
	}
	

	/**
	 * 添加注册用户的统计记录
	 * @param type 用户注册类型
	 * @param userKey 用户标识
	 * @throws Throwable 
	 */
	public static void addRegAnalysis(int type, Long userKey)throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		// Statistics go to the main MISU queue. The type and user key travel under
		// PRM_INT_USER_TYPE and PRM_LONG_USER_KEY, and the login, year, month and day senders
		// below reuse the same two keys.
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_ADDREGANALYSIS);
		pack.putInt(IMisuProtocol.PRM_INT_USER_TYPE, type);
		pack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack);
	}
	
	/**
	 * 登录成功
	 * @param loginType
	 * @param userKey
	 * @throws Throwable
	 */
	public static void addLoginAnalysis(int loginType, Long userKey)throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_ADDLOGINANALYSIS);
		pack.putInt(IMisuProtocol.PRM_INT_USER_TYPE, loginType);
		pack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack);
	}

	/**
	 * 年统计
	 * @param type
	 * @param userKey
	 * @throws Throwable 
	 */
	public static void addLoginYearAnalysis(int type, Long userKey) throws Throwable {
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		// The year, month and day senders carry identical payloads, so the receiver tells them
		// apart only by pack id. For example, year is 2014060907, month 2014060909 and day
		// 2014060911.
		pack.setPackID(IMisuProtocol.CMD_ADDLOGINYEARANALYSIS);
		pack.putInt(IMisuProtocol.PRM_INT_USER_TYPE, type);
		pack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack);
	}
	
	/**
	 * 月统计
	 * @param type
	 * @param userKey
	 * @throws Throwable 
	 */
	public static void addLoginMonthAnalysis(int type, Long userKey)throws Throwable {
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_ADDLOGINMONTHANALYSIS);
		pack.putInt(IMisuProtocol.PRM_INT_USER_TYPE, type);
		pack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack);
	}

	/**
	 * 日统计
	 * @param type
	 * @param userKey
	 * @throws Throwable 
	 */
	public static void addLoginDayAnalysis(int type, Long userKey) throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_ADDLOGINDAYANALYSIS);
		pack.putInt(IMisuProtocol.PRM_INT_USER_TYPE, type);
		pack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack);
	}
	
	
	/**
	 * 等待审核的需求量的统计
	 * @throws Throwable 
	 */
	public static void addWaitAuditAnalysisDemand()throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
			MPack pack=new MPack();
			// No values are put; the pack id 2014060913 is the whole message.
			pack.setPackID(IMisuProtocol.CMD_ADDWAITAUDITANALYSIS_DEMAND);
			producer.doSendMsg(pack);
	}

	
	/**
	 * 软件验收保证金统计
	 * @param money
	 * @throws Throwable 
	 */
	public static void addSoftwareProjectCheck(Double money) throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
			MPack pack=new MPack();
			pack.setPackID(IMisuProtocol.CMD_ADDSOFTWAREPROJECT_CHECK);
			// The four money senders share this shape and PRM_DOUBLE_MONEY key; only the pack id
			// says which total the amount belongs to.
			pack.putDouble(IMisuProtocol.PRM_DOUBLE_MONEY, money);
			producer.doSendMsg(pack);
	}
	
	/**
	 * 软件保证金统计
	 * @param money
	 */
	public static void addSoftwareProjectBond(Double money) throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
			MPack pack=new MPack();
			pack.setPackID(IMisuProtocol.CMD_ADDSOFTWAREPROJECT_BOND);
			pack.putDouble(IMisuProtocol.PRM_DOUBLE_MONEY, money);
			producer.doSendMsg(pack);
	}
	
	/**
	 * Talent-service bond amount, sent like the software money senders, with pack id 2014060921.
	 */
	public static void addTalentServiceBond(Double money) throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
			MPack pack=new MPack();
			pack.setPackID(IMisuProtocol.CMD_ADDTALENTSERVICE_BOND);
			pack.putDouble(IMisuProtocol.PRM_DOUBLE_MONEY, money);
			producer.doSendMsg(pack);
	}
	
	/**
	 * Talent-service transaction amount, pack id 2014060923.
	 */
	public static void addTalentServiceTrans(Double money) throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
			MPack pack=new MPack();
			pack.setPackID(IMisuProtocol.CMD_ADDTALENTSERVICE_TRANS);
			pack.putDouble(IMisuProtocol.PRM_DOUBLE_MONEY, money);
			producer.doSendMsg(pack);
	}
	
	/**
	 * Software transaction amount, pack id 2014060919.
	 */
	public static void addSoftwareProjectTrans(Double money) throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
			MPack pack=new MPack();
			pack.setPackID(IMisuProtocol.CMD_ADDSOFTWAREPROJECT_TRANS);
			pack.putDouble(IMisuProtocol.PRM_DOUBLE_MONEY, money);
			producer.doSendMsg(pack);
	}
	
	/**
	 * Goes to the push queue, not the MISU queue. The caller's JSON text becomes the only value,
	 * under PRM_STR_JSON_VALUE, with pack id CMD_MSG_NOTICE.
	 */
	public static void doSendMsg(String json)throws Throwable{
			IMQService mqservice=PubInterface.getMQService();
			IMQProducer producer=mqservice.doCreateQueue(SystemConfig.PUSH_QUENE_NAME);
			MPack pack=new MPack();
			pack.setPackID(IMisuProtocol.CMD_MSG_NOTICE);
			pack.putString(IMisuProtocol.PRM_STR_JSON_VALUE, json);
			producer.doSendMsg(pack);
	}
	
	public static void doRegisterUserNotiy(Long userKey, Long inviteUserKey) throws Throwable{
		// Logged before the guard, so keys that are then rejected still appear in the log.
		L.info(":===================MQUtils.doRegisterUserNotiy userKey="+userKey);
		// A null, zero or negative key returns silently without sending, so the caller cannot tell
		// a skip from a send.
		if(userKey==null || userKey<=0){
			return;
		}
		IMQService mqService = PubInterface.getMQService();
		IMQProducer producer = mqService.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_REGISTER_USER_NOTIY);
		pack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		// The inviter key is put only when it is positive, so a receiver must read its absence as
		// having no inviter.
		if(inviteUserKey!=null && inviteUserKey>0){
			pack.putLong(IMisuProtocol.PRM_LONG_INVITE_USER_KEY, inviteUserKey);
		}
		producer.doSendMsg(pack, 10);
		// Runs only when doSendMsg did not throw, so this line marks a completed send.
		L.info(":===================MQUtils.doRegisterUserNotiy pack="+pack);
	}
	

	public static void doModifUserNotiy(Long userKey) throws Throwable{
		if(userKey==null || userKey<=0){
			return;
		}
		IMQService mqService = PubInterface.getMQService();
		IMQProducer producer = mqService.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_MODIF_USER_NOTIY);
		// Stored with putObject rather than the putLong the register notice uses, under the same
		// PRM_LONG_USER_KEY id.
		pack.putObject(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack, 10);
	}
	

	public static void doDeleteUserNotiy(Long userKey) throws Throwable{
		if(userKey==null || userKey<=0){
			return;
		}
		IMQService mqService = PubInterface.getMQService();
		IMQProducer producer = mqService.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_DELETE_USER_NOTIY);
		// Same guard, key handling and queue as the modify notice; only the pack id, 2014060929,
		// differs.
		pack.putObject(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		producer.doSendMsg(pack, 10);
	}
	
	/**
	 * 发送邮件
	 * @param contents
	 * @param title
	 * @param email
	 * @throws Throwable
	 */
	public static void doSendEmail(String contents, String title, String email) throws Throwable{
		MPack pack = null;
		pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_SEND_EMAIL_MESSAGE);
		// The single address is wrapped by ListUtils.makeList into a one-element list. Both email
		// overloads therefore put a string list, and the receiver reads recipients the same way
		// for either.
		pack.putStringList(IMisuProtocol.PRM_LIST_EMAIL_RECIPIENTS ,ListUtils.makeList(email));
		pack.putString(IMisuProtocol.PRM_STR_EMAI_TITLE, title);
		pack.putString(IMisuProtocol.PRM_STR_EMAIL_MESSAGE, contents);
		IMQService mqService = PubInterface.getMQService();
		// Here the pack is built before the producer is opened, the reverse of the other senders;
		// the order does not change what is sent.
		IMQProducer producer = mqService.doCreateQueue(SystemConfig.SMS_EMAIL_QUENE_NAME);
		producer.doSendMsg(pack);
	}
	
	public static void doSendEmail(String contents, String title, List<String> emails) throws Throwable{
		MPack pack = null;
		pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_SEND_EMAIL_MESSAGE);
		// The list is put as given; null or empty lists are not checked here.
		pack.putStringList(IMisuProtocol.PRM_LIST_EMAIL_RECIPIENTS , emails);
		pack.putString(IMisuProtocol.PRM_STR_EMAI_TITLE, title);
		pack.putString(IMisuProtocol.PRM_STR_EMAIL_MESSAGE, contents);
		IMQService mqService = PubInterface.getMQService();
		IMQProducer producer = mqService.doCreateQueue(SystemConfig.SMS_EMAIL_QUENE_NAME);
		producer.doSendMsg(pack);
	}
	
	/**
	 * 发送短信
	 * @param mobile
	 * @param contents
	 * @throws Throwable
	 */
	public static void doSendSms(String mobile, String contents) throws Throwable{
		MPack pack = null;
		pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_SEND_SMS_MESSAGE);
		// One number becomes a one-element list under PRM_LIST_SMS_MOBILE_PHONE, on the same queue
		// as email.
		pack.putStringList(IMisuProtocol.PRM_LIST_SMS_MOBILE_PHONE, ListUtils.makeList(mobile));
		pack.putString(IMisuProtocol.PRM_STR_SMS_MESSAGE, contents);
		IMQService mqService = PubInterface.getMQService();
		IMQProducer producer = mqService.doCreateQueue(SystemConfig.SMS_EMAIL_QUENE_NAME);
		producer.doSendMsg(pack);
	}
	

	/**
	 * No parameters and no guard, so this always returns true once the send returns.
	 */
	public static boolean buildMisuIndexHtml()throws Throwable{
		IMQService mqservice = PubInterface.getMQService();
		IMQProducer producer = mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_BUILD_MISU_INDEX_HTML);
		producer.doSendMsg(pack, 10);
		
		return true;
	}

	public static boolean buildSoftIndexHtml()throws Throwable{
		IMQService mqservice = PubInterface.getMQService();
		IMQProducer producer = mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack = new MPack();
		pack.setPackID(IMisuProtocol.CMD_BUILD_SOFT_INDEX_HTML);
		producer.doSendMsg(pack, 10);
		
		return true;
	}

	/**
	 * Project sync: the time key goes to the MISU queue with pack id 2014060941.
	 */
	public static boolean doSyncProject(Long timeKey)throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_SYNC_MISU_PROJECT);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		producer.doSendMsg(pack, 10);
		
		return true;
	}
	
	public static boolean doSyncProduct(Long timeKey)throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_SYNC_SOFT_PRODUCT);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		producer.doSendMsg(pack, 10);
		return true;
	}

	/**
	 * Sends CMD_SYNC_MISU_SELL, 2014060949, with the time key.
	 */
	public static boolean doSyncSellHtml(Long timeKey) throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_SYNC_MISU_SELL);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		producer.doSendMsg(pack, 10);
		return true;
	}
	
	public static boolean doSyncStore(Long timeKey) throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_SYNC_SOFT_STORE);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		producer.doSendMsg(pack, 10);
		return true;
	}
	
	public static boolean doSyncPurchase(Long timeKey) throws Throwable{
		IMQService mqservice=PubInterface.getMQService();
		IMQProducer producer=mqservice.doCreateQueue(SystemConfig.MISU_QUENE_NAME);
		MPack pack=new MPack();
		pack.setPackID(IMisuProtocol.CMD_SYNC_MISU_PURCHASE);
		pack.putLong(IMisuProtocol.PRM_LONG_TIMEKEY, timeKey);
		producer.doSendMsg(pack, 10);
		return true;
	}

	/**
	 * Rejects a null pack or a null or non-positive key with false. Otherwise it wraps the key in
	 * a one-element list and delegates, so both overloads build the same message.
	 */
	public static boolean doSendPushMsg(MPack pack, Long userKey, String analyName)throws Throwable {
		if (pack == null || userKey == null || userKey <= 0) {
			return false;
		}
		return doSendPushMsg(pack, ListUtils.makeList(userKey), analyName);
	}

	/**
	 * The caller's pack is not sent itself. It is turned into text with toJSONString and placed in
	 * a new CMD_SEND_PUSH_MESSAGE pack together with the target list. A null pack, or a null or
	 * empty list, returns false before any queue call.
	 */
	public static boolean doSendPushMsg(MPack pack,
			List<Long> tagetList, String analyName) throws Throwable {
		if (pack == null || tagetList == null || tagetList.isEmpty()) {
			return false;
		}
		
		IMQService mqservice = PubInterface.getMQService();
		IMQProducer producer = mqservice.doCreateQueue(SystemConfig.PUSH_QUENE_NAME);
		MPack newPack = new MPack();
		newPack.setPackID(IMisuProtocol.CMD_SEND_PUSH_MESSAGE);
		newPack.putLongList(IMisuProtocol.PRM_LIST_PUSH_TAGETLIST, tagetList);
		newPack.putString(IMisuProtocol.PRM_STR_JSON_VALUE, pack.toJSONString());
		// The analysis name is optional and is left out of the pack when StringUtils.isEmpty
		// reports it empty.
		if(!StringUtils.isEmpty(analyName)){
			newPack.putString(IMisuProtocol.PRM_STR_PUSH_ANALYSIS_NAME, analyName);
		}
		producer.doSendMsg(newPack);
		
		return true;
	}

	/**
	 * Like the targeted push but with no target list: only the pack's JSON goes out, under pack id
	 * CMD_BROADCASE_PUSH_MSG.
	 */
	public static boolean doSendPushBroadCaseMsg(MPack pack)throws Throwable {
		if (pack == null) {
			return false;
		}
		
		IMQService mqservice = PubInterface.getMQService();
		IMQProducer producer = mqservice.doCreateQueue(SystemConfig.PUSH_QUENE_NAME);
		MPack newPack = new MPack();
		newPack.setPackID(IMisuProtocol.CMD_BROADCASE_PUSH_MSG);
		newPack.putString(IMisuProtocol.PRM_STR_JSON_VALUE,
				pack.toJSONString());
		producer.doSendMsg(newPack);
		
		return true;
	}
	
	/**
	 * Returns false for a null or non-positive key. Otherwise it sends the key to the MX queue
	 * with the one-argument doSendMsg.
	 */
	public static boolean doSyncMxPics(Long userKey) throws Throwable{
		if (userKey == null || userKey <= 0) {
			return false;
		}
		
		IMQService mqservice = PubInterface.getMQService();
		IMQProducer producer = mqservice.doCreateQueue(SystemConfig.MX_QUEUE_NAME);
		
		MPack newPack = new MPack();
		newPack.setPackID(IMisuProtocol.CMD_SYNC_MX_PICS);
		newPack.putLong(IMisuProtocol.PRM_LONG_USER_KEY, userKey);
		
		producer.doSendMsg(newPack);
		return true;
	}
}
