/*
 * Lets a holder hand out its IDataIO channels through two accessors.
 */
package com.lordator.new_.super_.io;

import com.lordator.common.net.io.IDataIO;

public interface DataIOHolder { 
	public IDataIO getIo();
	public IDataIO getDataIo();
}
