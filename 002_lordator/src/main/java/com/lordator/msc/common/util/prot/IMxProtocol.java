/*
 * Defines the integer numbering of a request/reply message protocol: command codes (CMD_) that ask
 * for an action, reply codes (RESP_) that answer them, and parameter keys (PRM_) that tag the
 * values carried inside a message. Nearly every value is HEAD plus an offset, so the base sets the
 * numbering as a whole. A separate run of small codes from 1 to 40, written without HEAD, names
 * list requests whose replies are still HEAD-based. The interface has no methods and no state;
 * code uses it by implementing it or by naming its constants.
 */
package com.lordator.msc.common.util.prot;

/**
 * Every field is implicitly public, static and final because it sits in an interface, so the
 * written static final changes nothing. Each is a compile-time constant that javac copies into the
 * class files of the code that reads it, so after changing a value every user must be recompiled
 * or it keeps the old number.
 */
public interface IMxProtocol {

	/**
	 * Base of the numbering. The largest offset used is 1116, giving 2012104116, which still fits
	 * in an int (maximum 2147483647). Changing HEAD moves every HEAD + n value but not the
	 * constants written as full literals (PRM_INT_SYNVER, CMD_GET_CHARGE_SUMMONEY and others) or
	 * the small codes 1 to 40.
	 */
	static final	int	HEAD = 2012103000;
	
	/**
	 * Parameter keys use offsets from 201 to 389. HEAD-based command and reply codes sit below
	 * HEAD+200 or from HEAD+1000 up, so a key never collides with a command or reply number. Where
	 * a trailing comment is present, it names the value type, matching the STR, INT, LONG, LIST,
	 * IDATA, DOUBLE or BOOL part of the name.
	 */
	static final	int	PRM_STR_LOGIN_USER = HEAD + 202;		//String	username
	static final	int PRM_STR_LOGIN_PWD = HEAD + 203;			//String	password
	static final	int PRM_STR_TELPHONE = HEAD + 205;			//String	telphone
	static final	int PRM_STR_SMS_CHECKNUM = HEAD + 206;		//String	sms_checknum
	static final	int PRM_STR_KEY_WORD = HEAD + 208;			//String	seachkeyword
	static final	int PRM_IDATA_DEVICE_TYPE = HEAD + 207;		//设备类型：安卓/苹果/WP...
	static final	int PRM_IDATA_PICS = HEAD + 210;			//IDATA	头像
	static final	int PRM_LONG_PICS_TS = HEAD + 209;			//LONG	头像时间戳
	static final	int PRM_LONG_MXUSER_KEY = HEAD + 204;		//LONG	米玩用户KEY
	static final	int PRM_LONG_MXUSER_TS = HEAD + 207;		//LONG	米玩用户时间戳
	static final	int PRM_IDATA_MXUSER = HEAD + 201;			//IDATA	米玩用户
	
	/**
	 * Keys are not declared in offset order (212, 226, 227, 252, 253…). Before giving a new key an
	 * offset, search the whole interface for that number rather than reading only the neighbouring
	 * lines.
	 */
	static final	int PRM_LIST_MXUSERS = HEAD + 212;			//LIST	米玩用户列表
	static final	int PRM_IDATA_RTEAMUSERS = HEAD + 226;		//用户可见团队
	static final	int PRM_IDATA_RGROUPUSERS = HEAD + 227;		//用户可见群组
	static final	int PRM_LONG_TEAM_TS = HEAD + 252;			//LONG	团队时间戳
	static final	int PRM_LIST_TEAMS = HEAD + 253;			//LIST	团队列表
	static final	int PRM_LIST_PROJ_MSGS = HEAD + 255;		//LIST	项目消息列表
	static final	int PRM_LIST_TOKEN_MSGS = HEAD + 256;		//LIST	令牌消息列表
	static final	int PRM_LIST_CODE_MSGS = HEAD + 257;		//LIST	请假消息列表
	static final	int PRM_LIST_MISU_MSGS = HEAD + 254;		//LIST	米速宝消息列表
	static final	int PRM_LIST_USER_MSGS = HEAD + 250;		//LIST	用户消息列表
	static final	int PRM_LIST_EASYINFO = HEAD + 249;			//LIST	易信息消息列表
	static final	int PRM_LONG_PROJ_LASTIME = HEAD + 259;		//LONG	项目消息创建时间
	static final	int PRM_LONG_MISU_LASTIME = HEAD + 258;		//LONG	米速宝消息创建时间
	static final	int PRM_LONG_TOKEN_LASTIME = HEAD + 260;	//LONG	令牌消息创建时间
	static final	int PRM_LONG_CODE_LASTIME = HEAD + 261;		//LONG	请假消息创建时间
	static final	int PRM_LIST_TELPHONE_ACCOUNT = HEAD + 262;	//LIST	手机用户匹配库
	static final	int PRM_DOUBLE_LONGITUDE = HEAD + 263;		//double 经度
	static final	int PRM_DOUBLE_LATITUDE = HEAD + 264;		//double 纬度
	static final	int PRM_LIST_RADARUSERS = HEAD + 266;		//LIST 雷达扫描的相反用户匹配结果
	static final	int PRM_STR_LOCATION = HEAD + 265;			//String 地点
	static final	int PRM_STR_DEVICE_TOKEN = HEAD + 267;		//String 设备标示
	static final	int PRM_LIST_TELPHONE = HEAD + 268;			//List  手机联系人
	static final	int PRM_LONG_USER_KEY = HEAD + 237;			//LONG
	static final	int PRM_LIST_USER_KEY = HEAD + 271;			//LIST
	static final	int PRM_LIST_DEPT_USER = HEAD + 273;		//LIST
	static final	int PRM_INT_USER_TYPE = HEAD + 274;			//int
	static final	int PRM_STR_EMAIL = HEAD + 275;				//String
	static final	int PRM_LIST_MEMBER_KEY = HEAD + 235;		//LIST 群组成员 关键信息
	static final	int PRM_LIST_G2U = HEAD + 217;				//LIST
	static final	int PRM_LONG_GROUP_KEY = HEAD + 236;		//long
	static final	int PRM_LIST_GROUP_KEY = HEAD + 278;		//list
	static final	int PRM_LIST_G2U_KEY = HEAD + 279;			//list
	static final	int PRM_LIST_T2U = HEAD + 213;				//list
	static final	int PRM_LIST_T2U_KEY = HEAD + 277;			//list
	/**
	 * Following the comments on keys such as PRM_IDATA_MXUSER and PRM_LIST_MXUSERS, an IDATA key
	 * carries one entity and a LIST key a collection. Here the single record (381), its count
	 * (382) and the list (383) take three adjacent offsets.
	 */
	static final	int PRM_LIST_APPLYINFODETAIL = HEAD + 383;
	static final	int PRM_IDATA_APPLYINFODETAIL = HEAD + 381;
	static final	int PRM_IDATA_APPLYINFODETAIL_NUMS = HEAD + 382;
	static final	int PRM_IDATA_AUTHENTI_INFO = HEAD + 380;		//authenti info
	static final	int PRM_IDATA_PAYUSER_INFO = HEAD + 379;		//payuser info
	static final	int PRM_INT_MOBILE_RESULT_CODE = HEAD + 378; 	//支付的操作结果码
	static final	int PRM_BOOL_RESULT_FLAG = HEAD + 371;

	/**
	 * 验证注册相关
	 */
	static final	int	CMD_CHECK_ACCOUNT =				HEAD + 18;		//验证米玩账号唯一性
	/**
	 * The reply offset is the request offset plus one: 18 → 19 here. The same holds for every pair
	 * in this block: SMS code 3 → 4, register 5 → 6, SMS check 7 → 8, find user 10 → 11, and
	 * password update 16 → 17.
	 */
	static final	int	RESP_CHECK_ACCOUNT =			HEAD + 19;
	static final	int	CMD_GET_SMS_CHECKNUM =			HEAD + 3;		//获取短信验证码
	static final	int	RESP_GET_SMS_CHECKNUM =			HEAD + 4;
	static final	int	CMD_REGISTER_MXUSER =			HEAD + 5;		//注册
	static final	int	RESP_REGISTER_MXUSER =			HEAD + 6;
	
	static final	int	CMD_SMS_CHECK_NUM =				HEAD + 7;		//验证短信验证码
	static final	int	RESP_SMS_CHECK_NUM =			HEAD + 8;
	static final	int	CMD_FIND_MXUSER  =				HEAD + 10;		//查找米玩用户
	static final	int	RESP_FIND_MXUSER  =				HEAD + 11;
	
	static final	int	CMD_UPDATE_USER_PWD  =			HEAD + 16;		//	更新米玩密码
	static final	int	RESP_UPDATE_USER_PWD  =			HEAD + 17;	

	//	用户ID / 密码
	static final	int PRM_STR_LODIN_PWD =				HEAD + 385;		//	String	password
	static final	int PRM_INT_REG_RESULT =			HEAD + 280;		// 注册后的结果编码
	static final	int PRM_STR_PASSWORD =				HEAD + 219;		//忘记密码
	static final	int PRM_STR_PAY_PWD =				HEAD + 384;
	
	
	/**
	 * HEAD+10, the plus-one slot, already belongs to CMD_FIND_MXUSER, so no reply code follows
	 * this login command.
	 */
	static final	int	CMD_2LOGIN =					HEAD + 9;		//米玩主动登录(服务器保持状态连接时，使用这个登录方式）
	static final	int	CMD_GET_CONTACTS_DATA =			HEAD + 14;		//获取通讯录信息
	static final	int	RESP_GET_CONTACTS_DATA =		HEAD + 15;		
	static final	int	CMD_LOGOUT =					HEAD + 12;		//注销（设备置离线）
	static final	int	RESP_LOGOUT =					HEAD + 13;	
	/**
	 * The leave-pack pair (31 → 32) and the transit pair (29 → 30) follow the plus-one rule even
	 * though the transit pair is declared second.
	 */
	static final	int	CMD_GET_LEAVPACK =				HEAD + 31;		//获取离开期间从服务器端获取到的消息包
	static final	int	RESP_GET_LEAVPACK =				HEAD + 32;
	static final	int	CMD_TRANSIT_PACK =				HEAD + 29;		//转发离线消息包
	static final	int	RESP_TRANSIT_PACK =				HEAD + 30;

	/**
	 * HEAD+1 is the lowest HEAD-based code. Its reply at HEAD+2 sits directly below the SMS pair
	 * at 3 and 4.
	 */
	static final	int	CMD_BACK_LOGIN =				HEAD + 1;		//后台唤醒登录
	static final	int	RESP_BACK_LOGIN =				HEAD + 2;	
	static final	int PRM_STR_REPLY =					HEAD + 222;		//服务器反馈信息
	static final	int PRM_BOOL_NEED_VAIL =			HEAD + 225; 	//	是否需要验证	True	需要不需要-false
	static final	int PRM_BOOL_REPLY =				HEAD + 232; 	//	反馈类型	同意/拒绝
	
	/**
	 * Red-packet and balance commands fill offsets 146 to 159 as seven consecutive pairs: rob
	 * 146/147, check password 148/149, record 150/151, receive 152/153, sent record 154/155, state
	 * 156/157, balance 158/159.
	 */
	static final	int CMD_GET_SEND_RP_RECORD =		HEAD + 154;		//获取发送红包记录
	static final	int RESP_GET_SEND_RP_RECORD =		HEAD + 155;		//获取发送红包记录
	static final 	int CMD_GET_RECEIVER_REDPACKET =	HEAD + 152;		//获取接收红包
	static final 	int RESP_GET_RECEIVER_REDPACKET =	HEAD + 153;		//获取接收红包
	static final 	int CMD_CHECK_REDPACKET_STATE =		HEAD + 156;		//查询红包状态是否变化
	static final 	int RESP_CHECK_REDPACKET_STATE =	HEAD + 157;		//查询红包状态是否变化
	

	/**
	 * Written as a literal but equal to HEAD+272. The keys below use the same form: 2012103231 is
	 * HEAD+231, and likewise 220, 233, 367, 374, 375 and 376. If HEAD changes, these stay put
	 * while the others move.
	 */
	static final	int PRM_INT_SYNVER =				2012103272; 	//	内容同步时的版本号
	static final	int PRM_LIST_NEWFRIENDS =			2012103231;		//	新朋友列表

	static final	int PRM_IDATA_NEWFRIENDS =			2012103220;		//新朋友
	static final	int PRM_INT_ADDFRIEND_SOURCE =		2012103233; 	//添加好友途径

	static final	int PRM_DOUBLE_RICE_MONEY =			2012103367;

	static final	int PRM_STR_SEARCH_SIGN =			2012103374; 	//	  搜索标记 1:赏金提问  2、热议回答   3、帖子回复
	static final	int PRM_STR_SEARCH_VERB =			2012103375; 	//	  搜索动词
	static final	int PRM_INT_SEARCH_PAGE =			2012103376; 	//	  搜索

	static final	int PRM_LIST_CARELIST = HEAD + 295;					//	朋友圈中的圈子列表
	/**
	 * Delete friend takes 75 → 76, between the info pair (72/73, with push at 74) and the location
	 * pair (77/78).
	 */
	static final	int CMD_DELETE_FRIEND =				HEAD + 75;		//删除好友
	static final	int RESP_DELETE_FRIEND =			HEAD + 76;

	static final	int	CMD_ROB_REDPACKET =				HEAD + 146;		//抢红包
	static final	int RESP_ROB_REDPACKET =			HEAD + 147;

	/**
	 * Forum publishing commands take consecutive pairs from HEAD+1005: post 1005/1006, question
	 * 1007/1008, answer 1009/1010, thread reply 1011/1012, floor post 1013/1014, check-in
	 * 1015/1016.
	 */
	static final	int	CMD_MSD_PUBLISH_QUESTION =		HEAD + 1007;	//	发布问题
	static final	int	RESP_MSD_PUBLISH_QUESTION =		HEAD + 1008;
	static final 	int PRM_LONG_POSTKEY = HEAD + 360;					//	文档Key

	static final	int	CMD_MSD_PUBLISH_ANSWER =		HEAD + 1009;	//	发布回答
	static final	int	RESP_MSD_PUBLISH_ANSWER =		HEAD + 1010;
	static final	int	CMD_MSD_REPLY_POST =			HEAD + 1011;	//	发布文档跟帖
	static final	int	RESP_MSD_REPLY_POST =			HEAD + 1012;
	static final	int CMD_MSD_PUBLISH_FPOST =			HEAD + 1013;	//	发布讲话
	static final	int	RESP_MSD_PUBLISH_FPOST =		HEAD + 1014;
	static final	int	CMD_MSD_CHECK_IN =				HEAD + 1015;	//	签到
	static final	int	RESP_MSD_CHECK_IN =				HEAD + 1016;

	static final	int	CMD_GET_MXVERSION =				HEAD + 144;		//获取米玩版本信息
	static final	int	RESP_GET_MXVERSION =			HEAD + 145;

	/**
	 * Small list-request codes do not use HEAD, so the reply is not the request plus one. For
	 * codes 9 to 20 the reply offset is the request plus 169: hot 9 → HEAD+178, IT 10 → 179, new
	 * questions 13 → 182, my answers 20 → 189.
	 */
	static final	int	CMD_GET_MSD_IT_POST =			10;				//	IT天地分类列表
	static final	int	RESP_GET_MSD_IT_POST =			HEAD + 179;
	static final	int	CMD_GET_MSD_HSLJ_POST =			11;				//	互助乐家分类列表
	static final	int	RESP_GET_MSD_HSLJ_POST =		HEAD + 180;
	static final	int	CMD_GET_MSD_NEW_QUESTION =		13;				//	最新提问
	static final	int	RESP_GET_MSD_NEW_QUESTION =		HEAD + 182;
	static final	int	CMD_GET_MSD_MY_QUESTION =		19;				//	我的提问
	static final	int	RESP_GET_MSD_MY_QUESTION =		HEAD + 188;
	static final	int CMD_GET_MSD_MY_ANSWER =			20;				//	我的回答
	static final	int RESP_GET_MSD_MY_ANSWER =		HEAD + 189;
	static final	int CMD_GET_MSD_SOLVED_QUESTION =	16;				//	已解决问题
	/**
	 * Pairs with CMD_GET_MSD_SOLVED_QUESTION: 16 + 169 = 185.
	 */
	static final	int RESP_GET_MSD_SOLCED_QUESTION =	HEAD + 185;
	static final	int CMD_GET_MSD_HOT_POST =			9;				//	热议
	static final	int RESP_GET_MSD_HOT_POST =			HEAD + 178;
	static final	int CMD_GET_MSD_NEWS_POST =			12;				//	宝船新闻
	static final	int RESP_GET_MSD_NEWS_POST =		HEAD + 181;
	static final	int CMD_GET_MSD_HOT_QUESTION =		14;				//	热点问题
	static final	int RESP_GET_MSD_HOT_QUESTION =		HEAD + 183;
	static final	int CMD_GET_MSD_UNSOLVED_QUESTION =	15;				//	等待解决问题
	static final	int RESP_GET_MSD_UNSOLVED_QUESTION  =HEAD + 184;
	
	static final	int CMD_GET_MSD_MY_POST =			17;				//	我的帖子
	static final	int RESP_GET_MSD_MY_POST =			HEAD + 186;
	static final	int CMD_GET_MSD_MY_POST_REPLY =		18;				//	我的回帖
	static final	int RESP_GET_MSD_MY_POST_REPLY =	HEAD + 187;	
	static final	int PRM_IDATA_POSTFACTOR =			HEAD + 372;		//	帖子实体

	static final	int	CMD_MSD_PUBLISH_POST =			HEAD + 1005;	//	发布帖子
	static final	int	RESP_MSD_PUBLISH_POST =			HEAD + 1006;

	/**
	 * Red-packet timing uses three keys: finish time as INT at 333, end time at 331 and start time
	 * at 332, both LONG. The value must go under the key its reader expects.
	 */
	static final	int PRM_INT_RP_FINISH_TIME =		HEAD + 333;		//	红包过期时间
	static final	int PRM_STR_MISUBAO_PWD =			HEAD + 327;		//	米速宝密码
	static final	int PRM_DOUBLE_MISUBAO =			HEAD + 328;		//	金额
	static final	int CMD_GET_MISUBAO_MONEY =			HEAD + 158;		//米速宝余额
	static final	int RESP_GET_MISUBAO_MONEY =		HEAD + 159;		//米速宝余额
	static final	int CMD_CHECK_MISUBAO_PWD =			HEAD + 148;		//米速宝密码验证
	static final	int RESP_CHECK_MISUBAO_PWD =		HEAD + 149;		//米速宝密码验证
	static final	int CMD_GET_REDPACKET_RECORD =		HEAD + 150;		//获取红包记录
	static final	int RESP_GET_REDPACKET_RECORD =		HEAD + 151;		//获取红包记录

	/**
	 * Below 9 the small codes have no common offset: private chat 3 → HEAD+137, group chat 4 →
	 * 139, web message 5 → 140, team message 6 → 143, push 7 → 164, tender 8 → 171. Each reply has
	 * to be looked up here.
	 */
	static final	int	CMD_GET_MXTEAMMSG =				6;				//获取团队消息			
	static final	int	RESP_GET_MXTEAMMSG =			HEAD + 143;
	
	static final	int	CMD_GET_MISU_WEB_MESSAGE =		5;				//获取网页发来的米速消息
	static final	int	RESP_GET_MISU_WEB_MESSAGE =		HEAD + 140;

	/**
	 * Personal rank queries use plus-one pairs 190/191, 192/193 and 194/195. The all-user rankings
	 * for the same three measures sit at 1019/1020, 1021/1022 and 1023/1024.
	 */
	static final	int CMD_GET_MSD_RANK_PRESTIGE =		HEAD + 190;		//	威望值
	static final	int RESP_GET_MSD_RANK_PRESTIGE =	HEAD + 191;
	static final	int CMD_GET_MSD_RANK_EXP =			HEAD + 192;		//	经验值
	static final	int RESP_GET_MSD_RANK_EXP =			HEAD + 193;

	static final	int CMD_GET_MSD_RANK_ENERGY =		HEAD + 194;		//	能量值
	static final	int RESP_GET_MSD_RANK_ENERGY =		HEAD + 195;

	static final	int PRM_IDATA_MSD_TASK =			HEAD + 353;		//	获取加油任务
	static final	int PRM_IDATA_MSD_MYTASK =			HEAD + 354;		//	获取我的加油任务
	static final	int CMD_MSD_DO_TASK =				HEAD + 1017;	//	做任务
	static final	int RESP_MSD_DO_TASK =				HEAD + 1018;
	
	static final	int PRM_IDATA_MSD_CHECK =			HEAD + 346;		//	获取我的签到日历
	static final	int CMD_GET_MSD_DAILY_TASK =		HEAD + 196;		//	获取我的签到数据
	static final	int RESP_GET_MSD_DAILY_TASK =		HEAD + 197;		//	获取我的签到数据
	static final	int CMD_GET_MSD_LEVEL_TASK =		HEAD + 198;		//	获取等级任务
	static final	int RESP_GET_MSD_LEVEL_TASK =		HEAD + 199;		//	获取等级任务

	static final	int PRM_IDATA_MSD_POST =			HEAD + 348;		//获取我的帖子
	static final	int PRM_IDATA_MSD_QUESTION =		HEAD + 349;		//获取我的提问
	static final	int PRM_IDATA_MSD_ANSWER =			HEAD + 350;		//获取我的回答
	/**
	 * The time-key pair 62 → 63 pairs with key HEAD+355. That key has LONG and IDATA in its name,
	 * while its comment gives no type.
	 */
	static final	int CMD_GET_MXUSER_TIMEKEY =		HEAD + 62;		//获取米玩用户关键时间
	static final	int RESP_GET_MXUSER_TIMEKEY =		HEAD + 63;
	static final	int PRM_LONG_IDATA_TIMEKEY =		HEAD + 355;		//米玩用户关键时间
	static final	int PRM_LONG_MSDUSER_LASTIME =		HEAD + 345;
	static final	int PRM_LIST_MSD_CHECK_GOODS =		HEAD + 347;		//获取签到物品
	/**
	 * Task handling uses plus-one pairs: do task 1017/1018, claim bonus 1052/1053, task detail
	 * 1054/1055.
	 */
	static final	int CMD_MSD_GET_TASK_DETAILE =		HEAD + 1054;	//	获取任务详情
	static final	int RESP_MSD_GET_TASK_DETAILE =		HEAD + 1055;	//	获取任务详情
	static final	int PRM_IDATA_MSD_BMARKET_INFO =	HEAD + 364;
	static final	int PRM_INT_MSD_BANK_FLAG =			HEAD + 368;		//	银行操作标记	1米鼠-大米2大米-米鼠
	static final	int PRM_LONG_FLOORPOSTKEY =			HEAD + 361;		//	文档Key
	static final	int CMD_GET_MSD_FPOST_DETAILE =		HEAD + 1028;	//	获取问题回答内容
	static final	int RESP_GET_MSD_FPOST_DETAILE =	HEAD + 1029;	//	获取问题回答内容
	static final	int PRM_IDATA_MSD_FLOORPOST =		HEAD + 351;
	static final	int PRM_LIST_FPOST_REPLY =			HEAD + 362;		//	回答的回帖列表
	static final	int PRM_DOUBLE_MSD_MOUSEMONEY =		HEAD + 356;		//	鼠币数量
	static final	int PRM_IDATA_MSD_SIGN_GOODS =		HEAD + 357;		//	获取某件签到物品
	static final	int PRM_IDATA_MSD_USERINFO =		HEAD + 344;		//获取米速用户信息数据
	static final	int PRM_INT_MSD_POST_FLAG =			HEAD + 370;		//	帖子操作标识	1	热帖2-热议3-鼠圈
	/**
	 * From 21 up, the small forum codes map to scattered reply offsets: 21 → 1000, 22 → 1026, 23 →
	 * 1027, 24 → 1034, 25 → 1035, 26 → 1048, 27 → 1049. No formula gives them.
	 */
	static final 	int CMD_GET_MSD_POST_DETAILE = 		23; 			//  获取帖子详情  
	static final 	int RESP_GET_MSD_POST_DETAILE = 	HEAD + 1027; 	//  获取帖子详情 
	
	static final	int PRM_IDATA_MSD_REPLY_POST =		HEAD + 352;

	static final	int PRM_LIST_DAILY_TASK = HEAD + 341;				//	签到塔列表
	static final	int CMD_GET_ADDRESS_BOOK =	HEAD + 162;				//获取通信录
	static final	int RESP_GET_ADDRESS_BOOK =	HEAD + 163;
	static final	int PRM_LIST_ADDRESS_BOOK = HEAD + 334;				//	通信录列表
	static final	int CMD_UPD_USER_REMARK = HEAD + 160;				//设置好友备注
	static final	int RESP_UPD_USER_REMARK = HEAD + 161;
	static final	int PRM_STR_DESTNAME = HEAD + 329;					//	好友名称
	static final	int PRM_STR_REMARK_NAME =		HEAD + 330;			//	备注名
	/**
	 * Each group notice takes the offset right after the reply of its matching operation: create
	 * 37/38 then 39, join 40/41 then 42, quit 43/44 then 45, delete 46/47 then 48. Update at 49
	 * closes the run. No notice has a RESP constant.
	 */
	static final	int CMD_CREATE_GROUPS_NOTICE =		HEAD + 39;		// 	创建超级群
	static final	int CMD_DELETE_GROUPS_NOTICE =		HEAD + 48;		// 	删除超级群
	static final	int CMD_JOIN_GROUP_NOTICE =			HEAD + 42;		// 	加入超级群
	static final	int CMD_UPD_GROUPS_NOTICE =			HEAD + 49;		//更新超级群/ 部门组
	
	static final	int CMD_QUIT_GROUPS_NOTICE =		HEAD + 45;		//退出群
	
	static final	int	CMD_GET_MSD_MY_TASK = 			21;				//我的任务
	static final	int RESP_GET_MSD_MY_TASK =			HEAD + 1000;

	static final	int CMD_MSD_GET_BONUS =				HEAD + 1052;	//	领取奖励
	static final	int RESP_MSD_GET_BONUS =			HEAD + 1053;
	static final	int PRM_INT_MSD_TALK_FLAG =			HEAD + 369;
	static final	int CMD_GET_MSD_BANK_EXCHRECORD = 	24;				//	获取兑换记录请求
	static final	int RESP_GET_MSD_BANK_EXCHRECORD=	HEAD + 1034;
	static final	int PRM_STRING_DEVICE_UUID = 		HEAD + 319;
	static final	int CMD_GET_MSD_ACTIVITIES =		26; 
	static final	int RESP_GET_MSD_ACTIVITIES = 		HEAD + 1048; 
	static final	int PRM_LONG_CHATMSG_KEY = HEAD + 311;
	
	static final	int CMD_GET_ITPUSHMG = 7;	
	static final	int RESP_GET_ITPUSHMG = HEAD + 164;
	
	static final    int PRM_LONG_CHATMSG_TS = HEAD + 316; 

	/**
	 * Group chat history is small code 4 and private history is small code 3. The chat keys are
	 * message key 311, group message 313, message type 315 and chat time 316.
	 */
	static final    int CMD_GET_GCHATMSG = 4;        // 获取群聊天
	static final    int RESP_GET_GCHATMSG = HEAD + 139;    
	static final    int PRM_LONG_GROUP_TS = HEAD + 215;        //long
	static final    int PRM_LONG_G2U_TS = HEAD + 214;        //long
	static final    int PRM_IDATA_GROUP_MSGS = HEAD + 313;
	static final    int PRM_INT_MESSAGE_TYPE = HEAD + 315;
	
	static final    int PRM_LIST_IT_DISCUSS = HEAD + 299;
	static final	int PRM_STR_IT_DISCUSS = HEAD + 300;
	static final	int PRM_LONG_IT_DISCUSSIONG_KEY = HEAD + 288;
	
	static final	int PRM_IDATA_IT_DISCUSSION = HEAD + 283;
	
	/**
	 * The invite pair 81 → 82 sits between location matching (79/80) and radar scan (83/84).
	 */
	static final    int CMD_INVITATION_JOIN_MX = HEAD + 81;        // 邀请不用米玩的用户
	static final    int RESP_INVITATION_JOIN_MX = HEAD + 82;
	
	static final    int CMD_PUBLISH_IT_THEME = HEAD + 95;        // 发布IT话题
	static final    int RESP_PUBLISH_IT_THEME = HEAD + 96;
	static final    int PRM_IDATA_IT_THEME = HEAD + 281;
	
	static final	int PRM_IDATA_IT_CIRCLE_MSG = HEAD + 308;
	/**
	 * The IT-circle actions all follow plus-one: publish 95/96, discuss 99/100, delete theme
	 * 107/108, delete discussion 109/110, cancel care 111/112, praise 115/116, background 117/118,
	 * care list 119/120, fans 121/122, update 125/126, discussion list 127/128.
	 */
	static final	int CMD_GET_THEME_DISCUSSLIST = HEAD + 127;		//IT话题的评论列表
	static final	int RESP_GET_THEME_DISCUSSLIST = HEAD + 128;
	
	static final	int CMD_GET_CARELIST = HEAD + 119;	//获取朋友圈中的关注
	static final	int RESP_GET_CARELIST = HEAD + 120;
	static final	int PRM_LONG_IT_THEME_KEY = HEAD + 286;//KEY
	static final	int PRM_LONG_IT_CARE_KEY = HEAD + 287;//K
	static final	int CMD_DELETE_IT_THEME = HEAD + 107;	//删除话题
	static final	int RESP_DELETE_IT_THEME = HEAD + 108;
	static final	int CMD_DELETE_IT_DISCUSSION = HEAD + 109;	//删除评论

	static final	int RESP_DELETE_IT_DISCUSSION = HEAD + 110;
	/**
	 * Care by location takes 97 → 98. Its state query is a separate pair, 132 → 133, whose result
	 * key is PRM_INT_CARE_STATE (310).
	 */
	static final	int CMD_CARE_PERSON = HEAD + 97;	//通過 定位功能關注用戶
	static final	int RESP_CARE_PERSON = HEAD + 98;
	
	/**
	 * The reply name is spelled differently, but it pairs with CMD_GET_FUNSLIST: 121 → 122.
	 */
	static final	int CMD_GET_FUNSLIST = HEAD + 121;	//想天圈中的粉丝
	static final	int RESP_GET_FUNSELIST= HEAD + 122;
	
	static final	int PRM_LONG_COMMITDATE = HEAD + 291;//KEY
	static final	int PRM_IDATA_IT_CARE = HEAD + 282;//信息
	static final	int PRM_IDATA_IT_CIRCLE = HEAD + 292;
	static final	int PRM_LIST_GROUPS = HEAD + 216;
	static final	int PRM_IDATA_GROUPS = HEAD + 228;
	
	static final	int PRM_LIST_SHIELD_USER_KEY = HEAD + 335;
	
	/**
	 * The exchange commands are consecutive pairs 1036 to 1041. The amounts travel under
	 * PRM_DOUBLE_MOUSE_MONEY (366) and PRM_DOUBLE_RICE_MONEY (367, written as a literal). Per its
	 * comment, PRM_INT_MSD_BANK_FLAG (368) uses 1 and 2 for the two directions.
	 */
	static final	int CMD_MSD_MOUSE_2_RICE = HEAD + 1036;	//  米鼠购买大米 
	static final	int RESP_MSD_MOUSE_2_RICE= HEAD + 1037;
	static final	int PRM_DOUBLE_MOUSE_MONEY = HEAD+366;
	
	static final	int CMD_MSD_RICE_2_MOUSE = HEAD + 1038;	//  大米兑换米鼠 
	static final	int RESP_MSD_RICE_2_MOUSE = HEAD + 1039;
	
	static final	int CMD_MSD_RICE_TRANSOUT = HEAD + 1040;	//  转出 
	static final	int RESP_MSD_RICE_TRANSOUT = HEAD + 1041;
	
	static final	int CMD_GET_MSD_TALK_STATE = HEAD + 1042;	//   说话状态
	static final	int RESP_GET_MSD_TALK_STATE = HEAD + 1043;
	
	
	static final	int PRM_LIST_PLUGIN = HEAD + 338;
	static final	int PRM_VDATA_PLUGIN = HEAD + 339;
	
	
	static final	int PRM_LIST_ADVER = HEAD + 320;		//广告列表
	static final	int PRM_LIST_LUCKY_RECORD = HEAD + 359;
	static final	int PRM_INT_ADVER_TYPE = HEAD + 321;
	
	/**
	 * Accepting or refusing a friend request takes 33 → 34. Per its comment, the choice travels
	 * under PRM_BOOL_REPLY (232).
	 */
	static final	int CMD_PASS_FRIEND_VAIL = HEAD + 33;	//通过（拒绝）朋友申请
	static final	int RESP_PASS_FRIEND_VAIL = HEAD + 34;
	
	static final	int PRM_BOOL_HAS_KEYWORD = HEAD + 276; //	是否有好友关键字
	
	static final	int CMD_GET_MSD_ALLRANK_ENERGY = HEAD + 1023;
	static final	int RESP_GET_MSD_ALLRANK_ENERGY = HEAD + 1024;
	
	/**
	 * The list key (309) and the single-person key PRM_LONG_BLACKPEOPLE_KEY (289) are distinct.
	 * Fetching the list uses 130 → 131, blacklisting uses 101/102 and removal uses 113/114.
	 */
	static final	int PRM_LIST_BLACKLIST	= HEAD + 309;
	static final	int CMD_GET_BLACK_LIST	= HEAD + 130;
	static final	int RESP_GET_BLACK_LIST	= HEAD + 131;
	static final	int CMD_UPD_PRIVATE_SHIELD = HEAD + 169;
	static final	int RESP_UPD_PRIVATE_SHIELD = HEAD + 170;
	
	
	static final	int PRM_LIST_MSD_SEARCH = HEAD + 373;	
	static final	int PRM_LIST_LEVEL_TASK = HEAD + 342;

	static final	int CMD_MSD_SEARCH_POSTS = HEAD + 1050; 
	static final	int RESP_MSD_SEARCH_POSTS = HEAD + 1051; 
	
	
	/**
	 * Payment-password codes take six consecutive pairs from 1070 to 1081: state 1070/1071,
	 * set-state 1072/1073, equals-login 1074/1075, update 1076/1077, by phone 1078/1079, by email
	 * 1080/1081.
	 */
	static final	int CMD_FIND_PAYPWD_BY_TEL = HEAD+1078;
	static final	int RESP_FIND_PAYPWD_BY_TEL = HEAD+1079;

	static final	int PRM_INT_NEW_COUNT = HEAD + 337; //int	返回0或者更多
	
	static final	int PRM_LIST_REDPACKET_RECORD = HEAD + 326;
	static final	int PRM_IDATA_REDPACKET_RECORD = HEAD + 325;
	
	/**
	 * The friend flow uses offsets 20 to 28: ask 20/21, send verification 22/23, answer 24/25,
	 * notice 26 (no reply), reply 27/28.
	 */
	static final	int CMD_ADD_FRIEND_NOTICE   	   =   HEAD+26;  //	（主动）添加朋友申请
	static final	int CMD_ADD_FRIEND_REPLY   	 =   HEAD+27;  //	（被动）添加朋友反馈
	static final	int RESP_ADD_FRIEND_REPLY	   	 =   HEAD+28;  //	（被动）添加朋友反馈
	static final	int CMD_FIND_PAYPWD_BY_EMAIL   	 =   HEAD+1080;  //	通过邮箱找回支付密码
	static final	int RESP_FIND_PAYPWD_BY_EMAIL  	 =   HEAD+1081;  //	通过邮箱找回支付密码
	
	/**
	 * Withdrawal takes 1105 → 1106. The summed-amount queries follow at 1107/1108 (pay user) and
	 * 1109/1110 (red packet), then charge 1111/1112 and withdrawal 1113/1114.
	 */
	static final	int CMD_WITHDRAW = HEAD+1105;  //	提现
	static final	int RESP_WITHDRAW = HEAD+1106;  //	提现
	static final	int CMD_UPD_PAYPWD = HEAD+1076;  //	设置/修改支付密码
	static final	int RESP_UPD_PAYPWD = HEAD+1077;  //	设置/修改支付密码
	static final	int CMD_CHECK_PAYPWD_STATE = HEAD+1072;  //	用户是否已设置了支付密码
	static final	int RESP_CHECK_PAYPWD_STATE = HEAD+1073;  //	用户是否已设置了支付密码
	static final	int CMD_GET_PAYUSER_INFO= HEAD+1060;
	static final	int RESP_GET_PAYUSER_INFO= HEAD+1061;

	static final	int CMD_GET_WITHDRAW_SUMMONEY = HEAD+1113;
	static final	int RESP_GET_WITHDRAW_SUMMONEY = HEAD+1114;
	static final	int PRM_DOUBLE_WITHDRAW_MONEY	= HEAD+387;
	static final	int CMD_CHECK_PAYPWD_EQUALS_LOGINPWD	= HEAD+1074;
	static final	int RESP_CHECK_PAYPWD_EQUALS_LOGINPWD	= HEAD+1075;
 	
	/**
	 * Verification commands take four pairs: add personal 1082/1083, add company 1084/1085, redo
	 * personal 1086/1087, redo company 1088/1089. Fetching the stored result uses 1062/1063 with
	 * key 380.
	 */
	static final	int CMD_ADD_AUTHENTI_PERSONAL = HEAD+1082;
	static final	int RESP_ADD_AUTHENTI_PERSONAL = HEAD+1083;
	static final	int PRM_IDATA_MSD_BANK_INFO = HEAD+363;
	
	static final	int CMD_GET_AUTHENTI_INFO = HEAD+1062;
	static final	int RESP_GET_AUTHENTI_INFO = HEAD+1063;
	static final	int PRM_LONG_DISCUSS_LASTTIME = HEAD+298;
	static final	int CMD_GET_APPLYINFODETAIL = HEAD+1064;
	static final	int RESP_GET_APPLYINFODETAIL = HEAD+1065;
 	
	static final	int CMD_ADD_APPLYINFODETAIL = HEAD+1066;
	static final	int RESP_ADD_APPLYINFODETAIL = HEAD+1067;
	
 	
	static final	int CMD_GET_MSD_POST_STATE = HEAD+1044;
	static final	int RESP_GET_MSD_POST_STATE = HEAD+1045;
	
 	
	static final	int CMD_GET_MSD_NOTICES = 27;
	static final	int RESP_GET_MSD_NOTICES = HEAD+1049;

	static final	int PRM_INT_MXSEX = HEAD+245;
	
	static final	int PRM_LONG_RP_START_TIME = HEAD+332; //	开始时间
	static final	int PRM_LONG_RP_END_TIME = HEAD+331; //		过期时间
	
	/**
	 * 1115 → 1116 is the highest offset in the interface; a new HEAD-based command pair would
	 * start at 1117.
	 */
	static final	int CMD_GET_PAY_ALLBANKS = HEAD+1115;
	static final	int RESP_GET_PAY_ALLBANKS = HEAD+1116;
 	
 	static final	int CMD_GET_NEW_TENDER_MSG = HEAD+174;
 	static final	int RESP_GET_NEW_TENDER_MSG = HEAD+175;
	
 	static final 	int CMD_GET_MSD_LUCKY_RECORD = 22;
 	static final 	int RESP_GET_MSD_LUCKY_RECORD = HEAD+1026;
 	

 	/**
 	 * Literal equal to HEAD+1111, with its reply at HEAD+1112. The pair therefore fills the gap
 	 * between 1109/1110 and 1113/1114 but will not follow a change to HEAD.
 	 */
 	static final 	int CMD_GET_CHARGE_SUMMONEY = 2012104111;
 	static final  	int RESP_GET_CHARGE_SUMMONEY = 2012104112;
 	static final 	int PRM_DOUBLE_SUM_INCOME = HEAD+388;
 			

 	/**
 	 * For the transaction-detail list codes 28 to 40, the reply offset is the request plus 1064:
 	 * all details 28 → 1092, income 31 → 1095, withdrawal failed 40 → 1104. A new code 41 would
 	 * reach 1105, which withdrawal already holds.
 	 */
 	static final 	int CMD_GET_TRANSDETAILS_INCOME = 31;
 	static final  	int RESP_GET_TRANSDETAILS_INCOME = HEAD + 1095;
 	static final 	int PRM_DOUBLE_SUM_OUTCOME = HEAD+389;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_CHARGE = 29;
 	static final  	int RESP_GET_TRANSDETAILS_OF_CHARGE= HEAD + 1093;  		 
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_REDPACKET = 30;
 	static final  	int RESP_GET_TRANSDETAILS_OF_REDPACKET = HEAD + 1094;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OUTCOME = 32;
 	static final  	int RESP_GET_TRANSDETAILS_OUTCOME = HEAD + 1096;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_CHARGE_SUCC = 33;
 	static final  	int RESP_GET_TRANSDETAILS_OF_CHARGE_SUCC= HEAD + 1097;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_CHARGE_ING = 34;
 	static final  	int RESP_GET_TRANSDETAILS_OF_CHARGE_ING= HEAD + 1098;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_CHARGE_FAIL = 35;  //	 充值失败
 	static final  	int RESP_GET_TRANSDETAILS_OF_CHARGE_FAIL= HEAD + 1099;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_REDPACKET_INCOME = 36;  //获取红包收入
 	static final  	int RESP_GET_TRANSDETAILS_OF_REDPACKET_INCOME= HEAD + 1100;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_REDPACKET_OUTCOME = 37;  //获取红包支出
 	static final  	int RESP_GET_TRANSDETAILS_OF_REDPACKET_OUTCOME= HEAD + 1101;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_WITHDRAW_SUCC = 38;
 	static final  	int RESP_GET_TRANSDETAILS_OF_WITHDRAW_SUCC= HEAD + 1102;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_WITHDRAW_ING = 39;
 	static final  	int RESP_GET_TRANSDETAILS_OF_WITHDRAW_ING= HEAD + 1103;
 	
 	static final 	int CMD_GET_TRANSDETAILS_OF_WITHDRAW_FAIL = 40;  //	 提现失败
 	static final  	int RESP_GET_TRANSDETAILS_OF_WITHDRAW_FAIL= HEAD + 1104;
 	
 	
 	static final 	int PRM_LIST_TRANSDETAIL = HEAD+386;
 	
//请求命令1:LIST_REQ* 
 	static final	int	CMD_GET_IT_THEMELIST	   =   1;  //	申请IT帖子
 	/**
 	 * List code 1 is answered by HEAD+104, and the per-user list code 2 by HEAD+124. Neither reply
 	 * is near its request.
 	 */
 	static final	int	RESP_GET_IT_THEMELIST	   =   HEAD+104;
 	static final	int	PRM_LIST_IT_THEME		   =   HEAD+285;
 	static final	int	PRM_LONG_THEME_LASTTIME	   =   HEAD+297;
 	static final	int	CMD_GET_USER_IT_THEMELIST  =   2;
 	static final	int	RESP_GET_USER_IT_THEMELIST 	=   HEAD+124;
 	
 	/**
 	 * Fetching a circle takes 105 → 106. The circle's numbers travel under separate INT keys for
 	 * radius (305), care count (306) and fan count (307); its timestamp uses key 302.
 	 */
 	static final	int	CMD_GET_IT_CIRCLE		   		=   HEAD+105;  	//	申请IT灯塔
 	static final	int	RESP_GET_IT_CIRCLE		   		=   HEAD+106;  	//	申请IT灯塔
 	
 	static final	int	PRM_INT_ITCIRCLE_RADIUS	       =   HEAD+305;
 	static final	int	PRM_INT_ITCIRCLE_CARENUM	   =   HEAD+306;
 	static final	int	PRM_INT_ITCIRCLE_FUNSNUM	   =   HEAD+307;
 	static final	int	PRM_LIST_DISCUSSLIST		   =   HEAD+303;
 	
 	static final	int	PRM_LONG_ITCIRCLE_TS	       =   HEAD+302;
 	static final	int	PRM_LONG_THEME_TS		   	   =   HEAD+317;
 	
 	static final	int	CMD_GET_CHATMSG		   =   HEAD+134;
 	static final	int	RESP_GET_CHATMSG		   =   HEAD+135;
 	
 	static final	int CMD_GET_CARE_STATE		   	   =   HEAD+132;
 	static final	int	RESP_GET_CARE_STATE		   =   HEAD+133;
 	static final	int	PRM_INT_CARE_STATE		   =   HEAD+310;
 	
 	/**
 	 * HEAD+130, the plus-one slot, is CMD_GET_BLACK_LIST, so this message code has no reply.
 	 */
 	static final	int CMD_ITCIRCLE_MSG		   	   =   HEAD+129;
 	
   	static final	int	CMD_ADD_FRIEND_ASK			   =   HEAD+20;  // 	添加好友
   	static final	int	RESP_ADD_FRIEND_ASK		   	   =   HEAD+21;
   	
   	static final	int	CMD_SEND_FRIEND_VAIL	   	   =   HEAD+22;  // 		发送好友验证信息
   	static final	int	RESP_SEND_FRIEND_VAIL	   	   =   HEAD+23;
   	
   	static final	int	PRM_STR_GROUPNAME	           		=    HEAD+239;
   	static final	int	PRM_STR_MXNAME	           		    =    HEAD+242;
   	
   	static final	int	CMD_UPD_PICS	           		=    HEAD+50;  // 	更新用户头像 
   	static final	int	RESP_UPD_PICS	           		=    HEAD+51;

   	/**
   	 * Declared before its request: CMD_DISCUSSION_THEME is 99, and this reply is 100.
   	 */
   	static final	int RESP_DISCUSSION_THEME		    = HEAD+100;
   	static final	int CMD_DISCUSSION_THEME		  	= HEAD+99;
   	
   	static final	int CMD_BLACK_PEOPLE		    	   = HEAD+101;
   	static final	int RESP_BLACK_PEOPLE		    	   = HEAD+102;
   	static final	int PRM_IDATA_BLACK_PEOPLE		       = HEAD+284;
   	static final	int PRM_LONG_BLACKPEOPLE_KEY		   = HEAD+289;//	拉黑名单
   	static final	int CMD_DELETE_BLACKPEOPLE		       = HEAD+113;
   	static final	int RESP_DELETE_BLACKPEOPLE		   	   = HEAD+114;
   	
   	static final	int CMD_CANCLE_IT_CARE		    	   = HEAD+111;
   	static final	int RESP_CANCLE_IT_CARE		    	   = HEAD+112;
   	
   	static final	int CMD_PRAISE_THEME		    	   = HEAD+115;
   	static final	int RESP_PRAISE_THEME		    	   = HEAD+116;
   	
   	static final	int CMD_UPD_ITCIRCLE_BACKGROUND		   = HEAD+117;
   	static final	int RESP_UPD_ITCIRCLE_BACKGROUND	       = HEAD+118;
   	
   	/**
   	 * Shielding uses two plus-one pairs: group 167/168 and private 169/170. The shielded users go
   	 * under PRM_LIST_SHIELD_USER_KEY (335).
   	 */
   	static final	int CMD_UPD_GOUP_SHIELD		           = HEAD+167;
   	static final	int RESP_UPD_GOUP_SHIELD		       = HEAD+168;
   	
   	static final	int CMD_GET_ADVER		   		       = HEAD+141;
   	static final	int RESP_GET_ADVER		   		       = HEAD+142;
   	
   	static final	int PRM_STR_GROUPINTRO					= HEAD+240;
   	static final	int PRM_STR_GROUPBULLETIN				= HEAD+241;
   	
   	static final	int CMD_UPD_ITCIRCLE					= HEAD+125;
   	static final	int RESP_UPD_ITCIRCLE					= HEAD+126;
   	
   	static final	int PRM_IDATA_EASYINFO	   		       = HEAD+248;
   	static final	int PRM_LONG_LAST_TIME	   		       = HEAD+234;
   	
	static final	int PRM_LIST_FUNSLIST	   		       = HEAD+296;
	
	/**
	 * The replies to these two forum-user commands, 1002 and 1004, are declared further down, each
	 * one above its request.
	 */
	static final	int	 CMD_GET_MSD_USER_INFO		       = HEAD+1001;
	static final	int	 CMD_GET_MSD_USER_CHECK		       = HEAD+1003;
	
	//参数类型
	static final	int PRM_BOOLEAN_IS_BY_USERSET = HEAD + 318;	
	
	static final	int PRM_BOOL_ACCOUNT = HEAD + 218;	
	
	static final	int PRM_INT_DATA_TYPE = HEAD + 377;
	static final	int PRM_LIST_GROUP_MSGS = HEAD + 251;
	
 	/**
 	 * Creating a group takes 37 → 38. The matching notice CMD_CREATE_GROUPS_NOTICE at 39 has no
 	 * reply.
 	 */
 	static final	int CMD_CREATE_GROUPS		       = HEAD+37;
 	static final	int RESP_CREATE_GROUPS		       = HEAD+38;
 	 
 	
 	static final	int CMD_QUIT_GROUPS		           = HEAD+43;
 	static final	int RESP_QUIT_GROUPS		       = HEAD+44;	
 	 
	static final	int CMD_UPD_MXAREA		       = HEAD+58; 
	static final	int RESP_UPD_MXAREA		       = HEAD+59; 
	static final	int CMD_UPD_MXQM		       = HEAD+60; 
	static final	int RESP_UPD_MXQM		       = HEAD+61; 
	static final	int CMD_DELETE_GROUPS		       = HEAD+46;
	static final	int RESP_DELETE_GROUPS		       = HEAD+47;
	
  static final	int CMD_UPD_MXSEX		           = HEAD+56; 
  static final	int RESP_UPD_MXSEX		           = HEAD+57; 
  /**
   * The profile updates are five pairs from 52 to 61: name 52/53, code 54/55, sex 56/57, area
   * 58/59, signature-like QM field 60/61. Their values use keys 242, 243, 245 (INT), 244 and 246.
   */
  static final	int CMD_UPD_MXNAME		           = HEAD+52;	 
  static final	int RESP_UPD_MXNAME		           = HEAD+53;	 
  
  /**
   * Sending a friend message takes 68 → 69 and a group message 70 → 71. The easy-info fetch takes
   * 72/73, and push at 74 has no reply of its own.
   */
  static final	int	CMD_SEND_MSG		           = HEAD+68;  //发送好友消息 
  static final	int	RESP_SEND_MSG		           = HEAD+69;
  
  static final	int	CMD_SEND_GROUP_MSG		           = HEAD+70;  // 发送群组消息 
  static final	int	RESP_SEND_GROUP_MSG		           = HEAD+71;
	
  static final	int	CMD_PUSH_MSG		           =   HEAD+74;  	//	推送消息
  static final	int	CMD_GET_EASYINFO		           =   HEAD+72;  	//	获取易信息关注动态
  static final	int	RESP_GET_EASYINFO		           =   HEAD+73;  	//	获取易信息关注动态 
  
  static final	int	CMD_UPD_MXCODE		           = HEAD+54; 
  static final	int	RESP_UPD_MXCODE		           = HEAD+55; 
  /**
   * Phone matching takes 79 → 80 and radar scan 83 → 84. The coordinate keys 263 and 264 hold
   * doubles, and the radar result list uses key 266.
   */
  static final	int	CMD_PHONE_USER_MATCHING		       = HEAD+79; // 	手机用户匹配
  static final	int	RESP_PHONE_USER_MATCHING		   = HEAD+80;
  static final	int	CMD_RADAR_SCAN		               = HEAD+83;   //  雷达扫描
  static final	int	RESP_RADAR_SCAN		               = HEAD+84;
  
  
	static final	int CMD_SYN_DEL	                      =	HEAD+93;  //	同步好友信息
	static final	int RESP_SYN_DEL	                  =	HEAD+94;
	
	static final	int CMD_UPD_LOCATION	                      =	HEAD+77;  //	更新地理位置
	static final	int RESP_UPD_LOCATION	                      =	HEAD+78;
	
	/**
	 * Settings updates take 35 → 36. The settings entity key (223) and the settings timestamp key
	 * (224) are adjacent.
	 */
	static final	int CMD_UPD_USETUPS                    =	HEAD+35;  //	更新设置信息
	static final	int RESP_UPD_USETUPS                   =	HEAD+36;
	
  static final	int PRM_IDATA_SETUPS = HEAD + 223;
  
 	/**
 	 * The top-five pair 1090/1091 sits just below 1092, the first transaction-detail reply.
 	 */
 	static final	int CMD_GET_TOP5_TRANSDETAILS    =	HEAD+1090;
	static final	int RESP_GET_TOP5_TRANSDETAILS    =	HEAD+1091;
	
  
	//接受信息
  static final	int	RESP_GET_MSD_USER_INFO		       = HEAD+1002;  
  /**
   * Reply to CMD_GET_MSD_USER_CHECK (1003). Together with the line above, it completes the two
   * pairs 1001/1002 and 1003/1004.
   */
  static final	int	RESP_GET_MSD_USER_CHECK		       = HEAD+1004;  
	
  // 米速接口
	static final	int	PRM_LIST_MSD_USERS  = HEAD+358;  

	static final	int	PRM_LIST_MSD_EXCHRECORD  = HEAD+365; 
	 
	/**
	 * Small code 25 maps to HEAD+1035. This offset belongs to no plus-one pair.
	 */
	static final	int CMD_GET_MSD_QUES_ANSWERS  = 25;  
	static final	int RESP_GET_MSD_QUES_ANSWERS  = HEAD+1035; 

	/**
	 * In this block each HEAD-based request is answered one offset higher, e.g. 24 → 25, 87 → 88,
	 * 1058 → 1059. The small codes 3, 8 and 28 are the exceptions, with replies at HEAD+137, 171
	 * and 1092.
	 */
	static final	int CMD_ADD_FRIEND_ANSWER = HEAD+24;
	static final	int RESP_ADD_FRIEND_ANSWER = HEAD+25;
	static final	int CMD_JOIN_GROUPS = HEAD+40;
	static final	int RESP_JOIN_GROUPS = HEAD+41;
	static final	int CMD_UPD_GROUP_NAME = HEAD+64;
	static final	int RESP_UPD_GROUP_NAME = HEAD+65;
	static final	int CMD_UPD_GROUP_USERNAME = HEAD+66;
	static final	int RESP_UPD_GROUP_USERNAME = HEAD+67;
	static final	int CMD_UPD_DEVICE_TOKEN = HEAD+85;
	static final	int RESP_UPD_DEVICE_TOKEN = HEAD+86;
	static final	int CMD_GET_DEPT_DATA = HEAD+87;
	static final	int RESP_GET_DEPT_DATA = HEAD+88;
	static final	int CMD_GET_EMAIL_CHECKNUM = HEAD+89;
	static final	int RESP_GET_EMAIL_CHECKNUM = HEAD+90;
	static final	int CMD_GET_FORGETPWD = HEAD+91;
	static final	int RESP_GET_FORGETPWD = HEAD+92;
	static final	int CMD_GET_PCHATMSG = 3;
	static final	int RESP_GET_PCHATMSG = HEAD+137;
	static final	int CMD_GET_THEME = HEAD+165;
	static final	int RESP_GET_THEME = HEAD+166;
	static final	int CMD_GET_TENDER_MSG = 8;
	static final	int RESP_GET_TENDER_MSG = HEAD+171;
	static final	int CMD_GET_NEW_THEME = HEAD+172;
	static final	int RESP_GET_NEW_THEME = HEAD+173;
	static final	int CMD_GET_NEW_PLUGIN_LIST = HEAD+176;
	static final	int RESP_GET_NEW_PLUGIN_LIST = HEAD+177;
	static final	int CMD_GET_MSD_ALLRANK_PRESTIGE = HEAD+1019;
	static final	int RESP_GET_MSD_ALLRANK_PRESTIGE = HEAD+1020;
	static final	int CMD_GET_MSD_ALLRANK_EXP = HEAD+1021;
	static final	int RESP_GET_MSD_ALLRANK_EXP = HEAD+1022;
	static final	int CMD_GET_MSD_BANK_INFO = HEAD+1030;
	static final	int RESP_GET_MSD_BANK_INFO = HEAD+1031;
	static final	int CMD_GET_MSD_BMARKET_INFO = HEAD+1032;
	static final	int RESP_GET_MSD_BMARKET_INFO = HEAD+1033;
	static final	int CMD_MSD_SELECT_ANSWER = HEAD+1046;
	static final	int RESP_MSD_SELECT_ANSWER = HEAD+1047;
	static final	int CMD_MSD_GET_QUESTION = HEAD+1056;
	static final	int RESP_MSD_GET_QUESTION = HEAD+1057;
	static final	int CMD_MSD_GET_POST = HEAD+1058;
	static final	int RESP_MSD_GET_POST = HEAD+1059;
	static final	int CMD_DELETE_APPLYINFODETAIL = HEAD+1068;
	static final	int RESP_DELETE_APPLYINFODETAIL = HEAD+1069;
	static final	int CMD_GET_PAYPWD_STATE = HEAD+1070;
	static final	int RESP_GET_PAYPWD_STATE = HEAD+1071;
	static final	int CMD_ADD_AUTHENTI_COMPANY = HEAD+1084;
	static final	int RESP_ADD_AUTHENTI_COMPANY = HEAD+1085;
	static final	int CMD_RE_AUTHENTI_PERSONAL = HEAD+1086;
	static final	int RESP_RE_AUTHENTI_PERSONAL = HEAD+1087;
	static final	int CMD_RE_AUTHENTI_COMPANY = HEAD+1088;
	static final	int RESP_RE_AUTHENTI_COMPANY = HEAD+1089;
	static final	int CMD_GET_TRANSDETAILS = 28;
	static final	int RESP_GET_TRANSDETAILS = HEAD+1092;
	static final	int CMD_GET_PAYUSER_INFO_SUMMONEY = HEAD+1107;
	static final	int RESP_GET_PAYUSER_INFO_SUMMONEY = HEAD+1108;
	static final	int CMD_GET_REDPACKET_SUMMONEY = HEAD+1109;
	static final	int RESP_GET_REDPACKET_SUMMONEY = HEAD+1110;

	/**
	 * The remaining keys fill gaps between 211 and 343. PRM_INT_REDIS_PAGE (304) and
	 * PRM_INT_SEARCH_PAGE (376) are different keys, so a page number set under one is not read
	 * through the other.
	 */
	static final	int PRM_LONG_R2U_TS = HEAD+211;
	static final	int PRM_LONG_SETUPS_TS = HEAD+224;
	static final	int PRM_LIST_LEAVPACK = HEAD+221;
	static final	int PRM_IDATA_MSGS = HEAD+229;
	static final	int PRM_LIST_MSGS = HEAD+230;
	static final	int PRM_INT_UPD_TYPE = HEAD+238;
	static final	int PRM_STR_MXCODE = HEAD+243;
	static final	int PRM_STR_MXAREA = HEAD+244;
	static final	int PRM_STR_MXQM = HEAD+246;
	static final	int PRM_STR_GROUP_USERNAME = HEAD+247;
	static final	int PRM_LONG_IT_CIRCLE_KEY = HEAD+290;
	static final	int PRM_LONG_UPDDATE = HEAD+293;
	static final	int PRM_STR_ITCIRCLE_BACKGROUND = HEAD+294;
	static final	int PRM_UPD_ITCIRCLE = HEAD+301;
	static final	int PRM_INT_REDIS_PAGE = HEAD+304;
	static final	int PRM_IDATA_PRIVATE_MSGS = HEAD+312;
	static final	int PRM_IDATA_MESSAGES = HEAD+314;
	static final	int PRM_IDATA_MXVERSION = HEAD+322;
	static final	int PRM_IDATA_REDPACKET = HEAD+323;
	static final	int PRM_LONG_REDPACKET_TIMEKEY = HEAD+324;
	static final	int PRM_INT_CHATMSG_SHIELD = HEAD+336;
	static final	int PRM_IDATA_DAILY_RECORD = HEAD+340;
	/**
	 * The task-list keys are adjacent: daily 341, level 342 and this one 343. They carry the
	 * results fetched by the daily-task (196/197), level-task (198/199) and my-task (21) commands.
	 */
	static final	int PRM_LIST_MY_TASK = HEAD+343;
}
