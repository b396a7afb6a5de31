/*
 * Checks that AppSettings writes each value to the "screenoff_config" preferences file under its
 * public key, and that its getters read the same values back. setUp drops the singleton, so
 * getInstance builds a fresh one over the file.
 */
package com.cmcm.screenoff.a;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.screenoff.ScreenOffApplication;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class AppSettingsTest {

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
	}

	@Test
	public void valuesAreKeptInConfigFile() {
		AppSettings settings = AppSettings.getInstance();
		// before and after bracket the two time stamps set between them. Each stored time must
		// fall inside that range.
		long before = System.currentTimeMillis();
		settings.setChannelId(7);
		settings.setChannelTime();
		settings.setLastActReportTime();
		settings.setLockWay(2);
		long after = System.currentTimeMillis();
		// isFirstInstall answers true only on the first call and false after that.
		assertTrue(settings.isFirstInstall());
		assertFalse(settings.isFirstInstall());

		SharedPreferences file = ScreenOffApplication.getInstance()
				.getSharedPreferences("screenoff_config", Context.MODE_PRIVATE);
		assertEquals(7, file.getInt(AppSettings.CHANNEL_ID_KEY, 0));
		assertEquals(2, file.getInt(AppSettings.LOCK_WAY_KEY, 0));
		long channelTime = file.getLong(AppSettings.CHANNEL_TIME_KEY, 0);
		long reportTime = file.getLong(AppSettings.LAST_ACT_REPORT_TIME_KEY, 0);
		assertTrue(channelTime >= before && channelTime <= after);
		assertTrue(reportTime >= before && reportTime <= after);
		// After that first call, the file holds NEW_INSTALL_KEY as true.
		assertTrue(file.getBoolean(AppSettings.NEW_INSTALL_KEY, false));
		// The getters must agree with the raw values read from the file.
		assertEquals(7, settings.getChannelId());
		assertEquals(2, settings.getLockWay());
		assertEquals(channelTime, settings.getChannelTime());
		assertEquals(reportTime, settings.getLastActReportTime());
	}
}
