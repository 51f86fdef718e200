/*
 * Shows one site message. The id passed in the launching intent goes to HhedaiAPI.messageDetail
 * with this activity as the listener. The onSuccess callback then fills the name, date and body
 * views from the returned StationItemInfo. The three views are looked up before messageDetail runs
 * because the callbacks write to them.
 */
package com.priverix.hhedai.ui.stationinfo;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

public class StationDetailActivity extends BaseLockActivity implements View.OnClickListener,
        ApiAsyncTask.ApiRequestListener {

    /**
     * Message id from the "id" extra, which the station list puts there. It is null if the extra
     * is absent.
     */
    String id;
    TextView addtime;

    TextView contents;

    TextView name;

    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_detail);
        id = getIntent().getStringExtra("id");
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        showTitle("站内信息");
        name = (TextView) findViewById(R.id.name);

        addtime = (TextView) findViewById(R.id.addtime);

        contents = (TextView) findViewById(R.id.contents);

        messageDetail();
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

    private void messageDetail() {
        HhedaiAPI.messageDetail(mContext, this, mSession, id);
    }

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        switch (method) {
        case HhedaiAPI.ACTION_MESSAGE_DETAIL:
            StationItemInfo stationItemInfo = (StationItemInfo) obj;
            name.setText(stationItemInfo.name);
            addtime.setText(Utils.formatDate(stationItemInfo.addtime));
            // The full phrase "，点击查看！" must be replaced with "。" first. If "点击查看" were stripped
            // first, "A，点击查看！" would become "A，！" and the first pattern could no longer match. In
            // this order it becomes "A。", and any remaining "点击查看" is then removed.
            contents.setText(stationItemInfo.contents.replaceAll("，点击查看！", "。").replaceAll("点击查看", ""));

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
        // TIMEOUT_ERROR and any unlisted status code share the no-data message. Only
        // BUSSINESS_ERROR shows the data-fail message.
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
