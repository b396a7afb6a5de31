/*
 * Parses a server reply whose first three CRLF-separated lines are "[common]", then
 * "result=<int>", then "time=<value>", the last being read by TimeUtil.parseTime.
 */
package com.cmcm.screenoff.b;

import android.text.TextUtils;

import com.cmcm.screenoff.d.TimeUtil;

public class ServerResult {

	public long time = 0;
	public int result = 0;

	/**
	 * Returns null for empty data or a wrong header line. With fewer than three lines it returns
	 * an object whose fields stay 0. A non-numeric result is logged and left at 0, so "result=x"
	 * still parses but HttpTask does not treat it as a success.
	 */
	static ServerResult parse(String data) {
		ServerResult result = null;
		if (TextUtils.isEmpty(data)) {
			result = null;
		}
		else {
			String[] lines = data.split("\r\n");
			result = new ServerResult();
			if (lines.length >= 3) {
				if (!lines[0].equals("[common]")) {
					result = null;
				}
				else if (lines[1].startsWith("result=")) {
					String r = lines[1].substring("result=".length()).trim();
					try {
						result.result = Integer.parseInt(r);
					} catch (NumberFormatException e) {
						e.printStackTrace();
					}
				}
				else {
					result = null;
				}
				if (null != result) {
					if (lines[2].startsWith("time=")) {
						String t = lines[2].substring("time=".length()).trim();
						result.time = TimeUtil.parseTime(t);
					}
					else {
						result = null;
					}
				}
			}
		}
		return result;
	}
	
}
