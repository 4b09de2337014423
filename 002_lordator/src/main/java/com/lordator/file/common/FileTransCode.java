package com.lordator.file.common;

/**
 * 返回或错误码 <br>
 *
 */
public enum FileTransCode {

	/** 成功 **/
	SUCCESS(0),

	/** 服务器连接失败 **/
	SERVER_CONN_ERROR(1),

	/** 等待接收回应超时 **/
	RECEIVE_FILE_TIMEOUT(201),
	/** 接收方查找文件失败 或找不到sessionId对应的文件 **/
	RECEIVE_FILE_FIND_ERROR(202),
	/** 接收文件时，接收方 拒绝 **/
	RECEIVE_FILE_REFUSED(203),
	/** 接收文件时，连接丢失 **/
	RECEIVE_FILE_CONN_BREAK(204),

	/** 接收方在规定时间内 未接收到发送文件的请求 **/
	SEND_FILE_TIMEOUT(301),
	/** 对等方无返回 **/
	SEND_FILE_NO_RESP(302),
	/** 文件不存在 **/
	SEND_FILE_NOT_EXISTS(303),
	/** 发送文件失败：对等方释放了连接 **/
	CONN_BREAK(401),
	/** 拒收 **/
	SEND_FILE_REFUSED(402),

	/** sessionID拒绝 **/
	REG_SESSION_REFUSED(5),
	REG_SESSION_TIMEOUT(6);

	/**
	 * The numbers group by area: 2xx for receive, 3xx and 4xx for send, 5-6 for session
	 * registration. They are exchanged values, so existing codes must not be renumbered.
	 */
	private int code;

	private FileTransCode(int c) {
		this.code = c;

	}

	public int getCode() {
		return this.code;
	}

}
