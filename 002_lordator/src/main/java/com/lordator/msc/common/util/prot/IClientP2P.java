/*
 * Defines the integer codes for one-to-one and temporary-group chat, invitations, node
 * registration, server address lookup, remote desktop and assistance, receipts and statistics.
 * Each is written as HEAD plus a hexadecimal offset from 0x01 to 0x4D, that is 2011070701 to
 * 2011070777. CMD_ and RESP_ codes mark messages and their answers. PRM_ and PAM_ codes label
 * fields carried in them, such as the target account, session type, account lists, screen size,
 * and local and NAT addresses. Declaration order does not follow value order: CMD_INVITE at 0x04
 * is declared after CMD_ASK_SERV at 0x05, so compare these codes by value.
 */
package com.lordator.msc.common.util.prot;

/**
 * IClientRemote also declares a constant named HEAD with a different value, and both interfaces
 * are merged into IClientSet. Code that reaches HEAD through IClientSet must therefore write
 * IClientP2P.HEAD or IClientRemote.HEAD, because an unqualified HEAD is ambiguous and does not
 * compile. Hexadecimal offsets are easy to misread: 0x000028 is forty, so PRM_SERV_ADDR =
 * 2011070740, and 0x00003D is sixty-one, so PRM_OFF_DESKSHARE_IS_SENDER = 2011070761.
 */
public interface IClientP2P extends IClientCommon {
    /**
     * 点对点HEAD
     */
    public static final int HEAD = 2011070700;
    /**
     * 私聊数据
     */
    public static final int CMD_PRIVATE_MESSAGE = HEAD + 0x000001;
    /**
     * 群聊数据
     */
    public static final int CMD_TEMPG_MSG = HEAD + 0x000002;

    /**
     * 创建临时会话
     */
    public static final int CMD_TEMPG_JOIN = HEAD + 0x000003;

    /**
     * 请求服务器地址
     */
    public static final int CMD_ASK_SERV = HEAD + 0x000005;
    /**
     * 返回服务器地址
     */
    public static final int RESP_ASK_SERV = HEAD + 0x000006;

    /**
     * 邀请
     */
    public static final int CMD_INVITE = HEAD + 0x000004;

    /**
     * 退出临时群组
     */
    public static final int CMD_TEMPG_EXIT = HEAD + 0x000007;

    /**
     * 抖动
     */
    public static final int CMD_CHAT_SHOCK = HEAD + 0x000008;
    /**
     * 抖动 返回
     */
    public static final int RESP_CHAT_SHOCK = HEAD + 0x000009;
    /**
     * 邀请回执
     */
    public static final int CMD_RECEIPT_MESSAGE = HEAD + 0x000043;

    /**
     * 邀请回执
     */
    public static final int RESP_RECEIPT_MESSAGE = HEAD + 0x000043;

    /**
     * 访客队列注册完成
     */
    public static final int RESP_JOIN_REQ = HEAD + 0x00001A;
    /**
     * 大图显示
     */
    public static final int CMD_SESS_MSG = HEAD + 0x00001E;

    /**
     * 注册
     */
    public static final int CMD_LOGIN_P2P = HEAD + 0x00001F;

    /**
     * 顾客离开注册
     */
    public static final int CMD_LEAVE_NOTIFY = HEAD + 0x00001D;

    /**
     * 创建临时会话 注册
     */
    public static final int CMD_CREATE_TEMP_GROUP = HEAD + 0x000012;

    /**
     * 回执统计状态传1（客户端内部使用）
     */
    public static final int CMD_TEMPG_TONGJI_FLAG = HEAD + 0x000010;

    /**
     * 回执统计状态传2（客户端内部使用）
     */
    public static final int CMD_TEMPG_HUIZHI_RESULT = HEAD + 0x00000F;

    /**
     * 服务器地址
     */
    public static final int PRM_SERV_ADDR = HEAD + 0x000028;
    /**
     * 服务器消息
     */
    public static final int PRM_SERV_ADDR_MESSAGE = HEAD + 0x000029;

    /**
     * 目标用户帐号
     */
    public static final int PRM_TARGET_KEY = HEAD + 0x000026;

    /**
     * 会话中用户数量
     */
    public static final int PRM_SESSION_USER_COUNT = HEAD + 0x000027;

    /**
     * 私人会话
     */
    public static final int PRM_SESSION_TYPE_PRIVATE = HEAD + 0x00002A;
    /**
     * 临时群组会话
     */
    public static final int PRM_SESSION_TYPE_TEMP_GROUP = HEAD + 0x00002B;

    /**
     * 部门群组会话
     */
    public static final int PRM_SESSION_TYPE_GROUP = HEAD + 0x00002C;

    /**
     * 会话类型
     */
    public static final int PRM_SESSION_TYPE = HEAD + 0x00002D;

    /**
     * 邀请的用户帐号（格式 帐号1,帐号2,帐号3）
     */
    public static final int PRM_SESSION_INVITE_USERS = HEAD + 0x00002E;

    /**
     * 群聊帐号 格式 （帐号1,帐号2,帐号3）
     */
    public static final int PRM_SESSION_USERS = HEAD + 0x00002F;
    /**
     * 群聊帐号 和 受邀的用户帐号 格式 （帐号1,帐号2,帐号3）
     */
    public static final int PRM_SESSION_ALL_USERS = HEAD + 0x000030;

    /**
     * 受邀用户地址 格式番号：XXX 端口:XXX IP_V6:XXX IP_V4:XXX
     */
    public static final int PRM_SENDUSER_P2PADDR = HEAD + 0x000031;
    /**
     * 是否再次邀请
     */
    public static final int PRM_IS_AGAIN_INVITE = HEAD + 0x000032;
    /**
     * 远程
     */
    public static final int PRM_ASK_REMOTE_ASSITANT_ISAGREE = HEAD + 0x000033;
    /**
     * 远程结束用
     */
    public static final int PRM_OFF_ASK_REMOTE_ASSITANT_IS_SENDER = HEAD
            + 0x000034;
    /**
     * 客服机器 屏幕 宽度
     */
    public static final int PRM_REMOTE_SCREESIZE_WIDTH = HEAD + 0x000035;
    /**
     * 客服机器 屏幕 高度
     */
    public static final int PRM_REMOTE_SCREESIZE_HEIGHT = HEAD + 0x000036;
    /**
     * 客服机器 屏幕 是否取消 远程协助
     */
    public static final int PRM_OFF_DESKSHARE_IS_SENDER = HEAD + 0x00003D;
    /**
     * 回执标志
     */
    public static final int PRM_HUIZHI_FLAG = HEAD + 0x000037;
    /**
     * 回函ID
     */
    public static final int PRM_RECEIPT_ID = HEAD + 0x000038;

    /**
     * 统计内容
     */
    public static final int PRM_TONGJI_FLAG = HEAD + 0x000039;
    /**
     * 统计 ID
     */
    public static final int PRM_TONGJI_ID = HEAD + 0x00003A;
    /**
     * 统计 尺寸
     */
    public static final int PRM_TONGJI_SIZE = HEAD + 0x00003B;
    /**
     * 统计 选项
     */
    public static final int PRM_TONGJI_CHOO = HEAD + 0x00003C;
    /**
     * 目标的out地址是不是可以直连
     */
    public static final int PAM_P2P_BOOL_CANP2P = HEAD + 0x000041;

    /**
     * 发送用户的NAT_TYPE
     */
    public static final int PAM_P2P_INT_NAT_TYPE = HEAD + 0x000040;

    /**
     * 本地地址LOCAL_ADDR
     */
    public static final int PAM_P2P_STR_LOCAL_ADDR = HEAD + 0x00003E;

    /**
     * NAT_ADDR
     */
    public static final int PAM_P2P_STR_NAT_ADDR = HEAD + 0x00003F;

    /**
     * 中转房间ID
     */
    public static final int PAM_P2P_LONG_TRANROOM_ID = HEAD + 0x000042;

    /**
     * P2P目标用户
     */
    public static final int PRM_P2P_TARGET_USER = HEAD + 0x000044;

    /**
     * 数据包发送时间
     */
    public static final int PRM_PACK_SEND_TIME = HEAD + 0x000045;

    /**
     * 远程控制,接收用户DATA
     */
    public static final int CMD_GET_REMOTE_IMAGE_DATA = HEAD + 0x000046;

    /**
     * 远程控制,接收用户DATA,返回
     */
    public static final int RESP_GET_REMOTE_IMAGE_DATA = HEAD + 0x000047;

    /**
     * 远程控制,被控制用户发送IMAGE到控制用户
     */
    public static final int CMD_UP_REMOVE_IMAGE_DATA = HEAD + 0x000048;
    /**
     * 远程控制,被控制用户发送IMAGE到控制用户,返回
     */
    public static final int RESP_UP_REMOVE_IMAGE_DATA = HEAD + 0x000049;
    /**
     * 远程控制,IMAGE文件下载URL
     */
    public static final int PRM_STR_IMG_FILE_URL = HEAD + 0x00004A;
    /**
     * 远程控制,IMAGE
     */
    public static final int PRM_BYTE_REMOTE_IMG_DATA = HEAD + 0x00004B;

    /**
     * 加入
     */
    public static final int CMD_JOIN_REQ = HEAD + 0x000019;

    /**
     * 加入通知
     */
    public static final int CMD_JOIN_NOTIFY = HEAD + 0x00001B;

    /**
     * 离开会话
     */
    public static final int CMD_LEAVE_SESS = HEAD + 0x00001C;

    /**
     * 退出临时会话
     */
    public static final int CMD_EXIT_TEMP = HEAD + 0x000020;

    /**
     * 邀请协议
     */
    public static final int CMD_REG_TOGETHER_P2PNODE = HEAD + 0x000013;

    /**
     * 邀请协议返回
     */
    public static final int CMD_REG_TOGETHER_P2PNODE_SUCC = HEAD + 0x000014;

    /**
     * 注册协议
     */
    public static final int CMD_REGIST_NODE_HANDLER = HEAD + 0x000015;

    /**
     * 注册协议
     */
    public static final int CMD_REGIST_NODE_HANDLER_SUCC = HEAD + 0x000016;

    /**
     * 远程桌面
     */
    public static final int CMD_PRIVATE_ASK_REMOTE_ASSITANT = HEAD + 0x00000A;
    /**
     * 远程桌面返回
     */
    public static final int RESP_PRIVATE_ASK_REMOTE_ASSITANT = HEAD + 0x00000B;

    /**
     * 远程桌面关闭
     */
    public static final int CMD_PRIVATE_CANCEL_ASK_REMOTE_ASSITANT = HEAD
            + 0x00000C;
    /**
     * 远程桌面关闭返回
     */
    public static final int CMD_PRIVATE_OFF_ASK_REMOTE_ASSITANT = HEAD + 0x00000D;

    /**
     * 私聊回函
     */
    public static final int CMD_PRIVATE_RECEIPT = HEAD + 0x00000E;

    /**
     * 统计
     */
    public static final int CMD_PRIVATE_TONGJI_CHOO = HEAD + 0x000011;

    /**
     * 远程协助_请求
     */
    public static final int CMD_PRIVATE_RMSHATE_REQ = HEAD + 0x000017;
    /**
     * 远程协助_返回
     */
    public static final int RESP_PRIVATE_RMSHATE_REQ = HEAD + 0x000018;
    /**
     * 远程协助_关闭通知
     */
    public static final int CMD_PRIVATE_RMSHATE_RESP = HEAD + 0x000022;
    /**
     * 远程协助_关闭通知 返回
     */
    public static final int RESP_PRIVATE_RMSHATE_RESP = HEAD + 0x000023;
    
    /**
     * 远程协助_关闭协助
     */
    public static final int CMD_PRIVATE_OFF_DESKSHARE = HEAD + 0x000024;
    /**
     * 远程协助_关闭协助 返回
     */
    public static final int RESP_PRIVATE_OFF_DESKSHARE = HEAD + 0x000025;
    
    /**
     * 系统推送
     */
    public static final int CMD_SYSTEM_PUSH_MSG = HEAD + 0x00004D;
    
    /**
     * 自动回复
     */
    public static final int CMD_PRIVATE_AUTOREPLY_MSG = HEAD + 0x00004C;
}
