/*
 * Holds integer codes for meeting room, media, sharing and file actions, plus parameter keys. HEAD
 * is 2013080210, and the commands start right after it. Every CMD_ that has a RESP_ partner is one
 * lower than it; for example, CMD_START_SCREEN 2013080275 pairs with RESP_START_SCREEN 2013080276.
 * Up to 2013080286 the commands are odd, but 2013080287 is unassigned, and from CMD_HAND_BROADCAST
 * 2013080288 on the commands are even, so parity cannot tell a command from a reply.
 * CMD_BROADCAST_USERS 2013080346 has no reply constant.
 */
package com.lordator.msc.common.util.prot.media;

/**
 * IMediaCMD is declared as a class, so nothing can implement it to inherit the names; they are
 * read as IMediaCMD.NAME, by static import or from a subclass. Command codes fill 2013080211 to
 * 2013080352, and parameter keys fill 2013080410 to 2013080461, with 2013080439 and 2013080440
 * declared out of order. Every value is distinct, so a new code needs a number not already listed.
 * All fields are static final compile-time constants, which Java inlines into each reading class,
 * so changing a value requires recompiling those classes.
 */
public class IMediaCMD {
	/** 协议头2013080210**/
	public final static int HEAD = 2013080210;
	/** 注册2013080213**/
	public final static int CMD_REGISTER = 2013080213;
	/** 注册返回2013080214**/
	public final static int RESP_REGISTER = 2013080214;
	/** 登录2013080211**/
	public final static int CMD_LOGIN = 2013080211;
	/** 登录返回2013080212**/
	public final static int RESP_LOGIN = 2013080212;
	/** 验证登陆用户是否存在 2013080215**/
	public final static int CMD_ISACCOUNT = 2013080215;
	/** 验证登陆用户是否存在返回 2013080216**/
	public final static int RESP_ISACCOUNT = 2013080216;

	/** 退出用户人数 2013080217**/
	public final static int CMD_EXIT = 2013080217;
	/** 退出用户人数返回2013080218**/
	public final static int RESP_EXIT = 2013080218;
	/** 查询会议室列表2013080219**/
	public final static int CMD_SEL_LIST_ROOM = 2013080219;
	/** 查询会议室列表返回2013080220**/
	public final static int RESP_SEL_LIST_ROOM = 2013080220;
	/** 添加会议室2013080221**/
	public final static int CMD_ADD_ROOM = 2013080221;
	/** 添加会议室返回2013080222**/
	public final static int RESP_ADD_ROOM = 2013080222;
	/** 加入会议室2013080223**/
	public final static int CMD_JOIN_ROOM = 2013080223;
	/** 加入会议室返回2013080224**/
	public final static int RESP_JOIN_ROOM = 2013080224;
	/** 删除会议室2013080225**/
	public final static int CMD_DEL_ROOM = 2013080225;
	/** 删除会议室返回2013080226**/
	public final static int RESP_DEL_ROOM = 2013080226;
	/**查询登录人数2013080227**/
	public final static int CMD_SEL_ROOM_COUNT = 2013080227;
	/**查询登录人数 返回 2013080228**/
	public final static int RESP_SEL_ROOM_COUNT = 2013080228;
	/**修改房间密码2013080229**/ 
	public final static int CMD_UDP_ROOM_PASS = 2013080229;
	/**修改房间密码 返回 2013080230**/ 
	public final static int RESP_UDP_ROOM_PASS = 2013080230;
	/**退出会议室 2013080231**/ 
	public final static int CMD_BACK_MEETING = 2013080231;
	/**退出会议室 返回 2013080232**/ 
	public final static int RESP_BACK_MEETING = 2013080232;
	/**刷新会议室摄像头信息2013080233**/ 
	public final static int CMD_REFR_VIODE_CAP = 2013080233;
	/**刷新会议室摄像头信息 返回2013080234**/ 
	public final static int RESP_REFR_VIDEO_CAP = 2013080234;
	
	/**申请发言 2013080235**/ 
	public final static int CMD_REQUEST_SAY = 2013080235;
	/**申请发言返回 2013080236**/ 
	public final static int RESP_REQUEST_SAY = 2013080236;
	/**取消申请发言 2013080237**/ 
	public final static int CMD_BACK_REQUEST_SAY = 2013080237;
	/**取消申请发言返回 2013080238**/ 
	public final static int RESP_BACK_REQUEST_SAY = 2013080238;
	/**取消申请发言 2013080239**/ 
	public final static int CMD_BACK_SAY = 2013080239;
	/**取消申请发言返回 2013080240**/ 
	public final static int RESP_BACK_SAY = 2013080240;
	/**申请主席 2013080241**/ 
	public final static int CMD_REQUEST_CHAIRMAN = 2013080241;
	/**申请主席返回2013080242**/ 
	public final static int RESP_REQUEST_CHAIRMAN = 2013080242;
	/**取消申请主席 2013080243**/ 
	public final static int CMD_BACK_CHAIRMAN = 2013080243;
	/**取消申请主席返回2013080244**/ 
	public final static int RESP_BACK_CHAIRMAN = 2013080244;
	/**退还主席 2013080245**/ 
	public final static int CMD_RETURN_CHAIRMAN = 2013080245;
	/**退还主席返回2013080246**/ 
	public final static int RESP_RETURN_CHAIRMAN = 2013080246;
	/**锁定会议 2013080247**/
	public final static int CMD_LOCK_MEETING = 2013080247;
	/**锁定会议返回2013080248**/
	public final static int RESP_LOCK_MEETING = 2013080248;
	/**关闭会议 2013080249**/
	public final static int CMD_CLOSE_MEETING = 2013080249;
	/**关闭会议返回2013080250**/
	public final static int RESP_CLOSE_MEETING = 2013080250;
	/**全场静音2013080251**/
	public final static int CMD_NO_VOCIE_ALL = 2013080251;
	/**全场话筒返回2013080252**/
	public final static int RESP_NO_VOCIE_ALL = 2013080252;
	/**修改会议名2013080253**/
	public final static int CMD_MEETING_NAME = 2013080253;
	/**修改会议名返回2013080254**/
	public final static int RESP_MEETING_NAME = 2013080254;
	/**修改会议话筒状态2013080255**/
	public final static int CMD_MEETING_TRANS = 2013080255;
	/**修改会议话筒状态返回2013080256**/
	public final static int RESP_MEETING_TRANS = 2013080256;
	/**文本通信(私聊)2013080257**/
	public final static int CMD_TEXT_PRI_CHAT = 2013080257;
	/**文本通信(私聊)返回2013080258**/
	public final static int RESP_TEXT_PRI_CHAT = 2013080258;
	/**文本通信(公聊)2013080259**/
	public final static int CMD_TEXT_PUB_CHAT = 2013080259;
	/**文本通信(公聊)返回2013080260**/
	public final static int RESP_TEXT_PUB_CHAT = 2013080260;
	/**输出文字2013080261**/
	public final static int CMD_OUT_TEXT = 2013080261;
	/**输出文字返回2013080262**/
	public final static int RESP_OUT_TEXT = 2013080262;
	/**同屏跟学2013080263**/
	public final static int CMD_FRAME_FOLLOW = 2013080263;
	/**同屏跟学返回2013080264**/
	public final static int RESP_FRAME_FOLLOW = 2013080264;
	/**申请主讲2013080265**/
	public final static int CMD_REQUEST_SPEAKER = 2013080265;
	/**申请主讲返回2013080266**/
	public final static int RESP_REQUEST_SPEAKER = 2013080266;
	/**退还主讲2013080267**/
	public final static int CMD_BACK_SPEAKER = 2013080267;
	/**退还主讲返回2013080268**/
	public final static int RESP_BACK_SPEAKER = 2013080268;
	/**取消申请主讲2013080269**/
	public final static int CMD_BACK_REQUEST_SPE = 2013080269;
	/**取消申请主讲返回2013080270**/
	public final static int RESP_BACK_REQUEST_SPE = 2013080270;
	/**开始文档共享2013080271**/
	public final static int CMD_START_DOC_SHARE = 2013080271;
	/**开始文档共享返回2013080272**/
	public final static int RESP_START_DOC_SHARE = 2013080272;
	/**结束文档共享2013080273**/
	public final static int CMD_STOP_DOC_SHARE = 2013080273;
	/**结束文档共享返回2013080274**/
	public final static int RESP_STOP_DOC_SHARE = 2013080274;
	/**开始桌面共享2013080275**/
	public final static int CMD_START_SCREEN = 2013080275;
	/**开始桌面共享返回2013080276**/
	public final static int RESP_START_SCREEN = 2013080276;
	/**停止桌面共享2013080277**/
	public final static int CMD_STOP_SCREEN = 2013080277;
	/**停止桌面共享返回2013080278**/
	public final static int RESP_STOP_SCREEN = 2013080278;
	/**开始媒体共享2013080279**/
	public final static int CMD_START_MEDIA = 2013080279;
	/**开始媒体共享返回2013080280**/
	public final static int RESP_START_MEDIA = 2013080280;
	/**结束媒体共享2013080281**/
	public final static int CMD_STOP_MEDIA = 2013080281;
	/**结束媒体共享返回2013080282**/
	public final static int RESP_STOP_MEDIA = 2013080282;
	/**启动IE浏览器2013080283**/
	public final static int CMD_START_IE = 2013080283;
	/**启动IE浏览器返回2013080284**/
	public final static int RESP_START_IE = 2013080284;
	/**停止IE浏览器2013080285**/
	public final static int CMD_STOP_IE = 2013080285;
	/**停止IE浏览器返回2013080286**/
	public final static int RESP_STOP_IE = 2013080286;
	/**举手广播2013080288**/
	public final static int CMD_HAND_BROADCAST = 2013080288;
	/**举手广播返回2013080289**/
	public final static int RESP_HAND_BROADCAST = 2013080289;
	/**自动同步2013080290**/
	public final static int CMD_AUTOMATIC_SYN = 2013080290;
	/**自动同步返回2013080291**/
	public final static int RESP_AUTOMATIC_SYN = 2013080291;
	/**发送自定义消息2013080292**/
	public final static int CMD_SEND_MSG = 2013080292;
	/**发送自定义消息返回2013080293**/
	public final static int RESP_SEND_MSG = 2013080293;
	/**发送自定义消息(给全局)2013080294**/
	public final static int CMD_SEND_MSG_ALL = 2013080294;
	/**发送自定义消息(给全局)返回2013080295**/
	public final static int RESP_SEND_MSG_ALL = 2013080295;
	/**接收本地摄像头数据2013080296**/
	public final static int CMD_RECE_LOCAL_VIDEO = 2013080296;
	/**接收本地摄像头数据返回2013080297**/
	public final static int RESP_RECE_LOCAL_VIDEO = 2013080297;
	/**停止接收本地摄像头数据2013080298**/
	public final static int CMD_STOP_LOCAL_VIDEO = 2013080298;
	/**停止接收本地摄像头数据返回2013080299**/
	public final static int RESP_STOP_LOCAL_VIDEO = 2013080299;

	/**接收远端摄像头数据2013080300**/
	public final static int CMD_RECE_REMOTE_VIDEO = 2013080300;
	/**接收远端摄像头数据返回2013080301**/
	public final static int RESP_RECE_REMOTE_VIDEO = 2013080301;
	/**停止接收远端摄像头数据2013080302**/
	public final static int CMD_STOP_REMOTE_VIDEO = 2013080302;
	/**停止接收远端摄像头数据返回2013080303**/
	public final static int RESP_STOP_REMOTE_VIDEO = 2013080303;

	/**向特定人发言2013080304**/
	public final static int CMD_CONFER_SAY = 2013080304;
	/**向特定人发言返回2013080305**/
	public final static int RESP_CONFER_SAY = 2013080305;
	/**向特定人主讲2013080306**/
	public final static int CMD_CONFER_SPEAKER = 2013080306;
	/**向特定人主讲返回2013080307**/
	public final static int RESP_CONFER_SPEAKER = 2013080307;

	/**让谁返回2013080308**/
	public final static int CMD_BACK_USER = 2013080308;
	/**让谁返回返回2013080309**/
	public final static int RESP_BACK_USER = 2013080309;

	/**广播摄像头信息2013080310**/
	public final static int CMD_BROADCAST_VIDEO = 2013080310;
	/**广播摄像头信息返回2013080311**/
	public final static int RESP_BROADCAST_VIDEO = 2013080311;

	/**摄像头采集命令2013080312**/
	public final static int CMD_TAKE_VIDEO = 2013080312;
	/**摄像头采集命令命令返回2013080313**/
	public final static int RESP_TAKE_VIDEO = 2013080313;
	
	/**更改布局命令2013080314**/
	public final static int CMD_CHANGE_LAYOUT = 2013080314;
	/**更改布局命令返回2013080315**/
	public final static int RESP_CHANGE_LAYOUT = 2013080315;
	/**当一分二时重新设置摄像头2013080316**/
	public final static int CMD_CHANGE_SPLITE = 2013080316;
	/**当一分二时重新设置摄像头返回2013080317**/
	public final static int RESP_CHANGE_SPLITE= 2013080317;
	/**全屏显示2013080318**/
	public final static int CMD_FULL_SCREEN = 2013080318;
	/**全屏显示返回2013080319**/
	public final static int RESP_FULL_SCREEN = 2013080319;
	/**上传文件夹2013080320**/
	public final static int CMD_UP_FILE = 2013080320;
	/**上传文件夹返回2013080321**/
	public final static int RESP_UP_FILE = 2013080321;
	/**下载文件夹2013080322**/
	public final static int CMD_DOWN_FILE = 2013080322;
	/**下载文件夹返回2013080323**/
	public final static int RESP_DOWN_FILE = 2013080323;
	/**转换文件夹2013080324**/
	public final static int CMD_CONVERT_FILE = 2013080324;
	/**转换文件夹返回2013080325**/
	public final static int RESP_CONVERT_FILE = 2013080325;
	/**删除文件字段夹2013080326**/
	public final static int CMD_DEL_FILE = 2013080326;
	/**删除文件字段夹返回2013080327**/
	public final static int RESP_DEL_FILE = 2013080327;
	/**重命名文件2013080328**/
	public final static int CMD_RENAME_FILE = 2013080328;
	/**重命名文件返回2013080329**/
	public final static int RESP_RENAME_FILE = 2013080329;
	/**新建文档2013080330**/
	public final static int CMD_CREATE_DIRECTORY = 2013080330;
	/**新建文档返回2013080331**/
	public final static int RESP_CREATE_DIRECTORY = 2013080331;
	/**删除文件夹2013080332**/
	public final static int CMD_DEL_DIRECTORY = 2013080332;
	/**删除文件夹返回2013080333**/
	public final static int RESP_DEL_DIRECTORY = 2013080333;
	/**修改文件夹2013080334**/
	public final static int CMD_RENAME_DIRECTORY = 2013080334;
	/**修改文件返回2013080335**/
	public final static int RESP_RENAME_DIRECTORY = 2013080335;
	/**查询会议名2013080336**/
	public final static int CMD_SEL_MEETING_NAME = 2013080336;
	/**查询会议名返回2013080337**/
	public final static int RESP_SEL_MEETING_NAME = 2013080337;
	/**修改会议密码2013080338**/
	public final static int CMD_UDP_MEETINGROOS=2013080338;
	/**修改会议密码返回2013080339**/
	public final static int RESP_UDP_MEETINGROOS=2013080339;
	/**获得视频流端口2013080340**/
	public final static int CMD_GET_VIDEO_TRAN_SID=2013080340;
	/**获得视频流端口返回2013080341**/
	public final static int RESP_GET_VIDEO_TRAN_SID=2013080341;
	/**转换多媒体2013080342**/
	public final static int CMD_TRAN_PACK=2013080342;
	/**转换多媒体返回2013080343**/
	public final static int RESP_TRAN_PACK=2013080343;
	/**媒体广播2013080344**/
	public final static int CMD_BROADCAST_MEDIA=2013080344;
	/**媒体广播返回2013080345**/
	public final static int RESP_BROADCAST_MEDIA=2013080345;
	/**广播用户2013080346**/
	public final static int CMD_BROADCAST_USERS=2013080346;
	/**获取公司会议室列表2013080347**/
	public final static int CMD_GET_MEETING_ROOMS = 2013080347;
	/**获取公司会议室列表返回2013080348**/
	public final static int RESP_GET_MEETING_ROOMS = 2013080348;
	/**文档共享(2) 2013080349**/
	public final static int CMD_BROADCAST_DOCUMENT=2013080349;
	/**文档共享(2)返回2013080350**/
	public final static int RESP_BROADCAST_DOCUMENT=2013080350;
	/**文档动作同步2013080351**/
	public final static int CMD_DOCUMENT_FIGURE=2013080351;
	/**文档动作同步返回2013080352**/
	public final static int RESP_DOCUMENT_FIGURE=2013080352;
	/**用户列表集合的参数2013080415**/
	public final static int PRM_LIST_USERS = 2013080415;
	/**用户列表的参数2013080414**/
	public final static int PRM_IDATA_USERS = 2013080414;
	/**会议室列表的参数2013080417**/
	public final static int PRM_LIST_ROOS=2013080417;
	/** 会议室的参数2013080416**/
	public final static int PRM_IDATA_ROOS=2013080416;
	/** mscEmail **/
	public final static int PRM_STR_ACCOUNT = 2013080410;
	/** mscPassWord **/
	public final static int PRM_STR_PASSWORD = 2013080411;
	/** mscUserKey **/
	public final static int PRM_LONG_USER_KEY = 2013080412;
	/** 会议室mksKey **/
	public final static int PRM_LONG_MEETING_KET = 2013080413;
	/** 返回结果的参数2013080418**/
	public final static int PRM_BOOL_SUCC=2013080418;
	/** 消息列表的参数2013080419**/
	public final static int PRM_IDATA_MSG=2013080419;
	/** 摄像头序列索引的参数2013080420 **/
	public final static int PRM_INT_INDEX=2013080420;
	/** 每页长度的参数2013080421**/
	public final static int PRM_INT_PAGESIZE=2013080421;
	/**文件夹参数2013080422**/
	public final static int PRM_IDATA_DIRECTORY=2013080422;
	/**文件参数2013080423**/
	public final static int PRM_IDATA_FILE=2013080423;
	/**文件参数2013080424**/
	public final static int PRM_OBJECT_DOCFILE=2013080424;
	/**文件参数2013080425**/
	public final static int PRM_OBJECT_IMGEFILE=2013080425;
	/** int类型的通用参数2013080426 **/
	public final static int PRM_INT_NUM = 2013080426;
	/**登录成功参数2013080427**/
	public final static int PRM_LOGIN_SUCC = 2013080427;
	/**会议室人数2013080428**/
	public final static int PRM_MEETING_COUNT = 2013080428;
	/**String类型通用参数2013080429**/
	public final static int PRM_STR_NAME = 2013080429;
	/**文件参数集合2013080430**/
	public final static int PRM_LIST_DIRECTORY=2013080430;
	/**文件参数集合2013080431**/
	public final static int PRM_LIST_FILE=2013080431;
	/** 文件参数集合2013080432**/
	public final static int PRM_LIST_D2F=2013080432;
	/** 主席功能集合2013080433**/
	public final static int PRM_LIST_CHAIRMAN=2013080433;
	/** 主讲功能集合2013080434**/
	public final static int PRM_LIST_SPEAKER = 2013080434;
	/** 发言集合2013080435**/
	public final static int PRM_LIST_SAY = 2013080435;
	/**申请发言集合2013080436**/
	public final static int PRM_LIST_REQUSAY=2013080436;
	/**申请主讲集合2013080437**/
	public final static int PRM_LIST_REQUSPEAKER =2013080437;
	/**用户列表集合2013080438**/
	public final static int PRM_LIST_USERLISTS= 2013080438;
	/**目录KEY2013080440**/
	public final static int PRM_LIST_DIRECTORY_KEY= 2013080440;
	/**目录父KEY2013080439**/
	public final static int PRM_LONG_DIRECTORY_KEY= 2013080439;
	/**视频流地址2013080441**/
	public final static int PRM_STR_VIDEO_ADRR=2013080441;
	/**包ID2013080442**/
	public final static int PRM_PACK_ID=2013080442;
	/**转换完成的外链2013080443**/
	public final static int PRM_STR_OUT_TEXT=2013080443;
	/**无丢包率的数目2013080444**/
	public final static int PRM_IDATA_R2F= 2013080444;
	/**会议保持同步2013080445**/
	public final static int PRM_IS_MEETING_TRANS=2013080445;
	/**私聊2013080446**/
	public final static int PRM_IS_PRI_CHAT=2013080446;
	/**公聊2013080447**/
	public final static int PRM_IS_PUB_CHAT=2013080447;
	/**视频同步2013080448**/
	public final static int PRM_IS_VIDEO_SYN=2013080448;
	/**转换类型2013080449**/
	public final static int PRM_INT_TYPE=2013080449;
	/**远程视频流地址2013080450**/
	public final static int PRM_STR_REMO_ADDR=2013080450;
	/**在线用户数2013080451**/
	public final static int PRM_MEETING_USER_COUNT=2013080451;
	/**视频组件2013080452**/
	public final static int PRM_LIST_USER_VOIDE=2013080452;
	
	/** 布局2013080453**/ 
	public final static int PRM_INT_LAYOUT = 2013080453;
	/**主屏幕(参数)2013080454**/
	public final static int PRM_INT_MAINSCREEN=2013080454;
	/**是否视频采集2013080455**/
	public final static int PRM_LIST_IS_VIDEO=2013080455;
	/**是否说话2013080456**/
	public final static int PRM_LIST_IS_VOICE=2013080456;
	/**是否有视频(参数)2013080457**/
	public final static int PRM_BOOL_IS_VIDEO=2013080457;
	/**是否有音频(参数)2013080458**/
	public final static int PRM_BOOL_IS_VOICE=2013080458;
	/**IE地址2013080459**/
	public final static int PRM_STR_IE_ADDR=2013080459;
	/**标题2013080460**/
	public final static int PRM_STR_TITLE=2013080460;
	/**byte[]数据2013080461**/
    public final static int PRM_BYTE_DOCDATA=2013080461;
	
}
