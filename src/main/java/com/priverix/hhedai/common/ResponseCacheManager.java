package com.priverix.hhedai.common;

/**
 * Response cache that MainActivity empties when the app exits. Nothing in the app caches a
 * response, so clear() has nothing to do.
 */
public class ResponseCacheManager {

	private static final ResponseCacheManager mInstance = new ResponseCacheManager();

	private ResponseCacheManager() {
	}

	public static ResponseCacheManager getInstance() {
		return mInstance;
	}

	public void clear() {
	}
}
