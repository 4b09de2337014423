/*
 * Runnable that holds Runnables which can be added or removed, run on a settable interval.
 */
package com.lordator.p2pcommon.p2pServer.common.interfaces;

public interface ITimeRunnable extends Runnable {

    void addRunnable(Runnable runnable);

    void removeRunnable(Runnable runnable);

    void setTimeout(Long timeInternal);
}
