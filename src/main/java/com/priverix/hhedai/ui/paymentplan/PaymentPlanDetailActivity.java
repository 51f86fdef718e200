/*
 * Shows paged repayment details for the one month named by the "year" and "month" extras, which
 * default to 2014 and 1. Each request sends the previous month's last day, the next month's first
 * day and a page number. Pull-down marks a refresh and requests page 1, and pull-up requests
 * `PAGE`. `onSuccess` clears the list on refresh, appends the rows and advances `PAGE`. Pull-up
 * stays enabled only while a page returns rows.
 */
package com.priverix.hhedai.ui.paymentplan;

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
import com.priverix.hhedai.common.vo.PaymentPlanListInfo;

import java.text.SimpleDateFormat;
import java.util.Calendar;

public class PaymentPlanDetailActivity extends BaseLockActivity implements
		ApiAsyncTask.ApiRequestListener, View.OnClickListener {
	private PullToRefreshListView mPullRefreshListView;
	private PaymentPlanDetailAdapter adapter;
	int month;
	int year;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.payment_detail);
		View linearBack = findViewById(R.id.linear_back);
		linearBack.setVisibility(View.VISIBLE);
		linearBack.setOnClickListener(this);
		month = getIntent().getIntExtra("month", 1);
		year = getIntent().getIntExtra("year", 2014);
		showTitle("回款详情");
		init();
	}

	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshList);

		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Must be set before the request, because `onSuccess` reads it to decide
						// whether to clear. The first load leaves it at its default 0, which
						// equals `ACTION_REFRESH`, so that load also counts as a refresh.
						LISTVIEW_STATE = ACTION_REFRESH;
						getPaymentPlanDetail(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_LOAD_MORE;
						getPaymentPlanDetail(PAGE);
					}
				});
		adapter = new PaymentPlanDetailAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view,
					int position, long id) {
			}
		});
		showLoadingDialog("请稍候");
		getPaymentPlanDetail(1);
	}

	/**
	 * Example for year 2015, month 1: the range sent is "2014-12-31" to "2015-02-01".
	 */
	private void getPaymentPlanDetail(int p) {
		HhedaiAPI.TenderWaitDetail(mContext, this,
				getLastDayOfPreviousMonth(year, month),
				getFirstDayOfNextMonth(year, month), p);
	}

	int LISTVIEW_STATE;
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;

	int PAGE = 1;
	int TOTAL_PAGE = 1;

	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		switch (method) {
		case HhedaiAPI.ACTION_TENDER_WAIT_DETAIL:
			PaymentPlanListInfo investInfos = (PaymentPlanListInfo) obj;
			TOTAL_PAGE = investInfos.total_page;
			// Refresh resets `PAGE` before the increment below, so after any refresh `PAGE` is 2
			// and the next pull-up asks for page 2.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.onRefresh();
			}
			// An empty page turns pull-up off, so the user cannot page past the end.
			if (investInfos.getList().size() == 0) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			adapter.add(investInfos.list);
			PAGE++;
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		// A warning only stops the spinner and shows the message; the list and `PAGE` stay as they
		// were.
		Utils.showCustomToast(mContext, msg);
	}

	@Override
	public void onError(int method, int statusCode) {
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
		}
	}

	@Override
	public void onClick(View view) {
		switch (view.getId()) {
		case R.id.linear_back:
			finish();
			break;
		}
	}

	/**
	 * Month 12 rolls over to January of the next year; for example year 2014, month 12 gives
	 * "2015-01-01". The Gregorian minimum for `DATE` is 1.
	 */
	public String getFirstDayOfNextMonth(int year, int month) {
		int fm = month;
		fm = fm + 1;
		if (fm > 12) {
			year = year + 1;
			fm = 1;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year);
		cal.set(Calendar.MONTH, fm - 1);
		cal.set(Calendar.DATE, cal.getMinimum(Calendar.DATE));
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(cal.getTime());
	}

	/**
	 * Month 1 rolls back to December of the previous year. `DATE` is set to 1 before
	 * `getActualMaximum`, so a current day such as 31 cannot push a shorter month into the next
	 * one. Example: 2016, month 3 gives February 2016, maximum 29, so "2016-02-29".
	 */
	public String getLastDayOfPreviousMonth(int year, int month) {
		int fm = month;
		fm = fm - 1;
		if (fm < 1) {
			year = year - 1;
			fm = 12;
		}
		Calendar cal = Calendar.getInstance();
		cal.set(Calendar.YEAR, year); // 年
		cal.set(Calendar.MONTH, fm - 1); // 月，因为Calendar里的月是从0开始，所以要减1
		cal.set(Calendar.DATE, 1);
		int value = cal.getActualMaximum(Calendar.DATE); // 日
		cal.set(Calendar.DATE, value);
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
		return sdf.format(cal.getTime());
	}
}
