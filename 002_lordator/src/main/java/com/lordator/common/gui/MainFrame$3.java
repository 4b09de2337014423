package com.lordator.common.gui;

import com.lordator.common.gui.model.MListModel;

import java.awt.Color;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.util.Vector;

class MainFrame$3
  implements ActionListener
{
  final MainFrame mainFrame;
  private final MListModel model;

  MainFrame$3(MainFrame paramMainFrame, MListModel paramMListModel)
  {
    this.mainFrame = paramMainFrame;
    this.model = paramMListModel;
  }

  public void actionPerformed(ActionEvent paramActionEvent)
  {
    // The row is added only when the accessor returns a non-null value; the color change below
    // runs either way.
    if (MainFrame._access$0(this.mainFrame) != null)
    {
      Vector localVector = new Vector();
      String[] arrayOfString = { "张三", "李四", "敖包", "默认" };
      for (int i = 0; i < arrayOfString.length; i++)
        localVector.add(arrayOfString[i]);
      MainFrame._access$0(this.mainFrame).addRow(localVector);
      MainFrame._access$0(this.mainFrame).reLoad();
    }
    // Switches the system color to green, then repaints this frame and the manager's components.
    MUIManager.setSystemColor(Color.green);
    MUIManager.updateComonent(this.mainFrame);
    MUIManager.getInstance().updateUI();
    Object localObject = this.model.getSelectedItem();
    System.out.println("____________  " + localObject);
  }
}
