package com.lordator.common.gui.list;

import com.lordator.common.gui.bean.ListBean;
import com.lordator.common.gui.model.MListModel;

import javax.swing.JLabel;
import javax.swing.JList;

public class MList extends JList<Object> {
	private static final long serialVersionUID = 1L;

	public MList() {
		super(new MListModel());
	}

	public MListModel getListModel() {
		return (MListModel) getModel();
	}

	/**
	 * @return 选中行的数据对象(ListBean.key), 没有选中时为null
	 */
	@Override
	public Object getSelectedValue() {
		Object value = super.getSelectedValue();
		return value instanceof ListBean ? ((ListBean) value).key : value;
	}

	/**
	 * 设置单元格的水平对齐(SwingConstants), 对 JLabel 类的渲染器有效
	 */
	public void setDefaultCellAlignment(int alignment) {
		if (getCellRenderer() instanceof JLabel) {
			((JLabel) getCellRenderer()).setHorizontalAlignment(alignment);
		}
	}
}
