/*
 * An event named screenoff_activity with code 103. install is 1 when this construction is the
 * first isFirstInstall call recorded in preferences, else 2. device_administrator is 1 when
 * enabled, else 2.
 */
package com.cmcm.screenoff.c;

import com.cmcm.screenoff.a.AppSettings;
import com.cmcm.screenoff.infoc.InfocEvent;

public class ActivityReport extends InfocEvent {
	public ActivityReport() {
		super("screenoff_activity", 103);
		put("install", AppSettings.getInstance().isFirstInstall() ? 1 : 2);
	}
	
	public ActivityReport setDeviceAdmin(boolean enabled) {
		put("device_administrator", enabled ? 1 : 2);
		return this;
	}
}
