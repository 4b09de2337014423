/*
 * Builds a form for editing an existing tree item, pre-filled from that item and turned back into
 * an object of the same runtime class. It follows the same order as the create form. initData
 * makes one labelled field per reported field, minus the names VData lists, and setGUI adds them.
 * getTreeData then builds a new object from the fields. The item passed in is only read and is
 * never changed.
 */
package com.lordator.msc.common.util.tree;

import com.lordator.common.db.VData;
import com.lordator.common.gui.MUIManager;
import com.lordator.common.gui.label.MLabel;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.text.MTextField;
import com.lordator.p2pcommon.ioc.Ioc;
import com.lordator.utils.common.ObjectUtil;
import com.lordator.utils.common.StringUtils;
import com.lordator.vos.JBox;
import com.lordator.vos.TreeData;

import java.awt.Dimension;
import java.awt.FlowLayout;
import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ModefTreeDataPanel extends MPanel {
	private static final long serialVersionUID = 8807852821714475985L;
	private List<String> excludedFields = null;
	private JBox<MLabel, MTextField> fieldEditors = null;
	private Class<?> beanClass = null;
	/**
	 * Read for the initial field texts and for its timeKey. That timeKey must be non-null, because
	 * getTreeData calls toString on it.
	 */
	private TreeData editedData = null;
	private TreeData parentData = null;
	
	public ModefTreeDataPanel(TreeData editedData, TreeData parentData) {
		super();
		// Taking the runtime class means a subclass of TreeData is rebuilt as that same subclass.
		this.beanClass = editedData.getClass();
		this.parentData = parentData;
		this.editedData = editedData;
		
		fieldEditors = new JBox<MLabel, MTextField>();
		excludedFields = Ioc.getIntanceFromClass(VData.class).getFieldString();
	}
	
	@Override
	public void addListener() {
		super.addListener();
	}
	
	public TreeData getTreeData() {
		Map<String, String> dataMapTmp = new HashMap<String, String>();
		for(MLabel key : fieldEditors.getKeyAll()) {
			MTextField value = fieldEditors.getItem(key);
			if(value == null || key == null) continue;
			String text = value.getText();
			if(StringUtils.isEmpty(text)) continue;
			dataMapTmp.put(value.getName(), text);
		}
		
		// The timeKey is copied from the edited item rather than renewed, so the result carries
		// the same key as the entry it replaces. The parent key is still forced from parentData.
		dataMapTmp.put("timeKey", editedData.timeKey.toString());
		dataMapTmp.put("ts", System.currentTimeMillis() + "");
		dataMapTmp.put("parentKey", parentData.timeKey + "");
		return (TreeData)ObjectUtil.createFromRedisHash(dataMapTmp, beanClass);
	}
	
	@Override
	public void initData() {
		super.initData();
		
		Dimension dimension = getPreferredSize();
		setLayout(new FlowLayout(FlowLayout.LEFT, 2, 2));
		
		for(Field field : ObjectUtil.getClassSuperFieldS(beanClass)) {
			if(field == null) continue;
			if(excludedFields.contains(field.getName())) continue;
			
			// Each editor starts with the current value's toString; a null value leaves the field
			// empty.
			Object fieldData = ObjectUtil.getFieldValue(field, editedData);
			
			MLabel label = new MLabel();
			label.setText(field.getName() + ":");
			MUIManager.setDimension(label);
			int width = dimension.width - label.getPreferredSize().width - 8;
			
			MTextField editor = new MTextField();
			editor.setPreferredSize(new Dimension(width, 30));
			editor.setToolTipText("请输入字段: " + field.getName() + " 值");
			editor.setName(field.getName());
			if(fieldData != null) editor.setText(fieldData.toString());
			
			// parentName keeps the edited item's own value but is locked. parentKey is locked too
			// and is overwritten with the parent's key, so the parent link cannot be changed here.
			if(field.getName().equals("parentName")) {
				editor.setEditable(false);
			} else if(field.getName().equals("parentKey")) {
				editor.setEditable(false);
				editor.setText(parentData.timeKey + "");
			}
			
			fieldEditors.putItem(label, editor);
		}
	}

	@Override
	public void setGUI() {
		super.setGUI();
		for(MLabel key : fieldEditors.getKeyAll()) {
			MTextField value = fieldEditors.getItem(key);
			if(value == null || key == null) continue;
			
			add(key);
			add(value);
		}
	}
}
