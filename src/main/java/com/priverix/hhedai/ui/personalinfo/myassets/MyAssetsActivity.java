/*
 * Shows the signed-in user's fund summary. onCreate sets up the title and back button, then init
 * binds the text views, opens a loading dialog and requests the data through
 * HhedaiAPI.FundInformation with this activity as listener. The reply arrives in one of three
 * callbacks: onSuccess copies the UserAccountInfo fields into the views, while onWarning and
 * onError show a toast instead. Each callback dismisses the dialog first. The frozen-balance pair
 * of views is shown or hidden depending on the returned end time.
 */
package com.priverix.hhedai.ui.personalinfo.myassets;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserAccountInfo;

public class MyAssetsActivity extends BaseLockActivity implements
        ApiAsyncTask.ApiRequestListener, View.OnClickListener {
    /**
     * These are bound once in init and written only by onSuccess, so init must run before any
     * reply can arrive.
     */
    TextView total, balance, frost, balance_frost, balance_frost_endtime, recover_wait_capital, recover_wait_interest,
            recover_yes_interest, wallet_current_account, wallet_current_interest;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.myaccount);
        View mBackView = findViewById(R.id.linear_back);
        mBackView.setVisibility(View.VISIBLE);
        mBackView.setOnClickListener(this);
        TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText("我的资产");
        // init looks up views and starts the request, so it has to follow setContentView, which
        // inflates those views.
        init();
    }

    protected void init() {
        total = (TextView) findViewById(R.id.total);
        balance = (TextView) findViewById(R.id.balance);
        frost = (TextView) findViewById(R.id.frost);
        balance_frost = (TextView) findViewById(R.id.balance_frost);
        balance_frost_endtime = (TextView) findViewById(R.id.balance_frost_endtime);
        recover_wait_capital = (TextView) findViewById(R.id.recover_wait_capital);
        recover_wait_interest = (TextView) findViewById(R.id.recover_wait_interest);
        recover_yes_interest = (TextView) findViewById(R.id.recover_yes_interest);
        wallet_current_account = (TextView) findViewById(R.id.wallet_current_account);
        wallet_current_interest = (TextView) findViewById(R.id.wallet_current_interest);
        // 获取资金概览
        showLoadingDialog("请稍候");
        getFundInformation();
    }

    private void getFundInformation() {
        // Passing this registers the activity as the ApiRequestListener, so the outcome comes back
        // through onSuccess, onWarning or onError.
        HhedaiAPI.FundInformation(mContext, mSession, this);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        // Only ACTION_FUND_INFORMATION is handled; any other method code just closes the dialog
        // and leaves the views as they were.
        switch (method) {
            case HhedaiAPI.ACTION_FUND_INFORMATION:
                UserAccountInfo aInfo = (UserAccountInfo) obj;
                total.setText(aInfo.total);
                balance.setText(aInfo.balance);
                frost.setText(aInfo.frost);
                balance.setText(aInfo.balance);
                recover_wait_capital.setText(aInfo.recover_wait_capital);
                recover_wait_interest.setText(aInfo.recover_wait_interest);

                // An end time of "0" hides both frozen-balance views, and any other value shows
                // them; equals is called on the end time, so it must be non-null.
                if (aInfo.balance_frost_endtime.equals("0")) {
                    balance_frost.setVisibility(View.INVISIBLE);
                    balance_frost_endtime.setVisibility(View.INVISIBLE);
                } else {
                    balance_frost.setVisibility(View.VISIBLE);
                    balance_frost_endtime.setVisibility(View.VISIBLE);
                    balance_frost.setText(aInfo.balance_frost + "");
                    // The end-time label is filled only when the frozen amount is non-empty and
                    // parses to a nonzero number; for example "0.00" parses to 0, so the label
                    // stays visible but keeps whatever text it had.
                    if (!aInfo.balance_frost.equals("")) {
                        double h = Double.valueOf(aInfo.balance_frost);
                        if (h != 0)
                            balance_frost_endtime.setText("（有效期至："
                                    + aInfo.balance_frost_endtime + "）");
                    }
                }

                recover_yes_interest.setText(aInfo.recover_yes_interest);
                wallet_current_account.setText(aInfo.wallet_current_account
                        + "/");
                wallet_current_interest.setText(aInfo.wallet_current_interest);
                break;
            default:
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        // The message comes from the server and is shown unchanged.
        dismissLoadingDialog();
        Utils.showCustomToast(mContext, msg);
    }

    @Override
    public void onError(int method, int statusCode) {
        dismissLoadingDialog();
        // Timeouts and unrecognised codes share the error_no_data message; only BUSSINESS_ERROR
        // shows error_data_fail.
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
            default:
                break;
        }
    }
}
