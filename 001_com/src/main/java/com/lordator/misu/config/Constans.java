/*
 * Defines the integer codes for push message types, grouped in the nested PushMsgType class so
 * that a received message's type can be compared against named constants. The codes run one after
 * another from 0 (all messages) to 23 (likes), and no value repeats.
 */
package com.lordator.misu.config;

/**
 * Serves only as a holder for nested constant classes and has no state or methods of its own.
 */
public class Constans {

	/**
	 * 推送消息类型
	 */
	public static class PushMsgType{
		/**所有消息*/
		public static final int TYPE_ALL = 0;

		/**单聊消息*/
		public static final int TYPE_P_CHAT_MSG = 1;

		/**G+消息*/
		public static final int TYPE_G_HAT_MSG = 2;

		/**政府采购消息*/
		public static final int TYPE_GOV_MSG = 3;

		/**保单消息*/
		public static final int TYPE_MISU_BAO_MSG = 4;

		/**工程计划消息*/
		public static final int TYPE_PROJECT_PLAN_MSG = 5;

		/**项目量友消息*/
		public static final int TYPE_PROJECT_LY_MSG = 6;

		/**项目动态消息*/
		public static final int TYPE_PROJECT_DT_MSG = 7;

		/**MSD消息*/
		public static final int TYPE_MSD_MSG = 8;

		/**系统消息*/
		public static final int TYPE_SYSTEM_MSG = 9;

		/**MSD活动消息*/
		public static final int TYPE_MSD_ACTIVITY_MSG = 10;

		/**MSD通知消息*/
		public static final int TYPE_MSD_NOTICE_MSG = 11;

		/**加群请求消息*/
		public static final int TYPE_JOIN_GROUP_MSG = 12;

		/**离线消息*/
		public static final int TYPE_OFFLINE_MSG = 13;

		/**添加好友响应*/
		public static final int TYPE_ADD_FRIEND_RESPONSE_MSG = 14;

		/**添加好友请求*/
		public static final int TYPE_ADD_FRIEND_REQUEST_MSG = 15;

		/**群创建*/
		public static final int TYPE_GROUP_CREATE_MSG = 16;

		/**退群*/
		public static final int TYPE_QUIT_GROUP_MSG = 17;

		/** 群解散 */
		public static final int TYPE_GROUP_DELETE_MSG = 18;

		/**
		 * Code 19 has no description here. Like the others it must stay distinct, since message
		 * types are told apart only by this number.
		 */
		public static final int TYPE_2_LOGIN_MSG = 19;

		/**关心消息*/
		public static final int TYPE_IT_CARE_MSG = 20;

		/**评论消息*/
		public static final int TYPE_IT_COMMENT_MSG = 21;

		/**提醒消息*/
		public static final int TYPE_REMIND_MSG = 22;

		/**点赞消息*/
		public static final int TYPE_PRAISE_MSG = 23;
	}

}
