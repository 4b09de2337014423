/*
 * Defines the integer codes for screen sync, remote control and their cancellation, plus the
 * session parameters, as HEAD plus offsets 1 to 9, giving 2011090601 to 2011090609.
 */
package com.lordator.msc.common.util.prot;

/**
 * Its HEAD clashes by name with IClientP2P.HEAD inside IClientSet, so it must be written as
 * IClientRemote.HEAD there.
 */
public interface IClientRemote extends IClientCommon {
    /**
     * 远程控制头 2011090600
     */
    public static final int HEAD = 2011090600;
    /**
     * 同步控制_client
     */
    public static final int CMD_REMOTE_IMAGE = HEAD + 0x000001;
    /**
     * 同步控制_返回_client
     */
    public static final int RESP_REMOTE_IMAGE = HEAD + 0x000002;
    /**
     * 取消同步屏幕_client
     */
    public static final int CMD_CANCEL_REMOTE_IMG = HEAD + 0x000003;
    /**
     * 远程控制_client
     */
    public static final int CMD_REMOTE_CONTROL = HEAD + 0x000004;
    /**
     * 远程控制_返回_client
     */
    public static final int RESP_REMOTE_CONTROL = HEAD + 0x000005;
    /**
     * 远程控制_取消_client
     */
    public static final int CMD_CANCEL_REMOTE_CTRL = HEAD + 0x000006;

    /**
     * 远程会话
     */
    public static final int PRM_REMOTE_TRAN_SESSION_ID = HEAD + 0x000007;
    /**
     * 远程会话
     */
    public static final int RPM_REMOTE_SESSIONID = HEAD + 0x000008;
    
    /**
     * 询问桌面共享
     */
    public static final int RPM_ASK_REMOTE_CTRL = HEAD + 0x000009;
}
