package com.lordator.msc.common.util.prot;

/**
 * 短信相关
 *
 */
public interface IClientSM extends IClientCommon {

    /**
     * 短信头
     */
    public static final int SM_HEAD = 20110105;
    /**
     * 保存服务器返回短信的最大数
     */
    public static final int COUNT = 10;
    /**
     * 日志文件名
     */
    public static final String LOG = "spSmLog";

    /**
     * 客户端请求未读短信个数
     */
    public static final int GET_SM_COUNT = SM_HEAD + 0x000001;

    /**
     * 客户端 获取 近期未读短信列表
     */
    public static final int CMD_QUERY_SM = SM_HEAD + 0x000002;

    /**
     * MS 返回 客户端 近期未读短信列表
     */
    public static final int RESP_QUERY_SM = SM_HEAD + 0x000003;

    /**
     * 客户端 发送 短信
     */
    public static final int CMD_SEND_SM = SM_HEAD + 0x000004;


    /**
     * MS 返回客户端 发送短信结果
     */
    public static final int RESP_SEND_SM = SM_HEAD + 0x000005;

    /**
     * 客户端 接收 短信
     */
    public static final int CMD_RECV_SM = SM_HEAD + 0x000006;


    /**
     * MS 返回 客户端 接收短信结果
     */
    public static final int RESP_RECV_SM = SM_HEAD + 0x000007;

    /**
     * 客户端 移动短信至垃圾箱
     */
    public static final int CMD_MOVE_SM = SM_HEAD + 0x000008;

    /**
     * MS 返回 客户端 移动短信结果
     */
    public static final int RESP_MOVE_SM = SM_HEAD + 0x000009;

    /**
     * 客户端 创建短信页面 上传短信记录 ID号(CreateTimes)
     */
    public static final int CMD_CONN_SERVER = SM_HEAD + 0x00000A;

    /**
     * MS 返回 保存短信结果
     */
    public static final int RESP_CONN_SERVER = SM_HEAD + 0x00000B;

    /**
     * 客户端 第一次打开 短信面板 请求 短信个数返回
     */
    public static final int RESP_SM_COUNT = SM_HEAD + 0x00000C;

    /**
     * 服务器返回无法发送的短信数据结果(即无可发送卡的短信)
     */
    public static final int RESP_SAVE_SM = SM_HEAD + 0x00000D;

    /**
     * gw发送短信到发件箱
     */
    public static final int SEND_SM_DATA = SM_HEAD + 0x00000E;

}
