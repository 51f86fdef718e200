/*
 * Runs the real-name verification form: the user types a real name and ID number, and the server
 * fills in a username. Three POST requests go through QHttpClient with a numeric code instead of a
 * callback. Code 1 submits the verification, 2 fetches the fee shown in money, and 3 looks up the
 * username for the typed name. All replies reach one Handler, which switches on msg.arg1 for the
 * request and on msg.arg2 for the result. Opening the screen fetches the fee once, and each edit
 * of the name field sends a new lookup. A successful submit opens the success screen and finishes
 * with result 1.
 */
package com.priverix.hhedai.ui.personalinfo.realnameauthentication;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.UmengHelper;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class RealNameAuthenticationActivity extends BaseLockActivity implements View.OnClickListener {

    private EditText etUsername, etRealName, etIdNumber;
    private Button btnEnsureSubmit;
    /**
     * Shows the fee from request 2 with two decimals, or "0.00".
     */
    TextView money;
    /**
     * Created as a field, so it binds to the looper of the thread that constructs the activity,
     * the main thread, and its branches can update views directly.
     */
    Handler handler = new Handler(){
        @Override
        public void handleMessage(Message msg) {
            // Submit and fee replies clear the dialog, failures included. A username lookup shows
            // none, so its reply leaves the dialog of a pending request up.
            if (msg.arg1 != 3) {
                dismissLoadingDialog();
            }
            switch (msg.arg1) {
                case 1:
                    // An arg2 of 200 means there is a reply to parse; any other value is shown as
                    // a network failure. At 200, a null obj or a JSONException ends silently with
                    // no toast.
                    switch (msg.arg2) {
                        case 200:
                            if (msg.obj != null) {
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                try {
                                    int status = jsonObject.getInt("status");
                                    if (status == 1) {
                                        // On status 1, an analytics event is logged, the success
                                        // screen starts, result 1 is set for the caller and this
                                        // screen finishes. Any other status shows the server's msg
                                        // and keeps the form.
                                        UmengHelper.onEvent(mContext, "shimingrenzheng", 1);

                                        startActivity(new Intent(mContext, RealNameAuthenticationSuccessActivity.class));
                                        Utils.showCustomToast(mContext, "认证成功！");
                                        setResult(1);
                                        finish();
                                    } else {
                                        Utils.showCustomToast(mContext, jsonObject.getString("msg"));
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
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                try {
                                    int status = jsonObject.getInt("status");
                                    if (status == 1) {
                                        // data.money is formatted to two decimals, so 12.5 becomes
                                        // "12.50". A non-1 status shows "0.00" rather than leaving
                                        // the field blank.
                                        money.setText( String.format("%.2f", jsonObject.getJSONObject("data").getDouble("money")));
                                    } else {
                                        money.setText("0.00");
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
                            if (msg.obj != null) {
                                JSONObject jsonObject = (JSONObject) msg.obj;
                                try {
                                    int status = jsonObject.getInt("status");
                                    // Only status 1 writes the username. Other statuses leave the
                                    // field as it was, so a name with no match keeps the username
                                    // from the previous lookup.
                                    if (status == 1) {
                                        etUsername.setText(jsonObject.getJSONObject("data").getString("username"));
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
            }
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_authentication);
        initTitle();
        init();
        ((TextView) findViewById(R.id.username)).setText(mSession.getUsername());
        // The dialog stays up until the fee reply (arg1 2) arrives, which dismisses it on success
        // or failure.
        showLoadingDialog("请稍候");
        approve_realname_money();
    }

    private void approve_realname_money(){
        // Request code 2 sends the reply to the fee branch of handler.
        QHttpClient.PostConnection(mContext, Zurl.approve_realname_money,
                "&act=approve_realname_money&request_from=app&request_code=utf8",
                2, handler);
    }
    // 认证
    private void RealNameAuthentication(String realName,String cardId,String userName) {
        // The parameters are realName, cardId and userName in that order, and the caller passes
        // the ID number second. User-entered values go through Utils.encode, and the session token
        // is appended as app_token.
        QHttpClient.PostConnection(mContext, Zurl.RealNameAuthentication,
                "&q=code/approve/realname&type=ajax&realname=" + Utils.encode(realName) + "&username=" + Utils.encode(userName)+"&card_id="+Utils.encode(cardId) + "&app_token=" + mSession.getToken()+
                        "&request_from=app&request_code=utf8",
                1, handler);
    }

    private void getUsername(String realName) {
        // Uses the same endpoint as the submit, with do=get_username, the encoded real name and no
        // token. Code 3 sends the reply to the lookup branch, which leaves any open loading dialog
        // alone.
        QHttpClient.PostConnection(mContext, Zurl.RealNameAuthentication,
                "&q=code/approve/realname&do=get_username&type=ajax&realname=" + Utils.encode(realName) +
                        "&request_from=app&request_code=utf8",
                3, handler);
    }


    private void initTitle() {
        View v = findViewById(R.id.linear_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(this);

        showTitle("实名认证");
    }

    private void init() {
        money = (TextView) findViewById(R.id.money);
        btnEnsureSubmit = (Button) findViewById(R.id.btn_ensure_submit);
        btnEnsureSubmit.setOnClickListener(this);
        etUsername = (EditText) findViewById(R.id.et_username);
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdNumber = (EditText) findViewById(R.id.et_id_number);

        etRealName.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // Every change to a non-empty name, including each typed character, sends a
                // lookup. Clearing the name clears the username at once, without a request.
                if (s.length() > 0){
                    getUsername(s.toString());
                }else {
                    etUsername.setText("");
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;
            case R.id.btn_ensure_submit:
                String strUsername = etUsername.getText().toString().trim();
                String strRealName = etRealName.getText().toString().trim();
                String strIdNumber = etIdNumber.getText().toString().trim();
                // The checks cover real name, then ID number, then username, and stop at the first
                // empty one. An empty username means no lookup has filled it and nothing was typed
                // in.
                if (strRealName.equals("")){
                    Utils.showCustomToast(mContext, "真实姓名不能为空");
                }else if (strIdNumber.equals("")){
                    Utils.showCustomToast(mContext, "身份证号不能为空");
                }
                else if (strUsername.equals("")){
                    Utils.showCustomToast(mContext, "用户名不能为空");
                }else {
                    // The submit reply (arg1 1) dismisses this dialog whatever its outcome.
                    showLoadingDialog("请稍候");
                    RealNameAuthentication(strRealName,strIdNumber,strUsername);
                }
                break;
            default:
                break;
        }
    }

}
