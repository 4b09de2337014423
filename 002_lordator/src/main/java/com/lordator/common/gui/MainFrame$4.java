package com.lordator.common.gui;

import java.awt.event.ItemEvent;
import java.awt.event.ItemListener;

class MainFrame$4 implements ItemListener
{
  final MainFrame mainFrame;

  MainFrame$4(MainFrame paramMainFrame)
  {
    this.mainFrame = paramMainFrame;
  }

  public void itemStateChanged(ItemEvent paramItemEvent)
  {
    // State change 1 is ItemEvent.SELECTED, so deselection events are ignored.
    if (paramItemEvent.getStateChange() == 1)
      System.out.println("_____________ " + paramItemEvent);
  }
}
