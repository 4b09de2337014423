package com.lordator.common.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.common.net.io.codec.TcpCodec;
import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.p2pcommon.net.net.NPack;
import com.lordator.p2pcommon.net.packet.DataPacket;
import com.lordator.p2pcommon.net.packet.SampleBean;
import com.lordator.utils.common.ByteUtils;

import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** Wire round trips: MPack through TcpCodec (zip + RC4), NPack as TCP/UDP ports frame it, DataPacket. */
public class CodecTest {

	@Test
	public void mpackThroughTcpCodec() {
		MPack pack = new MPack(2015070701);
		pack.putString(2015070702, "ключ 键 k");
		pack.putLong(2012112707, Long.MAX_VALUE);
		pack.putStringList(2013010124, Arrays.asList("alice", "bob"));
		pack.putByteArray(3, new byte[] { 0, -1, 127 });
		pack.setSuccess(true);
		TcpCodec codec = new TcpCodec();
		byte[] wire = codec.encode(pack);
		// <int len><zip flag><rc4 flag><body>: the reader strips the length before decode
		assertEquals(wire.length - 4, ByteUtils.byte2int(wire));
		AbstractDataPack back = codec.decode(ByteUtils.removeBytes(wire, 0, 4));
		assertEquals(2015070701, back.getPackID());
		assertTrue(back.getSuccess());
		assertEquals("ключ 键 k", back.getString(2015070702));
		assertEquals(Long.MAX_VALUE, (long) back.getLong(2012112707));
		assertEquals(Arrays.asList("alice", "bob"), back.getStringList(2013010124));
		assertArrayEquals(new byte[] { 0, -1, 127 }, back.getByteArray(3));
		// a body that is neither zip nor JSON gives no pack
		assertNull(codec.decode(new byte[] { 0, 0, 'x', '{' }));
	}

	@Test
	public void npackFramesRoundTrip() {
		NPack pack = new NPack();
		pack.setPkCmd(-2147482637);
		pack.setPkSuccess(true);
		pack.putInt(1, 42);
		pack.putLong(2, -7L);
		pack.putString(3, "127.0.0.1/9228");
		pack.putIntArray(4, new int[] { 1, 2, 3 });
		pack.putStringArray(5, new String[] { "a", "bc" });
		byte[] tcp = ByteUtils.TNPackToBytes(pack);
		NPack back = ByteUtils.BytesToTNPack(ByteUtils.removeBytes(tcp, 0, 4));
		assertEquals(-2147482637, back.getPkCmd());
		assertTrue(back.isPkSuccess());
		assertEquals(42, back.getInt(1));
		assertEquals(-7L, back.getLong(2));
		assertEquals("127.0.0.1/9228", back.getString(3));
		assertArrayEquals(new int[] { 1, 2, 3 }, back.getIntArray(4));
		assertArrayEquals(new String[] { "a", "bc" }, back.getStringArray(5));
		// wrong head, or cut short: no pack
		byte[] udp = ByteUtils.UNPackToBytes(pack.toBytes());
		assertNull(ByteUtils.BytesToUNPack(Arrays.copyOf(udp, udp.length - 3)));
		udp[0]++;
		assertNull(ByteUtils.BytesToUNPack(udp));
	}

	@Test
	public void npackKeyReusedWithALongerValueStillEncodes() {
		NPack pack = new NPack();
		pack.setPkCmd(777);
		pack.putString(1, "a");
		pack.putString(1, "a longer payload");
		pack.putInt(2, 5);
		pack.putLong(2, 6L);
		NPack back = new NPack();
		assertTrue(back.ConverNPack(pack.toBytes()));
		assertEquals("a longer payload", back.getString(1));
		assertEquals(6L, back.getLong(2));
	}

	@Test
	public void dataPacketRoundTrip() {
		DataPacket dp = new DataPacket();
		dp.put((byte) 1, (byte) 127);
		dp.put((byte) 3, 10000);
		dp.put((byte) 8, new long[] { 1L, Long.MIN_VALUE });
		dp.put((byte) 9, 100.5f);
		dp.put((byte) 13, "十三");
		dp.put((byte) 17, true);
		SampleBean sb = new SampleBean();
		sb.text = "bean";
		sb.number = 5;
		dp.put((byte) 16, Arrays.asList(sb));
		dp.setFlags(3);
		byte[] bytes = dp.toBytes();
		assertEquals(bytes.length, ByteUtils.byte2int(bytes));
		DataPacket back = new DataPacket();
		assertTrue(back.read(ByteUtils.removeBytes(bytes, 0, 4)));
		// tag and checksum each keep their own place in the header
		assertEquals(dp.getTag(), back.getTag());
		assertEquals(dp.getChecksum(), back.getChecksum());
		assertEquals(3, back.getFlags());
		assertEquals(7, back.size());
		assertTrue(back.getBoolean((byte) 17));
		assertEquals("十三", back.getValue((byte) 13).get());
		assertArrayEquals(new long[] { 1L, Long.MIN_VALUE }, (long[]) back.getValue((byte) 8).get());
		assertEquals("bean:5", ((List<?>) back.getValue((byte) 16).get()).get(0).toString());
		// a body cut inside its values is refused
		assertFalse(new DataPacket().read(Arrays.copyOf(ByteUtils.removeBytes(bytes, 0, 4), 30)));
		assertNull(new DataPacket().toBytes());
	}
}
