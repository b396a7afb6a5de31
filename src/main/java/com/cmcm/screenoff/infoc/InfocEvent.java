/*
 * Builds one stats row as a URL query and hands it to the application's RequestSender. A report
 * sets its own fields through put before calling send. send then writes the fixed table, protocol
 * and device fields in a set order, followed by the report's fields. Each value is cut to
 * MAX_PARAM_LENGTH and URL-encoded, while keys are written as they are.
 */
package com.cmcm.screenoff.infoc;

import android.content.Context;
import android.net.Uri;

import com.cmcm.screenoff.ScreenOffApplication;
import com.cmcm.screenoff.b.ResponseCallback;
import com.cmcm.screenoff.b.ServerResponse;
import com.cmcm.screenoff.d.InfocCommon;
import com.cmcm.screenoff.d.InfocConstants;

import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Base of the reports: one row of a stats table, sent as the URL-encoded query of a GET to
 * InfocConstants.SERVER_URL.
 */
public class InfocEvent {

	private final String tableName;
	private final int tableId;
	/**
	 * The LinkedHashMap keeps put order, which becomes query order. Putting a key again replaces
	 * its value but keeps its first position.
	 */
	private final Map<String, String> fields = new LinkedHashMap<String, String>();

	public InfocEvent(String tableName, int tableId) {
		this.tableName = tableName;
		this.tableId = tableId;
	}

	protected void put(String key, int value) {
		fields.put(key, String.valueOf(value));
	}

	/**
	 * The query holds the table, the protocol version and InfocCommon's fields, then the fields
	 * that the report put. callback may be null.
	 */
	public void send(ResponseCallback callback) {
		// getInstance is set in ScreenOffApplication.onCreate, so send works only after the
		// application has been created.
		ScreenOffApplication app = ScreenOffApplication.getInstance();
		Context context = app.getApplicationContext();
		StringBuilder query = new StringBuilder();
		append(query, "tablename", tableName);
		append(query, "tableid", String.valueOf(tableId));
		append(query, "protocol", String.valueOf(InfocConstants.PROTOCOL_VERSION));
		append(query, "ver", InfocCommon.getAppVersionCode(context));
		append(query, "channel", InfocCommon.getChannel(context));
		append(query, "locale", InfocCommon.getLocale(context));
		append(query, "mcc", InfocCommon.getMcc(context));
		append(query, "mnc", InfocCommon.getMnc(context));
		append(query, "androidid", InfocCommon.getAndroidId(context));
		append(query, "deviceid", InfocCommon.getPaddedDeviceId(context));
		for (Map.Entry<String, String> field : fields.entrySet()) {
			append(query, field.getKey(), field.getValue());
		}
		ServerResponse info = new ServerResponse();
		// The whole query travels to RequestSender as the ServerResponse key.
		info.setKey(query.toString());
		app.getRequestSender().send(info, InfocConstants.SERVER_URL, callback);
	}

	private static void append(StringBuilder query, String key, String value) {
		if (null == value) {
			// A null value becomes empty, so the key still appears, as "key=".
			value = "";
		}
		if (value.length() > InfocConstants.MAX_PARAM_LENGTH) {
			// The cut happens before encoding, so the limit counts raw characters. The encoded
			// text can be longer: a space becomes "%20".
			value = value.substring(0, InfocConstants.MAX_PARAM_LENGTH);
		}
		// Only fields after the first get a separator, so the query never starts with '&'.
		if (query.length() > 0) {
			query.append('&');
		}
		query.append(key).append('=').append(Uri.encode(value));
	}
}
