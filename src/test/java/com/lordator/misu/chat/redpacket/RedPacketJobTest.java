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
import com.lordator.misu.application.MXApplication;
import com.lordator.misu.chat.GroupChatActivity;
import com.lordator.misu.chat.PrivateChatActivity;
import com.lordator.misu.gui.mainframe.MainFuncActivity;
import com.lordator.misu.gui.mainframe.me.MisuBaoActivity;
import com.lordator.misu.handler.function.group.GroupFunc;
import com.lordator.misu.handler.function.user.UserFunc;
import com.lordator.misu.handler.io.MXIOKeeper;
import com.lordator.misu.mgr.IOKeeperMgr;
import com.lordator.msc.common.msc.vos.mx.GChatMsgS;
import com.lordator.msc.common.msc.vos.mx.PChatMsgS;
import com.lordator.msc.common.msc.vos.mx.RedPacket;
import com.lordator.msc.common.msc.vos.mx.RedPacketRecord;
import com.lordator.stubs.chat.WalletHandlers;
import com.lordator.utils.encrypt.MD5Utils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * the MisuBao balance, a red packet sent to a friend from the chat screen, paid with the MisuBao password,
 * one sent to a group and shared out among its members, and one left until it expires.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPacketJobTest extends MisuAppBase {

	@Test(timeout = 180000)
	public void sendRedPacketToFriend() throws Exception {
		Long alice = account("alice", "13800000001", "123456").timeKey;
		Long bob = account("bob", "13800000002", "654321").timeKey;
		befriend(alice, bob);
		MainFuncActivity main = startLoggedIn(alice);

		// me -> MisuBao: the balance the wallet holds
		tab(main, 3);
		assertEquals("100", balance(main));

		// chat with bob -> red packet
		MIntent toBob = new MIntent(main, PrivateChatActivity.class);
		toBob.putExtra("timeKey", bob.longValue());
		PrivateChatActivity chat = open(toBob);
		chat.onClickItem(button("红包"));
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
		// the page asks for the records first and fills in the packet with them
		android.widget.ListView lv = detail.findViewById(R.id.redpacket_detaile_record_listview);
		until(() -> rows(lv).size() == 1);
		assertEquals("新年快乐", ((TextView) detail.findViewById(R.id.redpacket_detail_rp_name)).getText().toString());
		assertTrue(rows(lv).get(0), rows(lv).get(0).contains("bob") && rows(lv).get(0).contains("12.5"));
	}

	@Test(timeout = 180000)
	public void sendRedPacketToGroup() throws Exception {
		Long alice = account("alice", "13800000001", "123456").timeKey;
		Long bob = account("bob", "13800000002", "654321").timeKey;
		Long carol = account("carol", "13800000003", "111111").timeKey;
		befriend(alice, bob);
		befriend(alice, carol);
		startLoggedIn(alice);
		Long group = group(alice, bob, carol);

		// the group chat -> red packet: 2 lucky packets of 10.00 in all
		GroupChatActivity chat = open(chatIntent(group));
		chat.onClickItem(button("红包"));
		Intent sendIntent = shadowOf(chat).getNextStartedActivity();
		GSendRedPacketActivity send = open(sendIntent);
		assertEquals("本群共3人", ((TextView) send.findViewById(R.id.redpacket_gsend_group_members_tv)).getText().toString());
		TextView nums = send.findViewById(R.id.redpacket_gsend_nums_et);
		View ok = send.findViewById(R.id.redpacket_send_ok_btn);
		// more than 100 packets: refused on the spot
		nums.setText("101");
		assertFalse(ok.isEnabled());
		assertEquals("一次最多可发100个红包", ((TextView) send.findViewById(R.id.redpacket_gsend_most_balance)).getText().toString());
		nums.setText("2");
		((TextView) send.findViewById(R.id.redpacket_gsend_sum_balance_et)).setText("10");
		assertTrue(ok.isEnabled());
		pay(ok, "123456");
		until(send::isFinishing);
		assertEquals(803, shadowOf(send).getResultCode());
		Intent result = shadowOf(send).getResultIntent();
		GChatMsgS msg = (GChatMsgS) new MIntent(result).getVDataExtra("redPacketMsg", GChatMsgS.class);
		RedPacket rp = (RedPacket) RedPacket.createVData(msg.body, RedPacket.class);
		assertEquals(2, (int) rp.nums);
		shadowOf(chat).receiveResult(sendIntent, 803, result);
		idle();

		// bob and carol open it on their phones: the two shares make the total
		MXIOKeeper bobPhone = peer(bob), carolPhone = peer(carol);
		List<RedPacketRecord> records = new ArrayList<RedPacketRecord>();
		assertEquals(0, (int) as(bobPhone, () -> UserFunc.doRobRedPacket(bobPhone.createSynLock(), bob, "bob", rp.timeKey,
				new ArrayList<RedPacketRecord>(), "GChatMsgS", group, "", new GChatMsgS(), new String[1], new int[1], new String[1])));
		assertEquals(0, (int) as(carolPhone, () -> UserFunc.doRobRedPacket(carolPhone.createSynLock(), carol, "carol", rp.timeKey,
				records, "GChatMsgS", group, "", new GChatMsgS(), new String[1], new int[1], new String[1])));
		assertEquals(2, records.size());
		assertEquals(10.0, records.get(0).money + records.get(1).money, 0.001);

		// alice taps it: all taken, so the dialog only offers the records, which list who got what
		chat.onMsgClick(msg, null);
		until(() -> ShadowDialog.getLatestDialog() instanceof OpenRedPacketDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals(View.GONE, d.findViewById(R.id.redpacket_open_btn).getVisibility());
		d.findViewById(R.id.redpacket_open_check_all_record).performClick();
		RedpacketDetailActivity detail = open(waitStarted(chat));
		String state = ((TextView) detail.findViewById(R.id.redpacket_detail_state_tv)).getText().toString();
		assertTrue(state, state.startsWith("2个红包,") && state.endsWith("被抢完"));
		List<String> rows = rows(detail.findViewById(R.id.redpacket_detaile_record_listview));
		assertEquals(2, rows.size());
		for (RedPacketRecord r : records) {
			String row = rows.get(0).contains(r.userName) ? rows.get(0) : rows.get(1);
			assertTrue(row, row.contains(r.userName) && row.contains("￥" + r.money));
		}
	}

	@Test(timeout = 180000)
	public void expiredRedPacket() throws Exception {
		Long alice = account("alice", "13800000001", "123456").timeKey;
		Long bob = account("bob", "13800000002", "654321").timeKey;
		befriend(alice, bob);
		startLoggedIn(alice);
		Long group = group(alice, bob);

		// bob sends 3 packets of 2.00 to the group; nobody opens them for a day
		MXIOKeeper bobPhone = peer(bob);
		RedPacket rp = new RedPacket();
		rp.timeKey = System.currentTimeMillis();
		rp.userKey = bob;
		rp.type = 0;
		rp.money = 2.0;
		rp.sumMoney = 6.0;
		rp.nums = 3;
		rp.name = "恭喜发财";
		GChatMsgS msg = new GChatMsgS();
		msg.timeKey = rp.timeKey;
		msg.srcKey = bob;
		msg.destKey = group;
		msg.nType = 7;
		msg.body = rp.toJsonString();
		assertEquals(0, (int) as(bobPhone, () -> UserFunc.doCheckMisuBaoPWD(bobPhone.createSynLock(), bob, MD5Utils.getStringMD5("654321"), new int[1])));
		assertEquals(GroupFunc.GROUP_SUCCESS, (int) as(bobPhone, () -> GroupFunc.doSendMsg(bobPhone.createSynLock(), msg, rp)));
		assertEquals(94.0, balanceOf(bobPhone, bob), 0.001);
		WalletHandlers.passTime(server, 25 * 3600_000L);

		// alice taps it: the dialog shows it expired, with nothing to open; bob has his money back
		GroupChatActivity chat = open(chatIntent(group));
		chat.onMsgClick(msg, null);
		until(() -> ShadowDialog.getLatestDialog() instanceof OpenRedPacketDialog);
		Dialog d = ShadowDialog.getLatestDialog();
		assertEquals("红包已过期，剩余红包已退还发送者", ((TextView) d.findViewById(R.id.redpacket_open_user_tips2)).getText().toString());
		assertEquals(View.GONE, d.findViewById(R.id.redpacket_open_btn).getVisibility());
		assertEquals(100.0, balanceOf(bobPhone, bob), 0.001);
	}

	/** alice makes a group of her friends on the app's connection. */
	private static Long group(Long alice, Long... friends) {
		long[] key = new long[1];
		assertEquals(GroupFunc.GROUP_SUCCESS, GroupFunc.doCreateGroup(IOKeeperMgr.getInstance().getMxIOKeeper().createSynLock(), alice,
				Arrays.asList(friends), key));
		return key[0];
	}

	private static MIntent chatIntent(Long group) {
		MIntent i = new MIntent(MXApplication.getInstance(), GroupChatActivity.class);
		i.putExtra("timeKey", group.longValue());
		return i;
	}

	private static double balanceOf(MXIOKeeper phone, Long user) {
		Double[] d = new Double[1];
		assertEquals(0, (int) as(phone, () -> UserFunc.doGetMisuBaoMoney(phone.createSynLock(), user, d, new int[1])));
		return d[0];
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
