/*
 * Receives the outcome of an HttpTask on its worker thread, together with the ServerResponse that
 * was sent.
 */
package com.cmcm.screenoff.b;

public interface ResponseCallback {

	public void onSuccess(long time, ServerResponse originInfo);
	public void onFailure(ServerResponse originInfo);
}
