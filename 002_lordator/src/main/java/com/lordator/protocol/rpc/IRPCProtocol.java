/*
 * Numbers one RPC request and response and three string parameters for the class name, method name
 * and return value.
 */
package com.lordator.protocol.rpc;

public interface IRPCProtocol {
    public static final int BASE_HEAD = 2015042400;//RPC通讯包
    public static final int CMD_RPC = BASE_HEAD + 01;

    public static final int RESP_PRC = BASE_HEAD + 02;

	
	/**
	 * PARAM_HEAD equals BASE_HEAD, so PRM_STR_RPC_CLASS_NAME is 2015042401, the same value as
	 * CMD_RPC.
	 */
	public static final int PARAM_HEAD = 2015042400;
    public static final int PRM_STR_RPC_CLASS_NAME = PARAM_HEAD + 1;
    public static final int PRM_STR_RPC_METHOD_NAME = PARAM_HEAD + 2;
    public static final int PRM_STR_RPC_RETURN = PARAM_HEAD + 3;
}
