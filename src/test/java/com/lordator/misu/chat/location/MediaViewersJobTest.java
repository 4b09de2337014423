package com.lordator.misu.chat.location;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.baidu.location.BDLocation;
import com.baidu.location.LocationClient;
import com.baidu.mapapi.map.BaiduMap;
import com.baidu.mapapi.map.MapView;
import com.baidu.mapapi.map.MarkerOptions;
import com.baidu.mapapi.map.OverlayOptions;
import com.lordator.android.ui.intent.MIntent;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.chat.view.ChatLocationView;
import com.lordator.misu.chat.view.ChatVideoView;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.widget.dialog.VideoDialog;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.util.DataSource;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

/** a video message sent in a chat plays in the video dialog; a sent location shows on the map screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MediaViewersJobTest extends MisuAppBase {

	@After
	public void noFix() {
		LocationClient.testLocation = null;
	}

	@Test(timeout = 180000)
	public void videoPlaysAndLocationShowsOnMap() throws Exception {
		Long alice = register("alice", "13800000141", "a");
		Long bob = register("bob", "13800000142", "b");
		befriend(alice, bob);
		MainFuncActivity main = startLoggedIn(alice);
		MIntent talk = new MIntent(main, PrivateChatActivity.class);
		talk.putExtra("timeKey", bob.longValue());
		PrivateChatActivity chat = open(talk);

		// a recorded video (an empty recording is not sent), tapped in the chat
		File empty = new File(chat.getCacheDir(), "empty.mp4");
		empty.createNewFile();
		assertEquals(0, recordVideo(chat, empty));
		File video = new File(chat.getCacheDir(), "v.mp4");
		try (FileOutputStream out = new FileOutputStream(video)) {
			out.write(new byte[2048]);
		}
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(video.getPath()), new ShadowMediaPlayer.MediaInfo(3000, 0));
		List<ShadowMediaPlayer> players = new ArrayList<ShadowMediaPlayer>();
		ShadowMediaPlayer.setCreateListener((player, shadow) -> {
			// the file's picture size, as a real decoder reads it from the video
			ReflectionHelpers.setField(shadow, "videoWidth", 320);
			ReflectionHelpers.setField(shadow, "videoHeight", 240);
			players.add(shadow);
		});
		assertEquals(1, recordVideo(chat, video));
		bubble(chat, ChatVideoView.class).findViewById(R.id.chat_imageview).performClick();
		idle();
		VideoDialog dialog = (VideoDialog) ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		ShadowMediaPlayer player = players.get(players.size() - 1);
		assertEquals(DataSource.toDataSource(video.getPath()), player.getDataSource());
		assertEquals(ShadowMediaPlayer.State.STARTED, player.getState());
		dialog.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0)); // a tap pauses
		assertEquals(ShadowMediaPlayer.State.PAUSED, player.getState());
		dialog.dismiss();

		// a location picked on the map, sent, tapped: the map screen marks it
		chat.onClickItem(button(chat.getString(R.string.mx_position)));
		Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(pick, 1006, new Intent().putExtra("geo", new double[] { 39.9, 116.4 })
				.putExtra("strAddress", "北京东城区").putExtra("mapThumb", png(chat, "map", 200)));
		idle();
		bubble(chat, ChatLocationView.class).performClick();
		Intent show = waitStarted(chat);
		// no position fix yet: the screen says so and marks nothing
		Activity noFix = open(show);
		assertEquals(noFix.getString(R.string.mx_unposition), toast());
		assertTrue(map(noFix).getOverlays().isEmpty());
		// with a fix: the phone and the sent place are marked, the location layer on the sent place
		BDLocation here = new BDLocation();
		here.setLatitude(31.23);
		here.setLongitude(121.47);
		LocationClient.testLocation = here;
		BaiduMap map = map(open(show));
		List<OverlayOptions> marks = map.getOverlays();
		assertEquals(2, marks.size());
		assertEquals(31.23, ((MarkerOptions) marks.get(0)).getPosition().latitude, 1e-9);
		assertEquals(39.9, ((MarkerOptions) marks.get(1)).getPosition().latitude, 1e-9);
		assertEquals(116.4, ((MarkerOptions) marks.get(1)).getPosition().longitude, 1e-9);
		assertEquals(39.9, map.getLocationData().latitude, 1e-9);
	}

	/** Hands the chat a recording as the recorder returns it; the number of video bubbles after. */
	private static int recordVideo(PrivateChatActivity chat, File video) throws Exception {
		chat.onClickItem(button(chat.getString(R.string.mx_video)));
		Intent rec = shadowOf(chat).getNextStartedActivityForResult().intent;
		shadowOf(chat).receiveResult(rec, 134217729, new Intent().putExtra("VIDEO_FILE_PATH", video.getPath())
				.putExtra("VIDEO_THUMB_FILE_PATH", png(chat, "thumb", 120)));
		idle();
		return bubbles(chat, ChatVideoView.class).size();
	}

	private static BaiduMap map(Activity a) {
		return ((MapView) a.findViewById(R.id.bmapView_show)).getMap();
	}

	private static <T extends View> T bubble(Activity chat, Class<T> type) {
		List<T> all = bubbles(chat, type);
		assertEquals(1, all.size());
		return all.get(0);
	}

	/** The shown bubbles of a type in the rows the chat list makes (a row holds a hidden one for the other side). */
	private static <T extends View> List<T> bubbles(Activity chat, Class<T> type) {
		ListView lv = listIn(chat.findViewById(R.id.chat_msgs_view));
		List<T> out = new ArrayList<T>();
		for (int i = 0; i < lv.getAdapter().getCount(); i++) {
			find(lv.getAdapter().getView(i, null, lv), type, out);
		}
		return out;
	}

	private static <T extends View> void find(View v, Class<T> type, List<T> out) {
		if (v.getVisibility() != View.VISIBLE) {
			return;
		} else if (type.isInstance(v)) {
			out.add(type.cast(v));
		} else if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				find(((ViewGroup) v).getChildAt(i), type, out);
			}
		}
	}
}
