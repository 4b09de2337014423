package com.lordator.utils.net;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.lordator.utils.date.DateTimeUtils;
import com.lordator.utils.id.IdWorker;

import java.net.InetSocketAddress;
import java.net.URI;
import java.util.Date;

import org.junit.Test;

/** Address forms that IOUtils, the p2p ports and JDBC.createJDBC pass; dates as configs store them; ids. */
public class AddressFormsTest {

	@Test
	public void hostSlashPortForm() {
		assertArrayEquals(new String[] { "10.0.0.5", "2500" }, AddressUtils.getInetAddressString("10.0.0.5/2500"));
		assertArrayEquals(new String[] { "db.example", "3306" }, AddressUtils.getInetAddressString("db.example:3306"));
		// what TcpSocketIO/UdpChannel store is read back by NPack.setDestAddress
		String stored = AddressUtils.getInetAddressString(new InetSocketAddress("127.0.0.1", 9228));
		assertEquals("127.0.0.1/9228", stored);
		assertEquals(new InetSocketAddress("127.0.0.1", 9228), AddressUtils.getInetAddress(stored));
		assertEquals("127.0.0.1", AddressUtils.getInetAddressForIP(stored));
		assertEquals(9228, AddressUtils.getInetAddressForPort(stored));
		assertEquals("10.1.2.3/9204", AddressUtils.replaceIP("0.0.0.0/9204", "10.1.2.3"));
		assertNull(AddressUtils.getInetAddress(" "));
	}

	@Test
	public void severalAddressesAndSchemes() {
		// IOUtils.getDataIO: a ';' list, each item plain host/port (tcp) or a URI
		String[] list = "mx.appsite.example/2500;udt://10.0.0.9:2501;tcp://10.0.0.7:2502/files/abc123".split(";");
		URI tcp = AddressUtils.getAddressURI(list[0], true);
		assertTrue(AddressUtils.isTCP(tcp));
		assertEquals("mx.appsite.example/2500", AddressUtils.getAddress(tcp.getHost(), tcp.getPort()));
		URI udt = AddressUtils.getAddressURI(list[1], true);
		assertTrue(AddressUtils.isUDT(udt) && !AddressUtils.isTCP(udt));
		URI file = AddressUtils.getAddressURI(list[2], true);
		assertEquals("/files/abc123", AddressUtils.getURIPath(file));
		assertEquals("abc123", AddressUtils.getURIFileName(file));
		assertNull(AddressUtils.getAddressURI(list[0], false));
		// RedisUtils: password and db in the plain form
		URI redis = AddressUtils.getAddressURI("secret@10.0.0.8/6379?db=3", true);
		assertEquals("secret", redis.getUserInfo());
		assertEquals(6379, redis.getPort());
		assertEquals("db=3", HttpUtils.getQuery(redis));
	}

	@Test
	public void databaseUris() {
		URI mysql = URI.create("mysql://root:p%40ss@db.example:3306/corp_msc?slave=true&dsName=X");
		assertTrue(AddressUtils.isMysql(mysql));
		assertFalse(AddressUtils.isH2(mysql) || AddressUtils.isOracle(mysql) || AddressUtils.isSqlite(mysql));
		assertEquals("root", AddressUtils.getUser(mysql));
		assertEquals("p@ss", AddressUtils.getPassword(mysql));
		assertTrue(AddressUtils.isH2(URI.create("h2:/data/msd")));
		assertTrue(AddressUtils.isSqlite(URI.create("SQLITE:/data/msd.db")));
		assertTrue(AddressUtils.isMssql(URI.create("sqlserver://sa:pw@10.0.0.2:1433/shop")));
		assertTrue(AddressUtils.isOracle(URI.create("oracle://u:p@10.0.0.3:1521/orcl")));
		assertNull(AddressUtils.getPassword(URI.create("h2:/data/msd")));
	}

	@Test
	public void dateTimeRoundTrip() {
		Date d = DateTimeUtils.get19Time("2012-10-01 10:33:03");
		assertEquals("2012-10-01 10:33:03", DateTimeUtils.get19Time(d));
		assertEquals("20121001", DateTimeUtils.getDay8(d));
		assertEquals(DateTimeUtils.parseDateTime("2012-10-01"), DateTimeUtils.getNowDate(d));
		assertEquals(d, DateTimeUtils.parseDateTime(DateTimeUtils.dateToString(d)));
		assertEquals("1天01:01:01", DateTimeUtils.toDiffString(90061000L));
		try {
			DateTimeUtils.get19Time("2012-13-45 99:00:00");
			throw new AssertionError("bad date accepted");
		} catch (IllegalArgumentException expected) {
		}
	}

	@Test
	public void idsUniqueAndIncreasing() {
		IdWorker worker = new IdWorker(1, 0);
		long last = worker.nextId();
		for (int i = 0; i < 20000; i++) {
			long id = worker.nextId();
			assertTrue(id > last);
			last = id;
		}
		// worker and datacenter bits keep ids of different machines apart
		long other = new IdWorker(2, 3).nextId();
		assertEquals(2, (other >> 12) & 31);
		assertEquals(3, (other >> 17) & 31);
	}
}
