/*
 * Lets the user view and save auto-bid settings: an on/off switch, an interest-rate range, a
 * period range, a maximum investment and a retained amount. Two request paths run side by side.
 * The account balance comes through HhedaiAPI into onSuccess. Saved settings load, and the form
 * saves, through QHttpClient posts whose replies reach the handler, tagged 1 for load and 2 for
 * save. The start and end pickers share state through sChooseData1 and sChooseData2. Picking a
 * start resets the end to the same value, and the end list begins at the current start, so a
 * picked end is never below the start. Saving is checked in order: balance loaded and at least
 * 1000, maximum investment a whole number from 100 to 50000, retained amount not empty.
 */
package com.priverix.hhedai.ui.personalinfo.autobid;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserAccountInfo;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class AutoBidActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
	private ToggleButton toggleBtnAutoBid;
	TextView account_tv;
	TextView borrow_apr_s_tv;
	TextView borrow_apr_e_tv;
	TextView borrow_period_s_tv;
	TextView borrow_period_e_tv;
	EditText save_money_et;
	EditText tender_use_money_et;

	/**
	 * arg1 is the tag passed to PostConnection (1 load, 2 save). Only arg2 200 with a non-null
	 * JSONObject is handled; any other reply is dropped once the loading dialog closes.
	 */
	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						// 根据返回的json键值对来获取值
						JSONObject obj = (JSONObject) msg.obj;
						try {
							// The load reply nests: the outer "data" holds the "open" flag and an
							// inner "data" with the ranges. Open 0 turns the switch off; any other
							// value turns it on.
							JSONObject jsonObject = obj.getJSONObject("data");
							int open = jsonObject.getInt("open");
							if (open == 0) {
								toggleBtnAutoBid.setChecked(false);
							} else {
								toggleBtnAutoBid.setChecked(true);
							}
							jsonObject = jsonObject.getJSONObject("data");
							// The loaded starts go into sChooseData1 and sChooseData2, so the end
							// pickers begin at the server's start values, not the defaults.
							sChooseData1 = jsonObject.getString("borrow_apr_s");
							borrow_apr_s_tv.setText(sChooseData1);
							borrow_apr_e_tv.setText(jsonObject.getString("borrow_apr_e"));
							sChooseData2 = jsonObject.getString("borrow_period_s");
							borrow_period_s_tv.setText(sChooseData2);
							borrow_period_e_tv.setText(jsonObject.getString("borrow_period_e"));

							tender_use_money_et.setText(jsonObject.getString("tender_use_money"));
							save_money_et.setText(jsonObject.getString("save_money"));
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				break;
			case 2:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						// 根据返回的json键值对来获取值
						JSONObject jsonObject = (JSONObject) msg.obj;
						try {
							// Status 1 shows a fixed success toast; any other status shows the
							// server's "msg".
							int status = jsonObject.getInt("status");
							if (status == 1) {
								Utils.showCustomToast(mContext, "设置成功");
							} else {
								Utils.showCustomToast(mContext, jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					break;
				}
				break;
			default:
				break;
			}
		}
	};

	// 年利率
	String sChooseData1 = "8%";
	// 月份
	String sChooseData2 = "0月";
	/**
	 * Start-option lists are built once and cached. The end lists are rebuilt each time because
	 * they depend on the current start.
	 */
	ArrayList<HashMap<String, String>> arrayList1;
	ArrayList<HashMap<String, String>> arrayList2;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.auto_bid);
		View linear_back = findViewById(R.id.linear_back);
		linear_back.setVisibility(View.VISIBLE);
		linear_back.setOnClickListener(this);
		showTitle("自动投标");
		// ininView also starts the balance request before getStart shows the loading dialog.
		// Whichever reply arrives first dismisses it, even if the other is still pending.
		ininView();
		getStart();
	}

	private void getStart() {
		showLoadingDialog("请稍候");
		// Tag 1 sends the reply to the handler's load branch.
		QHttpClient.PostConnection(mContext, Zurl.Auto_Tender_Data, "&act=auto_tender&app_token=" + mSession.getToken() + "&request_from=app&request_code=utf8", 1, handler);
	}

	private void ininView() {
		account_tv = (TextView) findViewById(R.id.account_tv);
		borrow_apr_s_tv = (TextView) findViewById(R.id.borrow_apr_s_tv);
		borrow_apr_e_tv = (TextView) findViewById(R.id.borrow_apr_e_tv);
		borrow_period_s_tv = (TextView) findViewById(R.id.borrow_period_s_tv);
		borrow_period_e_tv = (TextView) findViewById(R.id.borrow_period_e_tv);
		save_money_et = (EditText) findViewById(R.id.save_money_et);
		tender_use_money_et = (EditText) findViewById(R.id.tender_use_money_et);
		toggleBtnAutoBid = (ToggleButton) findViewById(R.id.toggle_btn_auto_bid);

		borrow_apr_s_tv.setOnClickListener(this);
		borrow_apr_e_tv.setOnClickListener(this);
		borrow_period_s_tv.setOnClickListener(this);
		borrow_period_e_tv.setOnClickListener(this);

		TextView title_right_btn = (TextView) findViewById(R.id.title_right_btn);
		title_right_btn.setVisibility(View.VISIBLE);
		title_right_btn.setText("保存");
		title_right_btn.setOnClickListener(this);

		getFundInformation();
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.borrow_apr_s_tv:
			DialogUtil.showChooseAlert(mContext, "", getsChooseData1(), new DialogUtil.OnChangeItem() {
				@Override
				public void onClick(HashMap<String, String> hashMap) {
					// Copying the start into the end keeps the range valid after each new start
					// pick.
					sChooseData1 = hashMap.get("value");
					borrow_apr_s_tv.setText(sChooseData1);
					borrow_apr_e_tv.setText(sChooseData1);
				}
			}).show();
			break;
		case R.id.borrow_apr_e_tv:
			DialogUtil.showChooseAlert(mContext, "", geteChooseData1(), new DialogUtil.OnChangeItem() {
				@Override
				public void onClick(HashMap<String, String> hashMap) {
					borrow_apr_e_tv.setText(hashMap.get("value"));
				}
			}).show();
			break;
		case R.id.borrow_period_s_tv:
			DialogUtil.showChooseAlert(mContext, "", getsChooseData2(), new DialogUtil.OnChangeItem() {
				@Override
				public void onClick(HashMap<String, String> hashMap) {
					sChooseData2 = hashMap.get("value");
					borrow_period_s_tv.setText(sChooseData2);
					borrow_period_e_tv.setText(sChooseData2);
				}
			}).show();
			break;
		case R.id.borrow_period_e_tv:
			DialogUtil.showChooseAlert(mContext, "", geteChooseData2(), new DialogUtil.OnChangeItem() {
				@Override
				public void onClick(HashMap<String, String> hashMap) {
					borrow_period_e_tv.setText(hashMap.get("value"));
				}
			}).show();
			break;
		case R.id.linear_back:
			finish();
			break;
		case R.id.title_right_btn:
			// Until the balance request succeeds, userAccountInfo is null and tapping save does
			// nothing, with no message.
			if (userAccountInfo != null) {
				String account = userAccountInfo.balance;
				if (account.length() > 0) {
					double accountdouble = Double.valueOf(account);
					// An empty balance and a balance below 1000 show the same refusal.
					if (accountdouble < 1000) {
						Utils.showCustomToast(mContext, "可用余额大于等于1000元才可开启自动投标工具");
					} else {
						String tender_use_money = tender_use_money_et.getText().toString();
						if (tender_use_money.length() > 0) {
							double tenderusemoney = Double.valueOf(tender_use_money);
							// The cast checks for a whole number: 150.5 fails because (int) 150.5
							// is 150. 100 and 50000 pass; 99 and 50001 fail.
							if (tenderusemoney < 100 || tenderusemoney > 50000 || tenderusemoney != (int) tenderusemoney) {
								Utils.showCustomToast(mContext, "最大投资金额为不小于100元且不大于50000元的整数");
							} else {
								String borrow_apr_s = borrow_apr_s_tv.getText().toString();
								String borrow_apr_e = borrow_apr_e_tv.getText().toString();
								String borrow_period_s = borrow_period_s_tv.getText().toString();
								String borrow_period_e = borrow_period_e_tv.getText().toString();
								String save_money = save_money_et.getText().toString();
								// Only emptiness is checked for the retained amount.
								if (save_money.length() <= 0) {
									Utils.showCustomToast(mContext, "请输入保留金额");
									return;
								}
								// The switch is read only here, so toggling it without saving
								// changes nothing on the server.
								int i = toggleBtnAutoBid.isChecked() ? 1 : 0;
								showLoadingDialog("请稍候");
								// Range values are taken from the label texts, so loaded server
								// strings are sent back unchanged unless re-picked. Tag 2 routes
								// the reply to the handler's save branch.
								QHttpClient.PostConnection(mContext, Zurl.Auto_Tender, "&q=code/borrow/tender&p=auto_tender&app_token=" + mSession.getToken() + "&tender_use_money=" + tender_use_money
										+ "&borrow_apr_s=" + borrow_apr_s + "&borrow_apr_e=" + borrow_apr_e + "&borrow_period_s=" + borrow_period_s + "&borrow_period_e=" + borrow_period_e
										+ "&save_money=" + save_money + "&open=" + i + "&smt=smt&request_from=app&request_code=utf8", 2, handler);
							}
						} else {
							Utils.showCustomToast(mContext, "请输入最大投资金额");
						}
					}
				} else {
					Utils.showCustomToast(mContext, "可用余额大于等于1000元才可开启自动投标工具");
				}
			}
			break;
		}
	}

	/**
	 * Start rates run from 8 to 15 (i < 16). Each item has display "name" such as "8%" and bare
	 * "value" "8", and pickers store the value.
	 */
	private ArrayList<HashMap<String, String>> getsChooseData1() {
		if (arrayList1 == null) {
			arrayList1 = new ArrayList<HashMap<String, String>>();

			for (int i = 8; i < 16; i++) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("name", i + "%");
				hashMap.put("value", i + "");
				arrayList1.add(hashMap);
			}
		}
		return arrayList1;
	}

	/**
	 * The end list runs from the current start to 15. For example, start "12" gives 12, 13, 14 and
	 * 15.
	 */
	private ArrayList<HashMap<String, String>> geteChooseData1() {
		ArrayList<HashMap<String, String>> arrayList1 = new ArrayList<HashMap<String, String>>();

		int ii = Integer.valueOf(sChooseData1.replace("%", ""));
		for (int i = ii; i < 16; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", i + "%");
			hashMap.put("value", i + "");
			arrayList1.add(hashMap);
		}
		return arrayList1;
	}

	/**
	 * Start periods run from 0 to 24 months (i < 25), with bare numbers as values.
	 */
	private ArrayList<HashMap<String, String>> getsChooseData2() {
		if (arrayList2 == null) {
			arrayList2 = new ArrayList<HashMap<String, String>>();
			for (int i = 0; i < 25; i++) {
				HashMap<String, String> hashMap = new HashMap<String, String>();
				hashMap.put("name", i + "月");
				hashMap.put("value", i + "");
				arrayList2.add(hashMap);
			}
		}
		return arrayList2;
	}

	/**
	 * The end list runs from the current start period to 24. For example, start 6 gives 19
	 * options.
	 */
	private ArrayList<HashMap<String, String>> geteChooseData2() {
		ArrayList<HashMap<String, String>> arrayList2 = new ArrayList<HashMap<String, String>>();

		int ii = Integer.valueOf(sChooseData2.replace("月", ""));
		for (int i = ii; i < 25; i++) {
			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("name", i + "月");
			hashMap.put("value", i + "");
			arrayList2.add(hashMap);
		}
		return arrayList2;
	}

	private void getFundInformation() {
		HhedaiAPI.FundInformation(mContext, mSession, this);
	}

	UserAccountInfo userAccountInfo;

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		// The balance is shown with a "￥" prefix and kept for the save check.
		case HhedaiAPI.ACTION_FUND_INFORMATION:
			userAccountInfo = (UserAccountInfo) obj;
			account_tv.setText("￥" + userAccountInfo.balance);
			break;

		default:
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
}
