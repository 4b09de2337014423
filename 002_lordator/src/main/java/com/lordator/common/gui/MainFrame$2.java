package com.lordator.common.gui;

import com.lordator.common.gui.list.MList;
import com.lordator.utils.system.L;

import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;

class MainFrame$2 extends MouseAdapter
{
  final MainFrame mainFrame;
  private final MList list;

  MainFrame$2(MainFrame paramMainFrame, MList paramMList)
  {
    this.mainFrame = paramMainFrame;
    this.list = paramMList;
  }

  public void mousePressed(MouseEvent paramMouseEvent)
  {
    // Logs the list's selected index on every mouse press; -1 when nothing is selected.
    L.info("indfex = " + this.list.getSelectedIndex());
  }
}
