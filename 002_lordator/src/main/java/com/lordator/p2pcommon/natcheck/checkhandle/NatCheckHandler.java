/*
 * Answers two pack IDs, each with a success reply built from the received pack. For one ID the
 * reply goes to an address the client supplies in the pack; for the other it goes back over the
 * usual route.
 */
package com.lordator.p2pcommon.natcheck.checkhandle;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.vos.io.IOAddressS;

/**
 * 帮助服务器的数据包处理， 按客户端提交的地址回复
 */
public class NatCheckHandler extends AppMPackHandle
{
	protected void replyWithSuccess(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			MPack writePack = new MPack(rsvPack);
			writePack.setPackID(-2147482632);

			// 返回接受
			writePack.setSuccess(true);
			dataIO.writeData(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	@Override
	protected boolean onTask(IDataIO dataIO, MPack rsvPack)
	{
		switch (rsvPack.getPackID())
		{
		case -2147482635:
		{
			replyWithDestAddress(dataIO, rsvPack);
		}
			break;

		case -2147482633:
		{
			replyWithSuccess(dataIO, rsvPack);
		}
			break;

		default:
		{

		}
		}

		// Returns false for every pack ID; unknown IDs get no reply.
		return false;
	}

	protected void replyWithDestAddress(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			String destAddress = rsvPack.getString(1879049196);

			MPack writePack = new MPack(rsvPack);
			writePack.setPackID(-2147482634);
			writePack.setSuccess(true);

			IOAddressS ioAddress = dataIO.getAddress();

			String old_address = ioAddress.udpDestAddress;
			// udpDestAddress on the shared IOAddressS is swapped only for this write, so the reply
			// goes to the supplied address, and is then put back for later writes.
			ioAddress.udpDestAddress = destAddress;
			dataIO.writeData(writePack);

			// 恢复原始地址值
			ioAddress.udpDestAddress = old_address;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}
}
