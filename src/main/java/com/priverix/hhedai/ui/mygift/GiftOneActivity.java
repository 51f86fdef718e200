/*
 * Shows the details of one voucher, which the caller packs into a Bundle stored under the intent
 * extra "bundle". onCreate sets up the back control and title. initView then binds the eight
 * TextViews before getGiftOneData reads the Bundle, so the views exist when setGiftOneData fills
 * them. Timestamps are rendered through Utils.formatTime, and the use status code becomes a text
 * label.
 */
package com.priverix.hhedai.ui.mygift;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

public class GiftOneActivity extends BaseLockActivity implements
		View.OnClickListener {

	TextView name, use_range, quota, receivetime, Endtime, usetime, isuse, amount;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_gift_one);
		View view = findViewById(R.id.linear_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);
		showTitle("我的礼券");
		initView();
	}

	private void initView() {
		name = (TextView) findViewById(R.id.name);
		use_range = (TextView) findViewById(R.id.use_range);
		quota = (TextView) findViewById(R.id.quota);
		receivetime = (TextView) findViewById(R.id.receivetime);
		Endtime = (TextView) findViewById(R.id.Endtime);
		usetime = (TextView) findViewById(R.id.usetime);
		isuse = (TextView) findViewById(R.id.isuse);
		amount = (TextView) findViewById(R.id.amount);

		getGiftOneData();

	}

	private void getGiftOneData() {
		// Keys must match those MyGiftActivity writes, including the capitalised "Endtime". A
		// missing isuse defaults to 0, so the voucher shows as unused.
		Bundle bundle = getIntent().getBundleExtra("bundle");
		String name = bundle.getString("name");
		String amount = bundle.getString("amount");
		String use_range = bundle.getString("use_range");
		String use_limit = bundle.getString("use_limit");
		long receivetime = bundle.getLong("receivetime");
		long Endtime = bundle.getLong("Endtime");
		long usetime = bundle.getLong("usetime");
		int isuse = bundle.getInt("isuse", 0);

		setGiftOneData(name, amount, use_range, use_limit, receivetime, Endtime,
				usetime, isuse);

	}

	private void setGiftOneData(String Pname, String Pamount,
			String Puse_range, String Puse_limit, long Preceivetime,
			long PEndtime, long Pusetime, int Pisuse) {
		name.setText(Pname);
		amount.setText(Pamount);
		use_range.setText(Puse_range);
		quota.setText(Puse_limit);
		receivetime.setText(Utils.formatTime(Preceivetime));
		Endtime.setText(Utils.formatTime(PEndtime));

		// A usetime of 0 marks a voucher that was never used, so a dash is shown instead of a
		// formatted time.
		if (Pusetime == 0) {
			usetime.setText("——");

		} else {
			usetime.setText(Utils.formatTime(Pusetime));
		}

		// Codes outside 0, 1 and 2 set no text, leaving whatever the layout shows by default.
		switch (Pisuse) {
		case 0:
			isuse.setText("未使用");
			break;
		case 1:
			isuse.setText("已使用");
			break;
		case 2:
			isuse.setText("已过期");
			break;
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.linear_back:
			finish();
			break;
		}
		
	}

}
