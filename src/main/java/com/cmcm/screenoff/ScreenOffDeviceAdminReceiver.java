package com.cmcm.screenoff;

import android.app.admin.DeviceAdminReceiver;

/**
 * The app's device admin, whose force-lock policy lets it turn the screen off.
 */
public class ScreenOffDeviceAdminReceiver extends DeviceAdminReceiver {
}
