/*
 * An AWT window that turns a properties file into Java source for a ConfigFile subclass. Opening a
 * file loads it with Properties and builds a class named after the file name up to its first dot,
 * with one String field per key initialised to that key's value. The text is shown in the editor
 * and Save is enabled. Save writes the editor text, including any edits, next to the opened file
 * under the same cut name plus .java, then disables itself. Closing the window ends the JVM.
 */
package com.lordator.p2pcommon.net.config;

import java.awt.AWTEvent;
import java.awt.BorderLayout;
import java.awt.Button;
import java.awt.Dimension;
import java.awt.FileDialog;
import java.awt.FlowLayout;
import java.awt.Frame;
import java.awt.Panel;
import java.awt.TextArea;
import java.awt.event.WindowEvent;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.Enumeration;
import java.util.Properties;

import javax.swing.JOptionPane;

/**
 * 由配置文件生成Java配置类的编辑界面
 */

public class ConfigEditorFrame extends Frame {

	private static final long serialVersionUID = 1L;

	private TextArea editor = null;

	private Panel buttonPanel = null;

	private Button openButton = null;

	private Button saveButton = null;

	private String openedPath = null;

	/**
	 * This is the default constructor
	 */
	public ConfigEditorFrame() {
		super();
		initialize();
	}

	/**
	 * This method initializes this 加入Frame
	 * 
	 * @return void
	 */
	private void initialize() {
		// Fixed window size; the editor fills the centre and the buttons sit above it.
		this.setSize(484, 569);
		this.setTitle("XML配置界面");
		// Enabling window events lets processWindowEvent receive WINDOW_CLOSING even with no
		// listener registered.
		this.enableEvents(AWTEvent.WINDOW_EVENT_MASK);
		this.add(getEditor(), BorderLayout.CENTER);
		this.add(getButtonPanel(), java.awt.BorderLayout.NORTH);
	}

	/**
	 * This method initializes editor 编辑区域
	 * 
	 * @return java.awt.TextArea
	 */
	private TextArea getEditor() {
		// Each getter creates its component once and returns the same instance later, so
		// initialize can call them in any order.
		if (editor == null) {
			editor = new TextArea();
			editor.setPreferredSize(new Dimension(440, 300));
		}
		return editor;
	}

	/**
	 * This method initializes buttonPanel 编辑区域容器
	 * 
	 * @return java.awt.Panel
	 */
	private Panel getButtonPanel() {
		if (buttonPanel == null) {
			FlowLayout flowLayout1 = new FlowLayout();
			flowLayout1.setAlignment(FlowLayout.LEFT);
			buttonPanel = new Panel();
			buttonPanel.setLayout(flowLayout1);
			buttonPanel.add(getOpenButton(), null);
			buttonPanel.add(getSaveButton(), null);
		}
		return buttonPanel;
	}

	/**
	 * This method initializes openButton 打开按钮
	 * 
	 * @return java.awt.Button
	 */
	private Button getOpenButton() {
		if (openButton == null) {
			openButton = new Button();
			openButton.setLabel("打开文件");
			openButton.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						FileDialog fd = new FileDialog(ConfigEditorFrame.this,
								"打开文件", FileDialog.LOAD);
						fd.setFilenameFilter(new java.io.FilenameFilter() {
							@Override
							public boolean accept(File dir, String fileName) {
								return dir.isDirectory()
										|| !fileName.trim().toUpperCase()
												.endsWith(".CFG");
							}
						});
						fd.setVisible(true);
						// When the dialog is cancelled, getDirectory and getFile return null and
						// the concatenation yields the text null, which the next check skips.
						openedPath = fd.getDirectory() + fd.getFile();
						if (!openedPath.contains("null")) {
							Properties p = new Properties();
							p.load(new FileInputStream(openedPath));
							// The bare file name, not the full path, is passed so the class name
							// comes from it alone.
							String templateContent = buildConfigSource(p, fd
									.getFile());
							// saveButton already exists here because initialize built it through
							// getButtonPanel before any click could happen.
							saveButton.setEnabled(true);
							editor.setText(templateContent);
						}
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		return openButton;
	}

	/**
	 * 生成Java配置模板 此处以配置文件名称为类名，属性名与属性值构造属性与默认值
	 */
	private String buildConfigSource(Properties p, String fileName) {
		// For example, net.cfg gives net. A name with no dot makes indexOf return -1 and substring
		// throw, which the caller's catch prints.
		String className = fileName.substring(0, fileName.indexOf("."));

		StringBuffer source = new StringBuffer();
		// The package comes from ConfigFile's own package, so the generated class is placed beside
		// it.
		source.append("package " + ConfigFile.class.getPackage().getName()
				+ ";\t\n\t\n\t\n ");
		source.append("/**\t\n");
		source.append(" *  配置文件类t\n");
		source.append(" *  @author java_auto_buiding code \t\n");
		source.append(" */ \t\n");
		source.append("public class " + className
				+ " extends ConfigFile {\t\n\t\n");

		// Keys come back in hash table order, not file order, so the field order in the output can
		// differ from the file. Each value is inserted between quotes as is, so every generated
		// field is a String.
		Enumeration<Object> en = p.keys();
		while (en.hasMoreElements()) {
			String propName = (String) en.nextElement();
			source.append("\tpublic String  " + propName + "  =  \""
					+ p.getProperty(propName) + "\" ;\t\n\t\n");
		}
		source.append("}");
		return source.toString();
	}

	public static void main(String[] args) {
		new ConfigEditorFrame().setVisible(true);
	}

	/**
	 * This method initializes saveButton 保存模板按钮
	 * 
	 * @return java.awt.Button
	 */
	private Button getSaveButton() {
		if (saveButton == null) {
			saveButton = new Button();
			saveButton.setLabel("保存文件");
			saveButton.setEnabled(false);
			saveButton.addActionListener(new java.awt.event.ActionListener() {
				@Override
				public void actionPerformed(java.awt.event.ActionEvent e) {
					try {
						// Cut at the first dot in the file name, keeping the directory part whole.
						int nameStart = openedPath.lastIndexOf(File.separatorChar) + 1;
						// For example, /cfg/a.b/net.x.cfg gives /cfg/a.b/net.java, because the
						// search for the dot starts past the last separator.
						String saveFileName = openedPath.substring(0,
								openedPath.indexOf(".", nameStart))
								+ ".java";
						String sourceCode = editor.getText();
						FileOutputStream writer = new FileOutputStream(
								saveFileName);
						// getBytes encodes the text in the platform's default charset.
						writer.write(sourceCode.getBytes());
						writer.flush();
						writer.close();
						// Save stays disabled until the next file is opened and converted.
						saveButton.setEnabled(false);
						JOptionPane.showMessageDialog(ConfigEditorFrame.this,
								"提示");
					} catch (Exception ex) {
						ex.printStackTrace();
					}
				}
			});
		}
		return saveButton;
	}

	@Override
	protected void processWindowEvent(WindowEvent e) {
		super.processWindowEvent(e);
		if (e.getID() == WindowEvent.WINDOW_CLOSING) {
			// Closing the window ends the whole process, not just this frame.
			System.exit(0);
		}
	}
}
