package com.lordator.ddal;

import java.io.File;
import java.net.ServerSocket;
import java.nio.file.Files;
import java.sql.Connection;
import java.sql.DriverManager;
import java.util.concurrent.TimeUnit;

/**
 * A throw-away MariaDB server (Debian's mariadb-server) on a free loopback port and a temp data dir,
 * one per test JVM: D caches its DAOs (and so their made tables) across test classes.
 */
public class MariaDbServer {
	private static MariaDbServer shared;

	/** Starts the server on first use; it stops when the test JVM exits. */
	public static synchronized MariaDbServer shared() throws Exception {
		if (shared == null) {
			final MariaDbServer db = new MariaDbServer();
			Runtime.getRuntime().addShutdownHook(new Thread(() -> {
				try {
					db.stop();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}));
			shared = db;
		}
		return shared;
	}

	public static final String USER = "misu", PASSWORD = "misu-test", DB = "misu";

	private final File dir;
	private final Process process;
	public final int port;

	private MariaDbServer() throws Exception {
		dir = Files.createTempDirectory("mariadb").toFile();
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		String data = new File(dir, "data").getPath();
		run(new ProcessBuilder("mariadb-install-db", "--no-defaults", "--datadir=" + data,
				"--auth-root-authentication-method=normal"));
		File init = new File(dir, "init.sql");
		Files.write(init.toPath(), ("CREATE DATABASE " + DB + ";\nCREATE USER '" + USER + "'@'%' IDENTIFIED BY '"
				+ PASSWORD + "';\nGRANT ALL ON *.* TO '" + USER + "'@'%';").getBytes());
		process = new ProcessBuilder("mariadbd", "--no-defaults", "--datadir=" + data, "--port=" + port,
				"--socket=" + new File(dir, "sock"), "--bind-address=127.0.0.1", "--user=root",
				"--skip-name-resolve", "--init-file=" + init).redirectErrorStream(true)
				.redirectOutput(new File(dir, "server.log")).start();
		long end = System.currentTimeMillis() + 60000;
		while (true) {
			try (Connection c = DriverManager.getConnection(jdbcUrl(), USER, PASSWORD)) {
				return;
			} catch (Exception e) {
				if (!process.isAlive() || System.currentTimeMillis() > end) {
					String log = new String(Files.readAllBytes(new File(dir, "server.log").toPath()));
					stop();
					throw new IllegalStateException("mariadbd did not start:\n" + log, e);
				}
				Thread.sleep(200);
			}
		}
	}

	/** The address form JDBC.createJDBC reads: mysql://user:pwd@host:port/db?dsName=... */
	public String uri(String dsName) {
		return "mysql://" + USER + ":" + PASSWORD + "@127.0.0.1:" + port + "/" + DB + "?dsName=" + dsName;
	}

	public String jdbcUrl() {
		return "jdbc:mysql://127.0.0.1:" + port + "/" + DB + "?useSSL=false";
	}

	private void stop() throws Exception {
		process.destroy();
		if (!process.waitFor(30, TimeUnit.SECONDS)) {
			process.destroyForcibly();
		}
		run(new ProcessBuilder("rm", "-rf", dir.getPath()));
	}

	private static void run(ProcessBuilder pb) throws Exception {
		Process p = pb.redirectErrorStream(true).redirectOutput(ProcessBuilder.Redirect.DISCARD).start();
		if (p.waitFor() != 0) {
			throw new IllegalStateException(pb.command() + " failed");
		}
	}
}
