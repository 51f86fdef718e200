/*
 * Collects a bank, a province, a city, a branch and an account number, then posts them to bind a
 * card. onCreate starts three requests at once. The bank list and the area list go through
 * QHttpClient, and their replies reach handler tagged by arg1. The pay-password check goes through
 * HhedaiAPI, whose replies reach the listener methods. The submit button stays disabled until that
 * check succeeds or a pay password is set in the dialog shown on a warning. Picking a province
 * filters CityMaps into a new city dialog. Submit checks the choices and posts with tag 3, and
 * success sets result 1 and finishes.
 */
package com.priverix.hhedai.ui.personalinfo.bindbankcard;

import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 绑定银行卡界面
 */
public class BankCardBindActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {

	/**
	 * BankMaps entries hold "value" and "name", ProvinceMaps entries hold "id" and "name", and
	 * CityMaps entries also hold "pid"; each stays null until its reply is parsed.
	 */
	ArrayList<HashMap<String, String>> BankMaps, ProvinceMaps, CityMaps;
	/**
	 * The bank and province dialogs are built once, on first tap, and then reused; the city dialog
	 * is rebuilt on every province pick.
	 */
	Dialog bankDialog, ProvinceDialog, CityDialog;
	private EditText account_et, branch_et;
	TextView bank_tv, province_tv, city_tv, realname;
	View button;
	/**
	 * The chosen bank value, province id and city id; an empty string means nothing is chosen yet,
	 * which submit checks for.
	 */
	String bank = new String(), province = new String(), city = new String();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_bind);
		initTitle();
		((TextView) findViewById(R.id.realname)).setText(mSession.getRealname());
		account_et = (EditText) findViewById(R.id.account);
		branch_et = (EditText) findViewById(R.id.branch);
		bank_tv = (TextView) findViewById(R.id.bank_tv);
		province_tv = (TextView) findViewById(R.id.province_tv);
		city_tv = (TextView) findViewById(R.id.city_tv);
		bank_tv.setOnClickListener(this);
		province_tv.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		button = findViewById(R.id.btn_sure_submit);
		button.setOnClickListener(this);
		BindBankCardInfo();
		CheckPayPassword();
	}

	private void BindBankCardInfo() {
		// The loading dialog is shown once, but handler and every listener callback dismiss it, so
		// the first reply to arrive closes it.
		this.showLoadingDialog("请稍候");
		// 获取可绑定的银行卡列表
		QHttpClient.PostConnection(mContext, Zurl.BankList, "&act=bank_list" + "&app_token=" + mSession.getToken()
				+ "&request_from=app&request_code=utf8", 1, handler);
		// 获取省市列表
		QHttpClient.PostConnection(mContext, Zurl.ProvinceAndCityList, "&act=bank_area" + "&app_token="
				+ mSession.getToken() + "&request_from=app&request_code=utf8", 2, handler);

	}

	private void CheckPayPassword() {
		// Stays disabled until the pay-password check succeeds or a password is set through the
		// dialog in onWarning.
		button.setEnabled(false);
		HhedaiAPI.CheckPayPasswordStatus(mContext, this, mSession);
	}

	/**
	 * 设置标题栏
	 */
	private void initTitle() {
		View back = findViewById(R.id.linear_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		showTitle("绑定银行卡");
	}

	@Override
	public void onClick(View v) {

		switch (v.getId()) {
		case R.id.bank_tv:
			// Taps made before the bank list arrives do nothing.
			if (BankMaps != null) {
				if (bankDialog == null) {
					bankDialog = DialogUtil.showChooseAlert(mContext, "", BankMaps, new DialogUtil.OnChangeItem() {

						@Override
						public void onClick(HashMap<String, String> hashMap) {
							bank = hashMap.get("value");
							bank_tv.setText(hashMap.get("name"));
						}
					});
				}
				bankDialog.show();
			}
			break;
		case R.id.province_tv:
			if (ProvinceMaps != null) {
				if (ProvinceDialog == null) {
					ProvinceDialog = DialogUtil.showChooseAlert(mContext, "", ProvinceMaps, new DialogUtil.OnChangeItem() {

						@Override
						public void onClick(HashMap<String, String> hashMap) {
							// The city is cleared so a city from the previous province cannot be
							// submitted with the new one.
							province = hashMap.get("id");
							city = new String();
							city_tv.setText("");
							province_tv.setText(hashMap.get("name"));
							ArrayList<HashMap<String, String>> maps = new ArrayList<HashMap<String, String>>();
							// Keeps only the cities whose "pid" equals the chosen province id; for
							// example, province "5" keeps entries with pid "5".
							for (int i = 0; i < CityMaps.size(); i++) {
								HashMap<String, String> hashMap2 = CityMaps.get(i);
								if (hashMap2.get("pid").equals(province)) {
									maps.add(hashMap2);
								}
							}
							city_tv.setEnabled(true);
							// 只有一个名为"0"的市时无需选择市
							if (maps.size() == 1 && maps.get(0).get("name").equals("0")) {
								city_tv.setEnabled(false);
								// Setting "0" lets submit's city check pass without a pick, while
								// city_tv stays disabled.
								city = "0";
							}
							// Replaces any earlier city dialog, so the city picker only ever lists
							// the current province's cities.
							CityDialog = DialogUtil.showChooseAlert(mContext, "", maps, new DialogUtil.OnChangeItem() {

								@Override
								public void onClick(HashMap<String, String> hashMap) {
									city = hashMap.get("id");
									city_tv.setText(hashMap.get("name"));
								}
							});

						}
					});
				}
				ProvinceDialog.show();
			}
			break;
		case R.id.city_tv:
			// CityDialog is null until a province has been picked.
			if (CityDialog == null) {
				Utils.showCustomToast(mContext, "请先选择省");
				break;
			}
			CityDialog.show();
			break;
		case R.id.btn_sure_submit:
			// Checks run in the order bank, province, city, account, and stop at the first failure
			// with a toast.
			if (bank.equals("")) {
				Utils.showCustomToast(mContext, "请选择所属银行");
				break;
			}
			if (province.equals("")) {
				Utils.showCustomToast(mContext, "请选择省");
				break;
			}
			if (city.equals("")) {
				Utils.showCustomToast(mContext, "请选择市");
				break;
			}

			// Branch is optional and is the only value passed through Utils.encode in the request;
			// account is only trimmed and checked for being empty.
			String branch = branch_et.getText().toString().trim();
			String account = account_et.getText().toString().trim();
			if (account.equals("")) {
				Utils.showCustomToast(mContext, "请输入银行账号");
				break;
			}
			// 提交绑定银行卡
			QHttpClient.PostConnection(mContext, Zurl.BankNew,
					"&q=code/account/bank_new" + "&app_token=" + mSession.getToken() + "&bank=" + bank + "&province="
							+ province + "&city=" + city + "&branch=" + Utils.encode(branch) + "&account=" + account
							+ "&request_from=app&request_code=utf8", 3, handler);
			break;
		case R.id.linear_back:
			finish();
			break;
		}
	}

	/**
	 * arg1 tags the request (1 bank list, 2 area list, 3 bind), arg2 holds the HTTP status, and
	 * obj holds the reply JSON; any arg2 other than 200 shows a network failure toast.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			BankCardBindActivity.this.dismissLoadingDialog();
			JSONObject joObject;
			int status;
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONArray ja;
						HashMap<String, String> hashMap;
						joObject = (JSONObject) msg.obj;
						try {
							status = joObject.getInt("status");
							// On any status other than 1, the server message is shown and BankMaps
							// stays null, so the bank picker stays inert.
							if (status == 1) {
								ja = joObject.getJSONArray("data");
								BankMaps = new ArrayList<HashMap<String, String>>();
								for (int i = 0; i < ja.length(); i++) {
									hashMap = new HashMap<String, String>();
									joObject = ja.getJSONObject(i);
									hashMap.put("value", joObject.getString("value"));
									hashMap.put("name", joObject.getString("name"));
									BankMaps.add(hashMap);
								}
							} else {
								Utils.showCustomToast(mContext, joObject.getString("msg"));
							}

						} catch (JSONException e) {
							e.printStackTrace();
						}

					}
					break;
				default:
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;

			case 2:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONArray ja;
						HashMap<String, String> hashMap;
						joObject = (JSONObject) msg.obj;
						try {
							status = joObject.getInt("status");
							// Both lists are created before the status check, so a failed reply
							// leaves them empty rather than null.
							ProvinceMaps = new ArrayList<HashMap<String, String>>();
							CityMaps = new ArrayList<HashMap<String, String>>();
							if (status == 1) {
								ja = joObject.getJSONArray("data");
								for (int i = 0; i < ja.length(); i++) {
									hashMap = new HashMap<String, String>();
									joObject = ja.getJSONObject(i);
									// An entry with pid 0 is a province. Any other entry is kept
									// as a city only when its "city" field is 0. For example, {id
									// 12, pid 5, city 0} becomes a city under province 5, and
									// entries with a non-zero "city" are dropped.
									if (joObject.getInt("pid") == 0) {
										hashMap.put("id", joObject.getString("id"));
										hashMap.put("name", joObject.getString("name"));
										ProvinceMaps.add(hashMap);
									} else {
										if(joObject.getInt("city")==0){
											hashMap.put("id", joObject.getString("id"));
											hashMap.put("name", joObject.getString("name"));
											hashMap.put("pid", joObject.getString("pid"));
											CityMaps.add(hashMap);
										}
									}
								}
							} else {
								Utils.showCustomToast(mContext, joObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}
					break;
				default:
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			case 3:
				switch (msg.arg2) {
				case 200:
					// A 200 reply with no parsed body counts as a server error.
					if (msg.obj == null) {
						Utils.showCustomToast(mContext, "服务器错误");
						break;
					}
					joObject = (JSONObject) msg.obj;
					try {
						status = joObject.getInt("status");
						if (status == 1) {
							Utils.showCustomToast(mContext, "绑定成功");
							// Result code 1 tells the caller that a card was bound.
							setResult(1);
							finish();
						} else {
							Utils.showCustomToast(mContext, joObject.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
					}
					break;
				default:
					Utils.showCustomToast(mContext, "网络连接失败");
					break;
				}
				break;
			}
		}

	};

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
			// Success of the pay-password check is what enables submit.
			button.setEnabled(true);
			break;
		default:
			break;

		}
	};

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
			// A warning from the pay-password check opens a dialog to set a password. Setting one
			// enables submit, and cancelling the dialog closes this screen.
			Dialog dialog = DialogUtil.showBoundsAlert(mContext, new PayPassWordSettingDialog.onSetPayPwdListener() {
				@Override
				public void onSuccess() {
					button.setEnabled(true);
				}
			});
			// Touches outside the dialog are ignored, so only an explicit cancel reaches the
			// finish below.
			dialog.setCanceledOnTouchOutside(false);
			dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {
				@Override
				public void onCancel(DialogInterface dialog) {
					BankCardBindActivity.this.finish();
				}
			});
			break;
		default:
			Utils.showCustomToast(mContext, msg);
			break;
		}
	};

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		// As with the bind requests, timeouts and unknown codes share error_no_data, and only a
		// business error differs.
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
	};

}
