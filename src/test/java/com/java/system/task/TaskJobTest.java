package com.java.system.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.icegreen.greenmail.configuration.GreenMailConfiguration;
import com.icegreen.greenmail.util.GreenMail;
import com.icegreen.greenmail.util.ServerSetup;
import com.lordator.mail.AbstractEmailMessae;

import jakarta.mail.internet.MimeMessage;
import jakarta.mail.internet.MimeUtility;

import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import org.junit.Test;

/**
 * the TimeTask family fires at its start, at its aligned moment and every interval after;
 * the daily mail tasks send through the SMTP server in settings mail.smtp.host/port (GreenMail on loopback).
 */
public class TaskJobTest {

	private static void stop(TimeTask task) throws InterruptedException {
		task.tryStop();
		// the task sleeps through whole intervals: wake it until the loop sees the stop
		for (int i = 0; i < 100 && !task.isStop(); i++) {
			task.tryWaitInterrupt(0);
			Thread.sleep(100);
		}
		assertTrue(task.isStop());
	}

	private static void waitFor(List<?> runs, int n, long ms) throws InterruptedException {
		for (long end = System.currentTimeMillis() + ms; runs.size() < n && System.currentTimeMillis() < end;)
			Thread.sleep(20);
	}

	@Test
	public void intervalTasksFireAtStartAndEveryInterval() throws Exception {
		final List<Long> fast = new CopyOnWriteArrayList<Long>(), slow = new CopyOnWriteArrayList<Long>();
		EveryMillSecondTask ms = new EveryMillSecondTask() {
			protected int getAmount() {
				return 100;
			}

			protected Date getDefaultDate() {
				return null;
			}

			protected void onTask(Date runDate, Long runTime) {
				fast.add(System.currentTimeMillis());
			}
		};
		EverySecondTask sec = new EverySecondTask() {
			protected Date getDefaultDate() {
				return null;
			}

			protected void onTask(Date runDate, Long runTime) {
				slow.add(System.currentTimeMillis());
			}
		};
		assertTrue(ms.tryStart());
		assertTrue(sec.tryStart());
		waitFor(fast, 5, 5000);
		waitFor(slow, 2, 5000);
		stop(ms);
		stop(sec);
		assertTrue(fast.size() >= 5 && slow.size() >= 2);
		for (int i = 2; i < 5; i++)
			assertTrue(fast.get(i) - fast.get(i - 1) >= 90);
		assertTrue(slow.get(1) - slow.get(0) >= 950);
	}

	@Test
	public void alignedTasksFireAtTheirDefaultMoment() throws Exception {
		final Date at = new Date((System.currentTimeMillis() / 1000 + 2) * 1000);
		final List<Object[]> runs = new CopyOnWriteArrayList<Object[]>();
		List<TimeTask> tasks = new ArrayList<TimeTask>();
		for (final TimeTask t : new TimeTask[] { new EveryMinuteTask() {
			protected Date getDefaultDate() {
				return at;
			}

			protected void onTask(Date runDate, Long runTime) {
				runs.add(new Object[] { this, runDate, System.currentTimeMillis() });
			}
		}, new EveryHourTask() {
			protected Date getDefaultDate() {
				return at;
			}

			protected void onTask(Date runDate, Long runTime) {
				runs.add(new Object[] { this, runDate, System.currentTimeMillis() });
			}
		}, new EveryDayTask() {
			protected Date getDefaultDate() {
				return at;
			}

			protected void onTask(Date runDate, Long runTime) {
				runs.add(new Object[] { this, runDate, System.currentTimeMillis() });
			}
		}, new EveryMonthTask() {
			protected Date getDefaultDate() {
				return at;
			}

			protected void onTask(Date runDate, Long runTime) {
				runs.add(new Object[] { this, runDate, System.currentTimeMillis() });
			}
		}, new EveryYearTask() {
			protected Date getDefaultDate() {
				return at;
			}

			protected void onTask(Date runDate, Long runTime) {
				runs.add(new Object[] { this, runDate, System.currentTimeMillis() });
			}
		} }) {
			t.setRunFirst(false);
			assertTrue(t.tryStart());
			tasks.add(t);
		}
		waitFor(runs, 5, 8000);
		for (TimeTask t : tasks)
			stop(t);
		assertTrue(runs.size() >= 5);
		for (int i = 0; i < 5; i++) {
			assertEquals(at, runs.get(i)[1]);
			assertTrue((Long) runs.get(i)[2] >= at.getTime() - 20);
		}
	}

	/** a daily task whose default date lies on a later day fires today at the default's time of day */
	@Test
	public void dailyTaskWithALaterDefaultDayFiresToday() throws Exception {
		final Date at = new Date((System.currentTimeMillis() / 1000 + 2) * 1000);
		java.util.Calendar later = java.util.Calendar.getInstance();
		later.setTime(at);
		later.add(java.util.Calendar.DATE, 1);
		final Date tomorrow = later.getTime();
		final List<Date> runs = new CopyOnWriteArrayList<Date>();
		EveryDayTask task = new EveryDayTask() {
			protected Date getDefaultDate() {
				return tomorrow;
			}

			protected void onTask(Date runDate, Long runTime) {
				runs.add(runDate);
			}
		};
		task.setRunFirst(false);
		assertTrue(task.tryStart());
		waitFor(runs, 1, 8000);
		stop(task);
		assertTrue(runs.size() >= 1);
		assertEquals(at, runs.get(0));
	}

	@Test
	public void dailyMailTasksSendThroughTheConfiguredServer() throws Exception {
		int port;
		try (ServerSocket s = new ServerSocket(0)) {
			port = s.getLocalPort();
		}
		GreenMail smtp = new GreenMail(new ServerSetup(port, "127.0.0.1", ServerSetup.PROTOCOL_SMTP))
				.withConfiguration(GreenMailConfiguration.aConfig().withDisabledAuthentication());
		smtp.start();
		System.setProperty("mail.smtp.host", "127.0.0.1");
		System.setProperty("mail.smtp.port", String.valueOf(port));
		try {
			AutoPIDEmailTask pidTask = new AutoPIDEmailTask("进程报告");
			assertTrue(pidTask.tryStart());
			// one mail, delivered to each of the two fixed recipients
			assertTrue(smtp.waitForIncomingEmail(30000, 2));
			stop(pidTask);
			MimeMessage mail = smtp.getReceivedMessages()[0];
			assertEquals("进程报告", mail.getSubject());
			assertEquals("sender@company.example", mail.getFrom()[0].toString());
			// read undecoded by content handlers: javax.mail's mailcap is on the class path too
			String body = new String(MimeUtility.decode(mail.getRawInputStream(), mail.getEncoding()).readAllBytes(), "UTF-8");
			assertTrue(body.startsWith("PID:================ " + ProcessHandle.current().pid() + "<BR/>"));
			// top's batch output for this process
			assertTrue(body.contains("java"));

			// a task whose message is null sends nothing
			final int before = smtp.getReceivedMessages().length;
			final List<Boolean> asked = new CopyOnWriteArrayList<Boolean>();
			AutoEmailTask quiet = new AutoEmailTask() {
				protected AbstractEmailMessae getEmailMessage() {
					asked.add(true);
					return null;
				}
			};
			assertTrue(quiet.tryStart());
			waitFor(asked, 1, 5000);
			stop(quiet);
			assertEquals(before, smtp.getReceivedMessages().length);
		} finally {
			System.clearProperty("mail.smtp.host");
			System.clearProperty("mail.smtp.port");
			smtp.stop();
		}
	}
}
