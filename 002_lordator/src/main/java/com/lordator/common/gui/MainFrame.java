package com.lordator.common.gui;

import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.list.MList;
import com.lordator.common.gui.model.MListModel;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.scrollpane.MScrollPane;

import java.awt.BorderLayout;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 组件演示窗口. Its listeners are the top-level classes MainFrame$1..$4 beside it, so this class
 * must hold no anonymous class: javac would give one of those names to it too.
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/** 表格数据; MainFrame$3 加行后调用 reLoad 刷新 */
	static class RowTableModel extends DefaultTableModel {
		private static final long serialVersionUID = 1L;

		RowTableModel() {
			super(new Object[] { "1", "2", "3", "4" }, 0);
		}

		public void reLoad() {
			fireTableDataChanged();
		}
	}

	private RowTableModel tableModel = new RowTableModel();

	public MainFrame() {
		setTitle("MainFrame");
		setSize(480, 360);
		setLocationRelativeTo(null);

		MList list = new MList();
		MListModel model = list.getListModel();
		for (String name : new String[] { "张三", "李四", "敖包", "默认" }) {
			model.addItem(name);
		}
		list.addMouseListener(new MainFrame$2(this, list));

		// the combo box shares the list's model; MainFrame$3 prints its selection
		JComboBox<Object> comboBox = new JComboBox<Object>(model);
		comboBox.addItemListener(new MainFrame$4(this));
		MButton addButton = new MButton("添加");
		addButton.addActionListener(new MainFrame$3(this, model));

		MPanel topPanel = new MPanel();
		topPanel.setLayout(new FlowLayout(FlowLayout.LEFT));
		topPanel.add(comboBox);
		topPanel.add(addButton);
		MPanel centerPanel = new MPanel();
		centerPanel.setLayout(new GridLayout(1, 2));
		centerPanel.add(new MScrollPane(list));
		centerPanel.add(new MScrollPane(new JTable(tableModel)));
		getContentPane().add(topPanel, BorderLayout.NORTH);
		getContentPane().add(centerPanel, BorderLayout.CENTER);
	}

	/** 供 MainFrame$3 读取表格数据 */
	static RowTableModel _access$0(MainFrame frame) {
		return frame.tableModel;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new MainFrame$1());
	}
}
