/*
 * Contract for a log sink that adds text or byte ranges to standard or error output, and shows or
 * hides itself.
 */
package com.lordator.common.gui.log;

public abstract interface ILog
{
  public abstract void addLogOut(StringBuffer text);

  public abstract void addLogError(StringBuffer text);

  /**
   * Bytes from offset off, length len.
   */
  public abstract void addLogOut(byte[] bytes, int off, int len);

  public abstract void addLogError(byte[] bytes, int off, int len);

  public abstract void setVisible(boolean visible);

  public abstract boolean isVisible();
}
