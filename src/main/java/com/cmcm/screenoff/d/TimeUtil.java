package com.cmcm.screenoff.d;

public class TimeUtil {

	/**
	 * The server's time= value is a decimal number; a value that isn't one gives 0.
	 */
	public static long parseTime(String time) {
		// A null time also gives 0, since Long.parseLong throws NumberFormatException for it.
		long result = 0;
		try {
			result = Long.parseLong(time);
		} catch (NumberFormatException e) {
			e.printStackTrace();
		}
		return result;
	}
}
