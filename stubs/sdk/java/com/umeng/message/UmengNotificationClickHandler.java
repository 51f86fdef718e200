// Stand-in for the Umeng push SDK's UmengNotificationClickHandler (no registry serves that SDK):
// the handler an app subclasses to react to a tapped push notification.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengNotificationClickHandler {

	/** A notification whose action is "custom" was tapped. */
	public void dealWithCustomAction(Context context, UMessage msg) {
	}
}
