package com.priverix.hhedai.common.push;

import android.content.Context;

import com.priverix.hhedai.common.utils.Utils;
import com.umeng.message.PushAgent;

/**
 * Push registration helpers.
 */
public class PushUtils {

	/** Alias type under which the user id is registered. */
	private static final String ALIAS_TYPE = "hhedai";

	/**
	 * Registers the user id as this device's push alias. The registration talks to the push
	 * service, so it runs off the calling thread.
	 */
	public static void addAlias(final Context context, final String alias) {
		new Thread() {
			@Override
			public void run() {
				try {
					boolean result = PushAgent.getInstance(context).addAlias(alias, ALIAS_TYPE);
					Utils.D("push addAlias " + alias + " : " + result);
				} catch (Exception e) {
					Utils.D("push addAlias error", e);
				}
			}
		}.start();
	}
}
