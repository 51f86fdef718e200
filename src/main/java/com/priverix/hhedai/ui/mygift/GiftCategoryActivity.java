/*
 * Shows the voucher hub screen. It has a back control that closes the screen and two entries that
 * open MyGiftActivity or OtherGiftActivity. All three views share this activity's single onClick,
 * which routes by view id.
 */
package com.priverix.hhedai.ui.mygift;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;

/**
 * 我的礼券界面
 * 
 */
public class GiftCategoryActivity extends BaseLockActivity implements View.OnClickListener{ 


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_giftcategory);

		initView();
	}

	private void initView() {
		View view=findViewById(R.id.linear_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		showTitle("我的礼券");
		
		View linear_platform_coupons=findViewById(R.id.linear_platform_coupons);
		linear_platform_coupons.setOnClickListener(this);
		View linear_other_coupons=findViewById(R.id.linear_other_coupons);
		linear_other_coupons.setOnClickListener(this);
		
	}

	@Override
	public void onClick(View v) {
		// Only the three views registered in initView reach here, and any other id is ignored.
		switch (v.getId()) {
		case R.id.linear_platform_coupons://平台礼券
			startActivity(new Intent(mContext, MyGiftActivity.class));
			break;
		case R.id.linear_other_coupons://其他礼券
			startActivity(new Intent(mContext, OtherGiftActivity.class));
			break;
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}
		
	}
	
}
