package com.lordator.common.gui.TransferHandler;

import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.robotDrag;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.java.system.clipboard.ObjectLocalSelection;
import com.java.system.clipboard.SystemClipboard;
import com.java.system.clipboard.transferhandler.FileTransferHandler;
import com.lordator.common.gui.MUIManager;
import com.lordator.common.gui.TransferHandler.data.MsgElementList;
import com.lordator.common.gui.TransferHandler.data.TreeDataList;
import com.lordator.common.gui.TransferHandler.data.TreeNodeList;
import com.lordator.common.gui.XvfbRunner;

import java.awt.Image;
import java.awt.datatransfer.DataFlavor;
import java.awt.datatransfer.StringSelection;
import java.awt.datatransfer.Transferable;
import java.awt.dnd.DragGestureEvent;
import java.io.File;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import javax.swing.JComponent;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.TransferHandler;

import org.junit.Test;
import org.junit.runner.RunWith;

/** The flavors of MTransferData that the clipboard and drag-and-drop jobs rest on. */
@RunWith(XvfbRunner.class)
public class TransferRulesTest {

	/** a message-element list and a tree-node list on the clipboard each reach their own callback */
	@Test(timeout = 60000)
	public void clipboardListsReachTheirCallbacks() throws Exception {
		BlockingQueue<Object> pasted = new ArrayBlockingQueue<Object>(4);
		IDropTarget target = new IDropTarget() {
			public void onString(int type, String value) { pasted.add("string"); }
			public void onMsgElement(int type, MsgElementList value) { pasted.add(value); }
			public void onTreeNode(int type, TreeNodeList value) { pasted.add(value); }
			public void onTreeData(int type, TreeDataList value) { pasted.add("tree data"); }
			public void onImage(int type, Image value) { pasted.add("image"); }
			public void onFile(int type, List<File> value) { pasted.add("file"); }
		};
		for (Object list : new Object[] { new MsgElementList(), new TreeNodeList() }) {
			SystemClipboard.setObjectLocal(list);
			SystemClipboard.doSystemClipboardProcess(target);
			assertSame(list, pasted.poll(5, TimeUnit.SECONDS));
		}
	}

	/** a component made a drag source by MUIManager.createDragHandle carries its tree nodes to a drop target asking for TREE_NODE_LIST */
	@Test(timeout = 60000)
	public void dragHandleCarriesTreeNodes() throws Exception {
		TreeNodeList nodes = new TreeNodeList();
		MDragSourceHandle handle = new MDragSourceHandle() {
			protected Transferable createTransferable(DragGestureEvent event) {
				return new ObjectLocalSelection<TreeNodeList>(nodes);
			}
		};
		assertFalse(MUIManager.createDragHandle(null, handle));
		BlockingQueue<Object> dropped = new ArrayBlockingQueue<Object>(1);
		JLabel source = new JLabel("nodes");
		JPanel drop = new JPanel();
		JFrame frame = edt(() -> {
			assertTrue(MUIManager.createDragHandle(source, handle));
			drop.setTransferHandler(new TransferHandler() {
				public boolean canImport(TransferSupport s) {
					return s.isDataFlavorSupported(MTransferData.TREE_NODE_LIST);
				}
				public boolean importData(TransferSupport s) {
					try {
						return dropped.add(s.getTransferable().getTransferData(MTransferData.TREE_NODE_LIST));
					} catch (Exception e) {
						return false;
					}
				}
			});
			JFrame f = new JFrame("drag");
			f.getContentPane().add(source, "North");
			f.getContentPane().add(drop, "Center");
			f.setSize(300, 300);
			f.setLocationRelativeTo(null);
			f.setVisible(true);
			return f;
		});
		await(() -> drop.isShowing());
		robotDrag(source, drop);
		assertSame(nodes, dropped.poll(10, TimeUnit.SECONDS));
		edt(() -> {
			frame.dispose();
			return null;
		});
	}

	/** the file drop handler takes a drop that offers a file list beside other flavors, as file managers do */
	@Test(timeout = 60000)
	public void fileDropTakesFileListAmongOtherFlavors() throws Exception {
		final File file = new File("/tmp/a.txt");
		BlockingQueue<File[]> dropped = new ArrayBlockingQueue<File[]>(1);
		assertTrue(new FileTransferHandler(dropped::add).importData(new JPanel(), new Transferable() {
			public DataFlavor[] getTransferDataFlavors() {
				return new DataFlavor[] { DataFlavor.stringFlavor, DataFlavor.javaFileListFlavor };
			}

			public boolean isDataFlavorSupported(DataFlavor flavor) {
				return DataFlavor.stringFlavor.equals(flavor) || DataFlavor.javaFileListFlavor.equals(flavor);
			}

			public Object getTransferData(DataFlavor flavor) {
				return DataFlavor.stringFlavor.equals(flavor) ? file.getPath() : Arrays.asList(file);
			}
		}));
		assertArrayEquals(new File[] { file }, dropped.poll());
	}

	/** the file drop handler refuses a drop without a file list and leaves its listener alone */
	@Test(timeout = 60000)
	public void fileDropRefusesText() throws Exception {
		BlockingQueue<File[]> dropped = new ArrayBlockingQueue<File[]>(1);
		assertFalse(new FileTransferHandler(dropped::add).importData(new JPanel(), new StringSelection("/tmp")));
		assertTrue(dropped.isEmpty());
	}
}
