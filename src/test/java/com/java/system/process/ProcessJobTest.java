package com.java.system.process;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

/** MProcess runs a command and collects its output; ShellRunner runs a script with sh in its work dir. */
public class ProcessJobTest {
	@Rule
	public TemporaryFolder tmp = new TemporaryFolder();

	@Test
	public void runCommandAndReadItsOutput() throws Exception {
		MProcess p = new MProcess();
		p.setWorkPath(tmp.getRoot());
		p.setCharset("UTF-8");
		p.setRunAppCmd("sh", "-c", "echo \"  one \"; echo; echo 二; pwd");
		assertTrue(p.doRun());
		assertFalse(p.doRun());
		assertTrue(p.waitForFinish());
		assertEquals("one\r\n二\r\n" + tmp.getRoot().getCanonicalPath() + "\r\n", p.getContent().toString());
	}

	/** a child that writes more to its error stream than a pipe holds still runs to its end */
	@Test(timeout = 60000)
	public void muchErrorOutputDoesNotBlockTheChild() throws Exception {
		MProcess p = new MProcess();
		p.setRunAppCmd("sh", "-c", "printf '%0300000d' 0 >&2; echo done");
		assertTrue(p.doRun());
		assertTrue(p.waitForFinish());
		assertEquals("done\r\n", p.getContent().toString());

		File script = tmp.newFile("loud.sh");
		Files.write(script.toPath(), "printf '%0300000d' 0 >&2\necho ran > out.txt\n".getBytes(StandardCharsets.UTF_8));
		ShellRunner runner = new ShellRunner(script, tmp.getRoot());
		assertTrue(runner.tryStart());
		assertTrue(runner.waitFinish(20000L));
		assertEquals("ran\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath()), StandardCharsets.UTF_8));
	}

	@Test
	public void missingProgramDoesNotRun() {
		MProcess p = new MProcess();
		p.setRunAppCmd("no-such-program-here");
		assertFalse(p.doRun());
		assertFalse(p.waitForFinish(1000L));
	}

	@Test
	public void shellRunnerRunsScriptOnce() throws Exception {
		File script = tmp.newFile("job.sh");
		Files.write(script.toPath(), "echo ran >> out.txt\n".getBytes(StandardCharsets.UTF_8));
		ShellRunner runner = new ShellRunner(script, tmp.getRoot());
		assertTrue(runner.tryStart());
		assertTrue(runner.waitFinish(10000L));
		assertTrue(runner.isSuccess());
		assertEquals("ran\n", new String(Files.readAllBytes(new File(tmp.getRoot(), "out.txt").toPath()), StandardCharsets.UTF_8));
	}
}
