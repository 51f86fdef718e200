/*
 * Success screen for the phone-change flow, showing a title and a new-number label that is set to
 * empty text. Its back control opens PersonalInfoActivity with a new Intent and does not finish
 * this screen, unlike the back control in the other steps.
 */
package com.priverix.hhedai.ui.personalinfo.bindphone;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.ui.personalinfo.PersonalInfoActivity;

public class PhoneAuthenticationSuccessActivity extends BaseLockActivity implements View.OnClickListener {
	private TextView tvNewTel;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.phone_authentication_success);
		
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		
		showTitle("手机认证");
		
		tvNewTel = (TextView)findViewById(R.id.tv_new_tel);
		tvNewTel.setText("");
		
		
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			Intent intent = new Intent();
			intent.setClass(mContext, PersonalInfoActivity.class);
			// No finish() follows, so this activity stays on the back stack beneath the
			// PersonalInfoActivity it starts.
			startActivity(intent);
			break;

		default:
			break;
		}
	}

}
