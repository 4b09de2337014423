package com.lordator.new_.p2ptest;

import static com.lordator.common.gui.XvfbRunner.all;
import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.button;
import static com.lordator.common.gui.XvfbRunner.click;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.message;
import static com.lordator.common.gui.XvfbRunner.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.common.gui.XvfbRunner;
import com.lordator.common.gui.text.MTextField;
import com.lordator.p2pcommon.nat.newp2p.AppP2PTranServer;

import java.lang.reflect.Field;
import java.net.ServerSocket;
import java.util.List;

import javax.swing.AbstractButton;

import org.junit.Test;
import org.junit.runner.RunWith;

/**
 * P2PAVFrame.main opens the punch test tool; login starts the connector on the typed server and
 * opens the punch buttons. The P2P login server (IP2PCMD 20130619xx) is not in the tree, so a punch
 * through the loopback relay server is answered with the tool's failure message.
 */
@RunWith(XvfbRunner.class)
public class P2PLoginFrameJobTest {

	@Test(timeout = 90000)
	public void loginThenPunchWithoutLoginServerFails() throws Exception {
		String addr;
		try (ServerSocket s = new ServerSocket(0)) {
			addr = "127.0.0.1/" + s.getLocalPort();
		}
		AppP2PTranServer server = AppP2PTranServer.createP2PTranServer();
		assertTrue(server.startService(addr));
		P2PAVFrame.main(new String[0]);
		P2PLoginFrame f = window(P2PLoginFrame.class, "P2P穿透测试工具");
		try {
			List<MTextField> fields = edt(() -> all(f, MTextField.class));
			edt(() -> {
				fields.get(0).setText(addr); // relay server
				fields.get(1).setText(addr); // login server
				fields.get(3).setText("1001"); // user id
				fields.get(4).setText("1002"); // peer id
				return null;
			});
			AbstractButton login = button(f, "登录P2P"), punch = button(f, "进行穿透");
			click(login);
			await(() -> !login.isEnabled() && punch.isEnabled() && !fields.get(1).isEditable());
			click(punch);
			assertEquals("穿透发生异常!", message());
			await(() -> punch.isEnabled());
		} finally {
			Field c = P2PLoginFrame.class.getDeclaredField("p2pConnector");
			c.setAccessible(true);
			// stops after its pending login wait (30 s, unanswered); its client thread ends with it
			if (c.get(f) != null)
				((P2PConnector) c.get(f)).tryStop();
			f.dispose();
			server.close();
		}
	}
}
