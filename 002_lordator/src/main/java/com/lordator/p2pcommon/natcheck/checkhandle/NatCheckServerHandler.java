/*
 * Answers NAT-check requests arriving through an IDataIO. onTask reads the received pack's ID and
 * hands it to one reply method. Most reply methods copy the request into a new MPack, set a
 * response ID and maybe fields or the success flag, then write it back. The configured
 * serverAddress is the only state; an exception inside a reply is printed and not rethrown.
 */
package com.lordator.p2pcommon.natcheck.checkhandle;

import com.lordator.common.net.io.IDataIO;
import com.lordator.common.net.pack.MPack;
import com.lordator.common.net.packhandle.AppMPackHandle;
import com.lordator.vos.io.IOAddressS;

/**
 * 检测NAT类型的 服务器
 *
 */
public class NatCheckServerHandler extends AppMPackHandle
{
	/**
	 * Address handed to clients by replyWithServerAddress and used as the temporary UDP
	 * destination in relayWithRemoteAddress.
	 */
	protected String serverAddress = null;

	public NatCheckServerHandler(String serverAddress)
	{
		this.serverAddress = serverAddress;
	}

	protected void replyWithPaddedBytes(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			// Requested padding length. For example, 1000 yields a reply carrying 1000 zero-filled
			// bytes, while -1 or 70000 takes the else branch and echoes the request unchanged with
			// its original ID.
			int packSize = rsvPack.getInt(1879049201);

			if (packSize >= 0 && packSize <= 65507) // 65507: UDP 单包最大负载
			{
				byte[] sendData = new byte[packSize];

				// The copy keeps the request's contents, so the client's own fields come back
				// alongside the size and the padding.
				MPack writePack = new MPack(rsvPack);
				writePack.setPackID(-2147482623);
				writePack.putInt(1879049201, packSize);
				writePack.putByteArray(1879049202, sendData);
				dataIO.writeData(writePack);
			} else
			{
				dataIO.writeData(rsvPack);
			}
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void replyPlain(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			MPack writePack = new MPack(rsvPack);
			writePack.setPackID(-2147482619);

			dataIO.writeData(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void replySuccessAck(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			MPack writePack = new MPack(rsvPack);
			writePack.setPackID(-2147482630);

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
		// Each listed ID maps to exactly one reply method; any other ID takes the default branch
		// and gets no reply at all.
		switch (rsvPack.getPackID())
		{
		case -2147482624:
		{
			replyWithPaddedBytes(dataIO, rsvPack);
		}
			break;

		case -2147482637:
		{
			replyWithServerAddress(dataIO, rsvPack);
		}
			break;

		case -2147482622:
		{
			replyWithDynamicId(dataIO, rsvPack);
		}
			break;

		case -2147482635:
		{
			relayWithRemoteAddress(dataIO, rsvPack);
		}
			break;

		case -2147482629:
		{
			replyWithId(dataIO, rsvPack);
		}
			break;

		case -2147482631:
		{
			replySuccessAck(dataIO, rsvPack);
		}
			break;

		case -2147482633:
		{
			replySuccessEcho(dataIO, rsvPack);
		}
			break;

		case -2147482620:
		{
			replyPlain(dataIO, rsvPack);
		}
			break;

		default:
		{
		}
		}

		// Returned for handled and unhandled IDs alike.
		return false;
	}

	protected void replyWithDynamicId(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			// The client chooses the ID of the first reply, so it can match that reply to its own
			// request. A second pack with a fixed ID and success set follows.
			int dynamicID = rsvPack.getInt(1879049199);

			// 以客户端指定的包ID回复
			MPack packID = new MPack(rsvPack);
			packID.setPackID(dynamicID);
			dataIO.writeData(packID);

			// 发送通知
			MPack writePack = new MPack(rsvPack);
			writePack.setPackID(-2147482621);
			writePack.setSuccess(true);
			dataIO.writeData(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 回复本服务器配置的地址
	 */
	protected void replyWithServerAddress(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			// 返回服务器地址
			String destAddress = serverAddress;

			MPack writePack = new MPack(rsvPack);
			writePack.setSuccess(true);
			writePack.setPackID(-2147482636);
			writePack.putString(1879049198, destAddress);

			dataIO.writeData(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * 将客户端的远端地址写入数据包， 发往配置的地址
	 */
	protected void relayWithRemoteAddress(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			// The connection's UDP destination is swapped only for this single write and then
			// restored, so later sends on it go to their former target. The pack forwarded is the
			// received one itself, with the client's remote address added.
			IOAddressS ioAddress = dataIO.getAddress();
			String old_address = ioAddress.udpDestAddress;
			ioAddress.udpDestAddress = serverAddress;

			rsvPack.putString(1879049196, ioAddress.remoteAddress);
			dataIO.writeData(rsvPack);

			// 恢复原始地址值
			ioAddress.udpDestAddress = old_address;
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void replyWithId(IDataIO dataIO, MPack rsvPack)
	{
		try
		{
			MPack writePack = new MPack(rsvPack);
			writePack.setPackID(-2147482628);
			dataIO.writeData(writePack);
		} catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	protected void replySuccessEcho(IDataIO dataIO, MPack rsvPack)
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
}
