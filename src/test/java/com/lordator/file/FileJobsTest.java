package com.lordator.file;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import com.lordator.file.file.zip.FileZipReader;
import com.lordator.file.file.zip.FileZipWriter;
import com.lordator.file.interfaces.IFileDownLoad;
import com.lordator.file.interfaces.IFileUpLoad;
import com.lordator.newfile.updown.server.FileUpDownServer;
import com.lordator.publics.manager.PubInterface;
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

/** L6: zip round trip with GBK names; S5: upload and download through FileUpDownServer over TCP. */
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

	@Test
	public void filesGoUpAndComeBackByTcp() throws Exception {
		File base = tmp.newFolder("save");
		AtomicInteger finished = new AtomicInteger();
		FileUpDownServer server = new FileUpDownServer() {
			public File getSaveBasePath() { return base; }
			public File getVerBasePath() { return null; }
			public boolean hasExitsFile(UpDownFileS task) { return getFile(task).isFile(); }
			public String getDownAddress(UpDownFileS task) { return null; }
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
}
