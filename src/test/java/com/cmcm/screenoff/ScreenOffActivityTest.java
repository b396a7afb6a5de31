/*
 * Launches ScreenOffActivity under Robolectric and checks what a local StatsServer received and
 * what the activity started or locked. setUp drops the AppSettings singleton, so each test begins
 * with no stored report time. launch waits on the sender's thread, so the queries are read only
 * after the queued reports were sent. Each test makes its own server where it needs one, and
 * tearDown stops it.
 */
package com.cmcm.screenoff;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.cmcm.screenoff.a.AppSettings;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

import standin.StatsServer;

@RunWith(RobolectricTestRunner.class)
public class ScreenOffActivityTest {

	private ScreenOffApplication app;
	private StatsServer server;

	@Before
	public void setUp() {
		// The singleton is static and would otherwise carry the stored report time over from an
		// earlier test in the same process.
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
		app = ScreenOffApplication.getInstance();
	}

	@After
	public void tearDown() {
		if (null != server) server.stop();
	}

	/** Starts the activity as the launcher does and waits until the reports it queued are sent. */
	private void launch() throws Exception {
		Robolectric.buildActivity(ScreenOffActivity.class).setup();
		ExecutorService executor = ReflectionHelpers.getField(app.getRequestSender(), "executor");
		// The sender's executor is single-threaded and runs tasks in order. So this empty task
		// completes only after every report queued before it, or the wait fails after 30 seconds.
		executor.submit(() -> { }).get(30, TimeUnit.SECONDS);
	}

	private Uri received(int index) {
		// The "?" prefix makes Uri.parse see the raw text as a query, so getQueryParameter returns
		// decoded values.
		return Uri.parse("?" + server.getQueries().get(index));
	}

	@Test
	public void reportsOncePerDayAndTurnsScreenOffWhenAdmin() throws Exception {
		// The server is up before the first launch, so the activity report succeeds and its time
		// is stored.
		server = new StatsServer(80);
		launch();
		// The app is not admin yet, so only the activity report is sent and no use report.
		assertEquals(1, server.getQueries().size());
		Uri report = received(0);
		assertEquals("screenoff_activity", report.getQueryParameter("tablename"));
		assertEquals("103", report.getQueryParameter("tableid"));
		assertEquals("1", report.getQueryParameter("install"));
		assertEquals("2", report.getQueryParameter("device_administrator"));
		assertEquals("1", report.getQueryParameter("ver"));
		assertEquals("100", report.getQueryParameter("channel"));
		// The device id is padded to 32 characters.
		assertEquals(32, report.getQueryParameter("deviceid").length());
		// The non-admin branch asks for admin for this app's receiver.
		Intent next = shadowOf(app).getNextStartedActivity();
		assertEquals(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN, next.getAction());
		assertEquals(new ComponentName(app, ScreenOffDeviceAdminReceiver.class),
				next.getParcelableExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN));
		assertNotEquals(0, AppSettings.getInstance().getLastActReportTime());

		DevicePolicyManager dpm = (DevicePolicyManager) app.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// From here on the app is admin, so the second launch takes the lock branch.
		shadowOf(dpm).setActiveAdmin(new ComponentName(app, ScreenOffDeviceAdminReceiver.class));
		AppSettings.getInstance().setLockWay(3);
		KeyguardManager keyguard = (KeyguardManager) app.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(keyguard.isKeyguardLocked());
		// This launch falls within a day of the first report's success. No new activity report is
		// sent, and the one added query is the use report.
		launch();
		assertTrue(keyguard.isKeyguardLocked());
		// The admin branch starts no activity.
		assertNull(shadowOf(app).getNextStartedActivity());
		assertEquals(2, server.getQueries().size());
		assertEquals("screenoff_use", received(1).getQueryParameter("tablename"));
		assertEquals("101", received(1).getQueryParameter("tableid"));
		// screenoff_way carries the lock way set just above, 3.
		assertEquals("3", received(1).getQueryParameter("screenoff_way"));
	}

	@Test
	public void failedReportIsSentAgainOnNextStart() throws Exception {
		// No server is running, so the report fails and the stored time stays 0.
		launch();
		assertEquals(0, AppSettings.getInstance().getLastActReportTime());
		server = new StatsServer(80);
		launch();
		assertEquals(1, server.getQueries().size());
		// The first test expects install "1" on its first launch. On this second launch the value
		// is "2".
		assertEquals("2", received(0).getQueryParameter("install"));
		assertNotEquals(0, AppSettings.getInstance().getLastActReportTime());
	}
}
