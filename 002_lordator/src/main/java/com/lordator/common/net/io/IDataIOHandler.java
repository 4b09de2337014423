/*
 * Callback for a data IO, told of incoming MPack tasks and of closing.
 */
package com.lordator.common.net.io;

import com.lordator.common.net.pack.MPack;

/**
 * Data IO 回调
 */
public interface IDataIOHandler
{

	public abstract void onTask( IDataIO dataio, MPack pack );

	public abstract void onClosed( IDataIO dataio );
}
