/*
 * Settings screen that shows the app version and offers two actions: switching the gesture
 * passcode on or off through LockManager's app lock, and starting an update check. The gesture
 * toggle is kept in step with isPasscodeSet. It is synced in init and again when AppLockActivity
 * returns; that activity is launched with request code 0 when no passcode is set yet.
 */
package com.priverix.hhedai.ui.settings;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.AppLockActivity;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.luck.LockManager;
import com.priverix.hhedai.common.utils.UpdateVersionService;
import com.priverix.hhedai.common.utils.Utils;

/**
 * 设置页面
 * 
 */
public class SettingActivity extends BaseLockActivity implements View.OnClickListener {

	private ToggleButton toggleBtnReceiveMessage, toggleBtnGesturePwd;

	private LinearLayout linearVersionCheck;

	TextView version;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.setting);
		View linearBack = findViewById(R.id.linear_back);
		version = (TextView) findViewById(R.id.version);
		// The version text is read once, when the activity is created.
		version.setText("当前版本 "+Utils.getAppVersionName(mContext));
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("设置");
		init();

	}

	private void init() {
		
		toggleBtnReceiveMessage = (ToggleButton) findViewById(R.id.toggle_btn_receive_message);
		toggleBtnReceiveMessage.setOnClickListener(this);
		
		toggleBtnGesturePwd = (ToggleButton) findViewById(R.id.toggle_btn_gesture_pwd);
		toggleBtnGesturePwd.setOnClickListener(this);

		linearVersionCheck = (LinearLayout) findViewById(R.id.linear_version_check);
		linearVersionCheck.setOnClickListener(this);
		
		checkhanderpwd();

	}
	
	@Override
	public void onClick(View v) {
		Intent intent;
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
			
		case R.id.toggle_btn_gesture_pwd:
			// A ToggleButton flips its own checked state before onClick runs. This branch decides
			// from the stored lock state, not from the button.
			if(LockManager.getInstance().getAppLock().isPasscodeSet()) {
				LockManager.getInstance().getAppLock().close();
			}else{
				// Passes type 0 to AppLockActivity. Its result comes back to onActivityResult
				// under request code 0.
				intent = new Intent(mContext, AppLockActivity.class);
				intent.putExtra("type", 0);
				startActivityForResult(intent,0);
			}
			break;
		case R.id.linear_version_check:
			// A new UpdateVersionService is built on every tap, with this activity and false
			// passed in.
			UpdateVersionService updateVersionService = new UpdateVersionService(Zurl.version_url,this,false);
			updateVersionService.checkUpdate(mContext);
			break;
			
		default:
			break;
		}
	}
	// 检查当前手势密码
	private void checkhanderpwd(){
		// Puts the stored lock state on the toggle, replacing whatever state a tap left it in.
		if(LockManager.getInstance().getAppLock().isPasscodeSet()){
			toggleBtnGesturePwd.setChecked(true);
		}else{
			toggleBtnGesturePwd.setChecked(false);
		}
	}
	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		// resultCode is not checked here: open() runs, and the toggle is resynced from
		// isPasscodeSet.
		case 0:
			LockManager.getInstance().getAppLock().open();
			checkhanderpwd();
			break;
		default:
			break;
		}
	}

	

}
