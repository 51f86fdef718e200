package com.priverix.hhedai.common;

import com.priverix.hhedai.common.utils.Utils;

import java.io.IOException;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.CookieStore;
import org.apache.http.client.config.RequestConfig;
import org.apache.http.client.methods.CloseableHttpResponse;
import org.apache.http.client.methods.HttpUriRequest;
import org.apache.http.entity.BufferedHttpEntity;
import org.apache.http.impl.client.BasicCookieStore;
import org.apache.http.impl.client.CloseableHttpClient;
import org.apache.http.impl.client.HttpClientBuilder;

/**
 * HTTP client used by ApiAsyncTask. It wraps an Apache client that honours the JVM proxy
 * properties and keeps one cookie store, so a session cookie set by the login reply is sent
 * with every later request of the same client.
 */
public final class AndroidHttpClient {

	private static final int TIMEOUT = 30 * 1000;

	private final CloseableHttpClient mClient;
	private final CookieStore mCookieStore;

	private AndroidHttpClient(String userAgent) {
		mCookieStore = new BasicCookieStore();
		RequestConfig config = RequestConfig.custom()
				.setConnectTimeout(TIMEOUT)
				.setConnectionRequestTimeout(TIMEOUT)
				.setSocketTimeout(TIMEOUT)
				.build();
		HttpClientBuilder builder = HttpClientBuilder.create()
				.useSystemProperties()
				.setDefaultCookieStore(mCookieStore)
				.setDefaultRequestConfig(config);
		if (userAgent != null && userAgent.length() > 0) {
			builder.setUserAgent(userAgent);
		}
		mClient = builder.build();
	}

	/**
	 * An empty or null user agent keeps the default one.
	 */
	public static AndroidHttpClient newInstance(String userAgent) {
		return new AndroidHttpClient(userAgent);
	}

	/**
	 * Sends the request and returns the response with its body already read into memory, so
	 * the connection goes back to the pool whatever the caller does with the response.
	 */
	public HttpResponse execute(HttpUriRequest request) throws IOException {
		CloseableHttpResponse response = mClient.execute(request);
		try {
			HttpEntity entity = response.getEntity();
			if (entity != null) {
				response.setEntity(new BufferedHttpEntity(entity));
			}
		} finally {
			response.close();
		}
		return response;
	}

	public void close() {
		try {
			mClient.close();
		} catch (IOException e) {
			Utils.D("close http client error", e);
		}
	}
}
