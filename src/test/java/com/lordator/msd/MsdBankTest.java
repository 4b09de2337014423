package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;

import com.lordator.msd.ui.activity.BankActivity;
import com.lordator.msd.ui.activity.BlackMarketActivity;
import com.lordator.msd.ui.activity.ExchangeMbSbActivity;
import com.lordator.msd.ui.activity.RechargeActivity;
import com.lordator.msd.ui.activity.TurnOutActivity;
import com.lordator.msd.vo.MsdUserExtend;

import java.util.Map;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/**
 * recharge at the black market moves rice money out to MisuBao; exchange rice money for mouse money
 * there, exchange mouse money back at the bank and cash rice money out to MisuBao.
 */
public class MsdBankTest extends MsdAppTest {

	@Test(timeout = 90000)
	public void rechargeExchangeAndCashOut() {
		server.store.balances.put(me.timeKey, 7000d);
		BlackMarketActivity market = open(hub(), R.id.hs);
		waitFor("the black market", () -> market.findViewById(R.id.TextView_mibi) != null);
		assertEquals("米币0个", text(market, R.id.TextView_mibi));
		assertEquals("鼠币100个", text(market, R.id.TextView_subi));

		// more than the balance shown
		RechargeActivity recharge = open(market, R.id.msd_blackmarket_recharge);
		enter(recharge, R.id.EditText_mibi, "3000");
		click(recharge, R.id.TextView_recharge);
		assertEquals("米币不足", String.valueOf(ShadowToast.getTextOfLatestToast()));
		assertEquals("我的米币：0个", text(recharge, R.id.TextView_mibi));
		// the user's account on the stand-in, made when the black market opened
		@SuppressWarnings("unchecked")
		MsdUserExtend mine = ((Map<Long, MsdUserExtend>) field(server.store.bag("msd", () -> null), "users")).get(me.timeKey);
		assertEquals(0, mine.riceMoney, 0.001);
		assertEquals(7000, server.store.balances.get(me.timeKey), 0.001);

		// no screen pays out that much rice money: the stand-in's account gets it
		mine.riceMoney = 4000d;
		BlackMarketActivity richer = open(hub(), R.id.hs);
		waitFor("the black market", () -> richer.findViewById(R.id.TextView_mibi) != null);
		assertEquals("米币4,000个", text(richer, R.id.TextView_mibi));
		recharge = open(richer, R.id.msd_blackmarket_recharge);
		assertEquals("1.2 : 1", text(recharge, R.id.TextView_rate));
		enter(recharge, R.id.EditText_mibi, "3000");
		click(recharge, R.id.TextView_recharge);
		toast("充值成功！");
		assertEquals("我的米币：1,000个", text(recharge, R.id.TextView_mibi));
		assertEquals(1000, mine.riceMoney, 0.001);
		assertEquals(7000 + 3000 / 1.2, server.store.balances.get(me.timeKey), 0.001);
		back(richer, recharge);
		assertEquals("米币1,000个", text(richer, R.id.TextView_mibi));

		ExchangeMbSbActivity toMouse = open(richer, R.id.msd_blackmarket_exchange);
		click(toMouse, R.id.mibi_exhange);
		enter(toMouse, R.id.EditText_money, "100");
		assertEquals("1200.0", text(toMouse, R.id.TextView_add_money));
		click(toMouse, R.id.TextView_exchange);
		toast("兑换成功！");
		assertEquals("900个", text(toMouse, R.id.TextView_money));

		BankActivity bank = open(hub(), R.id.qz);
		waitFor("the bank", () -> bank.findViewById(R.id.TextView_subi) != null);
		assertEquals("鼠币1,300个", text(bank, R.id.TextView_subi));
		ExchangeMbSbActivity toRice = open(bank, R.id.msd_banks_exchange);
		enter(toRice, R.id.EditText_money, "1000");
		click(toRice, R.id.TextView_exchange);
		toast("兑换成功！");
		assertEquals("300个", text(toRice, R.id.TextView_money));
		back(bank, toRice);
		assertEquals("米币1,000个", text(bank, R.id.TextView_mibi));

		TurnOutActivity out = open(bank, R.id.msd_banks_turn_out);
		enter(out, R.id.EditText_mibi, "50");
		assertEquals("50", text(out, R.id.TextView_energy));
		click(out, R.id.TextView_turn_out);
		toast("转出成功！");
		assertEquals("我的米币：950个", text(out, R.id.TextView_mibi));
		assertEquals(9500 + 50, server.store.balances.get(me.timeKey), 0.001);
	}

	@Test(timeout = 90000)
	public void secondTransferStartsFromTheNewBalance() {
		// the user's account on the stand-in is made when the black market first opens
		BlackMarketActivity first = open(hub(), R.id.hs);
		waitFor("the black market", () -> first.findViewById(R.id.TextView_mibi) != null);
		@SuppressWarnings("unchecked")
		MsdUserExtend mine = ((Map<Long, MsdUserExtend>) field(server.store.bag("msd", () -> null), "users")).get(me.timeKey);
		mine.riceMoney = 4000d;
		BlackMarketActivity market = open(hub(), R.id.hs);
		waitFor("the black market", () -> market.findViewById(R.id.TextView_mibi) != null);

		RechargeActivity recharge = open(market, R.id.msd_blackmarket_recharge);
		enter(recharge, R.id.EditText_mibi, "3000");
		click(recharge, R.id.TextView_recharge);
		toast("充值成功！");
		// 1,000 left: a second 3,000 is too much
		click(recharge, R.id.TextView_recharge);
		assertEquals("米币不足", String.valueOf(ShadowToast.getTextOfLatestToast()));

		BankActivity bank = open(hub(), R.id.qz);
		waitFor("the bank", () -> bank.findViewById(R.id.TextView_mibi) != null);
		TurnOutActivity out = open(bank, R.id.msd_banks_turn_out);
		enter(out, R.id.EditText_mibi, "50");
		click(out, R.id.TextView_turn_out);
		toast("转出成功！");
		enter(out, R.id.EditText_mibi, "50");
		click(out, R.id.TextView_turn_out);
		toast("转出成功！");
		assertEquals("我的米币：900个", text(out, R.id.TextView_mibi));
		assertEquals(900, shadowOf(out).getResultIntent().getDoubleExtra("MIBI", -1), 0.001);
		assertEquals(900, mine.riceMoney, 0.001);
	}

	@Test(timeout = 90000)
	public void turnOutAmountThatIsNotANumber() {
		BankActivity bank = open(hub(), R.id.qz);
		waitFor("the bank", () -> bank.findViewById(R.id.TextView_mibi) != null);
		TurnOutActivity out = open(bank, R.id.msd_banks_turn_out);
		enter(out, R.id.EditText_mibi, ".");
		assertEquals("0", text(out, R.id.TextView_energy));
		click(out, R.id.TextView_turn_out);
		assertEquals("请输入您要兑换的米币", String.valueOf(ShadowToast.getTextOfLatestToast()));
	}

	private static void enter(Activity a, int id, String s) {
		((EditText) a.findViewById(id)).setText(s);
	}

	/** The child screen closes: its result goes back to the screen that started it. */
	private static void back(Activity parent, Activity child) {
		shadowOf(parent).receiveResult(child.getIntent(), shadowOf(child).getResultCode(), shadowOf(child).getResultIntent());
	}
}
