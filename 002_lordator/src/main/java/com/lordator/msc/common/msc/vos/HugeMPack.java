/*
 * IHugeData wrapper around a single MPack. parse replaces m with the pack decoded from the given
 * bytes and always returns true, and toBytes serializes m back. Key and state are not kept: getKey
 * gives null, getState gives 0, and the setters discard their arguments.
 */
package com.lordator.msc.common.msc.vos;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.msc.common.msc.impl.IHugeData;

public class HugeMPack implements IHugeData
{

	@Override
	public boolean parse( byte[] pack )
	{
		AbstractDataPack packet = new AbstractDataPack();
		packet.setBytes( pack );
		m = packet.convertType( MPack.class );
		return true;
	}

	public MPack	m	= new MPack();

	@Override
	public byte[] toBytes()
	{
		return m.toBytes();
	}

	@Override
	public Long getKey() {
		return null;
	}

	@Override
	public int getState() {
		return 0;
	}

	@Override
	public void setKey(Long key) {
		
	}

	@Override
	public void setState(int state) {
		
	}

}
