package com.lordator.misu.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.text.style.ImageSpan;
import android.widget.EditText;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.gui.mainframe.session.SessionFuncTab;
import com.lordator.misu.mgr.FaceMgr;
import com.lordator.misu.mgr.MXDBMgr;
import com.lordator.msc.common.msc.vos.mx.MxUserS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.vos.msg.ChatElementS;
import com.lordator.vos.msg.ChatMsgS;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioRecord;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;

/**
 * alice chats with bob from the chat screen: text with a face, voice, image, video, location and
 * a contact card reach bob; bob's message, sent while she was away, is there at her next login.
 */
@RunWith(RobolectricTestRunner.class)
public class PrivateChatJobTest extends MisuAppBase {

	@Override
	protected boolean withFileServer() {
		return true;
	}

	@Test
	public void chatWithFacesVoiceImageVideoLocationCardAndOfflineDelivery() throws Exception {
		MxUserS alice = account("alice", "13800000071", "secret1");
		MxUserS bob = account("bob", "13800000072", "secret2");
		IDataIO bobPhone = otherDevice(bob);
		try {
			sendText(bobPhone, bob, alice, "你在哪");
			Activity main = loginToMainFrame("alice", "secret1");
			waitFor("bob's message kept while alice was away", () -> bodies(alice, bob).contains("你在哪"));
			SessionFuncTab sessions = find(main.getWindow().getDecorView(), SessionFuncTab.class);
			waitFor("bob's session in her list", () -> rows(sessions).toString().contains("bob|bob:你在哪|"));

			MIntent open = new MIntent(main, PrivateChatActivity.class);
			open.putExtra("timeKey", bob.timeKey.longValue());
			PrivateChatActivity chat = Robolectric.buildActivity(PrivateChatActivity.class, open).setup().get();
			EditText txt = chat.toolsView.txtMsg;

			// blanks only: nothing is sent and the box keeps them
			txt.setText("   ");
			chat.toolsView.btnSendMsg.performClick();
			assertEquals("   ", txt.getText().toString());

			// text with a face picked from the face panel: shown as an image, sent as its tag
			txt.setText("在家");
			txt.setSelection(2);
			chat.onClickItem(FaceMgr.getInstance().getFaceList().get(0));
			assertEquals(1, txt.getText().getSpans(0, txt.length(), ImageSpan.class).length);
			chat.toolsView.btnSendMsg.performClick();
			PChatMsgS got = next(bobPhone);
			assertEquals(0, got.nType.intValue());
			assertEquals("在家[face_001]", got.body);
			assertEquals("", txt.getText().toString());

			// voice: hold to talk (the Speex stand-in records WAV) into a microphone that, like a
			// real one, gives 8000 samples a second of a tone
			ShadowAudioRecord.setSource(new ShadowAudioRecord.AudioRecordSource() {
				@Override
				public int readInShortArray(short[] a, int off, int size, boolean blocking) {
					size = Math.min(size, 800);
					try {
						Thread.sleep(Math.max(1, size / 8)); // real time: Robolectric's SystemClock does not wait
					} catch (InterruptedException e) {
						return 0;
					}
					for (int i = 0; i < size; i++) {
						a[off + i] = (short) (8000 * Math.sin(i / 4.0));
					}
					return size;
				}
			});
			long t = SystemClock.uptimeMillis();
			chat.toolsView.btnHoldTalk.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
			Thread.sleep(700);
			chat.toolsView.btnHoldTalk.dispatchTouchEvent(MotionEvent.obtain(t, t + 700, MotionEvent.ACTION_UP, 1, 1, 0));
			got = next(bobPhone);
			assertEquals(3, got.nType.intValue());
			int voice = ChatElementS.createElement(got).strPath2.length();
			assertTrue(String.valueOf(voice), voice > 1000 && voice < 200000);

			// an image from the album
			chat.onClickItem(button(chat.getString(R.string.mx_picture)));
			ShadowDialog.getLatestDialog().findViewById(R.id.choose_head_from_album).performClick();
			Intent pick = shadowOf(chat).getNextStartedActivityForResult().intent;
			shadowOf(chat).receiveResult(pick, 10000, new Intent().putStringArrayListExtra("ImgPaths",
					new ArrayList<String>(Arrays.asList("file://" + png(chat, "photo", 400)))));
			got = next(bobPhone);
			assertEquals(1, got.nType.intValue());
			assertTrue(ChatElementS.createElement(got).strValue1.endsWith(".png"));

			// a recorded video with its thumbnail
			chat.onClickItem(button(chat.getString(R.string.mx_video)));
			Intent rec = shadowOf(chat).getNextStartedActivityForResult().intent;
			File video = new File(chat.getCacheDir(), "v.mp4");
			try (FileOutputStream out = new FileOutputStream(video)) {
				out.write(new byte[2048]);
			}
			shadowOf(chat).receiveResult(rec, 134217729, new Intent().putExtra("VIDEO_FILE_PATH", video.getPath())
					.putExtra("VIDEO_THUMB_FILE_PATH", png(chat, "thumb", 120)));
			got = next(bobPhone);
			assertEquals(2, got.nType.intValue());
			assertTrue(ChatElementS.createElement(got).strValue1.endsWith(".mp4"));

			// a location picked on the map
			chat.onClickItem(button(chat.getString(R.string.mx_position)));
			Intent map = shadowOf(chat).getNextStartedActivityForResult().intent;
			shadowOf(chat).receiveResult(map, 1006, new Intent().putExtra("geo", new double[] { 39.9, 116.4 })
					.putExtra("strAddress", "北京东城区").putExtra("mapThumb", png(chat, "map", 200)));
			got = next(bobPhone);
			assertEquals(5, got.nType.intValue());
			assertEquals("北京东城区", ChatElementS.createElement(got).strAddress);

			// her own contact card
			chat.onClickItem(button(chat.getString(R.string.mh_mingpian)));
			Intent cards = shadowOf(chat).getNextStartedActivityForResult().intent;
			shadowOf(chat).receiveResult(cards, 1004, new Intent().putExtra("timeKey", alice.timeKey.longValue()));
			got = next(bobPhone);
			assertEquals(6, got.nType.intValue());
			assertEquals(alice.timeKey, ChatElementS.createElement(got).sessionID);

			// bob answers while she is on the chat screen: it shows there and is in her mx.db
			long answer = sendText(bobPhone, bob, alice, "好的");
			waitFor("bob's answer on screen", () -> shown(chat).contains("好的"));
			assertEquals("好的", ((PChatMsgS) MXDBMgr.getVDataByTimeKey(answer, PChatMsgS.class)).body);
		} finally {
			bobPhone.close();
		}
	}

	private static String bodies(MxUserS a, MxUserS b) {
		StringBuilder s = new StringBuilder();
		for (ChatMsgS m : MXDBMgr.getPChatMsgList(a.timeKey, b.timeKey)) {
			s.append(m.body).append('|');
		}
		return s.toString();
	}

	/** The bodies of the messages the chat screen lists. */
	private static String shown(PrivateChatActivity chat) {
		StringBuilder s = new StringBuilder();
		for (ChatMsgS m : new ArrayList<ChatMsgS>(chat.msgView.getItemList())) {
			s.append(m.body).append('|');
		}
		return s.toString();
	}

	/** The next chat message pushed to a plain client (2012103068), within 60 s (a voice body is slow to pack). */
	private static PChatMsgS next(IDataIO io) throws InterruptedException {
		long end = System.currentTimeMillis() + 60000;
		while (System.currentTimeMillis() < end) {
			waitFor("the main looper", () -> true);
			MPack p = new MPack();
			if (io.readData(p, 200) && p.getPackID() == 2012103068) {
				PChatMsgS m = p.getObject(2012103312, PChatMsgS.class);
				assertNotNull(m);
				return m;
			}
		}
		throw new AssertionError("no message reached bob");
	}
}
