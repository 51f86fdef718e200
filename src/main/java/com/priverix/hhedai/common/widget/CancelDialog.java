/*
 * Dialog that asks for the pay password and an agreement checkbox, then posts a cancel request for
 * the tender id given to the constructor. button1 runs the checks and posts the request, and
 * button2 closes the dialog. The reply arrives in handler, where arg1 is the request code 1 and
 * arg2 the HTTP status. The server's message is always shown; only a JSON status of 1 notifies the
 * listener and closes the dialog.
 */
package com.priverix.hhedai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class CancelDialog extends Dialog implements android.view.View.OnClickListener {
    private Context mContext;
    private onCancelListener cancelListener;
    private EditText paypassword_et;
    String tender_id;
    float zr_apr;
    double account;
    private CheckBox check;

    public CancelDialog(Context context,String tender_id,onCancelListener listener) {
        super(context, R.style.BottomDialog);
        mContext = context;
        this.tender_id=tender_id;
        this.cancelListener = listener;
        LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.cancel_dialog, null);
        // A minimum width of 5000 px is wider than the window, so the content stretches to the
        // full width the dialog allows.
        layout.setMinimumWidth(5000);
        setContentView(layout);
        paypassword_et = (EditText) findViewById(R.id.paypassword_et);
        check= (CheckBox) findViewById(R.id.check);
        findViewById(R.id.button1).setOnClickListener(this);
        findViewById(R.id.button2).setOnClickListener(this);
        setCanceledOnTouchOutside(true);
    }




    /**
     * The isShowing guard lets both the success path and button2 call dismiss without checking the
     * dialog's state first.
     */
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
        }

    }

    private void Submit() {
        String paypassword = paypassword_et.getText().toString().trim();
        // Because of the trim, a password of only spaces counts as empty and no request is sent.
        if (paypassword.equals("")) {
            Utils.showCustomToast(mContext, "请输入支付密码");
            return;
        }
        if (!check.isChecked()) {
            Utils.showCustomToast(mContext,  "请确认协议");
            return;
        }
        requestCancel(tender_id,paypassword);

    }

    private void requestCancel(String  id,String paypassword) {
        // The 1 passed here comes back as msg.arg1 in handler. The password goes through
        // Utils.encode, and the token comes from the current Session.
        QHttpClient.PostConnection(mContext,Zurl.cancel, "&q=code/borrow/change&p=cancel&id="+ id
                + "&paypassword=" +Utils.encode(paypassword)
                + "&app_token=" + Session.get(mContext).getToken() + "&request_from=app&request_code=utf8", 1, handler);

    }

    Handler handler = new Handler() {

        @Override
        public void handleMessage(Message msg) {
            switch (msg.arg1) {
                case 1:

                    // arg2 is the HTTP status; any value other than 200 shows the
                    // connection-failure toast.
                    switch (msg.arg2) {

                        case 200:
                            // A 200 reply with no JSON body does nothing, and the dialog stays
                            // open.
                            if (msg.obj != null) {
                                JSONObject jo = (JSONObject) msg.obj;
                                try {
                                    // If "status" or "msg" is missing, a JSONException is thrown
                                    // and caught, so no toast is shown and the dialog stays open.
                                    int status = jo.getInt("status");
                                    Utils.showCustomToast(mContext, jo.getString("msg"));
                                    if(status==1){
                                        // The listener runs before dismiss and is never
                                        // null-checked, so the constructor must be given one.
                                        cancelListener.onSuccess();
                                        dismiss();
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
     * Called only after the server reports status 1 for the cancel request.
     */
    public interface onCancelListener {
        public void onSuccess();

    }
}
