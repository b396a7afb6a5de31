/*
 * Shared limits and the base statistics URL, which ends in "?" so that a query string can follow
 * it.
 */
package com.cmcm.screenoff.d;

public class InfocConstants {
	public static final int MAX_PARAM_LENGTH = 64;
	public static final int PROTOCOL_VERSION = 1;
	public static final String SERVER_URL = "http://stats.example/g/v1/?";
}
