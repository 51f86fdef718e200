/*
 * Dialog for redeeming a tender. It shows the yu_money and jz values from RansomInfo, each
 * followed by "元", and asks for the pay password and an agreement checkbox before posting a ransom
 * request. button1 runs the checks and posts, button2 closes, and the agreement link opens
 * WebActivity. The reply arrives in handler with request code 1 in arg1 and the HTTP status in
 * arg2. Status 1 shows a fixed success text, notifies the listener and closes; any other status
 * shows the server's message and leaves the dialog open.
 */
package com.priverix.hhedai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.RansomInfo;
import com.priverix.hhedai.ui.WebActivity;

import org.json.JSONException;
import org.json.JSONObject;

public class RedeemDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private onRedeemListener redeemListener;
    private EditText paypassword_et;
    TextView yu_money_tv,jz_tv;
    boolean isrepeats;
    String tender_id,buy_userid;
    float zr_apr;
    double account;
    RansomInfo mRansomInfo;
    private CheckBox check;

    public RedeemDialog(Context context, String buy_userid, String tender_id, RansomInfo info, onRedeemListener listener) {
        super(context, R.style.BottomDialog);
        // info must not be null, because the end of the constructor reads its yu_money and jz
        // fields.
        this.mRansomInfo = info;
        mContext = context;
        this.buy_userid = buy_userid;
        this.tender_id = tender_id;
        this.redeemListener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.ransom_dialog, null);
        layout.setMinimumWidth(5000);
        setContentView(layout);

        yu_money_tv = (TextView) findViewById(R.id.yu_money_tv);
        jz_tv = (TextView) findViewById(R.id.jz_tv);
        paypassword_et = (EditText) findViewById(R.id.paypassword_et);
        check = (CheckBox) findViewById(R.id.check);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        findViewById(R.id.agreement).setOnClickListener(this);
        setCanceledOnTouchOutside(true);


       // Making this text view focusable in touch mode and requesting focus gives it the initial
       // focus instead of the password field.
       yu_money_tv.setFocusable(true);
        yu_money_tv.setFocusableInTouchMode(true);
               /* 请求获取控件焦点 */
       yu_money_tv.requestFocus();

        yu_money_tv.setText(mRansomInfo.yu_money + "元");
        jz_tv.setText(mRansomInfo.jz + "元");


    }


    @Override
    public void dismiss() {
        if (isShowing())
            super.dismiss();
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.button1:
                Submit();
                break;
            case R.id.button2:
                dismiss();
                break;
            case R.id.agreement:
                // The agreement page opens in WebActivity, with its address passed under the
                // "http_url" extra.
                Intent intent = new Intent(mContext, WebActivity.class);
                intent.putExtra("http_url", Zurl.redeem_agreement);
                mContext.startActivity(intent);
                break;
        }

    }

    /**
     * An empty or spaces-only password, or an unchecked box, shows a toast and stops before any
     * request is made.
     */
    private void Submit() {
        String paypassword = paypassword_et.getText().toString().trim();
        if (paypassword.equals("")) {
            Utils.showCustomToast(mContext, "请输入支付密码");
            return;
        }
        if (!check.isChecked()) {
            Utils.showCustomToast(mContext, "请确认协议");
            return;
        }
        requestRedeem(tender_id, paypassword);

    }

    private void requestRedeem(String id, String paypassword) {
        // p stays empty unless buy_userid is "0". For example, buy_userid "0" and id "12" give
        // "&first=1&q=code/borrow/change&p=ransom&tender_id=12&paypassword=..." as the body. A
        // null buy_userid throws at equals.
        String p = new String();
        if (buy_userid.equals("0")) {
            p = "&first=1";
        }
        QHttpClient.PostConnection(mContext, Zurl.PhoneAndIdCardFindPayPwd, p + "&q=code/borrow/change&p=ransom&tender_id=" + id
                + "&paypassword=" + Utils.encode(paypassword)
                + "&app_token=" + Session.get(mContext).getToken() + "&request_from=app&request_code=utf8",
                1, handler);

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            // Only request code 1, set in requestRedeem, is handled; a non-200 status in arg2
            // shows the connection-failure toast.
            switch (msg.arg1) {
                case 1:

                    switch (msg.arg2) {

                        case 200:
                            // A 200 reply with no body does nothing, and a missing "status" or
                            // "msg" key is caught with no toast.
                            if (msg.obj != null) {
                                JSONObject jo = (JSONObject) msg.obj;
                                try {
                                    int status = jo.getInt("status");
                                    if (status == 1) {
                                        Utils.showCustomToast(mContext, "赎回成功");
                                        // The listener runs before dismiss and must have been
                                        // given to the constructor, since it is not null-checked.
                                        redeemListener.onSuccess();
                                        dismiss();
                                    } else {
                                        Utils.showCustomToast(mContext, jo.getString("msg"));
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
                default:
                    break;
            }
        }
    };

    /**
     * Called only when the ransom reply has status 1.
     */
    public interface onRedeemListener {
        public void onSuccess();

    }
}
