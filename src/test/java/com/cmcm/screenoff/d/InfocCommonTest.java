/*
 * Checks the device and channel fields that InfocCommon supplies to every report. setUp drops the
 * AppSettings singleton and resets InfocCommon's static channel cache to "0" and unresolved, so
 * each test resolves the channel anew.
 */
package com.cmcm.screenoff.d;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.telephony.TelephonyManager;

import com.cmcm.screenoff.a.AppSettings;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Locale;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class InfocCommonTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		ReflectionHelpers.setStaticField(AppSettings.class, "instance", null);
		ReflectionHelpers.setStaticField(InfocCommon.class, "channelId", "0");
		ReflectionHelpers.setStaticField(InfocCommon.class, "channelResolved", false);
	}

	@Test
	public void channelComesFromManifestAndChanelDat() throws Exception {
		// The test build's manifest meta-data gives channel "100".
		assertEquals("100", InfocCommon.getMetaChannel(context));
		File dat = new File(context.getFilesDir(), "Chanel.dat");
		// The first getChannel returns the manifest value and writes it to Chanel.dat in the files
		// directory.
		assertEquals("100", InfocCommon.getChannel(context));
		assertEquals("100", new String(Files.readAllBytes(dat.toPath()), StandardCharsets.UTF_8));

		Files.write(dat.toPath(), "55".getBytes(StandardCharsets.UTF_8));
		// Only the cached id is reset here and channelResolved is left as it was. The next
		// getChannel then returns the file's "55", while getCachedChannel still gives the first
		// value.
		ReflectionHelpers.setStaticField(InfocCommon.class, "channelId", "0");
		assertEquals("55", InfocCommon.getChannel(context));
		assertEquals("100", InfocCommon.getCachedChannel(context));
	}

	@Test
	public void deviceAndLocaleFields() {
		TelephonyManager telephony = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		shadowOf(telephony).setDeviceId("123456789012345");
		// The device id is left-padded with zeros to 32 characters.
		assertEquals("00000000000000000123456789012345", InfocCommon.getPaddedDeviceId(context));
		shadowOf(telephony).setSubscriberId("310260000000000");
		// MCC is the first three digits of the subscriber id and MNC the next two.
		assertEquals("310", InfocCommon.getMcc(context));
		assertEquals("26", InfocCommon.getMnc(context));
		shadowOf(telephony).setSubscriberId("3102");
		// With four digits, MCC is still "310" but MNC is empty. With only three digits, MCC is
		// empty too.
		assertEquals("310", InfocCommon.getMcc(context));
		assertEquals("", InfocCommon.getMnc(context));
		shadowOf(telephony).setSubscriberId("310");
		assertEquals("", InfocCommon.getMcc(context));

		Locale.setDefault(Locale.FRANCE);
		// For the French default locale the expected form is "FR_fr".
		assertEquals("FR_fr", InfocCommon.getLocale(context));
		assertEquals("1", InfocCommon.getAppVersionCode(context));
	}
}
