/*
 * Two-pane repayment plan screen: a left list of years and a right list of entries for the
 * selected year. One `TenderWaitMain` request is made on start. `onSuccess` builds the left
 * adapter from the result and fills the right pane with the first year's entries. Tapping a year
 * rebuilds the right adapter from that year's list. Tapping a right-hand entry opens
 * `PaymentPlanDetailActivity` with that entry's year and month.
 */
package com.priverix.hhedai.ui.paymentplan;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

import java.util.ArrayList;

public class PaymentPlanActivity extends BaseLockActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private PaymentPlanAdapterLeft leftAdapter;
	private PaymentPlanAdapterRight rightAdapter;

	private ListView payment_plan_right_lv;
	private ListView payment_plan_left_lv;

	/**
	 * Shown when there is nothing to list: it follows `leftAdapter`'s count, or is shown when no
	 * left adapter has been built yet.
	 */
	View nodata;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_plan);
		init();

	}

	private void init() {
		nodata = findViewById(R.id.nodata);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("回款计划");
		payment_plan_right_lv = (ListView) findViewById(R.id.payment_plan_right_lv);

		payment_plan_left_lv = (ListView) findViewById(R.id.payment_plan_left_lv);
		payment_plan_left_lv.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A new right adapter starts with its first row highlighted, because its
				// constructor sets `now` to 0.
				leftAdapter.select(position);
				ArrayList<TenderWaitMainInfo> temp = leftAdapter.getItem(
						position).list;
				rightAdapter = new PaymentPlanAdapterRight(mContext, temp);
				payment_plan_right_lv.setAdapter(rightAdapter);
			}
		});

		payment_plan_right_lv.setOnItemClickListener(itemClick);

		// Dismissed in each of the three request callbacks, whichever one fires.
		showLoadingDialog("请稍候");
		getPaymentPlanRightListData();
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			// The parent's adapter is the current `rightAdapter`. The year and month are read back
			// in the detail screen with `getIntExtra`.
			TenderWaitMainInfo info = (TenderWaitMainInfo) parent.getAdapter().getItem(position);
			rightAdapter.select(position);
			Intent intent = new Intent(mContext,
					PaymentPlanDetailActivity.class);
			intent.putExtra("year", info.year);
			intent.putExtra("month", info.month);
			startActivity(intent);
		}

	};

	private void getPaymentPlanRightListData() {
		HhedaiAPI.TenderWaitMain(mContext, this);
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			finish();
			break;
		}

	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_TENDER_WAIT_MAIN:
			@SuppressWarnings("unchecked")
			ArrayList<TenderWaitMainListInfo> temp = (ArrayList<TenderWaitMainListInfo>) obj;
			// `temp.size() > 0` makes `getItem(0)` below valid, so the right pane opens on the
			// first year, matching the left adapter's initial selection of 0.
			if (temp.size() > 0) {
				leftAdapter = new PaymentPlanAdapterLeft(mContext, temp);
				payment_plan_left_lv.setAdapter(leftAdapter);
				if (leftAdapter.getCount() == 0) {
					nodata.setVisibility(View.VISIBLE);
				} else {
					nodata.setVisibility(View.GONE);
				}
				ArrayList<TenderWaitMainInfo> temp1 = leftAdapter.getItem(0).list;
				rightAdapter = new PaymentPlanAdapterRight(mContext, temp1);
				payment_plan_right_lv.setAdapter(rightAdapter);
			} else {
				// An empty result keeps any earlier adapter on screen. The no-data view then
				// depends on that adapter's count, or is shown if there was none.
				if (leftAdapter != null) {
					if (leftAdapter.getCount() == 0) {
						nodata.setVisibility(View.VISIBLE);
					} else {
						nodata.setVisibility(View.GONE);
					}
				} else {
					nodata.setVisibility(View.VISIBLE);
				}
			}

			break;
		}

	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		Utils.showCustomToast(mContext, msg);
		// The same no-data rule as an empty success applies after a warning message is shown.
		if (leftAdapter != null) {
			if (leftAdapter.getCount() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		if (leftAdapter != null) {
			if (leftAdapter.getCount() == 0) {
				nodata.setVisibility(View.VISIBLE);
			} else {
				nodata.setVisibility(View.GONE);
			}
		} else {
			nodata.setVisibility(View.VISIBLE);
		}
		// Timeouts and unknown codes share `error_no_data`; only `BUSSINESS_ERROR` shows
		// `error_data_fail`.
		switch (statusCode) {
		case ApiAsyncTask.TIMEOUT_ERROR:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;
		case ApiAsyncTask.BUSSINESS_ERROR:
			Utils.showCustomToast(mContext, R.string.error_data_fail);
			break;
		default:
			Utils.showCustomToast(mContext, R.string.error_no_data);
		}
	}

}
