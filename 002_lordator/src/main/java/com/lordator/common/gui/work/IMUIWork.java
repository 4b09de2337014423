/*
 * Contract for a unit of work that callers can start and cancel.
 */
package com.lordator.common.gui.work;

public abstract interface IMUIWork
{
  public abstract void execute();

  public abstract boolean cancel();
}
