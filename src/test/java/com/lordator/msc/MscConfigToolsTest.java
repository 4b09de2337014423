package com.lordator.msc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.ddal.batis.utils.DAOCreateTable;
import com.lordator.msc.common.config.ICConfig;
import com.lordator.msc.common.config.ISConfig;
import com.lordator.msc.common.msc.vos.VO2Objec;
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

/** the msc tools that write the DDL script and the client config file. */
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

	/** Loads the config class in tmp as its application path (user.dir), runs change, then its main there. */
	private String createThenShow(Class<?> config, String file, Runnable change) throws Exception {
		String userDir = System.getProperty("user.dir");
		System.setProperty("user.dir", tmp.getRoot().getPath());
		try {
			Class.forName(config.getName(), true, getClass().getClassLoader());
			assertTrue(new File(tmp.getRoot(), "config/" + file).isFile());
			change.run();
		} finally {
			System.setProperty("user.dir", userDir);
		}
		File out = new File(tmp.getRoot(), "show.log");
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), config.getName())
				.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(out).start();
		if (!p.waitFor(60, TimeUnit.SECONDS)) {
			p.destroyForcibly().waitFor(10, TimeUnit.SECONDS);
		}
		String shown = new String(Files.readAllBytes(out.toPath()), Charset.defaultCharset());
		assertEquals(shown, 0, p.exitValue());
		return shown;
	}

	@Test
	public void icConfigCreatesItsFileAndTheNextRunLoadsIt() throws Exception {
		// ICConfig keeps config/MSCConstants.msc under the application path
		String shown = createThenShow(ICConfig.class, "MSCConstants.msc", () -> ICConfig.replaceServerIP("10.1.2.3", "10.1.2.4"));
		assertTrue(shown, shown.contains("USER_SERV_ADDR                     = 10.1.2.3/9200"));
		assertTrue(shown, shown.contains("MEETING_SERV_ADDR                  = 10.1.2.4/9229"));
		assertTrue(shown, shown.contains("APPSTORE_SERV_ADDRESS              = 10.1.2.3/9238"));
	}

	@Test
	public void isConfigCreatesItsFileAndTheNextRunLoadsIt() throws Exception {
		String shown = createThenShow(ISConfig.class, "server.msc", () -> {
			ISConfig.replaceServerIP("10.1.2.5", "10.1.2.6");
			ISConfig.replaceDBInfo("db.local", 0, null, "misu", "secret");
		});
		assertTrue(shown, shown.contains("USER_SERV_ADDR                     ==   10.1.2.5/9200"));
		assertTrue(shown, shown.contains("MEETING_SERV_ADDR                  ==   10.1.2.6/9229"));
		assertTrue(shown, shown.contains("DB_URL                             ==   jdbc:mysql://db.local:3306/corp_msc?"));
		assertTrue(shown, shown.contains("DB_PWD                             ==   ******") && !shown.contains("secret"));
	}

	@Test
	public void vo2ObjecWritesObjectiveCSources() throws Exception {
		// it reads each value object's source under ./src and writes ./objec-vo/newVO
		Files.createSymbolicLink(new File(tmp.getRoot(), "src").toPath(), new File("002_lordator/src/main/java").getAbsoluteFile().toPath());
		Process p = new ProcessBuilder(new File(System.getProperty("java.home"), "bin/java").getPath(), "-cp",
				System.getProperty("java.class.path"), VO2Objec.class.getName())
				.directory(tmp.getRoot()).redirectErrorStream(true).redirectOutput(new File(tmp.getRoot(), "vo.log")).start();
		assertTrue(p.waitFor(60, TimeUnit.SECONDS));
		File dir = new File(tmp.getRoot(), "objec-vo/newVO");
		String h = new String(Files.readAllBytes(new File(dir, "MXPicS.h").toPath()), "UTF-8");
		assertTrue(h, h.contains("@interface MXPicS : MVData") && h.contains("@property (nonatomic, strong) NSData*  data;"));
		String m = new String(Files.readAllBytes(new File(dir, "MXPicS.mm").toPath()), "UTF-8");
		assertTrue(m, m.contains("@synthesize userKey,data,version;"));
		assertEquals(32, dir.list().length);	// .h and .mm for each of its 16 value objects
	}
}
