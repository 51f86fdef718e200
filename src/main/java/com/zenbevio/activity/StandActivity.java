/*
 * Submits a payment content string through MobileSecurePayer and handles the reply that arrives as
 * a Handler message. topay must be called first, because it stores the listener that the handler
 * later invokes. A reply with what 1 is parsed as JSON, and only ret_code 0000 with a passing sign
 * check and result_pay SUCCESS reaches onSuccess; other outcomes show a toast.
 */
package com.zenbevio.activity;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.os.Handler;
import android.os.Message;

import com.priverix.hhedai.common.utils.Utils;
import com.zenbevio.pay.utils.BaseHelper;
import com.zenbevio.pay.utils.MobileSecurePayer;
import com.zenbevio.pay.utils.ResultChecker;

import org.json.JSONObject;

public class StandActivity {
	Activity mActivity;
	onCallbackListener  mCallbackListener;
	
	private int pay_type_flag = 0;

	public StandActivity(Activity activity){
		mActivity = activity;
	}
	

	/**
	 * 提交支付
	 */
	public void topay(String content4Pay,onCallbackListener callbackListener){
		this.mCallbackListener = callbackListener;
		MobileSecurePayer msp = new MobileSecurePayer();
		
		Utils.E(content4Pay);
		// A new handler is built on each call, and it reads mCallbackListener when the reply
		// arrives.
		msp.pay(content4Pay, createHandler(), 1, mActivity,false);
	}


	private Handler createHandler(){
		@SuppressLint("HandlerLeak")
		Handler uiHandler = new Handler() {
			public void handleMessage(Message msg) {
				// Once the activity reference is null, the reply is dropped, so no toast is shown.
				if(mActivity==null)return ;
				String strRet = (String) msg.obj;
				switch (msg.what) {
				case 1: {
					JSONObject objContent = BaseHelper
							.string2JSON(strRet);
					String retCode = objContent.optString("ret_code");
					String retMsg = objContent.optString("ret_msg");

					// 成功
					if ("0000".equals(retCode)) {
						// The raw reply string, not the parsed object, is handed to the checker
						// for signature verification.
						ResultChecker resultChecker = new ResultChecker(
								strRet);
						// 验签结果
						int retVal = resultChecker.checkSign();
						// 验签失败
						if (retVal != 2) {
							Utils.showCustomToast(mActivity,
									"您的订单信息已被非法篡改。");
						} else {// 验签成功后再判断交易状态码
							String resulPay = objContent
									.optString("result_pay");
							if ("SUCCESS".equalsIgnoreCase(resulPay)) {
								 StandActivity.this.mCallbackListener.onSuccess();
							} else {
								Utils.showCustomToast(mActivity, retMsg);
							}
						}
					} else if ("2008".equals(retCode)) {
						String resulPay = objContent.optString("result_pay");
						// 处理中
						if ("PROCESSING".equalsIgnoreCase(resulPay)) {
							Utils.showCustomToast(mActivity,
									objContent.optString("ret_msg")
									);
						}
					} else {
						// 其他状态，提示返回信息
						Utils.showCustomToast(mActivity,
								retMsg);
					}

					break;
				}
				default:
					break;
				}
				super.handleMessage(msg);
			};
		};
		return  uiHandler;
	}


	public interface onCallbackListener {
		
		public void onSuccess();
	}

}
