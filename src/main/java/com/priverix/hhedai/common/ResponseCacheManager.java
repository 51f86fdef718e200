package com.priverix.hhedai.common;

import java.util.HashMap;

/**
 * Process-wide holder of cached responses. MainActivity empties it when the app exits.
 */
public class ResponseCacheManager {

	private static ResponseCacheManager mInstance;
	private final HashMap<String, Object> mCache;

	private ResponseCacheManager() {
		mCache = new HashMap<String, Object>();
	}

	public static synchronized ResponseCacheManager getInstance() {
		if (mInstance == null) {
			mInstance = new ResponseCacheManager();
		}
		return mInstance;
	}

	public void clear() {
		synchronized (mCache) {
			mCache.clear();
		}
	}
}
