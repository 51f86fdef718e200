/*
 * Declares callbacks for each stage of an activity's lifecycle, each receiving that activity, plus
 * one for a newly delivered intent, which receives only the intent.
 */
package com.priverix.hhedai.common.luck;

import android.app.Activity;
import android.content.Intent;

public interface PageListener {
	public void onActivityCreated(Activity activity);

	public void onActivityStarted(Activity activity);

	public void onActivityResumed(Activity activity);

	public void onActivitySaveInstanceState(Activity activity);

	public void onActivityPaused(Activity activity);

	public void onActivityStopped(Activity activity);

	public void onActivityDestroyed(Activity activity);

	public void onNewIntented(Intent intent);
}
