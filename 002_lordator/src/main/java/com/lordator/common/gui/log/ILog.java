package com.lordator.common.gui.log;

/**
 * Log sink with separate standard and error channels, each taking text or a byte range.
 */
public abstract interface ILog
{
  public abstract void addLogOut(StringBuffer paramStringBuffer);

  public abstract void addLogError(StringBuffer paramStringBuffer);

  /**
   * Bytes from offset paramInt1, length paramInt2.
   */
  public abstract void addLogOut(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

  public abstract void addLogError(byte[] paramArrayOfByte, int paramInt1, int paramInt2);

  public abstract void setVisible(boolean paramBoolean);

  public abstract boolean isVisible();
}
