/*
 * Sends one report as an HTTP GET and tells a ResponseCallback whether the server accepted it; it
 * runs as a Runnable submitted by RequestSender. The request URL is the base url followed by the
 * ServerResponse key. ServerResult.parse reads the reply body, and success needs HTTP 200 plus a
 * parsed result field equal to 1. Each run builds its own client with a single-connection manager
 * and shuts it down afterwards, so tasks never share a connection.
 */
package com.cmcm.screenoff.b;

import android.os.SystemClock;
import android.util.Log;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.conn.ClientConnectionManager;
import org.apache.http.conn.params.ConnManagerParams;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.SingleClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

class HttpTask implements Runnable {

    private static final String TAG = "infoc";
    private static final boolean DEBUG = true;

	private final String url;
	private final ServerResponse info;
	private final ResponseCallback callback;

	/**
	 * The sender argument is not stored; only info, url and callback are kept.
	 */
	HttpTask(RequestSender sender, 
	        ServerResponse info, String url, ResponseCallback callback) {
		this.url = url;
		this.info = info;
		this.callback = callback;
	}


    /**
     * Registers plain http on port 80 and https on port 443, the latter through
     * SslSocketFactoryWrapper, and hands both to a manager that holds a single connection.
     */
    private ClientConnectionManager createConnectionManager(HttpParams params) {
        SchemeRegistry registry = new SchemeRegistry();
        registry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
        registerHttps(registry);
        return new SingleClientConnManager(params, registry);
    }


    private void registerHttps(SchemeRegistry registry) {
        SslSocketFactoryWrapper socketFactoryWrapper = new SslSocketFactoryWrapper(this);
        
        registry.register(new Scheme("https", socketFactoryWrapper, 443));
    }


    @Override
	public void run() {
		BufferedReader in = null;
		HttpParams httpParams = new BasicHttpParams();
		// 超时设置
		
		// 从连接池中取连接的超时时间
		ConnManagerParams.setTimeout(httpParams, 30000);
		// 连接超时
		HttpConnectionParams.setConnectionTimeout(httpParams, 15000);
		// 请求超时
		HttpConnectionParams.setSoTimeout(httpParams, 15000);
		ClientConnectionManager manager = createConnectionManager(httpParams);
		HttpClient client = new DefaultHttpClient(manager, httpParams);
		
		// Plain concatenation with no separator or encoding added, so the key must already form
		// the query part that follows the url.
		String target = url + info.getKey();
		if (DEBUG) Log.d(TAG, "get:" + target);
        HttpGet request = new HttpGet(target);

        boolean ok = true;
        // the request is aborted only when no HTTP 200 response was read
        boolean received = false;
        ServerResult result = null;
	    try {  
	        HttpResponse response = client.execute(request);
	        if (DEBUG) Log.d(TAG, response.getStatusLine().toString());
	        if(response == null)  
	        {
	            ok = false;
	        	throw new IOException();
	        }
	        if(HttpStatus.SC_OK == response.getStatusLine().getStatusCode())  
	        {
	        	InputStream content = response.getEntity().getContent();
				in = new BufferedReader(new InputStreamReader(content));
	        	String data = "";
	        	String line;
	        	// Each line is rejoined with a trailing CRLF, the same separator
	        	// ServerResult.parse splits on.
	        	while ((line = in.readLine()) != null) {
	        		data += line;
	        		data += "\r\n";
	        	}
	        	if (DEBUG) Log.d(TAG, "result:" + data);
	        	result = ServerResult.parse(data);
	        	// A status-200 body that fails to parse, or carries any result other than 1,
	        	// counts as a failure, but received is still set.
	        	if(null != result && result.result == 1) {
	        		ok = true;
	        	}
	        	else {
	        	    ok = false;
	        	}
	        	received = true;
	        }
	        else
	        {
	        	ok = false;
	        }
	    }
	    catch (Exception e)
	    {
	    	e.printStackTrace();
	    	ok = false;
	    }
	    finally {
	    	if (null != in) {
	    		try {
	    			in.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
	    	}
	    }
	    if (!received) {
	        request.abort();
	    }
	    // Shutting the manager down releases its single connection whatever the outcome.
	    ClientConnectionManager connMgr = client.getConnectionManager();
	    if (null != connMgr) {
	        connMgr.shutdown();
	    }
	    if (null != callback) {
	    	// On success result is non-null, because ok becomes true only after a parse whose
	    	// result field is 1.
	    	if (ok) {
	    		callback.onSuccess(result.time, info);
	    	}
	    	else {
	    		callback.onFailure(info);
	    	}
	    }
	    // The worker thread sleeps one second after every request, callback included, so tasks on
	    // a single-thread executor start at least a second apart.
	    SystemClock.sleep(1000);
	}

}
