package com.lordator.common.gui;

import static org.junit.Assert.assertEquals;

import com.lordator.common.gui.old.FontUtil;

import java.awt.Color;
import java.awt.EventQueue;
import java.awt.Font;
import java.util.concurrent.atomic.AtomicInteger;

import javax.swing.UIManager;

import org.junit.Test;

/** Rules of MUIManager that the desktop windows rest on. */
public class MUIManagerRulesTest {

	/** every font default becomes the Chinese-capable application font; selections are blue, menus white */
	@Test
	public void appLookAndFeelSetsFontsAndColours() {
		MUIManager.setAppLookAndFeel();
		Font font = FontUtil.getDefaultFont(12);
		assertEquals(font, UIManager.getFont("Label.font"));
		assertEquals(font, UIManager.getFont("Tree.font"));
		assertEquals(font, UIManager.getFont("TextArea.font"));
		assertEquals(new Color(0x316ac5), UIManager.getColor("List.selectionBackground"));
		assertEquals(Color.white, UIManager.getColor("MenuItem.background"));
	}

	/** invokeAndWait called on the event thread (ImageConversion's painting) runs at once instead of failing */
	@Test(timeout = 10000)
	public void invokeAndWaitOnTheEventThreadRunsAtOnce() throws Exception {
		AtomicInteger ran = new AtomicInteger();
		EventQueue.invokeAndWait(() -> {
			MUIManager.invokeAndWait(ran::incrementAndGet);
			assertEquals(1, ran.get());
		});
	}
}
