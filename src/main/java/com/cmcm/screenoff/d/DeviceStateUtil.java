/*
 * Static helpers that report device state: whether this app's ScreenOffDeviceAdminReceiver is an
 * active device admin, and whether the screen is on. Also provides null-tolerant stack trace
 * printing.
 */
package com.cmcm.screenoff.d;

import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.os.PowerManager;

import com.cmcm.screenoff.ScreenOffDeviceAdminReceiver;

public final class DeviceStateUtil {

	public static void printException(Exception ex) {
		if (null != ex) ex.printStackTrace();
	}
	
	public static void printError(Error err) {
		if (null != err) err.printStackTrace();
	}
	
	/**
	 * Throws if the device policy service is unavailable. Unlike isScreenOn, it does not catch.
	 */
	public static boolean isAdminActive(Context context) {
    	// The component is built from the caller's package, so the check covers this app's admin
    	// receiver only.
    	ComponentName component = new ComponentName(context, ScreenOffDeviceAdminReceiver.class);
     	DevicePolicyManager manager = (DevicePolicyManager)context.getSystemService(Context.DEVICE_POLICY_SERVICE);
    	return manager.isAdminActive(component);
    }
    
    public static boolean isScreenOn(Context context) {
    	// Defaults to false, so a missing power service or any exception reports the screen as
    	// off.
    	boolean result = false;
    	try {
    		PowerManager manager = 
    				(PowerManager)context.getSystemService(Context.POWER_SERVICE);
    		result = manager.isScreenOn();
    	}
    	catch (Exception ex) {
    		printException(ex);
    	}
    	return result;
    }
}
