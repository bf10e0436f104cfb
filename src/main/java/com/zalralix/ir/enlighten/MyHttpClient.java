/*
 * Builds an Apache HttpClient from fresh connection params that carry both timeouts, so each call
 * returns a new client with its own settings.
 */
package com.zalralix.ir.enlighten;

import org.apache.http.client.HttpClient;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;

public class MyHttpClient {

	/**
	 * A client whose connect and read timeouts are the given milliseconds.
	 */
	public HttpClient getHttpClient(int connectTimeout, int soTimeout) {
		HttpParams params = new BasicHttpParams();
		HttpConnectionParams.setConnectionTimeout(params, connectTimeout);
		// The socket timeout limits each wait for data on an open connection, apart from the
		// connect timeout set above; both are in milliseconds, and 0 means no limit in this
		// library.
		HttpConnectionParams.setSoTimeout(params, soTimeout);
		return new DefaultHttpClient(params);
	}
}
