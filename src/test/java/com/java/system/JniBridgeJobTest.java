package com.java.system;

import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.edt;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.fail;

import com.lordator.common.gui.XvfbRunner;
import com.lordator.common.system.LibSystem;

import java.awt.Frame;

import org.junit.Test;
import org.junit.runner.RunWith;

/** without the native libraries (not in the tree) LibSystem's init calls answer false, a native call fails, and a window with the video panel still shows. */
@RunWith(XvfbRunner.class)
public class JniBridgeJobTest {

	@Test(timeout = 60000)
	public void missingLibrariesAreReported() throws Exception {
		LibSystem.initLibSystem();
		JVideoPanel panel = new JVideoPanel();
		Frame frame = edt(() -> {
			Frame f = new Frame("G7");
			f.add(panel);
			f.setSize(320, 240);
			f.setVisible(true);
			return f;
		});
		await(() -> panel.isShowing());
		assertFalse(JavaJNI.isDllOK(JVideoPanel.class));
		try {
			JVideoPanel.getNativeWindowPtr(frame);
			fail("no library, no native call");
		} catch (UnsatisfiedLinkError expected) {
		}
		assertFalse(LibSystem.initImageConversion() || LibSystem.initJAudio() || LibSystem.initJOffice()
				|| LibSystem.initJRemote() || LibSystem.initJSystem() || LibSystem.initJVideo()
				|| LibSystem.initJVideoEngine() || LibSystem.initJVideoPanel() || LibSystem.initJVoiceEngine()
				|| LibSystem.initJavacw());
		edt(() -> {
			frame.dispose();
			return null;
		});
	}
}
