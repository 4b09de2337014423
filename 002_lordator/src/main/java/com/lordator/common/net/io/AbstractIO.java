/*
 * Base byte IO. Loading the class runs SystemBootstrap.init, and each instance creates its own
 * IOAddressS, which the final getAddress returns.
 */
package com.lordator.common.net.io;

import com.java.system.SystemBootstrap;
import com.lordator.vos.io.IOAddressS;

/**
 * IO 抽象实现
 * 
 */
public abstract class AbstractIO implements IByteIO
{

	static
	{
		SystemBootstrap.init( );
	}

	protected IOAddressS	address	= null;

	protected AbstractIO(){

		address = new IOAddressS( );
	}

	@Override
	public final IOAddressS getAddress( )
	{
		return address;
	}
}
