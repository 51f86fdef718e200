/*
 * Shows the user's recharge records as a pull-to-refresh list, loading them page by page through
 * HhedaiAPI. Pulling down reloads from page 1 and pulling up asks for the next page. Results
 * arrive through the ApiRequestListener callbacks, which append to an adapter sharing the
 * rechargRecordItems list. PAGE and LISTVIEW_STATE together decide whether a reply replaces the
 * list or extends it.
 */
package com.priverix.hhedai.ui.rechargesrecord;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.RechargesRecordItemInfo;
import com.priverix.hhedai.common.vo.RechargesRecordListInfo;

import java.util.ArrayList;

public class RechargesRecordFragment extends BaseFragment implements ApiAsyncTask.ApiRequestListener, View.OnClickListener {

    private PullToRefreshListView pullToRefreshListView;
    private ArrayList<RechargesRecordItemInfo> rechargRecordItems;
    private RechargesAdapter adapter;

    /**
     * LISTVIEW_STATE holds one of these to tell onSuccess whether the pending reply replaces or
     * extends the list.
     */
    private final int ACTION_REFRESH = 0;
    private final int ACTION_LOAD_MORE = 1;
    /**
     * As an int field it starts at 0, equal to ACTION_REFRESH, so the first load in init is
     * handled as a refresh.
     */
    int LISTVIEW_STATE;

    /**
     * The next page to ask for on pull-up. It rises only after a successful reply, so a failed
     * load-more retries the same page.
     */
    int PAGE = 1;

    int TOTAL_PAGE = 1;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        mView = inflater.inflate(R.layout.recharge_records, null);
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    protected void init() {
        pullToRefreshListView = (PullToRefreshListView) findViewById(R.id.recharge_record_Refreshlist);
        // BOTH enables pull-down refresh and pull-up load-more.
        pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
        pullToRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
            @Override
            public void onPullDownToRefresh(PullToRefreshBase<ListView> refreshView) {
                LISTVIEW_STATE = ACTION_REFRESH;
                // A refresh always asks for page 1, whatever PAGE holds.
                getNextRechargesRecordList(1);
            }

            @Override
            public void onPullUpToRefresh(PullToRefreshBase<ListView> refreshView) {
                LISTVIEW_STATE = ACTION_LOAD_MORE;
                getNextRechargesRecordList(PAGE);
            }
        });
        rechargRecordItems = new ArrayList<RechargesRecordItemInfo>();
        // The adapter keeps this same list, so clearing or adding through the adapter changes
        // rechargRecordItems.
        adapter = new RechargesAdapter(mContext, rechargRecordItems);
        pullToRefreshListView.setAdapter(adapter);
        showLoadingDialog("请稍候");
        getNextRechargesRecordList(1);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {

        }
    }

    @Override
    public void onSuccess(int method, Object obj) {
        dismissLoadingDialog();
        switch (method) {
            case HhedaiAPI.ACTION_RECHARGES_RECORD_LIST:
                pullToRefreshListView.onRefreshComplete();
                RechargesRecordListInfo item = (RechargesRecordListInfo) obj;
                TOTAL_PAGE = item.getTotal_page();
                //当是刷新的时候加载的数据
                if (LISTVIEW_STATE == ACTION_REFRESH) {
                    PAGE = 1;
                    adapter.onRefresh();
                }
                // An empty page turns off pull-up so no further pages are requested; a later
                // non-empty reply turns it back on.
                if (item.getList().size() == 0) {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
                } else {
                    pullToRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
                }
                adapter.add(item.getList());
                PAGE++;
                pullToRefreshListView.onRefreshComplete();
                break;
            default:
                break;
        }
    }

    @Override
    public void onWarning(int method, String msg) {
        dismissLoadingDialog();
        pullToRefreshListView.onRefreshComplete();
        Utils.showCustomToast(mContext, msg);
    }

    @Override
    public void onError(int method, int error) {
        // Timeouts and unknown errors show the same no-data message; only business errors show
        // error_data_fail.
        pullToRefreshListView.onRefreshComplete();
        dismissLoadingDialog();
        switch (error) {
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

    /**
     * 获取充值记录列表
     *
     * @param page
     */
    private void getNextRechargesRecordList(int page) {
        // Passes this fragment as the listener, so the reply comes back through onSuccess,
        // onWarning or onError.
        HhedaiAPI.RechargesRecordList(mContext, this, page);
    }
}
