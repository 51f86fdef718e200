/*
 * Shows the user's fund records as a paged pull-to-refresh list. onCreate and the refresh listener
 * set current_page and call getFinancialRecordsList, which posts the page number and session
 * token. The reply reaches handler, which acts only on messages whose arg1 is 1, the value passed
 * to PostConnection here. When arg2 is 200, handler clears the adapter if the reply is for page 1,
 * turns each entry of the data array into a FinancialRecordsItemInfo and appends the batch; any
 * other outcome steps current_page back.
 */
package com.priverix.hhedai.ui.financialrecords;

import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Lurl;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.FinancialRecordsItemInfo;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/** 
 * 资金记录Activity
*/
public class FinancialRecordsActivity extends BaseLockActivity implements
		View.OnClickListener {

	FinancialRecordsAdapter FinancialRecordsAdapter;
	private PullToRefreshListView FinancialRecords_lv;
	/**
	 * Last page requested, starting at 1. A pull-up raises it before the request, and the handler
	 * lowers it again when that page fails, so it keeps matching the pages actually shown.
	 */
	private int current_page;

	Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			switch (msg.arg1) {
			case 1:
				// This runs before arg2 is checked, so the pull indicator also stops on failed
				// replies.
				FinancialRecords_lv.onRefreshComplete();
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						ArrayList<FinancialRecordsItemInfo> FinancialRecordsList = new ArrayList<FinancialRecordsItemInfo>();
						JSONObject jsonObject = (JSONObject) msg.obj;
						try {
							// Rows are cleared only once the first page has arrived. The old list
							// stays visible during a pull-down, and a failed reload leaves it in
							// place.
							if (current_page == 1)
								FinancialRecordsAdapter.onRefresh();
							JSONArray jsonArray = jsonObject.getJSONArray("data");
							// An empty page means there is nothing further, so pull-up is switched
							// off until a reply with records switches both directions back on.
							if (jsonArray.length() == 0) {
								FinancialRecords_lv.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
							} else {
								FinancialRecords_lv.setMode(PullToRefreshBase.Mode.BOTH);
							}
							for (int i = 0; i < jsonArray.length(); i++) {
								FinancialRecordsItemInfo FinancialRecordsItemInfo = new FinancialRecordsItemInfo();
								JSONObject js = jsonArray.getJSONObject(i);
								FinancialRecordsItemInfo.setDetail_item(js.getString("remark"));
								FinancialRecordsItemInfo.setMoney_item(js.getString("opt_money"));
								// addtime arrives as a string and is parsed to an int before Utils
								// formats it. The adapter compares this month text to group rows
								// under month headers.
								FinancialRecordsItemInfo.setMonth_item(Utils.getMonth(Integer.valueOf(js.getString("addtime")))+"月");
								FinancialRecordsItemInfo.setTitle_item(js.getString("type"));
								FinancialRecordsItemInfo.setDate(Utils.formatDate(Integer.valueOf(js.getString("addtime"))));
								FinancialRecordsList.add(FinancialRecordsItemInfo);
							}
							// The batch is added only after every entry has parsed, so a malformed
							// entry drops the whole page rather than part of it.
							FinancialRecordsAdapter.add(FinancialRecordsList);
						} catch (JSONException e) {
							e.printStackTrace();
							// A pull-up whose page did not load, here or on a failed request
							// below, asks for the same page again next time.
							if (current_page > 1)
								current_page--;
						}
					}
					break;
				default:
					if (current_page > 1)
						current_page--;
					break;
				}
			}
		}
	};

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.financial_records);
		View linearBack = this.findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		showTitle("资金记录");
		initListView();
		current_page = 1;
		getFinancialRecordsList(current_page);
	}

	private void initListView() {
		FinancialRecords_lv = (PullToRefreshListView) findViewById(R.id.FinancialRecords_lv);
		FinancialRecordsAdapter = new FinancialRecordsAdapter(mContext);
		FinancialRecords_lv.setAdapter(FinancialRecordsAdapter);
		FinancialRecords_lv.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						current_page = 1;
						getFinancialRecordsList(current_page);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						current_page = current_page + 1;
						getFinancialRecordsList(current_page);
					}
				});
	}

	private void getFinancialRecordsList(int page) {
		String body = "&page=" + page + "&act=accountlog_list&request_from=app&request_code=utf8&app_token="
				+ mSession.getToken();
		QHttpClient.PostConnection(mContext, Lurl.FinancialRecordsList, body,
				1, handler);
	}

	@Override
	public void onClick(View mView) {
		int id = mView.getId();
		switch (id) {
		case R.id.linear_back:
			FinancialRecordsActivity.this.finish();
			break;
		default:
			break;
		}
	}
}
