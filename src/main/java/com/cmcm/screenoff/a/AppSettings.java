/*
 * Keeps the app's persisted settings in one process-wide instance, backed by a PreferenceStore
 * opened when getInstance first runs. The channel time and last activity report time are saved as
 * wall-clock milliseconds taken when the setter is called. Int and long values that were never set
 * read back as 0.
 */
package com.cmcm.screenoff.a;

public class AppSettings {

	public static final String NEW_INSTALL_KEY = "new_install";
	public static final String CHANNEL_ID_KEY = "channel_id";
	public static final String CHANNEL_TIME_KEY = "channel_time";
	public static final String LAST_ACT_REPORT_TIME_KEY = "last_act_report_time";
	public static final String LOCK_WAY_KEY = "lock_way";
	
	private static AppSettings instance = null;
	private PreferenceStore prefs = null;
	
	/**
	 * Synchronized so that concurrent first callers create only one instance and one
	 * PreferenceStore.
	 */
	public static synchronized AppSettings getInstance() {
        if (instance == null) {
            instance = new AppSettings();
        }
        return instance;
    }
	
	private AppSettings() {
		prefs = new PreferenceStore();
	}
	
	public void setChannelId(int id) {
		prefs.putInt(CHANNEL_ID_KEY, id);
	}
	
	public int getChannelId() {
		return prefs.getInt(CHANNEL_ID_KEY, 0);
	}
	
	public void setChannelTime() {
		prefs.putLong(CHANNEL_TIME_KEY, System.currentTimeMillis());
	}
	
	public long getChannelTime() {
		return prefs.getLong(CHANNEL_TIME_KEY, 0);
	}


    /**
     * Returns true only for the first call ever made against this preference file. That call also
     * stores the flag, so later calls return false, even in later runs.
     */
    public boolean isFirstInstall() {
        boolean first = prefs.getBoolean(NEW_INSTALL_KEY, false);
        if (!first) {
            prefs.putBoolean(NEW_INSTALL_KEY, true);
        }
        return !first;
    }

	public long getLastActReportTime() {
		return prefs.getLong(LAST_ACT_REPORT_TIME_KEY, 0);
	}
	
	public void setLastActReportTime() {
		prefs.putLong(LAST_ACT_REPORT_TIME_KEY, System.currentTimeMillis());
	}
	
	public void setLockWay(int way) {
		prefs.putInt(LOCK_WAY_KEY, way);
	}
	
	public int getLockWay() {
		return prefs.getInt(LOCK_WAY_KEY, 0);
	}
}
