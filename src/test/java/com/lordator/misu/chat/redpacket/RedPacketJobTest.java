package com.lordator.misu.chat.redpacket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.lordator.android.ui.intent.MIntent;
import com.lordator.misu.MisuAppBase;
import com.lordator.misu.R;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.me.MisuBaoActivity;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.android.ui.page.button.MButtonInfoS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;
import com.lordator.utils.encrypt.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

/** A11: the MisuBao balance, and a red packet sent to a friend from the chat screen, paid with the MisuBao password. */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest extends MisuAppBase {

	@Test(timeout = 180000)
	public void sendRedPacketToFriend() throws Exception {
		Long alice = register("alice", "13800000001", MD5Utils.getStringMD5("123456"));
		Long bob = register("bob", "13800000002", MD5Utils.getStringMD5("654321"));
		befriend(alice, bob);
		MainFuncActivity main = startLoggedIn(alice);

		// me -> MisuBao: the balance the wallet holds
		tab(main, 3);
		assertEquals("100", balance(main));

		// chat with bob -> red packet
		MIntent toBob = new MIntent(main, PrivateChatActivity.class);
		toBob.putExtra("timeKey", bob.longValue());
		PrivateChatActivity chat = open(toBob);
		MButtonInfoS red = new MButtonInfoS();
		red.strText = "红包";
		chat.onClickItem(red);
		Intent sendIntent = shadowOf(chat).getNextStartedActivity();
		PSendRedPacketActivity send = open(sendIntent);
		TextView amount = send.findViewById(R.id.redpacket_send_balance_et);
		View ok = send.findViewById(R.id.redpacket_send_ok_btn);
		// more than 200 at once: refused on the spot
		amount.setText("250");
		assertFalse(ok.isEnabled());
		assertEquals(View.VISIBLE, send.findViewById(R.id.redpacket_psend_most_balance).getVisibility());
		amount.setText("12.5");
		((TextView) send.findViewById(R.id.redpacket_send_name_et)).setText("新年快乐");
		assertTrue(ok.isEnabled());
		assertEquals("12.50", ((TextView) send.findViewById(R.id.redpacket_send_all_balance_tv)).getText().toString());

		// a wrong pay password: not sent
		pay(ok, "111111");
		until(() -> "支付密码验证失败".equals(toast()));
		assertFalse(send.isFinishing());
		pay(ok, "123456");
		until(send::isFinishing);
		assertEquals(730, shadowOf(send).getResultCode());
		Intent result = shadowOf(send).getResultIntent();
		PChatMsgS msg = (PChatMsgS) new MIntent(result).getVDataExtra("redPacketMsg", PChatMsgS.class);
		RedPacket rp = (RedPacket) RedPacket.createVData(msg.body, RedPacket.class);
		assertEquals("新年快乐", rp.name);
		assertEquals(12.5, rp.money, 0.001);
		shadowOf(chat).receiveResult(sendIntent, 730, result);
		idle();

		// bob opens it on his phone; alice's wallet is 12.5 lighter
		MXIOKeeper bobPhone = peer(bob);
		List<RedPacketRecord> records = new ArrayList<RedPacketRecord>();
		assertEquals(0, (int) as(bobPhone, () -> UserFunc.doRobRedPacket(bobPhone.createSynLock(), bob, "bob", rp.timeKey,
				records, "PChatMsgS", alice, "alice", new PChatMsgS(), new String[1], new int[1], new String[1])));
		assertEquals(12.5, records.get(0).money, 0.001);
		assertEquals("87.5", balance(main));

		// the sender taps the packet: its detail, with bob's record
		MIntent detailIntent = new MIntent(chat, RedpacketDetailActivity.class);
		detailIntent.putExtra("RedPacket", rp);
		detailIntent.putExtra("PChatMsgS", "PChatMsgS");
		RedpacketDetailActivity detail = open(detailIntent);
		assertEquals("新年快乐", ((TextView) detail.findViewById(R.id.redpacket_detail_rp_name)).getText().toString());
		android.widget.ListView lv = detail.findViewById(R.id.redpacket_detaile_record_listview);
		until(() -> rows(lv).size() == 1);
		assertTrue(rows(lv).get(0), rows(lv).get(0).contains("bob") && rows(lv).get(0).contains("12.5"));
	}

	private static void pay(View ok, String pwd) {
		ok.performClick();
		idle();
		Dialog d = ShadowDialog.getLatestDialog();
		((TextView) d.findViewById(R.id.redpacket_pay_misubao_pwd)).setText(pwd);
		d.findViewById(R.id.redpacket_pay_ok_btn).performClick();
	}

	private String balance(MainFuncActivity main) throws Exception {
		main.findViewById(R.id.Rlayout_misubao).performClick();
		MisuBaoActivity bao = open(shadowOf(main).getNextStartedActivity());
		TextView money = bao.findViewById(R.id.misubao_view_money);
		until(() -> money.getVisibility() == View.VISIBLE);
		bao.finish();
		return money.getText().toString();
	}
}
