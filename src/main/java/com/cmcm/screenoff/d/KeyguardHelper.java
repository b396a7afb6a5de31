/*
 * Disables and re-enables the lock screen through one process-wide KeyguardLock. The lock is
 * created lazily from the first non-null context and named after the current time. All calls share
 * the static manager and lock, so a reenable acts on the same lock that an earlier disable used.
 */
package com.cmcm.screenoff.d;

import android.app.KeyguardManager;
import android.content.Context;

import java.lang.reflect.Method;

public class KeyguardHelper {

	private static final String TAG = "Keyguard";

	private static KeyguardManager keyguardManager = null;
	private static KeyguardManager.KeyguardLock keyguardLock = null;
	
	/**
	 * May set the shared manager without creating the lock; the next disable or reenable then
	 * creates both.
	 */
	public static boolean isInputRestricted(Context context) {
		if (null == keyguardManager) {
			keyguardManager = (KeyguardManager) context
					.getSystemService(Context.KEYGUARD_SERVICE);
		}
		return keyguardManager.inKeyguardRestrictedInputMode();
	}
	
    public static void disableKeyguard(Context context, boolean restricted) {
        if (null != context) {
			if (null == keyguardManager || null == keyguardLock) {
				keyguardManager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				String name = "" + System.currentTimeMillis();
				keyguardLock = keyguardManager.newKeyguardLock(name);
			}
        	try {
				// Without restricted input mode the lock is disabled every time. With restricted
				// input mode on, only a call passing restricted=true disables it.
				if (!keyguardManager.inKeyguardRestrictedInputMode()) {
					keyguardLock.disableKeyguard();
				} else if (restricted) {
					keyguardLock.disableKeyguard();
				}
			} catch (SecurityException exception) {
				// the keyguard state is left unchanged
			}
		}
    }
	
    public static void reenableKeyguard(Context context, boolean restricted) {
        if (null != context) {
			if (null == keyguardManager || null == keyguardLock) {
				keyguardManager = (KeyguardManager) context
						.getSystemService(Context.KEYGUARD_SERVICE);
				String name = "" + System.currentTimeMillis();
				keyguardLock = keyguardManager.newKeyguardLock(name);
			}
        	try {
				if (!keyguardManager.inKeyguardRestrictedInputMode()) {
					keyguardLock.reenableKeyguard();
				} else if (restricted) {
					keyguardLock.reenableKeyguard();
				}
			} catch (SecurityException exception) {
				// the keyguard state is left unchanged
			}
		}
    }
	
	/**
	 * Calls isKeyguardLocked reflectively and returns false if the lookup or the call fails.
	 */
	private static boolean isKeyguardLockedByReflection(KeyguardManager keyguardManager) {
		boolean result = false;
		try {
			Method method = KeyguardManager.class.getDeclaredMethod("isKeyguardLocked");

			result = (Boolean) method.invoke(keyguardManager);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}
}
