// Stand-in for the Umeng push SDK's UTrack (no registry serves that SDK): message-click tracking.
// There is no statistics service, so tracking a click does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static UTrack instance;

	private UTrack() {
	}

	public static synchronized UTrack getInstance(Context context) {
		if (instance == null) {
			instance = new UTrack();
		}
		return instance;
	}

	public synchronized void trackMsgClick(UMessage msg, boolean fromNotification) {
	}
}
