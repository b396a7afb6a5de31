package com.cmcm.screenoff;

import android.app.Application;

import com.cmcm.screenoff.b.RequestSender;

import java.util.concurrent.Executors;

/**
 * The app's Application; keeps the one single-thread executor that the reports are sent on.
 */
public class ScreenOffApplication extends Application {

	private static ScreenOffApplication instance = null;
	private RequestSender requestSender = null;

	public static ScreenOffApplication getInstance() {
		// Null until onCreate has run.
		return instance;
	}

	@Override
	public void onCreate() {
		super.onCreate();
		instance = this;
		// A single thread sends reports one at a time in queue order, so a task queued later runs
		// only after them.
		requestSender = new RequestSender(Executors.newSingleThreadExecutor());
	}

	public RequestSender getRequestSender() {
		return requestSender;
	}
}
