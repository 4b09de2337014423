package com.lordator.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.annotations.config.Config;
import com.lordator.annotations.config.LocalItem;
import com.lordator.msc.common.msc.vos.UserRoleS;
import com.lordator.p2pcommon.file.ByteWriteAFile;
import com.lordator.utils.common.ByteUtils;
import com.lordator.utils.common.StringUtils;
import com.lordator.utils.config.ConfigUtils;
import com.lordator.utils.encrypt.MD5Utils;
import com.lordator.utils.file.FileUtils;
import com.lordator.utils.file.IFileIteration;
import com.lordator.utils.objectc.ObjectCUtils;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** The core helpers that framing, hashing, config files, parsing and code generation rest on. */
public class CoreUtilsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void byteConversionsRoundTrip() {
		// length prefix as TcpCodec writes it and IOByteCache reads it: big-endian
		assertArrayEquals(new byte[] { 0, 0, 1, 2 }, ByteUtils.int2bytes(258));
		assertEquals(-123456789, ByteUtils.bytesToInt(ByteUtils.int2bytes(-123456789)));
		assertEquals(70000, ByteUtils.byte2int(ByteUtils.unitBytes(ByteUtils.int2bytes(70000), new byte[] { 9 })));
		assertEquals(Long.MIN_VALUE + 7, ByteUtils.bytesToLong(ByteUtils.long2Byte(Long.MIN_VALUE + 7)));
		assertEquals("中文 ok", ByteUtils.bytesToStr(ByteUtils.strToBytes("中文 ok", "UTF-8"), "UTF-8"));
		byte[] raw = { -1, 0, 16, 127 };
		assertEquals("ff00107f", ByteUtils.byte2String(raw));
		assertArrayEquals(raw, ByteUtils.string2byte(ByteUtils.byte2String(raw)));
		boolean[] bits = ByteUtils.getBitArray((byte) 0x85);
		assertTrue(bits[0] && bits[2] && bits[7] && !bits[1]);
		assertEquals((byte) 0x85, ByteUtils.getByteValue(bits));
		byte[] buf = { 1, 2, 3, 4, 5 };
		assertArrayEquals(new byte[] { 2, 3 }, ByteUtils.getBytes(buf, 1, 2));
		assertArrayEquals(new byte[] { 1, 4, 5 }, ByteUtils.removeBytes(buf, 1, 2));
		assertArrayEquals(new byte[] { 1, 2, 9 }, ByteUtils.unitBytes(buf, 2, new byte[] { 9 }));
		assertEquals(0x352441C2L, ByteUtils.getCRC32("abc".getBytes()));
	}

	@Test
	public void md5OfKnownStrings() {
		assertEquals("900150983cd24fb0d6963f7d28e17f72", MD5Utils.getStringMD5("abc"));
		assertEquals("d41d8cd98f00b204e9800998ecf8427e", MD5Utils.getBytesMD5(new byte[0]));
		assertEquals(MD5Utils.getStringMD5("abc"), MD5Utils.getPassWord32MD5("abc"));
	}

	@Test
	public void fileHelpers() throws Exception {
		File root = tmp.newFolder("ver");
		File f = FileUtils.appedFile(root, "a", "b.txt");
		assertTrue(FileUtils.bytes2File("hello".getBytes("UTF-8"), f));
		assertEquals("hello", new String(FileUtils.file2Bytes(f), "UTF-8"));
		assertEquals("5d41402abc4b2a76b9719d911017c592", MD5Utils.getFileMD5(f));
		assertEquals("5d41402abc4b2a76b9719d911017c592.txt", FileUtils.getMD5FileName(f));
		assertEquals("a/b.txt", FileUtils.getRelativePath(root, f));
		assertEquals("txt", FileUtils.getExtension("x/y.tar.txt"));
		assertEquals("y", FileUtils.getFileNameNotExtension("/x/y.png"));
		FileUtils.bytes2File(new byte[3], FileUtils.appedFile(root, "c.bin"));
		final List<String> seen = new ArrayList<String>();
		FileUtils.fillFileListAll(root, new IFileIteration() {
			public void onFile(File file) { seen.add("F:" + file.getName()); }
			public void onDirectory(File path) { seen.add("D:" + path.getName()); }
		});
		Collections.sort(seen);
		assertEquals(Arrays.asList("D:a", "F:b.txt", "F:c.bin"), seen);
		FileUtils.FileInfoS info = FileUtils.getFileInfo(root);
		assertEquals(2, info.num);
		assertEquals(8, info.size);
		// keyed, zipped form that AbstractFile saves and loads
		File enc = FileUtils.appedFile(root, "data.msc");
		assertTrue(FileUtils.byte2File("secret data".getBytes("UTF-8"), enc, FileUtils.DEFAULT_DECODE_KEY, true));
		assertFalse(Arrays.equals("secret data".getBytes("UTF-8"), FileUtils.file2Bytes(enc)));
		assertEquals("secret data", new String(FileUtils.file2bytes(enc, FileUtils.DEFAULT_DECODE_KEY, true), "UTF-8"));
		assertTrue(FileUtils.deleteFile(root));
		assertFalse(root.exists());
	}

	@Test
	public void rawFileWriteErrorReachesTheCaller() throws Exception {
		ByteWriteAFile w = ByteWriteAFile.getInstance(new File("/dev/full"), false);	// a full disk
		Throwable error = null;
		try {
			w.writeFileBytes("data".getBytes("UTF-8"));
		} catch (Throwable t) {
			error = t;
		} finally {
			w.close();
		}
		assertTrue(String.valueOf(error), error instanceof IOException);
	}

	@Config(name = "core_test")
	public static class PathConfig {
		@LocalItem
		public static String path = "C:\\data\\misu.db";
	}

	@Test
	public void configValueWithBackslashComesBackAfterSave() throws Exception {
		File f = tmp.newFile("core_test.config");
		String saved = PathConfig.path;
		assertTrue(ConfigUtils.doSaveLocal(f, PathConfig.class));
		PathConfig.path = null;
		assertTrue(ConfigUtils.doLoad(f.getPath(), PathConfig.class));
		assertEquals(saved, PathConfig.path);
	}

	@Test
	public void stringSplitAndNumeric() {
		assertEquals(Arrays.asList("a", "", "b"), StringUtils.split("a;;b", ";"));
		assertEquals(Arrays.asList("x", "y"), StringUtils.split("x<@#_@>y", "<@#_@>"));
		assertEquals(Arrays.asList("GET", "/p", "HTTP/1.1"), StringUtils.split("GET /p HTTP/1.1", " ", 2));
		assertEquals(Arrays.asList("Host", " a:80"), StringUtils.split("Host: a:80", ":", 1));
		assertTrue(StringUtils.split("", "|").isEmpty());
		assertEquals("a|b|c", StringUtils.addSplit("|", "a", "b", "c"));
		assertTrue(StringUtils.isNumeric("2015") && StringUtils.isNumeric("-3"));
		assertFalse(StringUtils.isNumeric("1.5") || StringUtils.isNumeric("") || StringUtils.isNumeric(null));
		assertTrue(StringUtils.isFloat("1.5", "") && !StringUtils.isFloat("1.5x", ""));
		assertTrue(StringUtils.isEmpty(" ") && !StringUtils.isEmpty("a"));
		assertEquals("zhongwen", StringUtils.getPinYin("中文"));
		assertNull(StringUtils.decodeString("%%"));
	}

	@Test
	public void objectCHeaderKeepsAStringConstantQuoted() throws Exception {
		// UserRoleS: public static final String PROJ_MGR_ROLE_PM = "PM";
		File out = tmp.newFolder("objc");
		assertTrue(ObjectCUtils.vdata2ObjectCVO("002_lordator/src/main/java", "MX", out,
				Arrays.<Class<?>>asList(UserRoleS.class)));
		String h = new String(Files.readAllBytes(new File(out, "vo/MXUserRoleS.h").toPath()), "UTF-8");
		assertTrue(h, h.contains("static const string PROJ_MGR_ROLE_PM = \"PM\";"));
	}
}
