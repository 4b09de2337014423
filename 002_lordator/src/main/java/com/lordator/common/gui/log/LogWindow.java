/*
 * Swing frame that shows logged standard and error output in two read-only tabs. The constructor
 * only creates the buttons, text areas and panels. setGUI wraps each area in a scroll pane, places
 * them in tabs and assembles the panels, and addListener wires the buttons, so both depend on the
 * constructor's fields. The addLog methods add a line break and hand the text update to
 * MUIManager.invokeLater. Pressing OK or closing the window only hides the frame.
 */
package com.lordator.common.gui.log;

import com.lordator.common.gui.MUIManager;
import com.lordator.common.gui.button.MButton;
import com.lordator.common.gui.dialog.MTextFieldDialog;
import com.lordator.common.gui.frame.myjframe.IDialogHandle;
import com.lordator.common.gui.frame.newwindow.MyJFrame;
import com.lordator.common.gui.panel.MPanel;
import com.lordator.common.gui.scrollpane.MScrollPane;
import com.lordator.common.gui.tabbedpanel.MTabbedPane;
import com.lordator.common.gui.text.MTextArea;
import com.lordator.utils.system.L;

import java.awt.BorderLayout;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;

public class LogWindow extends MyJFrame
  implements ILog
{
  private static final long serialVersionUID = 1812483583059668714L;
  private MButton okButton = null;
  private MButton findButton = null;
  private MButton clearButton = null;
  private MTabbedPane tabPane = null;

  private MTextArea stdOutArea = null;
  private MTextArea errOutArea = null;

  private MPanel mainPanel = null;
  private MPanel buttonPanel = null;

  public LogWindow()
  {
    Dimension screenSize = Toolkit.getDefaultToolkit().getScreenSize();

    setTitle(new StringBuilder(String.valueOf(L.APPNAME)).append("- 日志系统").toString());
    // Makes a 400-pixel strip as tall as the screen, with its right side on the screen's right
    // edge: x is the screen width minus 400.
    setSize(400, screenSize.height);
    setLocation(screenSize.width - 400, 0);

    this.findButton = new MButton();
    this.findButton.setText("查找");
    this.okButton = new MButton();
    this.okButton.setText("确定");
    this.clearButton = new MButton();
    this.clearButton.setText("清空");

    this.tabPane = new MTabbedPane();
    this.tabPane.setBorderEnable(false);

    this.stdOutArea = new MTextArea();
    this.stdOutArea.setMaxLength(-1);
    this.stdOutArea.setEditable(false);
    this.stdOutArea.setLineWrap(true);
    this.stdOutArea.setBorderEnable(false);
    this.errOutArea = new MTextArea();
    this.errOutArea.setMaxLength(-1);
    this.errOutArea.setEditable(false);
    this.errOutArea.setLineWrap(true);
    this.errOutArea.setBorderEnable(false);

    this.mainPanel = new MPanel();
    this.mainPanel.setLayout(new BorderLayout());
    this.buttonPanel = new MPanel();
    // Width -1 leaves the width to the layout, and 30 fixes the height of the strip that setGUI
    // puts at the frame's bottom. The buttons line up at the right in the order they are added:
    // OK, find, clear.
    this.buttonPanel.setPreferredSize(new Dimension(-1, 30));
    this.buttonPanel.setLayout(new FlowLayout(FlowLayout.RIGHT));
  }

  /**
   * Standalone preview that replaces the constructor's size and position with a 300 by 200 window
   * centred on the screen.
   */
  public static void main(String[] args)
  {
    LogWindow logWindow = new LogWindow();
    logWindow.setSize(300, 200);
    logWindow.setLocationRelativeTo(null);
    logWindow.setVisible(true);
  }

  public void addListener()
  {
    super.addListener();

    this.clearButton.addActionListener(new ActionListener()
    {
      // The casts hold because setGUI places each text area in an MScrollPane as a tab. Only the
      // selected tab's text is cleared.
      public void actionPerformed(ActionEvent e)
      {
        ((MTextArea)((MScrollPane)LogWindow.this.tabPane.getSelectedComponent()).getViewport().getView()).setText("");
      }
    });
    this.okButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        LogWindow.this.setVisible(false);
      }
    });
    this.findButton.addActionListener(new ActionListener()
    {
      public void actionPerformed(ActionEvent e)
      {
        final MTextFieldDialog dialog = new MTextFieldDialog(LogWindow.this, "请输入关键字", "关键字", "", true);
        dialog.showDialog(new IDialogHandle()
        {
          public void onDialogHandle(int result)
          {
            if (result == IDialogHandle.DIALOG_OK)
            {
              String keyword = dialog.getValue();
              MTextArea textArea = (MTextArea)((MScrollPane)LogWindow.this.tabPane.getSelectedComponent()).getViewport().getView();
              int start = textArea.getSelectionEnd();
              // Searches forward from the selection end, so repeated searches advance past the
              // current match.
              int index = textArea.getText().indexOf(keyword, start);
              // Example: in "abc abc" with the selection ending at 0, searching for "abc" selects
              // 0 to 3, the next search selects 4 to 7, and a third finds nothing and leaves the
              // selection as it is, because the search does not wrap.
              if (index >= 0)
              {
                textArea.requestFocus();
                textArea.setSelectionStart(index);
                textArea.setSelectionEnd(keyword.length() + index);
              }
            }
          }
        });
      }
    });
  }

  public void addLogError(final StringBuffer text)
  {
    // The CRLF is appended to the caller's own buffer before the deferred task reads it, so every
    // shown entry ends in a line break.
    text.append("\r\n");

    MUIManager.invokeLater(new Runnable()
    {
      public void run()
      {
        // start over once the line limit is reached
        if (LogWindow.this.errOutArea.getLineCount() >= L.LOGWIN_MAX_COUNT)
          LogWindow.this.errOutArea.setText(text.toString());
        else
          LogWindow.this.errOutArea.append(text.toString());
      }
    });
  }

  public void addLogError(byte[] bytes, int off, int len)
  {
    // Bytes are decoded with the platform default charset; a stream's own line break gives way
    // to the one added above.
    addLogError(new StringBuffer(new String(bytes, off, len).replaceFirst("\r?\n$", "")));
  }

  public void addLogOut(final StringBuffer text)
  {
    text.append("\r\n");

    MUIManager.invokeLater(new Runnable()
    {
      public void run()
      {
        // Same rule as the error area: once the line count reaches L.LOGWIN_MAX_COUNT, the new
        // entry replaces all earlier text.
        if (LogWindow.this.stdOutArea.getLineCount() >= L.LOGWIN_MAX_COUNT)
          LogWindow.this.stdOutArea.setText(text.toString());
        else
          LogWindow.this.stdOutArea.append(text.toString());
      }
    });
  }

  public void addLogOut(byte[] bytes, int off, int len)
  {
    // Example: the bytes of "ready\r\n" decode to "ready", because the regex removes the trailing
    // break. The entry then reaches the area as "ready\r\n", with a single break.
    addLogOut(new StringBuffer(new String(bytes, off, len).replaceFirst("\r?\n$", "")));
  }

  public void initData()
  {
    super.initData();
  }

  /**
   * Hides the frame instead of closing it, so the logged text stays and setVisible(true) shows it
   * again.
   */
  protected void onWindowClose()
  {
    setVisible(false);
  }

  public void setGUI()
  {
    super.setGUI();

    this.tabPane.add("标准输出", new MScrollPane(this.stdOutArea));
    this.tabPane.add("错误输出", new MScrollPane(this.errOutArea));

    this.mainPanel.add(this.tabPane, "Center");
    this.mainPanel.add(this.buttonPanel, "South");

    this.buttonPanel.add(this.okButton);
    this.buttonPanel.add(this.findButton);
    this.buttonPanel.add(this.clearButton);

    setContentPane(this.mainPanel);
  }
}
