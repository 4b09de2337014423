package com.lordator.msc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.ddal.batis.utils.DAOCreateTable;
import com.lordator.msc.common.config.ICConfig;
import com.lordator.pay.vo.ApplyInfoDetail;
import com.lordator.pay.vo.Authenti;
import com.lordator.pay.vo.PayUser;
import com.lordator.pay.vo.TransDetail;
import com.lordator.pay.vo.TransFrom;
import com.lordator.utils.common.MySQLUtils;

import java.io.File;
import java.nio.charset.Charset;
import java.nio.file.Files;
import java.util.concurrent.TimeUnit;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** L15: the msc tools that write the DDL script and the client config file. */
public class MscConfigToolsTest {

	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void daoCreateTableWritesTheScriptOfAPackage() throws Exception {
		File script = new File(tmp.getRoot(), "pay.sql");
		assertTrue(DAOCreateTable.doCreateTableSQL("misu_pay", "com.lordator.pay.vo", script.getPath()));
		String text = new String(Files.readAllBytes(script.toPath()), Charset.defaultCharset());
		assertTrue(text, text.contains("CREATE DATABASE IF NOT EXISTS `misu_pay` DEFAULT CHARACTER SET utf8;"));
		assertTrue(text, text.contains(" USE misu_pay;"));
		// every @Table class of the package, each once
		Class<?>[] tables = { ApplyInfoDetail.class, Authenti.class, PayUser.class, TransDetail.class, TransFrom.class };
		for (Class<?> c : tables) {
			assertTrue(c.getName(), text.contains(MySQLUtils.createTableSQL(c) + ";"));
		}
		assertEquals(tables.length, text.split("CREATE TABLE ", -1).length - 1);
	}

	@Test
	public void icConfigCreatesItsFileAndTheNextRunLoadsIt() throws Exception {
		// ICConfig keeps config/MSCConstants.msc under the application path (the user.dir property)
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			Class.forName(ICConfig.class.getName(), true, getClass().getClassLoader());
			assertTrue(new File(tmp.getRoot(), "config/MSCConstants.msc").isFile());
			ICConfig.replaceServerIP("10.1.2.3", "10.1.2.4");
		} finally {
			System.setProperty("user.dir", userDir);
		}
		// its main, run in that folder, loads the file and prints it
		File out = new File(tmp.getRoot(), "show.log");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), ICConfig.class.getName())
				.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
		String shown = new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset());
		assertEquals(shown, 0, p.exitValue());
		assertTrue(shown, shown.contains("USER_SERV_ADDR                     = 10.1.2.3/9200"));
		assertTrue(shown, shown.contains("MEETING_SERV_ADDR                  = 10.1.2.4/9229"));
		assertTrue(shown, shown.contains("APPSTORE_SERV_ADDRESS              = 10.1.2.3/9238"));
	}
}
