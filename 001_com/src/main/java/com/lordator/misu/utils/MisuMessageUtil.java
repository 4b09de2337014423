package com.lordator.misu.utils;

import com.lordator.misu.R;
import com.lordator.misu.vo.Message;

/**
 * 消息中心推送消息（Message.msgType）的标题和图标
 */
public class MisuMessageUtil {

	public static String getMessageTitle(Integer msgType) {
		if (msgType == null) {
			return "";
		}
		switch (msgType) {
		case Message.TYPE_PROJECT_DY:
			return "项目动态";
		case Message.TYPE_PROJECT_LW:
			return "项目留言";
		case Message.TYPE_PLANE:
			return "里程碑";
		case Message.TYPE_PROJECT_MG:
			return "项目管理";
		case Message.TYPE_MISU_BAO:
			return "星河储";
		case Message.TYPE_MISU_SYS:
			return "系统";
		case Message.TYPE_MSD:
			return Message.SRC_MSD;
		default:
			return "";
		}
	}

	/** 系统消息用团队图标，其余归消息助手 */
	public static int getIconResID(Integer msgType) {
		if (msgType != null && msgType == Message.TYPE_MISU_SYS) {
			return R.drawable.icon_mixun_team;
		}
		return R.drawable.mx_msg_assistance;
	}
}
