/*
 * Runs all its work in onCreate and then finishes, so the activity never stays on screen. It reads
 * the device-admin state once. That one value is sent with the activity report and also picks the
 * branch, so the two always agree. An admin launch locks the device at once and sends a use
 * report. Any other launch opens the system screen that asks the user to grant admin. The report
 * time is stored only from the success callback, so a failed report is sent again on the next
 * launch.
 */
package com.cmcm.screenoff;

import android.app.Activity;
import android.app.admin.DevicePolicyManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.cmcm.screenoff.a.AppSettings;
import com.cmcm.screenoff.b.ResponseCallback;
import com.cmcm.screenoff.b.ServerResponse;
import com.cmcm.screenoff.c.ActivityReport;
import com.cmcm.screenoff.c.UseReport;
import com.cmcm.screenoff.d.DeviceStateUtil;

/**
 * The launcher: turns the screen off when the app is device admin, else asks to become one, and
 * reports its activity at most once a day.
 */
public class ScreenOffActivity extends Activity {

	/**
	 * One day in milliseconds (24 × 60 × 60 × 1000 = 86,400,000). While no report time is stored
	 * the getter gives 0, so the first launch is due.
	 */
	private static final long ACT_REPORT_INTERVAL = 24 * 60 * 60 * 1000L;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		AppSettings settings = AppSettings.getInstance();
		boolean admin = DeviceStateUtil.isAdminActive(this);
		// The check is >=, so a launch exactly one day after the last successful report is already
		// due.
		if (System.currentTimeMillis() - settings.getLastActReportTime() >= ACT_REPORT_INTERVAL) {
			new ActivityReport().setDeviceAdmin(admin).send(new ResponseCallback() {
				@Override
				public void onSuccess(long time, ServerResponse originInfo) {
					// The time is recorded only here. onFailure leaves the old value, so the next
					// onCreate finds the report still due.
					AppSettings.getInstance().setLastActReportTime();
				}

				@Override
				public void onFailure(ServerResponse originInfo) {
				}
			});
		}
		if (admin) {
			DevicePolicyManager manager = (DevicePolicyManager) getSystemService(Context.DEVICE_POLICY_SERVICE);
			// lockNow needs an active admin, which the branch above guarantees.
			manager.lockNow();
			// With a null callback, the outcome of the use report is ignored.
			new UseReport().setScreenoffWay(settings.getLockWay()).send(null);
		}
		else {
			Intent intent = new Intent(DevicePolicyManager.ACTION_ADD_DEVICE_ADMIN);
			intent.putExtra(DevicePolicyManager.EXTRA_DEVICE_ADMIN,
					new ComponentName(this, ScreenOffDeviceAdminReceiver.class));
			startActivity(intent);
		}
		// Reached on both branches after the admin request or the lock has been started.
		finish();
	}
}
