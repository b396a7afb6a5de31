/*
 * A usage event named screenoff_use with code 101 that carries the screen-off way exactly as
 * given.
 */
package com.cmcm.screenoff.c;

import com.cmcm.screenoff.infoc.InfocEvent;

public class UseReport extends InfocEvent {
	public UseReport() {
		super("screenoff_use", 101);
	}
	
	public UseReport setScreenoffWay(int way) {
		put("screenoff_way", way);
		return this;
	}
}
