/*
 * Activity that only inflates the settings_menu layout on top of BaseLockActivity; its onClick is
 * empty, and this class attaches no listeners.
 */
package com.priverix.hhedai.ui.settings;

import android.os.Bundle;
import android.view.View;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

public class SettingsMenu extends BaseLockActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.settings_menu);
	}

	@Override
	public void onClick(View v) {

	}
}
