package com.lordator.ddal.sync;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.lordator.annotations.db.table.Table;
import com.lordator.common.db.VData;
import com.lordator.common.db.interfaces.IAppDAO;
import com.lordator.ddal.MariaDbServer;
import com.lordator.ddal.dd.manager.D;
import com.lordator.ddal.dd.manager.DBPoolMgr;
import com.lordator.ddal.sync.interfaces.ISyncService;
import com.lordator.ddal.sync.server.SyncServer;
import com.lordator.nio.server.rpc.client.RPCClient;
import com.lordator.utils.net.IOUtils;

import java.net.ServerSocket;
import java.util.Arrays;

import org.junit.Test;

/** SyncServer's RPC service, called through RPCClient, hands out unsynced rows and marks them synced. */
public class SyncServerJobTest {

	@Table(explain = "")
	public static class SyncRow extends VData {
		private static final long serialVersionUID = 1L;
	}

	@Test(timeout = 120000)
	public void rpcClientSyncsNewRows() throws Throwable {
		MariaDbServer db = MariaDbServer.shared();
		DBPoolMgr.addDataSourcFromDBCP(db.uri("sync"), "sync");
		DBPoolMgr.addTableRole(SyncRow.class, "sync");
		IAppDAO dao = D.getDAO(SyncRow.class);
		SyncRow a = new SyncRow(), b = new SyncRow();
		a.strDef1 = "a";
		b.strDef1 = "b";
		assertTrue(dao.doInsert(a) && dao.doInsert(b));

		String addr;
		try (ServerSocket s = new ServerSocket(0)) {
			addr = "127.0.0.1/" + s.getLocalPort();
		}
		SyncServer server = new SyncServer();
		assertTrue(server.startService(addr));
		RPCClient client = (RPCClient) IOUtils.createRPCClient(addr);
		try {
			ISyncService sync = client.createRPCService(ISyncService.class);
			String rows = sync.doSyncNewList(SyncRow.class.getName(), 0, 10);
			assertTrue(rows, rows.contains("\"a\"") && rows.contains("\"b\""));
			sync.doUpdateSyncedList(SyncRow.class.getName(), Arrays.asList(a.timeKey));
			rows = sync.doSyncNewList(SyncRow.class.getName(), 0, 10);
			assertTrue(rows, !rows.contains("\"a\"") && rows.contains("\"b\""));
			assertEquals(1, ((SyncRow) dao.doSelectVData(a.timeKey)).rsyncFlag.intValue());
		} finally {
			client.close();
			server.close();
		}
	}
}
