package com.lordator.config;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import com.lordator.utils.config.ConfigUtils;
import com.melnelia.system.config.SystemConfig;
import com.melnelia.system.config.code.IMisuConfig;
import com.melnelia.system.config.serv.MisuConfigServ;

import java.io.File;
import java.io.IOException;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.Properties;
import java.util.concurrent.TimeUnit;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.ClassRule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MisuConfigServ, started by its main on loopback, serves the config files of its working folder. */
public class ConfigServerTest {

	@ClassRule
	public static TemporaryFolder work = new TemporaryFolder();

	private static Process server;
	private static String address;

	@BeforeClass
	public static void startServer() throws Exception {
		// the server reads config/*.config from its working folder
		File config = work.newFolder("config");
		for (File f : new File("001_com/src/main/resources/config").listFiles()) {
			Files.copy(f.toPath(), new File(config, f.getName()).toPath());
		}
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		address = "127.0.0.1/" + port;
		File log = new File(work.getRoot(), "server.log");
		server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), MisuConfigServ.class.getName(), address)
				.directory(work.getRoot()).redirectErrorStream(true).redirectOutput(log).start();
		long end = System.currentTimeMillis() + 30000;
		while (true) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return;
			} catch (IOException notYet) {
				if (!server.isAlive() || System.currentTimeMillis() > end) {
					fail("config server did not start: " + new String(Files.readAllBytes(log.toPath())));
				}
				Thread.sleep(100);
			}
		}
	}

	@AfterClass
	public static void stopServer() throws Exception {
		ConfigUtils.CONFIG_SERVER_ADDRESS = null;
		if (server != null) {
			server.destroy();
			if (!server.waitFor(10, TimeUnit.SECONDS)) {
				server.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
			}
		}
	}

	@Test
	public void remoteConfigsComeBackFromTheServer() {
		String base = "tcp://" + address.replace('/', ':') + "/";
		Properties mx = ConfigUtils.doLoadProperties(base + IMisuConfig.MX_CONFIG);
		assertEquals("\"127.0.0.1/2500\"", mx.getProperty("mx_mainServer"));
		assertEquals("\"127.0.0.1/9999\"", mx.getProperty("mx_pushServer"));
		Properties db = ConfigUtils.doLoadProperties(base + IMisuConfig.DB_CONFIG);
		assertEquals("\"mysql://root:root@127.0.0.1:3306/misu?dsName=DEFAULT\"", db.getProperty("DEFAULT"));
		// a config name the server doesn't have gives an empty set
		assertTrue(ConfigUtils.doLoadProperties(base + "NO_SUCH_CONFIG").isEmpty());
	}

	@Test
	public void remoteItemsOfAConfigClassLoadItemByItem() {
		ConfigUtils.CONFIG_SERVER_ADDRESS = address;
		SystemConfig.MX_QUEUE_NAME = null;
		SystemConfig.PUSH_QUENE_NAME = null;
		assertTrue(ConfigUtils.doLoad(SystemConfig.class));
		assertEquals("MX_QUEUE", SystemConfig.MX_QUEUE_NAME);
		assertEquals("PUSH_QUENE", SystemConfig.PUSH_QUENE_NAME);
		// an item the server doesn't have: no value, the caller gets null
		assertNull(ConfigUtils.getItemValue(IMisuConfig.SYSTEM_CONFIG, "NO_SUCH_ITEM"));
		assertNull(ConfigUtils.getItemValue("NO_SUCH_CONFIG", "MX_QUEUE_NAME"));
	}
}
