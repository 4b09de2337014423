package com.melnelia.system.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.lordator.common.net.pack.AbstractDataPack;
import com.lordator.common.net.pack.MPack;
import com.lordator.mqs.interfaces.IMQProducer;
import com.lordator.mqs.interfaces.IMQService;
import com.lordator.publics.manager.PubInterface;
import com.melnelia.system.config.SystemConfig;
import com.melnelia.system.mq.protocol.IMisuProtocol;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;

/** MQUtils builds packs and sends them through the IMQService its caller handed in. */
public class MQUtilsJobTest {
	/** what reached each queue: queue name, pack as the queue carries it (JSON text), priority (-1 without) */
	private final List<Object[]> sent = new ArrayList<Object[]>();

	private static MPack carried(AbstractDataPack pack) {
		MPack m = new MPack();
		m.setJSON(pack.toJSONString());
		return m;
	}

	@Before
	public void handInService() {
		PubInterface.setMQService(new IMQService() {
			public IMQProducer doCreateQueue(final String queueName) {
				return new IMQProducer() {
					public void doSendMsg(AbstractDataPack pack) {
						sent.add(new Object[] { queueName, carried(pack), -1 });
					}

					public void doSendMsg(AbstractDataPack pack, int priority) {
						sent.add(new Object[] { queueName, carried(pack), priority });
					}
				};
			}
		});
	}

	@After
	public void takeBack() {
		PubInterface.setMQService(null);
	}

	@Test
	public void sendsToTheHandedInQueues() throws Throwable {
		assertTrue(MQUtils.doSyncQuestion(77L));
		MQUtils.doSendEmail("body", "title", "a@mail.example");
		MQUtils.doRegisterUserNotiy(5L, 9L);
		assertEquals(3, sent.size());

		assertEquals(SystemConfig.MISU_MSD_QUENE_NAME, sent.get(0)[0]);
		MPack sync = (MPack) sent.get(0)[1];
		assertEquals(IMisuProtocol.CMD_SYNC_MSD_QUESTION, sync.getPackID());
		assertEquals(77L, sync.getLong(IMisuProtocol.PRM_LONG_TIMEKEY));
		assertEquals(10, sent.get(0)[2]);

		assertEquals(SystemConfig.SMS_EMAIL_QUENE_NAME, sent.get(1)[0]);
		MPack mail = (MPack) sent.get(1)[1];
		assertEquals(Arrays.asList("a@mail.example"), mail.getStringList(IMisuProtocol.PRM_LIST_EMAIL_RECIPIENTS));
		assertEquals("title", mail.getString(IMisuProtocol.PRM_STR_EMAI_TITLE));
		assertEquals(-1, sent.get(1)[2]);

		MPack reg = (MPack) sent.get(2)[1];
		assertEquals(9L, reg.getLong(IMisuProtocol.PRM_LONG_INVITE_USER_KEY));
	}

	@Test
	public void pushWrapsThePackAndRejectsNoTargets() throws Throwable {
		MPack inner = new MPack(2015052703);
		inner.setFromId(3L);
		assertFalse(MQUtils.doSendPushMsg(inner, new ArrayList<Long>(), "x"));
		assertFalse(MQUtils.doSendPushMsg(inner, 0L, "x"));
		MQUtils.doRegisterUserNotiy(-1L, null);
		assertTrue(sent.isEmpty());

		assertTrue(MQUtils.doSendPushMsg(inner, 42L, ""));
		assertEquals(SystemConfig.PUSH_QUENE_NAME, sent.get(0)[0]);
		MPack push = (MPack) sent.get(0)[1];
		assertEquals(IMisuProtocol.CMD_SEND_PUSH_MESSAGE, push.getPackID());
		assertEquals(Arrays.asList(42L), push.getLongList(IMisuProtocol.PRM_LIST_PUSH_TAGETLIST));
		assertEquals(inner.toJSONString(), push.getString(IMisuProtocol.PRM_STR_JSON_VALUE));
		assertFalse(push.hasItem(IMisuProtocol.PRM_STR_PUSH_ANALYSIS_NAME));
	}
}
