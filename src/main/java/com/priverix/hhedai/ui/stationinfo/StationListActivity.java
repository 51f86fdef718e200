/*
 * Lists site messages in a pull-to-refresh list. Each reply from HhedaiAPI.messageList arrives in
 * onSuccess. LISTVIEW_STATE, set by the pull gesture, decides whether the adapter is reset before
 * the new items are added. PAGE and TOTAL_PAGE track paging and switch pull-up loading on or off.
 * Tapping a row opens StationDetailActivity with that row's id.
 */
package com.priverix.hhedai.ui.stationinfo;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;

public class StationListActivity extends BaseLockActivity implements ApiAsyncTask.ApiRequestListener,
        View.OnClickListener {

    private PullToRefreshListView mPullRefreshListView;

    private StationListAdapter adapter;
    private final int ACTION_REFRESH = 0;
    private final int ACTION_LOAD_MORE = 1;

    /**
     * Set just before each request and read in onSuccess. It starts at 0, which equals
     * ACTION_REFRESH, so the first load in init is treated as a refresh.
     */
    int LISTVIEW_STATE;

    /**
     * The next page to load. onSuccess always leaves it one past the last page received.
     */
    int PAGE = 1;
    int TOTAL_PAGE = 1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.station_list);
        View linear_back = findViewById(R.id.linear_back);
        linear_back.setVisibility(View.VISIBLE);
        linear_back.setOnClickListener(this);
        showTitle("站内信息");
        init();
    }

    protected void init() {
        mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.invest_refreshList);
        mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LISTVIEW_STATE = ACTION_REFRESH;
                // A pull-down starts over from the first page; onSuccess resets PAGE and the
                // adapter when the reply arrives.
                getMessageList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LISTVIEW_STATE = ACTION_LOAD_MORE;
                getMessageList(PAGE);
            }

        });

        adapter = new StationListAdapter(mContext);
        mPullRefreshListView.setAdapter(adapter);
        mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The row object is the StationItemInfo supplied by the adapter. Its id becomes
                // the "id" extra that StationDetailActivity reads.
                StationItemInfo info = (StationItemInfo) parent.getAdapter().getItem(position);
                Intent intent = new Intent();
                intent.putExtra("id", info.id);
                intent.setClass(mContext, StationDetailActivity.class);
                startActivity(intent);
            }
        });
        showLoadingDialog("请稍候");
        // The loading dialog shown here is dismissed by whichever callback answers this first
        // request.
        getMessageList(1);
    }

    private void getMessageList(int page) {
        HhedaiAPI.messageList(mContext, mSession, this);
    }

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        switch (method) {
        case HhedaiAPI.ACTION_MESSAGE_LIST:
            StationListInfo investInfos = (StationListInfo) obj;
            // The server's page count decides below whether more pages can be pulled.
            TOTAL_PAGE = investInfos.total_page;
            if (LISTVIEW_STATE == ACTION_REFRESH) {
                PAGE = 1;
                adapter.Refresh();
            }
            // On load-more the new items are appended after the existing ones. On refresh,
            // adapter.Refresh() has already run.
            adapter.add(investInfos.list);
            PAGE++;
            mPullRefreshListView.onRefreshComplete();
            // Example with total_page 2: the first reply makes PAGE 2, and 2 > 2 is false, so both
            // pull directions stay on. A load-more reply makes PAGE 3, and 3 > 2 leaves only
            // pull-down.
            if (PAGE > TOTAL_PAGE) {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
            } else {
                mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
            }
            break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        dismissLoadingDialog();
        mPullRefreshListView.onRefreshComplete();
        Utils.showCustomToast(mContext, msg);
    }

    @Override
    public void onError(int method, int statusCode) {
        // Ends the pull spinner so a failed pull can be retried.
        mPullRefreshListView.onRefreshComplete();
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
