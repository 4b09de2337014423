package com.lordator.msd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.lordator.common.net.iokeeper.IOKeeper;
import com.lordator.msd.application.MSDApplication;
import com.lordator.msd.config.MSDConfig;
import com.lordator.msd.handelr.io.MSDIOKeeper;
import com.lordator.msd.mgr.IOKeeperMgr;
import com.lordator.msd.mgr.MXPathMgr;
import com.lordator.msd.ui.activity.MainActivity;
import com.lordator.msd.util.MSDUtil;

import java.lang.reflect.Method;

import org.junit.Test;
import org.robolectric.Robolectric;

/** msd starts through MSDApplication from misu's saved settings, and its hub opens. */
public class MsdStartTest extends MsdAppTest {

	@Test(timeout = 60000)
	public void startsFromMisuSettingsAgainstItsServer() {
		MSDApplication app = MSDApplication.getInstance();
		assertEquals((long) me.timeKey, app.getLoginKey());
		assertEquals(server.address, app.getAddrConfigS().mainServAddr);
		assertEquals(server.address, MSDConfig.mx_mainServer);
		assertTrue(MXPathMgr.getInstance_2().getImageCacheDir().getPath().contains(String.valueOf(me.timeKey)));
		waitFor("msd's link to the server", () -> IOKeeperMgr.getInstance().getIOKeeper().getCurrentState() == IOKeeper.STATE_READY);

		MainActivity hub = hub();
		assertEquals("码神岛", ((TextView) hub.findViewById(R.id.msd)).getText().toString());
		assertEquals("签到", ((TextView) hub.findViewById(R.id.TextView_sign)).getText().toString());
	}

	@Test(timeout = 60000)
	public void lordatorMainActivityCreatesItsOptionsMenu() {
		com.lordator.android.ui.MainActivity main = Robolectric.buildActivity(com.lordator.android.ui.MainActivity.class).setup().get();
		assertTrue(main.onCreateOptionsMenu(new PopupMenu(main, new View(main)).getMenu()));
	}

	@Test(timeout = 60000)
	public void createSynLockSeesAReadyThatLandsBeforeItLocks() throws Exception {
		MSDIOKeeper keeper = new MSDIOKeeper(null);
		Object lock = field(keeper, "lock");
		// no link here: only whether createSynLock comes back counts
		Thread t = new Thread(() -> {
			try {
				keeper.createSynLock();
			} catch (NullPointerException noLink) {
			}
		});
		synchronized (lock) {
			t.start();
			while (t.getState() != Thread.State.BLOCKED) {
				Thread.sleep(10);
			}
			Method onReady = MSDIOKeeper.class.getDeclaredMethod("onReady");
			onReady.setAccessible(true);
			onReady.invoke(keeper);
		}
		t.join(5000);
		assertFalse(t.isAlive());
	}

	@Test(timeout = 60000)
	public void sexImageOfAManIsNotTheWomansOne() {
		assertNotEquals(MSDUtil.getSexImageId(1), MSDUtil.getSexImageId(0));
	}
}
