package com.lordator.misu.widget.nitification;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.graphics.Bitmap;
import android.os.Build;

import com.lordator.misu.R;

/**
 * 推送消息的系统通知：点击后打开 intent 并自动消失。
 */
public class NotificationFactory {

	private static final String CHANNEL_ID = "mx_msg";

	public static Notification createDefaultNotificationForSDK16(Context context, String ticker, String content,
			PendingIntent intent, String title, Bitmap largeIcon) {
		return builder(context, ticker, content, intent, title, largeIcon).build();
	}

	@SuppressWarnings("deprecation")
	public static Notification createDefaultNotificationForSDK11(Context context, String ticker, String content,
			PendingIntent intent, String title, Bitmap largeIcon) {
		return builder(context, ticker, content, intent, title, largeIcon).getNotification();
	}

	@SuppressWarnings("deprecation")
	private static Notification.Builder builder(Context context, String ticker, String content, PendingIntent intent,
			String title, Bitmap largeIcon) {
		Notification.Builder builder;
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
			NotificationManager nm = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
			if (nm.getNotificationChannel(CHANNEL_ID) == null) {
				nm.createNotificationChannel(
						new NotificationChannel(CHANNEL_ID, "消息通知", NotificationManager.IMPORTANCE_DEFAULT));
			}
			builder = new Notification.Builder(context, CHANNEL_ID);
		} else {
			builder = new Notification.Builder(context);
		}
		return builder.setSmallIcon(R.drawable.ic_launcher).setLargeIcon(largeIcon).setTicker(ticker)
				.setContentTitle(title).setContentText(content).setContentIntent(intent)
				.setWhen(System.currentTimeMillis()).setAutoCancel(true);
	}
}
