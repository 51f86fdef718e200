// Stand-in for the Umeng push SDK's UTrack (no registry serves that SDK): message-click tracking.
// There is no statistics service, so tracking a click does nothing.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {

	private static final UTrack instance = new UTrack();

	private UTrack() {
	}

	public static UTrack getInstance(Context context) {
		return instance;
	}

	public void trackMsgClick(UMessage msg, boolean fromNotification) {
	}
}
