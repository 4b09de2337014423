package com.lordator.p2pcommon.net.config;

import static com.lordator.common.gui.XvfbRunner.all;
import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.message;
import static com.lordator.common.gui.XvfbRunner.robotClick;
import static com.lordator.common.gui.XvfbRunner.window;
import static org.junit.Assert.assertEquals;

import com.lordator.common.gui.XvfbRunner;

import java.awt.Button;
import java.awt.FileDialog;
import java.awt.TextArea;
import java.awt.TextField;
import java.io.File;
import java.net.URLClassLoader;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;

import javax.tools.ToolProvider;

import org.junit.Test;
import org.junit.runner.RunWith;

/** a .properties file opened in the config editor becomes a ConfigFile class source, saved beside it; the source compiles and holds the values. */
@RunWith(XvfbRunner.class)
public class ConfigEditorFrameJobTest {

	@Test(timeout = 90000)
	public void propertiesFileBecomesConfigClassSource() throws Exception {
		File dir = Files.createTempDirectory("g4").toFile();
		File props = new File(dir, "NetCfg.properties");
		Files.write(props.toPath(), "host=127.0.0.1\nport=8080\n".getBytes(StandardCharsets.ISO_8859_1));
		// AWT's own file dialog on every machine (GTK's where present would differ)
		System.setProperty("sun.awt.disableGtkFileDialogs", "true");
		ConfigEditorFrame.main(new String[0]);
		ConfigEditorFrame f = window(ConfigEditorFrame.class, "XML配置界面");
		robotClick(awtButton(f, "打开文件"));
		FileDialog fd = window(FileDialog.class, "打开文件");
		// the file name field ("Enter file name:") takes the whole path; then OK
		edt(() -> {
			all(fd, TextField.class).get(2).setText(props.getPath());
			return null;
		});
		robotClick(awtButton(fd, "OK"));
		TextArea editor = edt(() -> all(f, TextArea.class).get(0));
		await(() -> editor.getText().contains("public class NetCfg extends ConfigFile"));

		robotClick(awtButton(f, "保存文件"));
		assertEquals("提示", message());
		File source = new File(dir, "NetCfg.java");
		assertEquals(edt(editor::getText), new String(Files.readAllBytes(source.toPath())));

		// the source is a working ConfigFile class with the file's values as defaults
		File classes = new File(dir, "classes");
		classes.mkdir();
		assertEquals(0, ToolProvider.getSystemJavaCompiler().run(null, null, null, "-d", classes.getPath(),
				"-cp", System.getProperty("java.class.path"), "-encoding", System.getProperty("file.encoding"), source.getPath()));
		try (URLClassLoader l = new URLClassLoader(new java.net.URL[] { classes.toURI().toURL() }, getClass().getClassLoader())) {
			Object cfg = l.loadClass(ConfigFile.class.getPackage().getName() + ".NetCfg").getConstructor().newInstance();
			assertEquals("127.0.0.1", cfg.getClass().getField("host").get(cfg));
			assertEquals("8080", cfg.getClass().getField("port").get(cfg));
		}
	}

	private static Button awtButton(java.awt.Container c, String label) throws Exception {
		return edt(() -> {
			for (Button b : all(c, Button.class))
				if (label.equals(b.getLabel()))
					return b;
			throw new AssertionError("no button " + label);
		});
	}
}
