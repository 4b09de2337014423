/*
 * Defines the integer codes for login and logoff, the data sets sent after login, and the
 * verification-code and version-check exchanges, each written as LOGIN_HEAD plus an offset.
 * LOGOFF_ codes give the reason a session ends, CMD_ and RESP_ codes mark requests and their
 * answers, and PRM_ codes label the data carried with them. Offsets run from 1 to 0x31, so the
 * values go up to 2011062849.
 */
package com.lordator.msc.common.util.prot;

/**
 * The interface extends IClientCommon and is merged into IClientSet with many other protocol
 * interfaces. A name declared here must not also be declared in another of them, or any
 * unqualified use of it through IClientSet becomes ambiguous and does not compile.
 */
public interface IClientLogin extends IClientCommon {
    /**
     * 自动登录HEAD
     */
    public static final int LOGIN_HEAD = 2011062800;
    /**
     * 确定退出App
     */
    public static final int LOGOFF_EXIT_APP = LOGIN_HEAD + 1;

    /**
     * 不退出App,返回登陆界面
     */
    public static final int LOGOFF_LOGIN_FRAME = LOGIN_HEAD + 2;

    /**
     * 登录时自动注销
     */
    public static final int LOGOFF_LOGIN_AUTO = LOGIN_HEAD + 3;
    /**
     * 不退出App,返回登陆界面,先退出登录状态，再重新登录2次
     */
    public static final int LOGOFF_2LOGIN_EXIT_APP = LOGIN_HEAD + 4;
    /**
     * 服务器维护退出
     */
    public static final int LOGOFF_SERVER_MAINTAIN_LOGIN_FRAME = LOGIN_HEAD + 5;
    /**
     * 服务器删除用户退出
     */
    public static final int LOGOFF_SERVER_REMOVE_USER = LOGIN_HEAD
            + 0x000027;
    /**
     * 服务器修改密码退出
     */
    public static final int LOGOFF_SERVER_UPDPWD_USER = LOGIN_HEAD
            + 0x000028;
    /**
     * From here on, offsets are written in hexadecimal, while the first five LOGOFF_ codes use
     * decimal; both add to LOGIN_HEAD the same way, so PRM_MYSELF = 2011062806.
     */
    public static final int PRM_MYSELF = LOGIN_HEAD + 0x000006;// 本人数据

    public static final int PRM_DEPT = LOGIN_HEAD + 0x000007;// 部门数据

    public static final int PRM_FRIEND = LOGIN_HEAD + 0x000008;// 好友数据

    public static final int PRM_GROUP = LOGIN_HEAD + 0x000009;// 群数据

    /**
     * 0x00000A is ten, so PRM_TEAM = 2011062810 and PRM_TEAM_FRIEND = 2011062811.
     */
    public static final int PRM_TEAM = LOGIN_HEAD + 0x00000A;// 组数据

    public static final int PRM_TEAM_FRIEND = LOGIN_HEAD + 0x00000B;// 好友与组关联数据

    public static final int PRM_GROUP_USER = LOGIN_HEAD + 0x00000C;// 群与用户关联数据

    public static final int PRM_DEPT_USER = LOGIN_HEAD + 0x00000D;// 部门与用户关联数据

    public static final int PRM_USER = LOGIN_HEAD + 0x00000E;// 客服用户

    /**
     * 0x00000F is fifteen, so PRM_USER_STATE = 2011062815. PRM_USER_SELF_STATE further down uses
     * 0x000012 = 2011062818, so the two state codes stay distinct.
     */
    public static final int PRM_USER_STATE = LOGIN_HEAD + 0x00000F;// 用户状态

    /**
     * 0x000010 is sixteen, not ten, so PRM_REMOTE_USER = 2011062816. Offsets 0x11 to 0x19 are
     * declared further down, which is why the next value here jumps to 0x1A.
     */
    public static final int PRM_REMOTE_USER = LOGIN_HEAD + 0x000010;// 远程用户

    /**
     * 0x00001A and 0x00001B are 26 and 27, giving 2011062826 for the title and 2011062827 for the
     * body.
     */
    public static final int PRM_SERVER_MAINTAIN_TITLE = LOGIN_HEAD + 0x00001A;// 服务器维护头

    public static final int PRM_SERVER_MAINTAIN_BODY = LOGIN_HEAD + 0x00001B;// 服务器维护体

    /**
     * 0x00001C is 28, giving 2011062828. Offsets 0x1D and 0x1E follow directly below for the
     * user-data pair.
     */
    public static final int PRM_USER_POWERS = LOGIN_HEAD + 0x00001C; // 权限集

    /**
     * 获取用户信息（辅助验证）
     */
    public static final int CMD_GET_USER_DATA = LOGIN_HEAD + 0x00001D;
    /**
     * 获取登陆用信息（辅助验证）
     */
    public static final int RESP_GET_USER_DATA = LOGIN_HEAD + 0x00001E;

    /**
     * 更新当前好友的状态
     */
    public static final int CMD_UPDATE_ONLINE_FRIEND_STATE = LOGIN_HEAD + 0x000020;
    /**
     * 更新当前好友的状态 返回
     */
    public static final int RESP_UPDATE_ONLINE_FRIEND_STATE = LOGIN_HEAD + 0x000021;

    /**
     * 发送当前选择的好友状态给其他好友
     */
    public static final int PRM_FRIEND_STATE_BEAN = LOGIN_HEAD + 0x000022;

    /**
     * 同步版本
     */
    public static final int PRM_BOX_SYN_VER = LOGIN_HEAD + 0x00001F;

    /**
     * 服务器当前时间
     */
    public static final int PRM_SERVER_SYSTEM_TIME = LOGIN_HEAD + 0x000023;

    /**
     * 电脑唯一标识
     */
    public static final int PRM_USER_COMPUTER_HAED_KEY = LOGIN_HEAD + 0x000024;

    /**
     * 批量获取部门
     */
    public static final int CMD_LOGIN_GET_DETPS = LOGIN_HEAD + 0x000017;
    /**
     * 批量获取部门 返回
     */
    public static final int RESP_LOGIN_GET_DETPS = LOGIN_HEAD + 0x000018;

// 登录成功后批量获取需求数据

    /**
     * 批量获取列表
     */
    public static final int CMD_LOGIN_GET_USERS = LOGIN_HEAD + 0x000014;
    /**
     * 批量获取列表
     */
    public static final int RESP_LOGIN_GET_USERS = LOGIN_HEAD + 0x000015;
    /**
     * 批量获取列表参数（辅助验证）
     */
    public static final int PRM_LOGIN_GET_USERS = LOGIN_HEAD + 0x000016;
    /**
     * 通过关键字在以下表获取：用户备注表，用户信息表，用户部门表
     */
    public static final int PRM_COMMON_DEPT = LOGIN_HEAD + 0x000011;

    /**
     * 当前部门在线人员
     */
    public static final int PRM_COUNT_USER = LOGIN_HEAD + 0x000013;
    /**
     * 批量获取部门参数
     */
    public static final int PRM_LOGIN_GET_DETPS = LOGIN_HEAD + 0x000019;

    /**
     * 用户自身状态
     */
    public static final int PRM_USER_SELF_STATE = LOGIN_HEAD + 0x000012;

    /**
     * 检测终端版本
     */
    public static final int CMD_NEED_UPDATE_CLIENT_VER = LOGIN_HEAD + 0x000027;
    /**
     * 检测终端版本 返回
     */
    public static final int RESP_NEED_UPDATE_CLIENT_VER = LOGIN_HEAD + 0x000028;

    /**
     * 客户端 登陆协议参数
     */
    public static final int PRM_VDATA_ADDR_CONFIGS = LOGIN_HEAD + 0x000026;

    /**
     * 需要升级
     */
    public static final int PRM_VDATA_UPDATE_INFO = LOGIN_HEAD + 0x000029;

    /**
     * siver返回验证码给客服
     */
    public static final int CMD_INITIALIZATION_CODE = LOGIN_HEAD + 0x00002B;

    /**
     * siver返回验证码给客服
     */
    public static final int RESP_INITIALIZATION_CODE = LOGIN_HEAD + 0x00002C;

    /**
     * 请求发送邮箱验证码
     */
    public static final int CMD_MAILBOX_VERIFICATION = LOGIN_HEAD + 0x00002D;

    /**
     * 请求发送邮箱验证码
     */
    public static final int RESP_MAILBOX_VERIFICATION = LOGIN_HEAD + 0x00002E;

    /**
     * 验证码
     */
    public static final int PRM_STR_VERIFICATION_CODE = LOGIN_HEAD + 0x00002F;

    /**
     * 获取角色关联表
     */
    public static final int PRM_ROLERELAT = LOGIN_HEAD + 0x000025;

    /**
     * 获取角色表
     */
    public static final int PRM_ROLE_DEF = LOGIN_HEAD + 0x00002A;

    /**
     * 状态
     */
    public static final int PRM_INT_STATE = LOGIN_HEAD + 0x000030;

    /**
     * 状态描述
     */
    public static final int PRM_STRING_STATEDESC = LOGIN_HEAD + 0x000031;


}
