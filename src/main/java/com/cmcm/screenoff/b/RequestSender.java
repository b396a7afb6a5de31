/*
 * Turns each send call into an HttpTask and submits it to the executor given at construction; with
 * a null executor the request is silently dropped.
 */
package com.cmcm.screenoff.b;

import java.util.concurrent.ExecutorService;

public class RequestSender {
	
	private ExecutorService executor;
	public RequestSender(ExecutorService ex) {
		executor = ex;
	}
	
	public void send(ServerResponse info, String url, ResponseCallback listener) {
		HttpTask task = new HttpTask(this, info, url, listener);
		if (null != executor) {
			executor.submit(task);
		}
	}
}
