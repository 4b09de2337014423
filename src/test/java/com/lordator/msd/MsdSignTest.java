package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lordator.msd.mgr.MXDBMgr;
import com.lordator.msd.ui.activity.SignActivity;
import com.lordator.msd.vo.MsdUserExtend;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

/** daily sign-in from the hub; today's reward is paid once, a second sign-in the same day is refused. */
public class MsdSignTest extends MsdAppTest {

	@Test(timeout = 60000)
	public void signsOnceADay() {
		SignActivity sign = open(hub(), R.id.TextView_sign);
		TextView day7 = sign.findViewById(R.id.Textview_daynum7);
		waitFor("the reward strip", () -> "第7天".equals(day7.getText().toString()));
		assertEquals("鼠币*10", text(sign, R.id.Textview_type1));
		assertEquals("精力*5", text(sign, R.id.Textview_type2));
		View icon = sign.findViewById(R.id.Imageview_msd_sign);
		assertTrue(icon.isClickable());

		icon.performClick();
		waitFor("the sign-in", () -> "签到成功！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		waitFor("the signed state", () -> !icon.isClickable());
		assertEquals(110, ((MsdUserExtend) MXDBMgr.doSelectVDataByTimeKey(me.timeKey, MsdUserExtend.class)).mouseMoney, 0.001);

		// the same day again: the screen shows it signed, and a sign-in sent anyway is refused
		SignActivity again = open(hub(), R.id.TextView_sign);
		waitFor("the reward strip", () -> "鼠币*10".equals(text(again, R.id.Textview_type1)));
		assertFalse(again.findViewById(R.id.Imageview_msd_sign).isClickable());
		icon.performClick();
		waitFor("the refusal", () -> "签到失败！".equals(String.valueOf(ShadowToast.getTextOfLatestToast())));
		assertEquals(110, ((MsdUserExtend) MXDBMgr.doSelectVDataByTimeKey(me.timeKey, MsdUserExtend.class)).mouseMoney, 0.001);
	}
}
