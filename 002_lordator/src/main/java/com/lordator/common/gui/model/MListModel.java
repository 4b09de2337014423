package com.lordator.common.gui.model;

import com.lordator.common.gui.bean.ListBean;

import javax.swing.DefaultComboBoxModel;

/**
 * 列表和下拉框共用的数据模型, 每行是包着数据对象的 ListBean
 */
public class MListModel extends DefaultComboBoxModel<Object> {
	private static final long serialVersionUID = 1L;

	public void addItem(Object item) {
		addElement(new ListBean(item));
	}

	public void removeItem(int index) {
		removeElementAt(index);
	}

	public void clear() {
		removeAllElements();
	}
}
