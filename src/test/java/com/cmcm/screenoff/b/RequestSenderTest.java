/*
 * Checks RequestSender against a local StatsServer, and ServerResult.parse against hand-written
 * response bodies. The send helper passes each asynchronous callback outcome to the test thread
 * through a one-slot queue. It returns null if nothing arrives within 40 seconds.
 */
package com.cmcm.screenoff.b;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.cmcm.screenoff.d.InfocConstants;

import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import standin.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class RequestSenderTest {

	/**
	 * With capacity one, a second outcome added before poll takes the first makes add throw.
	 */
	private final BlockingQueue<Object> outcomes = new ArrayBlockingQueue<Object>(1);
	private final RequestSender sender = new RequestSender(Executors.newSingleThreadExecutor());

	/** Sends key to url and returns the success time, or the string "failure". */
	private Object send(String url, String key) throws InterruptedException {
		ServerResponse info = new ServerResponse();
		info.setKey(key);
		sender.send(info, url, new ResponseCallback() {
			@Override
			public void onSuccess(long time, ServerResponse originInfo) {
				// Each callback must get back the same ServerResponse instance that was sent.
				assertSame(info, originInfo);
				outcomes.add(time);
			}

			@Override
			public void onFailure(ServerResponse originInfo) {
				assertSame(info, originInfo);
				outcomes.add("failure");
			}
		});
		return outcomes.poll(40, TimeUnit.SECONDS);
	}

	@Test
	public void sendCallsBackWithServerOutcome() throws Exception {
		StatsServer server = new StatsServer(80);
		try {
			// The time is in seconds, because the success time is the server's time= value and
			// StatsServer writes its clock in seconds.
			long before = System.currentTimeMillis() / 1000;
			long time = (Long) send(InfocConstants.SERVER_URL, "a=1");
			assertTrue(time >= before && time <= System.currentTimeMillis() / 1000);
			assertEquals("a=1", server.getQueries().get(0));
			// An empty key reaches the server without a query, which answers result=0. The sender
			// reports that as failure.
			assertEquals("failure", send(InfocConstants.SERVER_URL, ""));
			// A different path gets a 404 from the server, which also ends in failure.
			assertEquals("failure", send("http://stats.example/other/?", "a=1"));
		} finally {
			server.stop();
		}
		// With the server stopped and another port named, no answer comes and failure is reported.
		assertEquals("failure", send("http://stats.example:9/g/v1/?", "a=1"));
	}

	@Test
	public void parseFollowsTheLayout() {
		// A valid body is a [common] line, then result=, then time=, joined by CRLF.
		ServerResult ok = ServerResult.parse("[common]\r\nresult=1\r\ntime=1500\r\n");
		assertEquals(1, ok.result);
		assertEquals(1500, ok.time);
		// Each of these gives null: an empty body, a different section, lines in the wrong order,
		// or a wrong key.
		assertNull(ServerResult.parse(""));
		assertNull(ServerResult.parse("[other]\r\nresult=1\r\ntime=1"));
		assertNull(ServerResult.parse("[common]\r\ntime=1\r\nresult=1"));
		assertNull(ServerResult.parse("[common]\r\nresult=1\r\nwhen=1"));
		// When the time line is missing, the parse still succeeds but result comes back 0.
		assertEquals(0, ServerResult.parse("[common]\r\nresult=1").result);
		// A result or time that is not a number is read as 0.
		assertEquals(0, ServerResult.parse("[common]\r\nresult=x\r\ntime=1").result);
		assertEquals(0, ServerResult.parse("[common]\r\nresult=1\r\ntime=soon").time);
	}
}
