package com.lordator.appStore;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.newfile.updown.server.FileUpDownServer;
import com.lordator.newfile.updown.server.LocalFileServer;
import com.lordator.publics.manager.PubInterface;
import com.lordator.stubs.chat.ChatServer;
import com.lordator.vos.appStore.MscAppStoreS;

import java.io.File;
import java.io.FileOutputStream;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.util.List;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import javax.tools.ToolProvider;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** a plug-in listed by the store's "auto" server (chat stand-in), fetched from the file server, loaded and run. */
public class AppStoreToolTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	/** A jar holding plug.Hello, whose main records its arguments in a system property. */
	private File pluginJar() throws Exception {
		File src = new File(tmp.newFolder("src", "plug"), "Hello.java");
		Files.write(src.toPath(), ("package plug; public class Hello { public static void main(String[] a) {"
				+ " System.setProperty(\"plug.hello\", String.join(\",\", a)); } }").getBytes("UTF-8"));
		File classes = tmp.newFolder("classes");
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(), src.getPath()));
		File jar = new File(tmp.getRoot(), "hello.jar");
		try (JarOutputStream out = new JarOutputStream(new FileOutputStream(jar))) {
			out.putNextEntry(new JarEntry("plug/Hello.class"));
			out.write(Files.readAllBytes(new File(classes, "plug/Hello.class").toPath()));
		}
		return jar;
	}

	@Test
	public void listFetchInstallAndRunPlugin() throws Exception {
		String auto = "127.0.0.1/" + freePort();
		ChatServer chat = new ChatServer(auto);
		assertTrue(chat.startService(chat.address));
		File saved = tmp.newFolder("files");
		FileUpDownServer files = new LocalFileServer(saved);
		int filePort = freePort();
		assertTrue(files.startService("127.0.0.1/" + filePort));
		AppStoreTool.BASE_PATH = tmp.newFolder("app");
		ClassLoader loader = Thread.currentThread().getContextClassLoader(); // JarLoader replaces it
		try {
			String fileServer = "tcp://127.0.0.1:" + filePort;
			IFileUpLoad up = PubInterface.getStoreService().createFileUpLoad(fileServer, pluginJar(), "store");
			up.tryStart();
			up.waitFinish(30000L);
			assertTrue(up.isSuccess());

			MscAppStoreS app = new MscAppStoreS();
			app.appName = "hello";
			app.fileName = "hello.jar";
			app.fileSid = 7L;
			app.fileAddress = fileServer + up.getDownLoadPath() + "/" + up.getMD5FileName();
			app.mainClassName = "plug.Hello";
			app.mainClassAgrs = "a b";
			assertTrue(AppStoreTool.addAppStoreToServer(auto, app));
			assertTrue(app.timeKey > 0);

			List<MscAppStoreS> list = AppStoreTool.getNewStoreListFromServer(auto, 0L);
			assertEquals(1, list.size());
			assertTrue(AppStoreTool.getNewStoreListFromServer(auto, list.get(0).ver).isEmpty()); // nothing newer
			MscAppStoreS got = AppStoreTool.getMscAppStore(auto, list.get(0).timeKey);
			assertEquals("plug.Hello", got.mainClassName);

			assertFalse(AppStoreTool.hasInstalled(got));
			assertEquals(AppStoreTool.RUN_ERROR_NOT_INSTALL_STORE, AppStoreTool.doRunAppStore(got));
			assertTrue(AppStoreTool.installAppStore(got, null));
			assertTrue(new File(AppStoreTool.BASE_PATH, "lib/hello.jar").isFile());
			assertEquals(AppStoreTool.RUN_SUCCESS, AppStoreTool.doRunAppStore(got));
			assertEquals("a,b", System.getProperty("plug.hello"));
		} finally {
			System.clearProperty("plug.hello");
			Thread.currentThread().setContextClassLoader(loader);
			files.close();
			chat.close();
		}
	}
}
