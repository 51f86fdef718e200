/*
 * Lazily creates one process-wide factory that holds a single AndroidHttpClient under a fixed key,
 * so every caller of getHttpClient shares that client. close() shuts the client, clears the map
 * and drops the factory, and the next get() builds a fresh factory and client.
 */
package com.priverix.hhedai.common;

import java.util.WeakHashMap;

public class HttpClientFactory {
	
	private static HttpClientFactory mInstance;
	private static String OA_CLIENT = "oa";
	private WeakHashMap<String, AndroidHttpClient> mHttpClientMap;
	
	private HttpClientFactory() {
		synchronized(this) {
			mHttpClientMap = new WeakHashMap<String, AndroidHttpClient>(1);
		}
	}
	
	public static synchronized HttpClientFactory get() {
		if (mInstance == null) {
			mInstance = new HttpClientFactory();
		}
		return mInstance;
	}
	
	public synchronized AndroidHttpClient getHttpClient() {
		AndroidHttpClient client = mHttpClientMap.get(OA_CLIENT);
		if (client == null) {
			client = AndroidHttpClient.newInstance("");
            mHttpClientMap.put(OA_CLIENT, client);
		}
		return client;
	}
	
	public synchronized void close() {
		if (mHttpClientMap.containsKey(OA_CLIENT)) {
			AndroidHttpClient client = mHttpClientMap.get(OA_CLIENT);
            if (client != null) {
            	client.close();
            }
		}
		mHttpClientMap.clear();
		mInstance = null;
	}

}
