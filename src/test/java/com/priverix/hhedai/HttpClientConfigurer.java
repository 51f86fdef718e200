/*
 * Extends the stock AndroidConfigurer: configure first applies every rule of the parent, then adds
 * one exclusion so that the Robolectric class loader neither acquires nor instruments any class
 * whose name starts with org.apache.http.
 */
package com.priverix.hhedai;

import org.robolectric.config.AndroidConfigurer;
import org.robolectric.internal.bytecode.InstrumentationConfiguration;
import org.robolectric.internal.bytecode.ShadowProviders;

/** Loads org.apache.http from httpclient 4.5 instead of the stale copies inside android-all. */
public class HttpClientConfigurer extends AndroidConfigurer {

	public HttpClientConfigurer(ShadowProviders shadowProviders) {
		super(shadowProviders);
	}

	@Override
	public void configure(InstrumentationConfiguration.Builder builder,
			org.robolectric.internal.bytecode.Interceptors interceptors) {
		super.configure(builder, interceptors);
		builder.doNotAcquirePackage("org.apache.http.");
	}
}
