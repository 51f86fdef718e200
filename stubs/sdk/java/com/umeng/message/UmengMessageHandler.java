// Stand-in for the Umeng push SDK's UmengMessageHandler (no registry serves that SDK): the
// handler an app subclasses to receive pushed messages.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {

	/** A custom (non-notification) message arrived. */
	public void dealWithCustomMessage(Context context, UMessage msg) {
	}

	/** The notification to show for msg; null stands for the SDK's default style. */
	public Notification getNotification(Context context, UMessage msg) {
		return null;
	}
}
