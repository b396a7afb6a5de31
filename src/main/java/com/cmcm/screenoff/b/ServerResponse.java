/*
 * Mutable holder for one outgoing report; HttpTask appends its key to the base URL and hands the
 * same object back to the callback. Value, time, the enabled flag and items are plain fields with
 * no checks, and items stays null until it is set.
 */
package com.cmcm.screenoff.b;

import java.util.List;

public class ServerResponse {


	private String key = null;
	private String value = null;
	private long time;
	private boolean enabled = false;
	private List<String> items;
	
	public String getKey() {
		return key;
	}
	public void setKey(String key) {
		this.key = key;
	}
	public String getValue() {
		return value;
	}
	public void setValue(String value) {
		this.value = value;
	}
	public long getTime() {
		return time;
	}
	public void setTime(long time) {
		this.time = time;
	}
	public boolean isEnabled() {
		return enabled;
	}
	public void setEnabled(boolean enabled) {
		this.enabled = enabled;
	}
    public List<String> getItems() {
        return items;
    }
    public void setItems(List<String> items) {
        this.items = items;
    }	
}
