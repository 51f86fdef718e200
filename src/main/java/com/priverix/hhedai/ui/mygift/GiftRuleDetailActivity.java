/*
 * Shows the full text of one voucher rule, whose id arrives in the intent extra "id". initView
 * binds the text view, then detailData shows a loading dialog and requests the rule through
 * HhedaiAPI.coupons_rule_detail. The reply arrives in onSuccess, onWarning or onError, and each of
 * them dismisses the dialog. The screen title comes from the response rather than being fixed.
 */
package com.priverix.hhedai.ui.mygift;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.GiftRuleDetailInfo;

/**
 * 礼券使用规则详细信息
 * 
 */
public class GiftRuleDetailActivity extends BaseLockActivity implements
		View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	private TextView tv_detail;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_coupons_rule_detail);
		initView();
	}

	private void initView() {
		View view = findViewById(R.id.linear_back);
		view.setVisibility(View.VISIBLE);
		view.setOnClickListener(this);

		tv_detail = (TextView) findViewById(R.id.tv_detail);

		detailData();
	}

	private void detailData() {
		showLoadingDialog("请稍候");
		Intent intent = getIntent();
		String giftRuleid = intent.getStringExtra("id");
		HhedaiAPI.coupons_rule_detail(mContext, mSession, giftRuleid, this);

	}

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_COUPONS_RULE_DETAIL:
			GiftRuleDetailInfo RuleDetail = (GiftRuleDetailInfo) obj;
			showTitle(RuleDetail.name);
			// The rule body is HTML, so Html.fromHtml converts it to styled text instead of
			// showing the raw markup.
			tv_detail.setText(Html.fromHtml(RuleDetail.contents));
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		Utils.showCustomToast(mContext, msg);

	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// Timeouts and unknown codes share the error_no_data message; business errors show
		// error_data_fail.
		switch (statusCode) {
		case ApiAsyncTask.TIMEOUT_ERROR:
			Utils.showCustomToast(mContext, R.string.error_no_data);
			break;

		case ApiAsyncTask.BUSSINESS_ERROR:
			Utils.showCustomToast(mContext, R.string.error_data_fail);
			break;
		default:
			Utils.showCustomToast(mContext, R.string.error_no_data);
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
