/*
 * Shows and edits the children of one tree node, kept in an MPack as a list stored under the
 * parent's timeKey in string form. The root level uses the placeholder key -1. Double-clicking an
 * item opens another frame on that item's children, which shares the same pack and file, so all
 * levels live in one pack. Moving, adding, editing and deleting each update treeItems and the list
 * view, then rewrite the parent's entry in the pack, but only Save writes the pack to disk.
 * addListener uses the components that initData creates, so initData must run first.
 */
package com.lordator.msc.common.util.tree;

import com.lordator.common.gui.MUIManager;
import com.lordator.common.gui.bean.ListBean;
import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.frame.myjframe.IDialogHandle;
import com.lordator.common.gui.frame.newwindow.MyJFrame;
import com.lordator.common.gui.label.MLabel;
import com.lordator.common.gui.list.MList;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.scrollpane.MScrollPane;
import com.lordator.common.net.pack.MPack;
import com.lordator.utils.file.FileUtils;
import com.lordator.vos.TreeData;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Component;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Point;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.io.File;
import java.util.ArrayList;
import java.util.List;

import javax.swing.JList;
import javax.swing.JOptionPane;
import javax.swing.ListCellRenderer;
import javax.swing.SwingConstants;

public class TreeDataFrame extends MyJFrame {
	private static final long serialVersionUID = 6524003964446151975L;
	private MPanel mainPanel = null;
	private MPanel buttonPanel = null;
	private MButton moveUpButton = null, moveDownButton = null;
	private MButton addButton = null, editButton = null;
	private MButton deleteButton = null, saveButton = null;
	private MList dataList = null;
	private TreeData parentData = null;
	private MPack dataPack = null;
	private List<TreeData> treeItems = null;
	private Class<? extends TreeData> dataClass = null;
	private File dataFile = null;

	/**
	 * A null parent becomes a root placeholder with key -1; that key also makes closing this frame
	 * end the program. dataFile is left null here, and the double-click handler sets it on the
	 * child frames it opens.
	 */
	public TreeDataFrame(MPack _dataPack, TreeData _parentData, Class<? extends TreeData> _dataClass) {
		super();
		parentData = _parentData;
		if(parentData == null) {
			parentData = new TreeData();
			parentData.timeKey = -1L;
			parentData.name = "";
			parentData.parentName = "";
		}
		dataPack = _dataPack;
		treeItems = new ArrayList<TreeData>();
		dataClass = _dataClass;
		
		setTitle("树数据管理");
		// wide enough for the six buttons in one row: the button bar is one row high
		setSize(400, 200);
	}
	/**
	 * If the file gives no bytes, the pack starts empty, and initData's lookup of key -1 then
	 * supplies the root list from that empty pack.
	 */
	public TreeDataFrame(File _dataFile, Class<? extends TreeData> _dataClass) {
		super();
		parentData = new TreeData();
		parentData.timeKey = -1L;
		parentData.name = "";
		parentData.parentName = "";
		dataFile = _dataFile;
		
		byte[] fileData = FileUtils.file2Bytes(dataFile);
		dataPack = new MPack();
		if(fileData != null && fileData.length > 0) dataPack.setBytes(fileData);
		
		treeItems = new ArrayList<TreeData>();
		dataClass = _dataClass;
		
		setTitle("树数据管理");
		setSize(400, 200);
	}
	
	public static void main(String[] args) {
		MUIManager.setAppLookAndFeel();
		MUIManager.setSystemColor(new Color(126, 161, 248));
		
		// Reads data.pack from the working directory and opens the root level.
		TreeDataFrame frame = new TreeDataFrame(new File("data.pack"), TreeData.class);
		frame.setLocationRelativeTo(null);
		frame.setVisible(true);
	}
	
	/**
	 * Rebuilds the view from treeItems and skips nulls, so list indexes match treeItems only while
	 * it holds no nulls.
	 */
	private void refreshList() {
		dataList.getListModel().clear();
		for(TreeData treeData : treeItems) {
			if(treeData == null) continue;
			dataList.getListModel().addItem(treeData);
		}
	}
	
	@Override
	public void addListener() {
		super.addListener();
		
		dataList.addMouseListener(new MouseAdapter() {
			@Override
			public void mouseClicked(MouseEvent e) {
				super.mouseClicked(e);
				
				// Only a left-button double click opens a child frame. The child lists the items
				// stored under the selected item's timeKey, and is placed 20 px right of and below
				// this one.
				if(e.getButton() != MouseEvent.BUTTON1)	return;
				if(e.getClickCount() != 2) return;
				
				TreeData selectedValue = (TreeData)dataList.getSelectedValue();
				if(selectedValue == null) return;
				TreeDataFrame frame = new TreeDataFrame(dataPack, selectedValue, dataClass);
				frame.dataFile = dataFile;
				frame.setTitle(selectedValue.name);
				frame.setSize(getSize());
				
				Point location = getLocation();
				frame.setLocation(new Point(location.x + 20, location.y + 20));
				frame.setVisible(true);
			}
		});
		
		moveUpButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TreeData selectedValue = (TreeData)dataList.getSelectedValue();
				if(selectedValue == null) return;
				int selectedIndex = dataList.getSelectedIndex();
				
				// The item is removed, then put back one place earlier; the top item stays put.
				// For example, [A,B,C] with B at 1 becomes [A,C], then B goes in at 0, giving
				// [B,A,C].
				treeItems.remove(selectedValue);
				if(selectedIndex == 0) treeItems.add(0, selectedValue);
				else treeItems.add(selectedIndex - 1, selectedValue);
				
				dataList.getListModel().clear();
				refreshList();
				
				dataPack.putObjectList(parentData.timeKey.toString(), treeItems);
			}
		});
		
		moveDownButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TreeData selectedValue = (TreeData)dataList.getSelectedValue();
				if(selectedValue == null) return;
				int selectedIndex = dataList.getSelectedIndex();
				
				// After the removal the list is one shorter, so a last item has an index equal to
				// the new size and is appended, leaving it last. For example, [A,B,C] with B at 1
				// becomes [A,C], then B goes in at 2, giving [A,C,B].
				treeItems.remove(selectedValue);
				if(selectedIndex == treeItems.size()) treeItems.add(selectedValue);
				else treeItems.add(selectedIndex + 1, selectedValue);
				
				dataList.getListModel().clear();
				refreshList();
				
				dataPack.putObjectList(parentData.timeKey.toString(), treeItems);
			}
		});
		
		addButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// The new item gets a fresh timeKey and this frame's parent key. It is appended to
				// both treeItems and the view, so the two stay in the same order without a
				// rebuild.
				final CreateTreeDataPanel panel = new CreateTreeDataPanel(dataClass, parentData);
				panel.showDialog("创建数据", 300, 400, new IDialogHandle() {
					@Override
					public void onDialogHandle(int eventID) {
						if(eventID != IDialogHandle.DIALOG_OK) return;
						
						TreeData treeData = panel.getTreeData();
						treeItems.add(treeData);
						dataList.getListModel().addItem(treeData);
						
						dataPack.putObjectList(parentData.timeKey.toString(), treeItems);
					}
				});
			}
		});
		
		editButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TreeData selectedValue = (TreeData)dataList.getSelectedValue();
				if(selectedValue == null) return;
				final ModefTreeDataPanel panel = new ModefTreeDataPanel(selectedValue, parentData);
				panel.showDialog("修改数据", 300, 400, new IDialogHandle() {
					@Override
					public void onDialogHandle(int eventID) {
						if(eventID != IDialogHandle.DIALOG_OK) return;
						
						TreeData treeData = panel.getTreeData();
						// Finds the slot to replace with indexOf on the rebuilt object, which
						// keeps the edited item's timeKey, then rebuilds the view from treeItems.
						int treeIndex = treeItems.indexOf(treeData);
						treeItems.set(treeIndex, treeData);
						refreshList();
						
						dataPack.putObjectList(parentData.timeKey.toString(), treeItems);
					}
				});
			}
		});
		
		deleteButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				TreeData selectedValue = (TreeData)dataList.getSelectedValue();
				if(selectedValue == null) return;
				int selectedIndex = dataList.getSelectedIndex();
				
				// The view row is removed by its index and treeItems by its value, keeping both in
				// step.
				dataList.getListModel().removeItem(selectedIndex);
				treeItems.remove(selectedValue);
				
				dataPack.putObjectList(parentData.timeKey.toString(), treeItems);
				// putObjectList skips an empty list, so deleting the last item drops the key
				if(treeItems.isEmpty()) dataPack.removeValue(parentData.timeKey.toString());
			}
		});
		
		saveButton.addActionListener(new ActionListener() {
			@Override
			public void actionPerformed(ActionEvent e) {
				// Frames made from a file, and the child frames they open, have dataFile set, so
				// saving writes the whole shared pack, all levels, to that file.
				FileUtils.bytes2File(dataPack.toBytes(), dataFile);
				JOptionPane.showMessageDialog(TreeDataFrame.this, "保存成功!");
			}
		});
	}

	@Override
	public void initData() {
		super.initData();
		mainPanel = new MPanel();
		mainPanel.setLayout(new BorderLayout());
		
		dataList = new MList();
		dataList.setCellRenderer(new TreeDataCellRenderer());
		dataList.setDefaultCellAlignment(SwingConstants.LEFT);
		// Replaces the empty list from the constructor with the pack's stored children for this
		// parent key.
		treeItems = dataPack.getObjectList(parentData.timeKey.toString(), dataClass);
		refreshList();
		
		buttonPanel = new MPanel();
		buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
		buttonPanel.setPreferredSize(new Dimension(-1, 30));
		
		moveUpButton = new MButton("上移");
		moveDownButton = new MButton("下移");
		addButton = new MButton("添加");
		editButton = new MButton("修改");
		deleteButton = new MButton("删除");
		saveButton = new MButton("保存");
	}
	
	protected boolean isDisposeFree() {
		return false;
	}
	@Override
	protected void onWindowClose() {
		super.onWindowClose();
		// Only the root frame, keyed -1, ends the whole program; closing a child frame leaves the
		// others open.
		if(parentData.timeKey.toString().equals("-1")) System.exit(0);
	}
	
	@Override
	public void setGUI() {
		super.setGUI();
		MScrollPane scrollPane = new MScrollPane(dataList);
		mainPanel.add(scrollPane, BorderLayout.CENTER);
		
		buttonPanel.add(moveUpButton);
		buttonPanel.add(moveDownButton);
		buttonPanel.add(addButton);
		buttonPanel.add(editButton);
		buttonPanel.add(deleteButton);
		buttonPanel.add(saveButton);
		mainPanel.add(buttonPanel, BorderLayout.SOUTH);
		
		setContentPane(mainPanel);
	}
	
	/**
	 * The view stores each item wrapped in a ListBean, so the renderer unwraps its key and shows
	 * only the item's name. It ignores isSelected and cellHasFocus, so every row is drawn the same
	 * way.
	 */
	class TreeDataCellRenderer extends MLabel implements ListCellRenderer {
		private static final long serialVersionUID = 1L;

		public TreeDataCellRenderer() {
			super();
			setOpaque(false);
		}

		@Override
		public Component getListCellRendererComponent(JList list, Object value, int index, boolean isSelected, boolean cellHasFocus) {
			setLayout(new FlowLayout(FlowLayout.LEFT, 2, 0));
			ListBean listBean = (ListBean)value;
			TreeData treeData = (TreeData)listBean.key;
			setText(treeData.name);
			return this;
		} 
	}
}
