/*
 * Shows the recharge success screen with a back action and two buttons. button1 opens the
 * investment screen and button2 opens the recharge and withdrawal record. Each choice also
 * finishes this screen, so pressing back from the next screen does not return here.
 */
package com.priverix.hhedai.ui.rechargeandwithdrawals;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.ui.invest.InvestMainActivity;
import com.priverix.hhedai.ui.rechargesrecord.RechargesOrWithdrawalsRecordActivity;

public class RechargeSuccessActivity extends BaseLockActivity implements View.OnClickListener {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.recharge_success);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("充值成功");
		
		// Both buttons share this activity's onClick, which tells them apart by view id.
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		case R.id.button1:
			startActivity(new Intent(mContext, InvestMainActivity.class));
			// Finishing after the start takes this screen off the back stack.
			finish();
			break;
		case R.id.button2:
			startActivity(new Intent(mContext, RechargesOrWithdrawalsRecordActivity.class));
			finish();
			break;
		default:
			break;
		}
	}

}
