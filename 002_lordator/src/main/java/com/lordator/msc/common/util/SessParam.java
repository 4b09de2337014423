/*
 * Describes one session: its id, the current user, all, receiving and sending users as Long ids,
 * whether this side sends, and a NodeType carried as a numeric code from 101 to 107.
 */
package com.lordator.msc.common.util;

/**
 * 会话参数
 */
public class SessParam {
	public static enum NodeType{
		AUDIO(101),VEDIO(102),TEXT(103),FILE(104),FCTRL(105),FDATA(106),RHELP(107);
		private int code;
		NodeType(int code){this.code = code;}
		
		/**
		 * Linear search over values(); a code outside 101–107 returns null, so callers must handle
		 * null.
		 */
		public static NodeType getNodeType(int code){
			NodeType[] nodes = values();
			for (int i = 0; i < nodes.length; i++) {
				if(nodes[i].code == code)return nodes[i];
			}
			return null;
		}
		public int getCode(){return code;}
	}
	public Long sid = 0L;//会话ID
	public Long me = 0L;//当前用户
	public Long[] all = new Long[0];//全部用户
	public Long[] recvUser = new Long[0];//接收方
	public Long[] sendUser = new Long[0];//发送方
	public boolean isSender;//当前注点
	
	public NodeType type = null;//注点类型
	
}
