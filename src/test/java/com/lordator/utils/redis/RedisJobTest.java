package com.lordator.utils.redis;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.net.ServerSocket;
import java.net.Socket;
import java.nio.file.Files;
import java.util.List;

import org.apache.commons.pool2.impl.GenericObjectPoolConfig;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;

import redis.clients.jedis.Jedis;
import redis.clients.jedis.JedisShardInfo;
import redis.clients.jedis.ShardedJedis;
import redis.clients.jedis.ShardedJedisPool;

/** the shard list RedisUtils reads from its address text drives a sharded pool of two Debian redis-servers on loopback. */
public class RedisJobTest {
	private Process a, b;
	private int portA, portB;

	private static int freePort() throws Exception {
		try (ServerSocket s = new ServerSocket(0)) {
			return s.getLocalPort();
		}
	}

	private static Process start(int port, String password) throws Exception {
		File dir = Files.createTempDirectory("redis").toFile();
		ProcessBuilder pb = password == null
				? new ProcessBuilder("redis-server", "--port", "" + port, "--bind", "127.0.0.1", "--save", "", "--dir", dir.getPath())
				: new ProcessBuilder("redis-server", "--port", "" + port, "--bind", "127.0.0.1", "--save", "", "--dir", dir.getPath(),
						"--requirepass", password);
		Process p = pb.redirectErrorStream(true).redirectOutput(new File(dir, "log")).start();
		for (int i = 0; i < 100; i++) {
			try (Socket s = new Socket("127.0.0.1", port)) {
				return p;
			} catch (Exception notYet) {
				Thread.sleep(100);
			}
		}
		p.destroy();
		throw new IllegalStateException("redis-server did not start on " + port);
	}

	@Before
	public void startServers() throws Exception {
		portA = freePort();
		a = start(portA, "secret");
		portB = freePort();
		b = start(portB, null);
	}

	@After
	public void stopServers() throws Exception {
		for (Process p : new Process[] { a, b })
			if (p != null) {
				p.destroy();
				p.waitFor();
			}
	}

	@Test
	public void shardedPoolOnTheConfiguredServers() {
		List<JedisShardInfo> shards = RedisUtils.getJedisShardInfo("secret@127.0.0.1/" + portA + "?db=2;redis://127.0.0.1:" + portB);
		assertEquals(2, shards.size());
		ShardedJedisPool pool = new ShardedJedisPool(new GenericObjectPoolConfig(), shards);
		try (ShardedJedis jedis = pool.getResource()) {
			for (int i = 0; i < 40; i++)
				jedis.set("k" + i, "v" + i);
			for (int i = 0; i < 40; i++)
				assertEquals("v" + i, jedis.get("k" + i));
		}
		pool.close();

		try (Jedis ja = new Jedis("127.0.0.1", portA); Jedis jb = new Jedis("127.0.0.1", portB)) {
			ja.auth("secret");
			ja.select(2);
			long onA = ja.dbSize();
			ja.select(0);
			assertEquals(0L, (long) ja.dbSize());
			long onB = jb.dbSize();
			assertTrue(onA > 0 && onB > 0);
			assertEquals(40L, onA + onB);
		}
	}

	@Test
	public void addressTextRules() {
		assertTrue(RedisUtils.getJedisShardInfo("").isEmpty());
		assertTrue(RedisUtils.getJedisShardInfo(" ; ").isEmpty());
		List<JedisShardInfo> shards = RedisUtils.getJedisShardInfo("127.0.0.1/" + portB + "?db=-3");
		assertEquals(1, shards.size());
		JedisShardInfo s = shards.get(0);
		assertEquals("127.0.0.1", s.getHost());
		assertEquals(portB, s.getPort());
		assertEquals(0, s.getDb());
		assertNull(s.getPassword());
	}
}
