package com.lordator.msc.common.util.tree;

import static com.lordator.common.gui.XvfbRunner.all;
import static com.lordator.common.gui.XvfbRunner.await;
import static com.lordator.common.gui.XvfbRunner.button;
import static com.lordator.common.gui.XvfbRunner.click;
import static com.lordator.common.gui.XvfbRunner.edt;
import static com.lordator.common.gui.XvfbRunner.message;
import static com.lordator.common.gui.XvfbRunner.robotClick;
import static com.lordator.common.gui.XvfbRunner.window;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.common.gui.MUIManager;
import com.lordator.common.gui.XvfbRunner;
import com.lordator.common.gui.bean.ListBean;
import com.lordator.common.gui.list.MList;
import com.lordator.common.gui.text.MTextField;
import com.lordator.common.net.pack.MPack;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.TreeData;

import java.awt.Color;
import java.awt.event.MouseEvent;
import java.io.File;
import java.nio.file.Files;
import java.util.List;

import javax.swing.JDialog;

import org.junit.Test;
import org.junit.runner.RunWith;

/** in the tree-data editor a node is added, renamed and deleted, each saved to data.pack and read back. */
@RunWith(XvfbRunner.class)
public class TreeDataFrameJobTest {

	@Test(timeout = 90000)
	public void addRenameDeleteSavedToDataPack() throws Exception {
		File file = new File(Files.createTempDirectory("g3").toFile(), "data.pack");
		TreeDataFrame f = edt(() -> {
			// as TreeDataFrame.main, on a data.pack in a temporary folder
			MUIManager.setAppLookAndFeel();
			MUIManager.setSystemColor(new Color(126, 161, 248));
			TreeDataFrame t = new TreeDataFrame(file, TreeData.class);
			t.setLocationRelativeTo(null);
			t.setVisible(true);
			return t;
		});
		MList list = edt(() -> all(f, MList.class).get(0));

		click(button(f, "添加"));
		fill(window(JDialog.class, "创建数据"), "root node");
		await(() -> list.getModel().getSize() == 1);
		robotClick(button(f, "保存"));
		assertEquals("保存成功!", message());
		List<TreeData> saved = readBack(file);
		assertEquals(1, saved.size());
		assertEquals("root node", saved.get(0).name);
		assertEquals(Long.valueOf(-1), saved.get(0).parentKey);

		edt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		click(button(f, "修改"));
		fill(window(JDialog.class, "修改数据"), "renamed");
		await(() -> "renamed".equals(((TreeData) ((ListBean) list.getModel().getElementAt(0)).key).name));
		robotClick(button(f, "保存"));
		message();
		saved = readBack(file);
		assertEquals(1, saved.size());
		assertEquals("renamed", saved.get(0).name);

		edt(() -> {
			list.setSelectedIndex(0);
			return null;
		});
		click(button(f, "删除"));
		await(() -> list.getModel().getSize() == 0);
		robotClick(button(f, "保存"));
		message();
		assertTrue(readBack(file).isEmpty());
	}

	@Test(timeout = 90000)
	public void childFrameSavesToDataPack() throws Exception {
		File file = new File(Files.createTempDirectory("g3").toFile(), "data.pack");
		TreeDataFrame f = edt(() -> {
			MUIManager.setAppLookAndFeel();
			TreeDataFrame t = new TreeDataFrame(file, TreeData.class);
			t.setLocationRelativeTo(null);
			t.setVisible(true);
			return t;
		});
		MList list = edt(() -> all(f, MList.class).get(0));
		click(button(f, "添加"));
		fill(window(JDialog.class, "创建数据"), "root node");
		await(() -> list.getModel().getSize() == 1);

		// a double-click on the node opens the frame of its children
		TreeData root = edt(() -> {
			list.setSelectedIndex(0);
			java.awt.Rectangle r = list.getCellBounds(0, 0);
			list.dispatchEvent(new MouseEvent(list, MouseEvent.MOUSE_CLICKED, System.currentTimeMillis(), 0,
					r.x + 5, r.y + 5, 2, false, MouseEvent.BUTTON1));
			return (TreeData) list.getSelectedValue();
		});
		TreeDataFrame child = window(TreeDataFrame.class, "root node");
		MList childList = edt(() -> all(child, MList.class).get(0));
		click(button(child, "添加"));
		fill(window(JDialog.class, "创建数据"), "leaf");
		await(() -> childList.getModel().getSize() == 1);
		robotClick(button(child, "保存"));
		assertEquals("保存成功!", message());

		MPack pack = new MPack();
		pack.setBytes(FileUtils.file2Bytes(file));
		List<TreeData> leaves = pack.getObjectList(root.timeKey.toString(), TreeData.class);
		assertEquals(1, leaves.size());
		assertEquals("leaf", leaves.get(0).name);
	}

	/** types name into the dialog's name field and presses 确定 */
	private static void fill(JDialog d, String name) throws Exception {
		edt(() -> {
			for (MTextField t : all(d, MTextField.class))
				if ("name".equals(t.getName()))
					t.setText(name);
			return null;
		});
		click(button(d, "确定"));
	}

	private static List<TreeData> readBack(File file) {
		MPack pack = new MPack();
		pack.setBytes(FileUtils.file2Bytes(file));
		return pack.getObjectList(TreeData.ROOT_KEY, TreeData.class);
	}
}
