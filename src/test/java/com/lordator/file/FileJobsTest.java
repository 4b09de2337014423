package com.lordator.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordator.file.file.zip.FileZipReader;
import com.lordator.file.file.zip.FileZipWriter;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.file.oss.OssUpDownServer;
import com.lordator.common.net.io.IDataIO;
import com.lordator.file.file.IFileTranHandler;
import com.lordator.common.net.pack.MPack;
import com.lordator.newfile.p2p.tran.FileResume;
import com.lordator.newfile.p2p.tran.FileTranHolder;
import com.lordator.newfile.p2p.tran.interfaces.IFileTran;
import com.lordator.newfile.updown.client.DownFileTools;
import com.lordator.newfile.updown.server.FileUpDownServer;
import com.lordator.newfile.updown.server.LocalFileServer;
import com.lordator.p2pcommon.nat.newp2p.AppP2PTranServer;
import com.lordator.publics.manager.PubInterface;
import com.lordator.stubs.oss.OssServer;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.net.IOUtils;
import com.lordator.utils.net.P2PHoleUtils;
import com.lordator.vos.UpDownFileS;

import java.io.File;
import java.net.InetAddress;
import java.net.ServerSocket;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.zip.ZipFile;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** zip round trip with GBK names; upload and download through FileUpDownServer over TCP, and through OssUpDownServer on the OSS stand-in;
 * a file and a folder over a P2P link; the resume and error paths of these transfers. */
public class FileJobsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void zipWriterAndReaderRoundTripGbkNames() throws Exception {
		File src = tmp.newFolder("源");
		Files.write(new File(src, "说明.txt").toPath(), "第一个文件".getBytes("UTF-8"));
		File sub = new File(src, "文件夹");
		sub.mkdirs();
		Files.write(new File(sub, "数据.bin").toPath(), new byte[] { 1, 2, 3, 0, -1 });
		File zip = new File(tmp.getRoot(), "包.zip");
		FileZipWriter writer = FileZipWriter.open(zip);
		assertTrue(writer.zip(src));
		writer.close();
		try (ZipFile z = new ZipFile(zip, Charset.forName("GBK"))) {
			assertNotNull(z.getEntry("文件夹/数据.bin"));
		}
		File out = tmp.newFolder("解");
		FileZipReader reader = FileZipReader.open(zip);
		assertTrue(reader.unZip(out));
		assertArrayEquals(Files.readAllBytes(new File(src, "说明.txt").toPath()),
				Files.readAllBytes(new File(out, "说明.txt").toPath()));
		assertArrayEquals(new byte[] { 1, 2, 3, 0, -1 }, Files.readAllBytes(new File(out, "文件夹/数据.bin").toPath()));
	}

	/** Zip and unzip where the default locale writes decimals with a comma. */
	@Test
	public void zipRoundTripUnderACommaDecimalLocale() throws Exception {
		java.util.Locale old = java.util.Locale.getDefault();
		java.util.Locale.setDefault(java.util.Locale.GERMANY);
		try {
			File src = tmp.newFolder("de");
			Files.write(new File(src, "a.txt").toPath(), "eins".getBytes("UTF-8"));
			File zip = new File(tmp.getRoot(), "de.zip");
			FileZipWriter writer = FileZipWriter.open(zip);
			assertTrue(writer.zip(src));
			writer.close();
			File out = tmp.newFolder("de-out");
			assertTrue(FileZipReader.open(zip).unZip(out));
			assertEquals("eins", new String(Files.readAllBytes(new File(out, "a.txt").toPath()), "UTF-8"));
		} finally {
			java.util.Locale.setDefault(old);
		}
	}

	@Test
	public void filesGoUpAndComeBackByTcp() throws Exception {
		File base = tmp.newFolder("save");
		AtomicInteger finished = new AtomicInteger();
		FileUpDownServer server = new LocalFileServer(base) {
			public void onFileUpLoadFinish(UpDownFileS task) { super.onFileUpLoadFinish(task); finished.incrementAndGet(); }
		};
		int port;
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			port = s.getLocalPort();
		}
		assertTrue(server.startService("127.0.0.1/" + port));
		String address = "tcp://127.0.0.1:" + port;
		try {
			byte[][] contents = { "small file".getBytes("UTF-8"), new byte[70000] };
			new java.util.Random().nextBytes(contents[1]);
			for (int i = 0; i < contents.length; i++) {
				File f = new File(tmp.getRoot(), "up" + i + ".dat");
				Files.write(f.toPath(), contents[i]);
				IFileUpLoad up = PubInterface.getStoreService().createFileUpLoad(address, f, "up");
				assertNotNull(up);
				up.tryStart();
				up.waitFinish(30000L); // false when already stopped, so isFinish decides
				assertTrue(up.isFinish());
				assertTrue(up.isSuccess());
				assertEquals(i + 1, finished.get());
				File back = new File(tmp.getRoot(), "down/" + i + ".dat");
				IFileDownLoad down = PubInterface.getStoreService()
						.createFileDownLoad(address + up.getDownLoadPath() + "/" + up.getMD5FileName(), back);
				assertNotNull(down);
				down.tryStart();
				down.waitFinish(30000L);
				assertTrue(down.isFinish());
				assertTrue(down.isSuccess());
				assertArrayEquals(contents[i], Files.readAllBytes(back.toPath()));
			}
			// the server already has this one: the upload succeeds without a new file on the server
			File again = new File(tmp.getRoot(), "again.dat");
			Files.write(again.toPath(), contents[1]);
			IFileUpLoad up = PubInterface.getStoreService().createFileUpLoad(address, again, "up");
			up.tryStart();
			up.waitFinish(30000L);
			assertTrue(up.isFinish());
			assertTrue(up.isSuccess());
			assertEquals(2, finished.get());
			assertEquals(contents[1].length, up.getTranAccount().getSuccesBytes().longValue());
		} finally {
			server.close();
		}
	}

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0, 1, InetAddress.getLoopbackAddress())) {
			return s.getLocalPort();
		}
	}

	private static IFileUpLoad upload(String address, File f) {
		IFileUpLoad up = PubInterface.getStoreService().createFileUpLoad(address, f, "up");
		assertNotNull(up);
		up.tryStart();
		up.waitFinish(30000L);
		assertTrue(up.isFinish());
		assertTrue(up.isSuccess());
		return up;
	}

	private static byte[] download(String path, File saveFile) throws Exception {
		IFileDownLoad down = PubInterface.getStoreService().createFileDownLoad(path, saveFile);
		assertNotNull(path, down);
		down.tryStart();
		down.waitFinish(30000L);
		assertTrue(down.isFinish());
		assertTrue(path, down.isSuccess());
		return Files.readAllBytes(saveFile.toPath());
	}

	@Test
	public void ossServerHandsFilesToOssAndServesThemByTcpAndHttp() throws Exception {
		OssServer oss = new OssServer("127.0.0.1", 0);
		File save = tmp.newFolder("oss-save");
		int port = freePort();
		// the server runs from its main in a JVM of its own, as started by hand: without android-all, whose old
		// org.apache.http classes come first on the test class path and break the OSS SDK's HTTP client
		String cp = System.getProperty("surefire.test.class.path", System.getProperty("java.class.path"));
		cp = java.util.Arrays.stream(cp.split(File.pathSeparator)).filter(e -> !e.contains("android-all"))
				.collect(java.util.stream.Collectors.joining(File.pathSeparator));
		File log = new File(tmp.getRoot(), "server.log");
		Process server = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp", cp,
				"-Dfileserv.addr=127.0.0.1/" + port, "-Dfileserv.save=" + save.getPath(),
				"-Doss.endpoint=http://127.0.0.1:" + oss.getPort() + "/", "-Doss.bucket=test-bucket",
				"-Doss.accessKeyId=test-id", "-Doss.accessKeySecret=test-secret", OssUpDownServer.class.getName())
				.redirectErrorStream(true).redirectOutput(log).start();
		String address = "tcp://127.0.0.1:" + port;
		try {
			// its port is bound before it serves: wait for the line it logs once it serves
			for (long end = System.currentTimeMillis() + 30000L; !new String(Files.readAllBytes(log.toPath())).contains("start Tcp server"); Thread.sleep(100))
				assertTrue("server did not start", server.isAlive() && System.currentTimeMillis() < end);
			byte[][] contents = { "small file".getBytes("UTF-8"), new byte[70000] };
			new java.util.Random().nextBytes(contents[1]);
			for (int i = 0; i < contents.length; i++) {
				File f = new File(tmp.getRoot(), "oss" + i + ".dat");
				Files.write(f.toPath(), contents[i]);
				IFileUpLoad up = upload(address, f);
				assertEquals("/test-bucket/up/" + up.getMD5FileName(), up.getDownLoadURI().getPath());
				assertTrue(!new File(save, "up/" + up.getMD5FileName()).exists()); // now only in OSS
				assertArrayEquals(contents[i], download(up.getDownLoadURI().toString(), new File(tmp.getRoot(), "http/" + i + ".dat")));
				assertArrayEquals(contents[i], download(address + "/up/" + up.getMD5FileName(), new File(tmp.getRoot(), "tcp/" + i + ".dat")));
			}
			File again = new File(tmp.getRoot(), "again.dat");
			Files.write(again.toPath(), contents[0]);
			IFileUpLoad up = upload(address, again);
			assertEquals(contents[0].length, up.getTranAccount().getSuccesBytes().longValue());
			assertNotNull(up.getDownLoadURI());
			assertEquals(0, new File(save, "up").list().length); // it was not sent again
		} finally {
			server.destroy();
			server.waitFor();
			oss.stop();
		}
	}

	/** An HTTP download whose save file has an earlier resume record: the whole file is fetched and saved intact. */
	@Test
	public void httpDownloadWithAnEarlierRecordSavesTheWholeFile() throws Exception {
		OssServer http = new OssServer("127.0.0.1", 0);
		byte[] data = new byte[50000];
		new java.util.Random().nextBytes(data);
		String name = "http-resume.dat";
		File conf = new File(FileUtils.getTempPath(), "msc/" + name + ".conf");
		try {
			java.net.HttpURLConnection put = (java.net.HttpURLConnection) new java.net.URL(
					"http://127.0.0.1:" + http.getPort() + "/bucket/" + name).openConnection();
			put.setRequestMethod("PUT");
			put.setDoOutput(true);
			put.getOutputStream().write(data);
			assertEquals(200, put.getResponseCode());
			File back = new File(tmp.newFolder("http-back"), name);
			Files.write(back.toPath(), java.util.Arrays.copyOf(data, 20000));
			java.lang.reflect.Method create = DownFileTools.class.getDeclaredMethod("createDownFileConfig", String.class, File.class);
			create.setAccessible(true);
			DownFileTools.DownFileConfig record = (DownFileTools.DownFileConfig) create.invoke(null, name, back);
			record.seek = 20000L;
			assertEquals(0, record.save());
			assertArrayEquals(data, download("http://127.0.0.1:" + http.getPort() + "/bucket/" + name, back));
		} finally {
			conf.delete();
			http.stop();
		}
	}

	/** Both ends of a P2P link as P2PClientImpl makes it: a relay room on the tran server, then the hole punch. */
	private static IDataIO[] p2pLink(String relay) throws Exception {
		IDataIO tranA = IOUtils.createP2PTranRoom(relay);
		assertNotNull(tranA);
		IDataIO tranB = IOUtils.joinP2PTranRoom(IOUtils.getP2PTranRoomID(tranA), relay);
		assertNotNull(tranB);
		java.util.concurrent.FutureTask<IDataIO> waiter = new java.util.concurrent.FutureTask<IDataIO>(
				() -> P2PHoleUtils.tryWaitHoleDataIO(tranB, null, false));
		new Thread(waiter).start();
		IDataIO a = P2PHoleUtils.tryDoHoleDataIO(tranA, null, false);
		return new IDataIO[] { a, waiter.get() };
	}

	private static void awaitSame(File expected, File actual, long millis) throws Exception {
		byte[] want = Files.readAllBytes(expected.toPath());
		for (long end = System.currentTimeMillis() + millis; !actual.isFile() || !java.util.Arrays.equals(want, Files.readAllBytes(actual.toPath())); Thread.sleep(100))
			assertTrue(actual + " did not arrive whole", System.currentTimeMillis() < end);
	}

	@Test(timeout = 120000)
	public void fileAndFolderGoAcrossAP2PLink() throws Exception {
		String relay = "127.0.0.1/" + freePort();
		AppP2PTranServer server = AppP2PTranServer.createP2PTranServer();
		assertTrue(server.startService(relay));
		IDataIO[] link = null, link2 = null;
		try {
			link = p2pLink(relay);
			assertTrue(IOUtils.isIOP2P(link[0]) && IOUtils.isIOP2P(link[1]));
			File src = new File(tmp.getRoot(), "p2p.dat");
			byte[] data = new byte[50000];
			new java.util.Random().nextBytes(data);
			Files.write(src.toPath(), data);
			File dest = new File(tmp.newFolder("p2p-in"), "got.dat");
			IFileTran recver = FileTranHolder.createFileRecver(link[1], dest);
			IFileTran sender = FileTranHolder.createFileSender(link[0], src);
			assertTrue(recver.tryStart() && sender.tryStart());
			awaitSame(src, dest, 30000L);
			sender.doClose();

			File dir = tmp.newFolder("目录");
			Files.write(new File(dir, "a.txt").toPath(), "第一".getBytes("UTF-8"));
			new File(dir, "子/空").mkdirs();
			Files.write(new File(dir, "子/b.bin").toPath(), data);
			File into = tmp.newFolder("p2p-dir");
			link2 = p2pLink(relay);
			recver = FileTranHolder.createDirRecver(link2[1], into);
			sender = FileTranHolder.createDirSender(link2[0], dir);
			assertTrue(recver.tryStart() && sender.tryStart());
			awaitSame(new File(dir, "子/b.bin"), new File(into, "目录/子/b.bin"), 30000L);
			awaitSame(new File(dir, "a.txt"), new File(into, "目录/a.txt"), 30000L);
			assertTrue(new File(into, "目录/子/空").isDirectory());
		} finally {
			for (IDataIO[] l : new IDataIO[][] { link, link2 })
				for (int i = 0; l != null && i < 2; i++)
					l[i].close();
			server.close();
		}
	}

	/** Records which transfer events came, in order. */
	static class Events implements IFileTranHandler {
		final java.util.List<String> got = new java.util.concurrent.CopyOnWriteArrayList<String>();
		public int onTranInterrupt(int code) { got.add("interrupt"); return 0; }
		public void onTranProcess(float p) {}
		public void onContinueTran(float p) { got.add("continue"); }
		public void onSpeed(float s) {}
		public void onTranFinish() { got.add("finish"); }
		public void onStartTran() { got.add("start"); }
		public void onCancel() {}
		public void onFileTranProcess(long complete, long total) {}
		public void onClose() {}
		void await(String event) throws Exception {
			for (long end = System.currentTimeMillis() + 30000L; !got.contains(event); Thread.sleep(50))
				assertTrue("no " + event + " in " + got, System.currentTimeMillis() < end);
		}
	}

	/** The sender's side of a link that breaks after the sender has written cutAfter data packs. */
	private static IDataIO breaksAfter(IDataIO real, int cutAfter) {
		AtomicInteger dataPacks = new AtomicInteger();
		return (IDataIO) java.lang.reflect.Proxy.newProxyInstance(IDataIO.class.getClassLoader(), new Class<?>[] { IDataIO.class }, (p, m, a) -> {
			if (m.getName().equals("writeData") && ((MPack) a[0]).getPackID() == 2012112803 && dataPacks.incrementAndGet() > cutAfter)
				real.close();
			try {
				return m.invoke(real, a);
			} catch (java.lang.reflect.InvocationTargetException e) {
				throw e.getCause();
			}
		});
	}

	/** A received batch with a piece missing in the middle: the pieces on both sides are written. */
	@Test(timeout = 20000)
	public void fileWriterWritesABatchWithAGap() throws Exception {
		File f = new File(tmp.getRoot(), "gap.bin");
		com.lordator.file.file.FileWriter writer = com.lordator.file.file.FileWriter.createFileWriter(f, 6L);
		com.lordator.file.file.FileWriter.PendingWrite batch = new com.lordator.file.file.FileWriter.PendingWrite();
		batch.firstSeek = 0L;
		batch.putItem(0L, new byte[] { 1, 2 });
		batch.putItem(4L, new byte[] { 5, 6 });
		writer.putFileData(batch);
		writer.close();
		assertArrayEquals(new byte[] { 1, 2, 0, 0, 5, 6 }, Files.readAllBytes(f.toPath()));
	}

	@Test(timeout = 120000)
	public void p2pFileResumesFromWhereABrokenLinkLeftIt() throws Exception {
		String relay = "127.0.0.1/" + freePort();
		AppP2PTranServer server = AppP2PTranServer.createP2PTranServer();
		assertTrue(server.startService(relay));
		File src = new File(tmp.getRoot(), "big.dat");
		byte[] data = new byte[300000];
		new java.util.Random().nextBytes(data);
		Files.write(src.toPath(), data);
		Long resumeId = FileResume.createResumeID(src);
		File dest = new File(tmp.newFolder("resume-in"), "got.dat");
		IDataIO[] link = null, link2 = null;
		try {
			link = p2pLink(relay);
			assertNull(FileTranHolder.createFileSender(link[0], new File(tmp.getRoot(), "missing.dat")));
			assertNull(FileTranHolder.createDirSender(link[0], new File(tmp.getRoot(), "missing")));
			IFileTran recver = FileTranHolder.createFileRecver(link[1], dest);
			Events recverEvents = new Events();
			recver.setFileTranHandle(recverEvents);
			IFileTran sender = FileTranHolder.createFileSender(breaksAfter(link[0], 40), src);
			assertTrue(recver.tryStart() && sender.tryStart());
			recverEvents.await("interrupt"); // the peer went away mid-file
			assertFalse(recverEvents.got.contains("finish"));
			assertFalse(dest.exists());
			FileResume saved = FileResume.loadFileResume(resumeId);
			assertNotNull(saved);
			assertTrue(saved.seek + " bytes kept", saved.seek > 0 && saved.seek < data.length);

			link2 = p2pLink(relay);
			recver = FileTranHolder.createFileRecver(link2[1], dest);
			sender = FileTranHolder.createFileSender(link2[0], src);
			assertTrue(recver.tryStart() && sender.tryStart());
			awaitSame(src, dest, 30000L);
			assertFalse(FileResume.hasFileResume(resumeId));
		} finally {
			new File(System.getProperty("java.io.tmpdir"), resumeId + FileResume.RESUME_FILE_SUFFIX).delete();
			for (IDataIO[] l : new IDataIO[][] { link, link2 })
				for (int i = 0; l != null && i < 2; i++)
					l[i].close();
			server.close();
		}
	}

	/** The receiver cannot make its file, so it answers the start with a failure: the sender stops. */
	@Test(timeout = 120000)
	public void p2pSenderStopsWhenTheReceiverCannotWrite() throws Exception {
		String relay = "127.0.0.1/" + freePort();
		AppP2PTranServer server = AppP2PTranServer.createP2PTranServer();
		assertTrue(server.startService(relay));
		File src = new File(tmp.getRoot(), "refused.dat");
		Files.write(src.toPath(), new byte[5000]);
		File notADir = tmp.newFile("plain.txt");
		IDataIO[] link = null;
		try {
			link = p2pLink(relay);
			IFileTran recver = FileTranHolder.createFileRecver(link[1], new File(notADir, "got.dat"));
			IFileTran sender = FileTranHolder.createFileSender(link[0], src);
			Events senderEvents = new Events();
			sender.setFileTranHandle(senderEvents);
			assertTrue(recver.tryStart() && sender.tryStart());
			senderEvents.await("interrupt");
		} finally {
			new File(System.getProperty("java.io.tmpdir"), FileResume.createResumeID(src) + FileResume.RESUME_FILE_SUFFIX).delete();
			for (int i = 0; link != null && i < 2; i++)
				link[i].close();
			server.close();
		}
	}

	private static FileUpDownServer startUpDownServer(File base, int port) {
		FileUpDownServer server = new LocalFileServer(base);
		assertTrue(server.startService("127.0.0.1/" + port));
		return server;
	}

	@Test
	public void uploadContinuesFromTheServersPartAndDownloadFromTheSavedOffset() throws Exception {
		File base = tmp.newFolder("save-resume");
		int port = freePort();
		FileUpDownServer server = startUpDownServer(base, port);
		String address = "tcp://127.0.0.1:" + port;
		byte[] data = new byte[70000];
		new java.util.Random().nextBytes(data);
		File f = new File(tmp.getRoot(), "part.dat");
		Files.write(f.toPath(), data);
		String name = FileUtils.getMD5FileName(f);
		File conf = new File(FileUtils.getTempPath(), "msc/" + name + ".conf");
		try {
			assertNull(PubInterface.getStoreService().createFileUpLoad(address, new File(tmp.getRoot(), "missing.dat"), "up"));
			// the server kept the first 30000 bytes of an upload that broke off
			File part = new File(base, "up/" + name + ".tmp");
			part.getParentFile().mkdirs();
			Files.write(part.toPath(), java.util.Arrays.copyOf(data, 30000));
			IFileUpLoad up = PubInterface.getStoreService().createFileUpLoad(address, f, "up");
			Events upEvents = new Events();
			up.setFileTranHandle(upEvents);
			up.tryStart();
			up.waitFinish(30000L);
			assertTrue(up.isSuccess());
			assertTrue(upEvents.got.toString(), upEvents.got.contains("continue") && !upEvents.got.contains("start"));
			assertArrayEquals(data, Files.readAllBytes(new File(base, "up/" + name).toPath()));
			assertFalse(part.exists());

			// a download that broke off after 20000 bytes: those bytes are not fetched again
			File back = new File(tmp.getRoot(), "back/part.dat");
			back.getParentFile().mkdirs();
			byte[] kept = new byte[20000];
			java.util.Arrays.fill(kept, (byte) 0x55);
			Files.write(back.toPath(), kept);
			java.lang.reflect.Method create = DownFileTools.class.getDeclaredMethod("createDownFileConfig", String.class, File.class);
			create.setAccessible(true);
			DownFileTools.DownFileConfig record = (DownFileTools.DownFileConfig) create.invoke(null, name, back);
			record.seek = 20000L;
			assertEquals(0, record.save());
			IFileDownLoad down = PubInterface.getStoreService().createFileDownLoad(address + "/up/" + name, back);
			Events downEvents = new Events();
			down.setFileTranHandle(downEvents);
			down.tryStart();
			down.waitFinish(30000L);
			assertTrue(down.isSuccess());
			assertTrue(downEvents.got.toString(), downEvents.got.contains("continue"));
			byte[] want = data.clone();
			System.arraycopy(kept, 0, want, 0, kept.length);
			assertArrayEquals(want, Files.readAllBytes(back.toPath()));
			assertFalse(DownFileTools.isContinueDownFile(name));
		} finally {
			conf.delete();
			server.close();
		}
	}
}
