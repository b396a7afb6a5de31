/*
 * Wraps one private SharedPreferences file named screenoff_config, reached through the application
 * context, with typed get and put calls. Each put opens its own editor and commits synchronously,
 * so the value is on disk before the call returns. Each get returns the caller's default when the
 * key is absent.
 */
package com.cmcm.screenoff.a;

import android.content.Context;
import android.content.SharedPreferences;

import com.cmcm.screenoff.ScreenOffApplication;

class PreferenceStore {

	private static final String CONFIG_NAME 			= 						"screenoff_config";
	
	private Context context 							= 						null;
	private SharedPreferences prefs						= 						null;
	
	PreferenceStore() {
        // The application instance must already exist when a store is built, because the context
        // comes from ScreenOffApplication.getInstance().
        context			= 		ScreenOffApplication.getInstance().getApplicationContext();
        prefs			= 		context.getSharedPreferences(CONFIG_NAME, Context.MODE_PRIVATE);
	}

	int getInt(String key, int defValue) {
		return prefs.getInt(key, defValue);
	}
	
	void putInt(String key, int value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(key, value);
		// commit() blocks the calling thread until the write finishes, and its boolean outcome is
		// discarded.
		editor.commit();
	}
	
	long getLong(String key, long defValue) {
		return prefs.getLong(key, defValue);
	}
	
	void putLong(String key, long value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putLong(key, value);
		editor.commit();
	}
	
	String getString(String key, String defValue) {
		return prefs.getString(key, defValue);
	}
	
	void putString(String key, String value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(key, value);
		editor.commit();
	}
	
	boolean getBoolean(String key, boolean defValue) {
		return prefs.getBoolean(key, defValue);
	}
	
	void putBoolean(String key, boolean value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(key, value);
		editor.commit();
	}

	float getFloat(String key, float defValue) {
		return prefs.getFloat(key, defValue);
	}

	void putFloat(String key, float value) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putFloat(key, value);
		editor.commit();
	}
}
