package com.java.system.clipboard;

import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.robotDrag;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.java.system.clipboard.transferhandler.FileTransferHandler;
import com.lordator.common.gui.TransferHandler.IDropTarget;
import com.lordator.common.gui.TransferHandler.data.MsgElementList;
import com.lordator.common.gui.TransferHandler.data.TreeDataList;
import com.lordator.common.gui.TransferHandler.data.TreeNodeList;
import com.lordator.common.gui.XvfbRunner;

import java.awt.Image;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.awt.image.BufferedImage;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

/** the system clipboard carries text, an image, a file list and a JVM-local list to the paste target; a window with FileTransferHandler takes a dropped file list. */
@RunWith(XvfbRunner.class)
public class ClipboardJobTest {

	@Test(timeout = 60000)
	public void copyPasteAndDrop() throws Exception {
		BlockingQueue<Object> pasted = new ArrayBlockingQueue<Object>(4);
		IDropTarget target = new IDropTarget() {
			public void onString(int type, String value) { pasted.add(value); }
			public void onMsgElement(int type, MsgElementList value) { pasted.add(value); }
			public void onTreeNode(int type, TreeNodeList value) { pasted.add(value); }
			public void onTreeData(int type, TreeDataList value) { pasted.add(value); }
			public void onImage(int type, Image value) { pasted.add(value); }
			public void onFile(int type, List<File> value) { pasted.add(value); }
		};
		SystemClipboard.setString("g6 text");
		assertEquals("g6 text", SystemClipboard.getString());
		SystemClipboard.doSystemClipboardProcess(target);
		assertEquals("g6 text", pasted.poll(5, TimeUnit.SECONDS));

		BufferedImage image = new BufferedImage(4, 4, BufferedImage.TYPE_INT_RGB);
		SystemClipboard.setImage(image);
		assertTrue(SystemClipboard.isImage() && !SystemClipboard.isString());
		SystemClipboard.doSystemClipboardProcess(target);
		assertSame(image, pasted.poll(5, TimeUnit.SECONDS));

		List<File> files = Arrays.asList(File.createTempFile("g6-", ".txt"));
		files.get(0).deleteOnExit();
		SystemClipboard.setFileList(files);
		assertTrue(SystemClipboard.isFileList());
		SystemClipboard.doSystemClipboardProcess(target);
		assertEquals(files, pasted.poll(5, TimeUnit.SECONDS));

		TreeDataList nodes = new TreeDataList();
		SystemClipboard.setObjectLocal(nodes);
		SystemClipboard.doSystemClipboardProcess(target);
		assertSame(nodes, pasted.poll(5, TimeUnit.SECONDS));

		// drag a file list from one label of a window onto a panel that has a FileTransferHandler
		BlockingQueue<File[]> dropped = new ArrayBlockingQueue<File[]>(1);
		JLabel source = new JLabel("drag me");
		JPanel drop = new JPanel();
		JFrame frame = edt(() -> {
			source.setTransferHandler(new FileSelection(files));
			source.addMouseListener(new MouseAdapter() {
				public void mousePressed(MouseEvent e) { source.getTransferHandler().exportAsDrag(source, e, TransferHandler.COPY); }
			});
			drop.setTransferHandler(new FileTransferHandler(dropped::add));
			JFrame f = new JFrame("G6");
			f.getContentPane().add(source, "North");
			f.getContentPane().add(drop, "Center");
			f.setSize(300, 300);
			f.setLocationRelativeTo(null);
			f.setVisible(true);
			return f;
		});
		await(() -> drop.isShowing());
		robotDrag(source, drop);
		assertEquals(files, Arrays.asList(dropped.poll(10, TimeUnit.SECONDS)));
		edt(() -> {
			frame.dispose();
			return null;
		});
	}
}
