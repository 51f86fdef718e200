/*
 * Shows the verified real name and masked ID number of the logged-in user, fetched once when the
 * screen opens. onCreate opens a loading dialog and calls HhedaiAPI.RealnameInfo with the session.
 * Each of the three listener callbacks closes that dialog, and only onSuccess fills the two
 * labels.
 */
package com.priverix.hhedai.ui.personalinfo.realnameauthentication;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

import java.util.HashMap;

public class RealNameAuthenticationSuccessActivity extends BaseLockActivity implements View.OnClickListener, ApiAsyncTask.ApiRequestListener {
    private TextView tvGetRealName, tvGetIdNumber;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.real_name_authentication_success);
        View v = findViewById(R.id.linear_back);
        v.setVisibility(View.VISIBLE);
        v.setOnClickListener(this);

        showTitle("实名认证");

        tvGetRealName = (TextView) findViewById(R.id.tv_get_real_name);
        tvGetIdNumber = (TextView) findViewById(R.id.tv_get_id_number);
        showLoadingDialog("请稍候");
        RealnameInfo();
    }

    private void RealnameInfo() {
        // The reply comes back through this activity's ApiRequestListener methods, tagged
        // ACTION_REALNAME_INFO.
        HhedaiAPI.RealnameInfo(mContext, this, mSession);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.linear_back:
                finish();
                break;

            default:
                break;
        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_REALNAME_INFO:
                HashMap<String, String> hashMap = (HashMap<String, String>) obj;
                tvGetRealName.setText(hashMap.get("realname"));
                // The ID shown is the server's hidden_card_id field, not the full number. A
                // missing key leaves the label empty.
                tvGetIdNumber.setText(hashMap.get("hidden_card_id"));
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
        // Timeouts and unlisted codes show the no-data message, and BUSSINESS_ERROR shows the
        // data-failure text. Neither touches the two labels.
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
