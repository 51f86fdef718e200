/*
 * Lets a signed-in user replace the bank card on file: it loads bank and region lists, lets the
 * user pick bank, province and city from choice dialogs, collects old and new account numbers, pay
 * password and an SMS code, then posts the change. Every network reply goes to one Handler, which
 * tells requests apart by the code 1 to 4 in arg1 and parses the body only when arg2 is 200. Lists
 * filled by the handler feed the dialogs opened in onClick, and the choices made there fill the
 * bank, province and city fields that submission checks and sends. The city dialog exists only
 * after a province is picked, so the province must come first.
 */
package com.priverix.hhedai.ui.personalinfo.bindbankcard;

import android.app.Dialog;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.DialogUtil;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class BankCardChangeActivity extends BaseLockActivity implements View.OnClickListener{
	
	private EditText branch_et,paypwd_et,oldaccount_et,account_again_et,code_et,account_et;
	Button btn_get_code;
	TextView bank_tv,province_tv,city_tv,account_tv;
    TextView realname;
	/**
	 * Stays null until the bank list reply arrives with status 1; each entry holds the keys value
	 * and name.
	 */
	ArrayList<HashMap<String, String>> BankMaps;
	/**
	 * Province entries hold id and name; city entries in CityMaps also hold pid, the id of their
	 * province.
	 */
	ArrayList<HashMap<String, String>> ProvinceMaps;
	ArrayList<HashMap<String, String>> CityMaps;
	Dialog bankDialog;
	Dialog  ProvinceDialog,CityDialog;
	/**
	 * An empty string means nothing chosen yet; submission checks these three fields against the
	 * empty string.
	 */
	String bank = new String();
	String province = new String();
	String city = new String();
	/**
	 * Card record id passed in by the caller and sent back unchanged in the change request.
	 */
	String id;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.bank_card_change);
		initTitle();
		BindBankCardInfo();
		
		branch_et = (EditText)findViewById(R.id.branch_et);
		paypwd_et = (EditText)findViewById(R.id.paypwd_et);
		oldaccount_et = (EditText)findViewById(R.id.oldaccount_et);
		account_et = (EditText)findViewById(R.id.account_et);
		account_again_et = (EditText)findViewById(R.id.account_again_et);
		code_et = (EditText)findViewById(R.id.code_et);
		btn_get_code = (Button)findViewById(R.id.btn_get_code);
		bank_tv = (TextView)findViewById(R.id.bank_tv);
		province_tv = (TextView)findViewById(R.id.province_tv);
		account_tv = (TextView)findViewById(R.id.account_tv);
		city_tv = (TextView)findViewById(R.id.city_tv);
		btn_get_code.setOnClickListener(this);
		bank_tv.setOnClickListener(this);
		province_tv.setOnClickListener(this);
		city_tv.setOnClickListener(this);
		findViewById(R.id.btn_sure_submit).setOnClickListener(this);
		id = getIntent().getStringExtra("id");
		account_tv.setText(getIntent().getStringExtra("account"));

        ((TextView)findViewById(R.id.realname)).setText(mSession.getRealname());
	}
	
	private void BindBankCardInfo(){
		showLoadingDialog("请稍候");
		// The two list requests are tagged 1 and 2, the codes the handler switches on; their
		// replies may come back in either order.
		QHttpClient.PostConnection(mContext, Zurl.BankList,"&act=bank_list&app_token="+mSession.getToken()+"&request_from=app&request_code=utf8",1, handler);
		QHttpClient.PostConnection(mContext, Zurl.ProvinceAndCityList,"&act=bank_area&app_token="+mSession.getToken()+"&request_from=app&request_code=utf8",2, handler);
	}
	
	
	private void initTitle(){
		View back = findViewById(R.id.linear_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		showTitle("绑定银行卡");
	}
	
	private Handler handler = new Handler(){
		public void handleMessage(Message msg) {
			// Runs for every reply, so the loading dialog closes on whichever of the two list
			// replies comes first.
			dismissLoadingDialog();
			JSONObject joObject;
			int status;
			switch (msg.arg1) {
			case 1://银行列表
				switch (msg.arg2) {
				case 200:
					if(null != msg.obj){
						joObject=(JSONObject) msg.obj;
						try {
							status=joObject.getInt("status");
							if(status==1){
								JSONArray array=joObject.getJSONArray("data");
								// Built only on status 1; otherwise BankMaps stays null and
								// tapping the bank field does nothing.
								BankMaps=new ArrayList<HashMap<String,String>>();
								for (int i = 0; i < array.length(); i++) {
									HashMap<String, String> map=new HashMap<String, String>();
									joObject=array.getJSONObject(i);
									map.put("value", joObject.getString("value"));
									map.put("name", joObject.getString("name"));
									BankMaps.add(map);
								}
							}else{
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
			case 2:// 省-市
				switch (msg.arg2) {
				case 200:
					if(null != msg.obj){
						joObject=(JSONObject) msg.obj;
						try {
							status=joObject.getInt("status");
							// Created before the status check, so on a failed status both lists
							// end up empty rather than null.
							ProvinceMaps=new ArrayList<HashMap<String,String>>();
							CityMaps=new ArrayList<HashMap<String,String>>();
							if(status==1){
								JSONArray array=joObject.getJSONArray("data");
								for (int i = 0; i < array.length(); i++) {
									HashMap<String, String> map=new HashMap<String, String>();
									joObject=array.getJSONObject(i);
									// A pid of 0 marks a province; an entry with a nonzero pid is
									// kept as a city only when its city field is 0, and any other
									// entry is skipped.
									if(joObject.getInt("pid")==0){
										map.put("id", joObject.getString("id"));
										map.put("name", joObject.getString("name"));
										ProvinceMaps.add(map);
									}else {
										if(joObject.getInt("city")==0){
											map.put("id", joObject.getString("id"));
											map.put("name", joObject.getString("name"));
											map.put("pid", joObject.getString("pid"));
											CityMaps.add(map);
										}
									}
								}
							}else{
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
				switch (msg.arg2) {//修改银行卡
				case 200:
					if (msg.obj == null) {
						Utils.showCustomToast(mContext, "服务器错误");
						break;
					}
					joObject = (JSONObject) msg.obj;
					try {
						int status1 = joObject.getInt("status");
						// Result code 1 tells the caller the card was changed before this screen
						// closes.
						if (status1 == 1) {
							Utils.showCustomToast(mContext, "修改成功");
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
				case 4:
					switch (msg.arg2) {
					case 200:
						if(null != msg.obj){
							joObject=(JSONObject) msg.obj;
							try {
                                // The server message is shown whatever the status, so success and
                                // failure of the code request look alike here.
                                Utils.showCustomToast(mContext, joObject.getString("msg"));
							} catch (JSONException e) {
								e.printStackTrace();
							}
						} else {
                            Utils.showCustomToast(mContext, "服务器错误");
                        }
						break;
					default:
						Utils.showCustomToast(mContext, "网络连接失败");
						break;
					}
					break;
			default:
				break;
			}
		}
	};
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.bank_tv:
			if(BankMaps!=null){
				// The bank dialog is built once from the list as it was at first tap and reused
				// afterwards.
				if(bankDialog==null){
					bankDialog=DialogUtil.showChooseAlert(mContext, "", BankMaps, new DialogUtil.OnChangeItem() {
						
						@Override
						public void onClick(HashMap<String, String> map) {
							bank=map.get("value");
							bank_tv.setText(map.get("name"));
						}
					});
				}
				bankDialog.show();
			}
			break;
		case R.id.city_tv:
			// CityDialog is only created inside the province choice callback, so it is null until
			// a province has been picked.
			if(CityDialog==null){
				Utils.showCustomToast(mContext,"请先选择省");
			}else{
				CityDialog.show();
			}
			
			break;
		case R.id.province_tv:
			if(ProvinceMaps!=null){
				if(ProvinceDialog==null){
					ProvinceDialog=DialogUtil.showChooseAlert(mContext, "", ProvinceMaps, new DialogUtil.OnChangeItem() {
						
						@Override
						public void onClick(HashMap<String, String> map) {
							province=map.get("id");
							// Clears the previous city so a city from another province cannot be
							// submitted.
							city = new String();
							city_tv.setText("");
							province_tv.setText(map.get("name"));
							ArrayList<HashMap<String,String>> level2=new ArrayList<HashMap<String,String>>();
							// Keeps cities whose pid string equals the chosen province id; for
							// province id 5, only entries with pid 5 are listed.
							for (int i = 0; i < CityMaps.size(); i++) {
								HashMap<String, String> hashMap=CityMaps.get(i);
								if(hashMap.get("pid").equals(province)){
									level2.add(hashMap);
								}
							}
							city_tv.setEnabled(true);
							// A province whose only city is named 0 has no real city level: the
							// city field is disabled and city is set to 0 so the submit check
							// passes.
							if(level2.size()==1){
								if(level2.get(0).get("name").equals("0")){
									city_tv.setEnabled(false);
									city="0";
								}
							}
							// Rebuilt on every province choice so the list always matches the
							// current province.
							CityDialog=DialogUtil.showChooseAlert(mContext, "", level2, new DialogUtil.OnChangeItem() {
								@Override
								public void onClick(HashMap<String, String> map) {
									city=map.get("id");
									city_tv.setText(map.get("name"));
								}
							});
						}
					});
				}
				ProvinceDialog.show();
			}
			break;
		case R.id.btn_sure_submit:
			// Checks run in screen order and stop at the first failure, showing one message at a
			// time.
			if(bank.equals("")){
				Utils.showCustomToast(mContext, "请选择所属银行");
				break;
			}
			if(province.equals("")){
				Utils.showCustomToast(mContext, "请选择省");
				break;
			}
			if(city.equals("")){
				Utils.showCustomToast(mContext, "请选择市");
				break;
			}
			// The branch is optional; it is the only text field with no empty check.
			String branch=	branch_et.getText().toString().trim();
			String paypwd=	paypwd_et.getText().toString().trim();
			if(paypwd.equals("")){
				Utils.showCustomToast(mContext, "请输入支付密码");
				break;
			}
			String oldaccount=oldaccount_et.getText().toString().trim();
			if(oldaccount.equals("")){
				Utils.showCustomToast(mContext, "请输入原银行账号");
				break;
			}
			String account=	account_et.getText().toString().trim();
			if(account.equals("")){
				Utils.showCustomToast(mContext, "请输入银行账号");
				break;
			}
			String	account_again=	account_again_et.getText().toString().trim();
			// An empty confirmation fails here as well, since the account was already checked to
			// be non-empty.
			if(!account.equals(account_again)){
				Utils.showCustomToast(mContext, "两次输入的银行账号不相同");
				break;
			}
			String ajax_phone_code=	code_et.getText().toString().trim();
			if(ajax_phone_code.equals("")){
				Utils.showCustomToast(mContext, "请输入手机验证码");
				break;
			}
			// Tagged 3; on success the handler sets the result and closes the screen.
			QHttpClient.PostConnection(mContext, Zurl.BankChange, "&q=code/account/bank_new&app_token="+mSession.getToken()+"&bank="+bank+"&province="+province+"&city="+city+"&branch="+Utils.encode(branch)+"&account="+account+"&paypwd="+Utils.encode(paypwd)+"&oldaccount="+oldaccount+"&id="+id+"&ajax_phone="+mSession.getPhone()+"&ajax_phone_code="+ajax_phone_code+"&request_from=app&request_code=utf8", 3, handler);
			break;
		case R.id.btn_get_code:
			String phone=	mSession.getPhone();
			// Tagged 4; the code goes to the phone number stored in the session, not to one typed
			// on this screen.
			QHttpClient.PostConnection(mContext, Zurl.GetBankCode, "&q=code/approve/phone&type=send&style=ajax&get_type=modbank&app_token="+mSession.getToken()+"&phone="+phone+"&request_from=app&request_code=utf8", 4, handler);
			Utils.wait(btn_get_code);
			break;
		case R.id.linear_back:
			finish();
			break;
		default:
			break;
		}
	}

}
