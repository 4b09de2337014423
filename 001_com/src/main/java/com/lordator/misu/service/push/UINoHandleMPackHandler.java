/*
 * Turns incoming push packs into system notifications, and calls logout on the service when a pack
 * reports a login from another device. onTask dispatches on the pack ID. Each message handler
 * pulls one payload out of the pack, bumps a per-key count in the shared UnReadCountMgr singleton
 * and reads it back for the title. It then builds a PendingIntent to the matching activity and
 * passes everything to showNotification. Private and IT circle messages post from an image-loader
 * callback once the sender's avatar loads or fails, so their notification appears after the call
 * returns; group and notice messages post at once with a bundled icon.
 */
package com.lordator.misu.service.push;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.util.Log;
import android.view.View;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.misu.R;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.gui.itcircle.ITPushMsgActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.mgr.UnReadCountMgr;
import com.lordator.misu.utils.ChatMsgUtils;
import com.lordator.misu.utils.MisuMessageUtil;
import com.lordator.misu.utils.SysUtils;
import com.lordator.misu.utils.WebURLUtils;
import com.lordator.misu.vo.Message;
import com.lordator.misu.widget.nitification.NotificationFactory;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.ITPushMsg;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.vos.push.OfflineAnalysis;

import java.util.List;

public class UINoHandleMPackHandler extends AppMPackHandle {

	private PushService pushService;
	/**
	 * Same object as pushService, held as a Context for intents, resources and system services.
	 */
	private Context context;
	private NotificationManager notificationManager; // 用于更新通知

	public UINoHandleMPackHandler(PushService pushService) {
		super();
		this.pushService = pushService;
		this.context = pushService;
		notificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}

	/**
	 * Ignores a null pack and returns false for every pack, whether a case matched or not.
	 */
	@Override
	protected boolean onTask(IDataIO dataIO, MPack pack) {
		if (pack != null) {

			Log.i("Test", "==============onUINoHandlePack==================" + pack.toJSONString());

			switch (pack.getPackID()) {
			case 4369:
				RECIVE_OFFLINE_MSG(pack);
				break;
			case 2012103009:
				String deviceId = pack.getString(2012103319); // 登录设备标识与本机不同时退出登录
				if (deviceId != null) {
					String mDeviceId = SysUtils.getDeviceId(pushService);
					// Nothing happens when either ID is null; only a known device ID that differs
					// from the pack's leads to logout.
					if (mDeviceId != null && !mDeviceId.equals(deviceId)) {
						pushService.logout();
					}
				}
				break;

			case 2012103068:
				CMD_SEND_MSG(pack);
				break;
			case 2012103070:
				CMD_SEND_GROUP_MSG(pack);
				break;
			case 2012103129:
				CMD_ITCIRCLE_MSG(pack);
				break;
			case 2014060903:
				CMD_MSG_NOTICE(pack);
				break;

			}
		}

		return false;
	};

	/****************************************************************************************
     * 接收个人离线消息
     *
     */
    private void RECIVE_OFFLINE_MSG(MPack pack){

        String json = pack.getString(0);

        OfflineAnalysis offlineAnalysis = new OfflineAnalysis();

        offlineAnalysis.setJSON(json);

        List<String> keys = offlineAnalysis.getJsonKeyList();

        for(String jsonKey : keys){

            Log.i("Test", "===================="+jsonKey);
        }



    }
    
    private  void CMD_MSG_NOTICE(MPack pack){
    	List<Message> misuMsg =  pack.getObjectList(2014060902, Message.class);
    	
		// Only the first message in the list is shown; a missing or empty list posts nothing and
		// leaves the counts unchanged.
		if(misuMsg==null||misuMsg.size()<1){
			return;
		}
		
		Message message = misuMsg.get(0);
		
		// The message type is the unread key, the request code and the tag, so each type keeps one
		// notification that is replaced and recounted; for example, a second notice of type 5
		// shows a count of 2 under tag "5".
		long key = message.msgType.intValue();
		
		UnReadCountMgr.getInstance().add(key, 1);
		
		int unReadCount = UnReadCountMgr.getInstance().get(key);

		Intent aIntent = new Intent(context, MainFuncActivity.class);

		aIntent.putExtra("type", "misumsg");
		
		aIntent.putExtra("msgtype", message.msgType.intValue());

		aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		// The request code is the message type (sender or group in the chat handlers), so each
		// notification keeps its own PendingIntent and extras under FLAG_UPDATE_CURRENT.
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, message.msgType.intValue(), aIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		
		
		String msgtitle = MisuMessageUtil.getMessageTitle(message.msgType);
		String ticker = new StringBuffer("您有新的").append(msgtitle).append("消息").toString();
		String title = new StringBuffer(msgtitle).append("(共").append(unReadCount).append("条)").toString();
		String content = WebURLUtils.getTextFromHtml(message.content);
		String tag = new StringBuilder().append(key).toString();
		 
		
		int iconID = MisuMessageUtil.getIconResID(message.msgType);
		
		Bitmap largeIcon = BitmapFactory.decodeResource(context.getResources(), iconID);
		
		// Falls back to the launcher icon when the type's resource does not decode to a usable
		// bitmap.
		if (largeIcon == null || largeIcon.getWidth() <= 0 || largeIcon.getHeight() <= 0) {
			largeIcon = BitmapFactory.decodeResource(context.getResources(), R.drawable.ic_launcher);
		}
		
		showNotification(ticker, title, content, largeIcon, contentIntent, tag);
    	
    }
    
	private void CMD_SEND_MSG(MPack pack) {

		PChatMsgS msg = pack.getIData(2012103312, PChatMsgS.class);

		if (msg == null) {
			return;
		}

		// Counts are keyed by sender, and the count is read after the add, so the third message
		// from one sender gives the title "(共3条)".
		UnReadCountMgr.getInstance().add(msg.srcKey, 1);
		int unReadCount = UnReadCountMgr.getInstance().get(msg.srcKey);
		

		Intent aIntent = new Intent(context, PrivateChatActivity.class);

		aIntent.putExtra("timeKey", msg.srcKey.longValue());

		aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, msg.srcKey.intValue(), aIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final String ticker = ChatMsgUtils.getNotificationBody(msg);
		final String title = new StringBuffer(msg.srcUserName).append("(共").append(unReadCount).append("条)").toString();
		final String content = ticker;
		// These locals are final so the anonymous listener below can capture them.
		final String tag = "" + msg.srcKey;

		String userUrl = WebURLUtils.getUserImageURL(msg.srcKey);
		// Loading is asynchronous: the notification is posted from one of these callbacks, with
		// the loaded avatar on success and the default picture on failure or cancel;
		// onLoadingStarted posts nothing.
		ImageLoader.getInstance().loadImage(userUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				Bitmap largeIcon = BitmapFactory.decodeResource(UINoHandleMPackHandler.this.context.getResources(),
						R.drawable.defaultpic);

				showNotification(ticker, title, content, largeIcon, contentIntent, tag);

			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				showNotification(ticker, title, content, loadedImage, contentIntent, tag);

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {

				Bitmap largeIcon = BitmapFactory.decodeResource(UINoHandleMPackHandler.this.context.getResources(),
						R.drawable.defaultpic);

				showNotification(ticker, title, content, largeIcon, contentIntent, tag);
			}
		});

	}

	private void CMD_ITCIRCLE_MSG(MPack pack) {

		ITPushMsg itPushMsg = pack.getObject(2012103308, ITPushMsg.class);

		if (itPushMsg == null) {
			return;
		}

		// All IT circle pushes share unread key 100 and request code 1000, so they have one count
		// and one PendingIntent. The tag still follows the sender, so different senders get
		// separate notifications that show the same shared count.
		UnReadCountMgr.getInstance().add(100L, 1);
		int unReadCount = UnReadCountMgr.getInstance().get(100L);

		Intent aIntent = new Intent(context, ITPushMsgActivity.class);

		aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, 1000, aIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		final String ticker = itPushMsg.getPushMessage();
		final String title = new StringBuffer("IT圈消息").append("(共").append(unReadCount).append("条)").toString();
		final String content = ticker;
		final String tag = "" + itPushMsg.srcKey;

		String userUrl = WebURLUtils.getUserImageURL(itPushMsg.srcKey);

		ImageLoader.getInstance().loadImage(userUrl, new ImageLoadingListener() {
			@Override
			public void onLoadingStarted(String imageUri, View view) {
			}

			@Override
			public void onLoadingFailed(String imageUri, View view, FailReason failReason) {

				Bitmap largeIcon = BitmapFactory.decodeResource(UINoHandleMPackHandler.this.context.getResources(),
						R.drawable.defaultpic);

				showNotification(ticker, title, content, largeIcon, contentIntent, tag);
			}

			@Override
			public void onLoadingComplete(String imageUri, View view, Bitmap loadedImage) {

				showNotification(ticker, title, content, loadedImage, contentIntent, tag);

			}

			@Override
			public void onLoadingCancelled(String imageUri, View view) {
				Bitmap largeIcon = BitmapFactory.decodeResource(UINoHandleMPackHandler.this.context.getResources(),
						R.drawable.defaultpic);
				showNotification(ticker, title, content, largeIcon, contentIntent, tag);
			}
		});

	}

	private void CMD_SEND_GROUP_MSG(MPack pack) {
		GChatMsgS msg = pack.getIData(2012103313, GChatMsgS.class);

		if (msg == null) {
			return;
		}

		// Group messages are counted, routed and tagged by the group key destKey, not by the
		// sender.
		UnReadCountMgr.getInstance().add(msg.destKey, 1);
		int unReadCount = UnReadCountMgr.getInstance().get(msg.destKey);

		Intent aIntent = new Intent(context, GroupChatActivity.class);

		aIntent.putExtra("timeKey", msg.destKey.longValue());

		aIntent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
		PendingIntent contentIntent = PendingIntent
				.getActivity(context, msg.destKey.intValue(), aIntent, PendingIntent.FLAG_UPDATE_CURRENT);

		// Uses a bundled group icon decoded on this thread, so this path posts without waiting on
		// image loading.
		Bitmap largeIcon = BitmapFactory.decodeResource(UINoHandleMPackHandler.this.context.getResources(),
				R.drawable.all_chat_mx);

		final String ticker = ChatMsgUtils.getNotificationBody(msg);
		final String title = new StringBuffer(msg.destUserName).append("(共").append(unReadCount).append("条)").toString();
		final String content = ticker;
		final String tag = "" + msg.destKey;

		showNotification(ticker, title, content, largeIcon, contentIntent, tag);

	}

	/**
	 * Every notification uses ID 4097, so NotificationManager tells them apart by msgTag alone,
	 * and posting with an existing tag replaces that notification. Below Honeycomb neither branch
	 * matches and nothing is posted.
	 */
	private void showNotification(String ticker, String title, String content, Bitmap largeIcon, PendingIntent intent,
			String msgTag) {
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
			Notification notification = NotificationFactory.createDefaultNotificationForSDK16(context, ticker, content,
					intent, title, largeIcon);
			notificationManager.notify(msgTag, 4097, notification);
		} else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB) {
			Notification notification = NotificationFactory.createDefaultNotificationForSDK11(context, ticker, content,
					intent, title, largeIcon);
			notificationManager.notify(msgTag, 4097, notification);

		}

	}

}
