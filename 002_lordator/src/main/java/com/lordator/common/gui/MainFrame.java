package com.lordator.common.gui;

import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.list.MList;
import com.lordator.common.gui.model.MListModel;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.scrollpane.MScrollPane;
import com.lordator.utils.system.L;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.EventQueue;
import java.awt.FlowLayout;
import java.awt.GridLayout;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.Vector;

import javax.swing.JComboBox;
import javax.swing.JFrame;
import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;

/**
 * 组件演示窗口.
 */
public class MainFrame extends JFrame {
	private static final long serialVersionUID = 1L;

	/** 表格数据; AddRowAction 加行后调用 reLoad 刷新 */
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
		list.addMouseListener(new ListPressLogger(this, list));

		// the combo box shares the list's model; AddRowAction prints its selection
		JComboBox<Object> comboBox = new JComboBox<Object>(model);
		comboBox.addItemListener(new ComboSelectionPrinter(this));
		MButton addButton = new MButton("添加");
		addButton.addActionListener(new AddRowAction(this, model));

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

	/** 供 AddRowAction 读取表格数据 */
	static RowTableModel tableModelOf(MainFrame frame) {
		return frame.tableModel;
	}

	public static void main(String[] args) {
		EventQueue.invokeLater(new OpenFrameTask());
	}

	static class OpenFrameTask implements Runnable {
		public void run() {
			MainFrame frame = new MainFrame();
			frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
			frame.setVisible(true);
		}
	}

	static class ListPressLogger extends MouseAdapter {
		final MainFrame mainFrame;
		private final MList list;

		ListPressLogger(MainFrame mainFrame, MList list) {
			this.mainFrame = mainFrame;
			this.list = list;
		}

		public void mousePressed(MouseEvent event) {
			// Logs the list's selected index on every mouse press; -1 when nothing is selected.
			L.info("indfex = " + this.list.getSelectedIndex());
		}
	}

	static class AddRowAction implements ActionListener {
		final MainFrame mainFrame;
		private final MListModel model;

		AddRowAction(MainFrame mainFrame, MListModel model) {
			this.mainFrame = mainFrame;
			this.model = model;
		}

		public void actionPerformed(ActionEvent event) {
			// The row is added only when the accessor returns a non-null value; the color change below
			// runs either way.
			if (MainFrame.tableModelOf(this.mainFrame) != null) {
				Vector row = new Vector();
				String[] names = { "张三", "李四", "敖包", "默认" };
				for (int i = 0; i < names.length; i++)
					row.add(names[i]);
				MainFrame.tableModelOf(this.mainFrame).addRow(row);
				MainFrame.tableModelOf(this.mainFrame).reLoad();
			}
			// Switches the system color to green, then repaints this frame and the manager's components.
			MUIManager.setSystemColor(Color.green);
			MUIManager.updateComonent(this.mainFrame);
			MUIManager.getInstance().updateUI();
			Object selectedItem = this.model.getSelectedItem();
			System.out.println("____________  " + selectedItem);
		}
	}

	static class ComboSelectionPrinter implements ItemListener {
		final MainFrame mainFrame;

		ComboSelectionPrinter(MainFrame mainFrame) {
			this.mainFrame = mainFrame;
		}

		public void itemStateChanged(ItemEvent event) {
			if (event.getStateChange() == ItemEvent.SELECTED)
				System.out.println("_____________ " + event);
		}
	}
}
