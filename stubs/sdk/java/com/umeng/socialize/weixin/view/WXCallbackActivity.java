// Stand-in for the Umeng social SDK's WXCallbackActivity (no registry serves that SDK): the
// activity WeChat calls back after a share. Without the WeChat SDK there is no callback to
// handle, so it closes at once.
package com.umeng.socialize.weixin.view;

import android.app.Activity;
import android.os.Bundle;

public class WXCallbackActivity extends Activity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		finish();
	}
}
