/*
 * Shows the phone number stored in the session and offers three actions: go back, open the dialer
 * with a fixed number, or start the change-phone flow at PhoneAuthenticationStepOneActivity.
 */
package com.priverix.hhedai.ui.personalinfo.bindphone;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

public class PhoneAuthenticationActivity extends BaseLockActivity implements
		View.OnClickListener {

	private TextView phone_tv;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_authentication);
		
		initTitle();
		
		phone_tv = (TextView) findViewById(R.id.phone_tv);
		
		findViewById(R.id.btn_change).setOnClickListener(this);
		findViewById(R.id.linear_call).setOnClickListener(this);
		
	}
	
	@Override
	public void onResume() {
		// The number is reloaded on every resume, not once in onCreate, so after step two calls
		// setPhone and finishes, this screen shows the new number.
		phone_tv.setText(mSession.getPhone());
		super.onResume();
	}

	private void initTitle() {
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);		

		showTitle("手机认证");		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.linear_call:
			// ACTION_DIAL only opens the dialer with the number filled in; the user still places
			// the call, so no call permission is needed.
			startActivity(new Intent(Intent.ACTION_DIAL,Uri.parse("tel:4000000000")));
			break;
		case R.id.btn_change://更换手机号码
			// Started without finish(), so this screen stays on the back stack and is resumed when
			// the flow ends.
			startActivity(new Intent(mContext,PhoneAuthenticationStepOneActivity.class));
			break;
		default:
			break;
		}
	}

}
