package com.lordator.server;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.service.store.PropertiesStore;
import com.lordator.utils.config.ConfigUtils;

import java.net.ServerSocket;
import java.util.Properties;

import org.junit.Test;

/** a BaseServer serving its properties (PropertyService); ConfigUtils asks it for one. */
public class PropertyServerJobTest {

	@Test(timeout = 60000)
	public void configUtilsReadsAPropertyFromTheServer() throws Exception {
		BaseServer server = new BaseServer() {
			protected void initProperties(PropertiesStore store) {
				Properties p = new Properties();
				p.setProperty("db.host", "127.0.0.1");
				store.putItem("app", p);
			}
		};
		String addr;
		try (ServerSocket s = new ServerSocket(0)) {
			addr = "127.0.0.1/" + s.getLocalPort();
		}
		assertTrue(server.startService(addr));
		String old = ConfigUtils.CONFIG_SERVER_ADDRESS;
		ConfigUtils.CONFIG_SERVER_ADDRESS = addr;
		try {
			assertEquals("127.0.0.1", ConfigUtils.getItemValue("app", "db.host"));
			assertNull(ConfigUtils.getItemValue("app", "db.port"));
			assertNull(ConfigUtils.getItemValue("other", "db.host"));
		} finally {
			ConfigUtils.CONFIG_SERVER_ADDRESS = old;
			server.close();
		}
	}
}
