/*
 * Builds a form for creating one tree item of a given bean class, whose values are then turned
 * into that class. The constructor only records the class and parent; initData makes one labelled
 * text field for each field that ObjectUtil.getClassSuperFieldS returns, skipping names that VData
 * reports. setGUI then adds those pairs to the panel, and getTreeData reads them back. It must
 * therefore run after initData, or it returns an item holding only the generated keys.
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

public class CreateTreeDataPanel extends MPanel {
	private static final long serialVersionUID = 8807852821714475985L;
	/**
	 * Field names never given an editor, taken from the VData instance held by Ioc.
	 */
	private List<String> excludedFields = null;
	/**
	 * Pairs each label with its text field; the editor's component name is the bean field name,
	 * which getTreeData uses as the map key.
	 */
	private JBox<MLabel, MTextField> fieldEditors = null;
	private Class<?> beanClass = null;
	/**
	 * Must be non-null, because both initData and getTreeData read its timeKey.
	 */
	private TreeData parentData = null;
	
	public CreateTreeDataPanel(Class<?> beanClass, TreeData parentData) {
		super();
		this.beanClass = beanClass;
		this.parentData = parentData;
		fieldEditors = new JBox<MLabel, MTextField>();
		excludedFields = Ioc.getIntanceFromClass(VData.class).getFieldString();
	}
	
	@Override
	public void addListener() {
		super.addListener();
	}
	
	public TreeData getTreeData() {
		// Only non-empty fields reach the map, so a blank field leaves that property to whatever
		// createFromRedisHash does with a missing key.
		Map<String, String> dataMapTmp = new HashMap<String, String>();
		for(MLabel key : fieldEditors.getKeyAll()) {
			MTextField value = fieldEditors.getItem(key);
			if(value == null || key == null) continue;
			String text = value.getText();
			if(StringUtils.isEmpty(text)) continue;
			dataMapTmp.put(value.getName(), text);
		}
		// These three puts come after the loop, so they overwrite anything typed for timeKey, ts
		// or parentKey: the new item always gets a fresh nanoTime key and its parent's key.
		dataMapTmp.put("timeKey", System.nanoTime() + "");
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
			
			MLabel label = new MLabel();
			label.setText(field.getName() + ":");
			MUIManager.setDimension(label);
			// The field fills the rest of the row: for example, a 300 px wide panel and a 60 px
			// label give 300 - 60 - 8 = 232 px.
			int width = dimension.width - label.getPreferredSize().width - 8;
			
			MTextField editor = new MTextField();
			editor.setPreferredSize(new Dimension(width, 30));
			editor.setToolTipText("请输入字段: " + field.getName() + " 值");
			editor.setName(field.getName());
			
			// The two parent links are filled from parentData and locked, so the user cannot
			// attach the item to a different parent.
			if(field.getName().equals("parentName")) {
				editor.setEditable(false);
				editor.setText(TreeData.createParentName(parentData));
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
