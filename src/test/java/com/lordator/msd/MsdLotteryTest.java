package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.lordator.msd.ui.activity.MultiFuncActivity;
import com.lordator.msd.ui.activity.RecordAwardActivity;
import com.lordator.msd.ui.dialog.LotteryDrawResultDialog;
import com.lordator.msd.ui.fragment.LotteryDrawFragment;
import com.lordator.msd.ui.widget.LotteryDrawView;
import com.lordator.msd.vo.LuckyRecord;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** lucky draws until the day's draws are used up, then the prize record lists the prizes won. */
public class MsdLotteryTest extends MsdAppTest {

	@Test(timeout = 90000)
	public void drawsUntilUsedUpThenRecordListsPrizes() {
		MultiFuncActivity screen = open(hub(), R.id.cj);
		LotteryDrawFragment lottery = (LotteryDrawFragment) screen.getSupportFragmentManager().findFragmentByTag("LotteryDrawFragment");
		View root = lottery.getView();
		waitFor("the user's wealth", () -> text(root, R.id.my_money_tv).equals("我的鼠币：100"));

		List<String> won = new ArrayList<String>();
		double money = 100;
		for (int draw = 0; ; draw++) {
			assertTrue("draws never ran out", draw < 20);
			click(screen, R.id.lotterydraw_iv);
			waitFor("the draw", () -> field(lottery, "currentPrize") != null || ShadowToast.getTextOfLatestToast() != null);
			String prize = (String) field(lottery, "currentPrize");
			if (prize == null) {
				// a draw more than the day allows is refused by the server, and the wheel stays still
				assertTrue(ShadowToast.getTextOfLatestToast().contains("今天的抽奖次数已用完"));
				break;
			}
			// Robolectric's SurfaceView gives no canvas, so the wheel's draw loop can't end the spin: end it here
			lottery.onLuckyFinish((LotteryDrawView) root.findViewById(R.id.lottery_view));
			waitFor("the result dialog", () -> dialog(screen) != null && dialog(screen).getView() != null);
			LotteryDrawResultDialog dialog = dialog(screen);
			if (!prize.equals("谢谢参与") && !prize.equals("再来一次")) {
				assertEquals(prize, text(dialog.getView(), R.id.lottery_rest_tv));
			}
			if (!prize.equals("谢谢参与")) {
				won.add(prize);
			}
			money += -10 + (prize.startsWith("鼠币") ? Double.parseDouble(prize.replaceAll("\\D", "")) : 0);
			String shown = "我的鼠币：" + NumberFormat.getInstance().format(money);
			// the screen reloads the user after each spin and takes no draw until then (a prize of 10 鼠币 leaves the text as it was)
			waitFor("the new wealth", () -> text(root, R.id.my_money_tv).equals(shown) && (boolean) field(lottery, "isInitinaled"));
			dialog.getView().findViewById(R.id.cancle_btn).performClick();
			setField(lottery, "currentPrize", null);
		}
		assertEquals("剩余抽奖次数：0", text(root, R.id.rest_lottery_draw_time_tv));

		RecordAwardActivity record = open(hub(), R.id.TextView_record_award);
		Collections.reverse(won);
		waitFor("the prize record", () -> rows(record.getWindow().getDecorView(), R.id.recycler_view).size() == won.size());
		List<String> names = new ArrayList<String>();
		for (Object r : rows(record.getWindow().getDecorView(), R.id.recycler_view)) {
			names.add(((LuckyRecord) r).name);
		}
		assertEquals(won, names);
	}

	private static LotteryDrawResultDialog dialog(MultiFuncActivity screen) {
		return (LotteryDrawResultDialog) screen.getSupportFragmentManager().findFragmentByTag("LotteryDrawResultDialog");
	}
}
