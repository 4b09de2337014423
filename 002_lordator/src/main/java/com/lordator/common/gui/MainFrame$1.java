package com.lordator.common.gui;

class MainFrame$1
  implements Runnable
{
  public void run()
  {
    MainFrame localMainFrame = new MainFrame();
    // Constant 3 is JFrame.EXIT_ON_CLOSE, so closing this frame ends the JVM.
    localMainFrame.setDefaultCloseOperation(3);
    localMainFrame.setVisible(true);
  }
}
