package com.priverix.hhedai.common.utils;

/**
 * Two values carried together, e.g. a SessionManager preference key and its new value.
 */
public class Pair<F, S> {

	public final F first;
	public final S second;

	public Pair(F first, S second) {
		this.first = first;
		this.second = second;
	}
}
