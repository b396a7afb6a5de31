/*
 * Checks DeviceStateUtil's admin and screen-state checks, and KeyguardHelper's single shared
 * keyguard lock, against Robolectric's shadows of the system services.
 */
package com.cmcm.screenoff.d;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.KeyguardManager;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;

import com.cmcm.screenoff.ScreenOffDeviceAdminReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowKeyguardManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DeviceStateTest {

	private final Context context = RuntimeEnvironment.getApplication();

	@Test
	public void adminAndScreenState() {
		assertFalse(DeviceStateUtil.isAdminActive(context));
		DevicePolicyManager manager = (DevicePolicyManager) context.getSystemService(Context.DEVICE_POLICY_SERVICE);
		// The admin check turns true once the policy manager lists this app's receiver as active.
		shadowOf(manager).setActiveAdmin(new ComponentName(context, ScreenOffDeviceAdminReceiver.class));
		assertTrue(DeviceStateUtil.isAdminActive(context));

		PowerManager power = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
		// Robolectric's power manager starts with the screen on.
		assertTrue(DeviceStateUtil.isScreenOn(context));
		shadowOf(power).turnScreenOn(false);
		assertFalse(DeviceStateUtil.isScreenOn(context));
	}

	@Test
	public void keyguardIsDisabledAndReenabledThroughOneLock() {
		// KeyguardHelper caches the manager and the lock in static fields. Clearing them makes
		// this test get a fresh lock from the current application.
		ReflectionHelpers.setStaticField(KeyguardHelper.class, "keyguardManager", null);
		ReflectionHelpers.setStaticField(KeyguardHelper.class, "keyguardLock", null);
		KeyguardManager manager = (KeyguardManager) context.getSystemService(Context.KEYGUARD_SERVICE);
		assertFalse(KeyguardHelper.isInputRestricted(context));

		KeyguardHelper.disableKeyguard(context, false);
		// The cached lock is read so its enabled state can be watched through its shadow.
		KeyguardManager.KeyguardLock lock = ReflectionHelpers.getStaticField(KeyguardHelper.class, "keyguardLock");
		ShadowKeyguardManager.ShadowKeyguardLock shadowLock = shadowOf(lock);
		assertFalse(shadowLock.isEnabled());
		// reenable acts on that same cached lock, so shadowLock sees the change.
		KeyguardHelper.reenableKeyguard(context, false);
		assertTrue(shadowLock.isEnabled());

		shadowOf(manager).setinRestrictedInputMode(true);
		assertTrue(KeyguardHelper.isInputRestricted(context));
		// While input is restricted, disable with false leaves the keyguard enabled.
		KeyguardHelper.disableKeyguard(context, false);
		assertTrue(shadowLock.isEnabled());
		// Passing true disables the keyguard even while input is restricted.
		KeyguardHelper.disableKeyguard(context, true);
		assertFalse(shadowLock.isEnabled());
	}
}
