/*
 * Builds the home screen: a pull-to-refresh list of investment items, with an advert slider and a
 * header view above it and a footer below that opens the full invest list. init wires the
 * listeners and fires the first advert and list requests. Replies come back through the
 * ApiRequestListener callbacks, told apart by the method constant. LISTVIEW_STATE records whether
 * the pending list request is a reload or a load-more; onSuccess reads it to decide whether to
 * clear the adapter before appending, then advances PAGE and compares it with TOTAL_PAGE to allow
 * or block pull-up. onResume reloads when the logged-in username changes, and onActivityResult
 * reloads after a detail screen returns result 1.
 */
package com.priverix.hhedai.ui.homepage;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.AdvertInfo;
import com.priverix.hhedai.common.vo.InvestItemInfo;
import com.priverix.hhedai.common.vo.InvestListInfo;
import com.priverix.hhedai.common.widget.FocusMap;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.bond.Bond_Detailed;
import com.priverix.hhedai.ui.invest.InvestListAdapter;
import com.priverix.hhedai.ui.invest.InvestMainActivity;
import com.priverix.hhedai.ui.invest.Invest_Detailed;
import com.priverix.hhedai.ui.wallet.Wallet_Detailed;

import java.util.ArrayList;

/**
 * 首页
 */
public class HomePageFragment extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener {

	private PullToRefreshListView mPullRefreshListView;

	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	private InvestListAdapter adapter;
	FocusMap focusMap;
	/**
	 * Its default of 0 equals ACTION_REFRESH, so the first list reply after init is handled as a
	 * reload.
	 */
	int LISTVIEW_STATE;
	/**
	 * Holds the next page to load. A reload reply resets it to 1 and then raises it to 2, and each
	 * further reply raises it by one.
	 */
	int PAGE = 1; // 页码 从1开始
	int TOTAL_PAGE = 1;// 总页数
	/**
	 * Starts empty, so the first onResume with a logged-in session counts as a change of user.
	 */
	String userName = new String();

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		mView = inflater.inflate(R.layout.home_page, container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	@Override
	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		mPullRefreshListView.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LISTVIEW_STATE = ACTION_REFRESH;
				RecommendList(1);
				getAdvert();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ListView> refreshView) {
				LISTVIEW_STATE = ACTION_LOAD_MORE;
				RecommendList(PAGE);
			}
		});

		focusMap = new FocusMap(mContext);
		focusMap.setOnItemClickListener(new FocusMap.OnItemClickListener() {
			@Override
			public void onItemClick(int position, Object object) {
				String url = focusMap.getItem(position).href;
				// Advert links shorter than 10 characters are treated as no link, and the tap does
				// nothing.
				if (url.length() >= 10) {
					Intent intent = new Intent(mContext, WebActivity.class);
					intent.putExtra("http_url", url);
					startActivity(intent);
				}
			}
		});

		View header = LayoutInflater.from(mContext).inflate(
				R.layout.home_page_header, null);
		View footer = LayoutInflater.from(mContext).inflate(
				R.layout.home_page_footer, null);
		footer.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				startActivity(new Intent(mContext, InvestMainActivity.class));
			}
		});
		mPullRefreshListView.getRefreshableView().addHeaderView(focusMap);
		mPullRefreshListView.getRefreshableView().addHeaderView(header);
		mPullRefreshListView.getRefreshableView().addFooterView(footer);
		adapter = new InvestListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);

		mPullRefreshListView
				.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						// parent.getAdapter() is the wrapper ListView adds for header and footer
						// views, so position already counts them. Those rows were added without
						// data and give null here.
						InvestItemInfo bean = (InvestItemInfo) parent
								.getAdapter().getItem(position);
						if (bean == null)
							return;

						// rtype picks the detail screen: 0 and 1 open Invest_Detailed by
						// borrow_nid, 2 opens Bond_Detailed and 3 or 4 open Wallet_Detailed by id.
						// All use request code 1, which onActivityResult answers.
						switch (bean.rtype) {
						case 0:
						case 1:
							// Not yet open for investment
							if (bean.verify_time - System.currentTimeMillis()
									/ 1000 > 0)
								return;
							Intent intent1 = new Intent();
							intent1.putExtra("borrow_nid", bean.borrow_nid);
							intent1.setClass(mContext, Invest_Detailed.class);
							startActivityForResult(intent1, 1);
							break;
						case 2:
							Intent intent4 = new Intent();
							intent4.putExtra("id", bean.id);
							intent4.setClass(mContext, Bond_Detailed.class);
							startActivityForResult(intent4, 1);
							break;
						case 3:
						case 4:
							Intent intent5 = new Intent();
							intent5.putExtra("id", bean.id);
							intent5.setClass(mContext, Wallet_Detailed.class);
							startActivityForResult(intent5, 1);
							break;
						default:
							break;
						}
					}
				});
		getAdvert();
		RecommendList(1);
	}

	@Override
	public void onResume() {
		// An empty username means nobody is logged in, and the list is then left as it is.
		if (!mSession.getUsername().equals("")) {
			if (!userName.equals(mSession.getUsername())) {
				userName = mSession.getUsername();
				showLoadingDialog("请稍候");
				LISTVIEW_STATE = ACTION_REFRESH;
				RecommendList(1);
				getAdvert();
			}
		}
		super.onResume();
	}

	/**
	 * 加载列表数据
	 */
	private void RecommendList(int Page) {
		HhedaiAPI.RecommendList(mContext, this);
	}

	/**
	 * 获取广告图片
	 */
	private void getAdvert() {
		HhedaiAPI.Advert(mContext, this);
	}

	@Override
	public void onSuccess(int method, Object result) {
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_ADVERT:
			ArrayList<AdvertInfo> infos = (ArrayList<AdvertInfo>) result;
			focusMap.setAdapter(infos);
			focusMap.setAutomaticsliding(true);
			break;

		case HhedaiAPI.ACTION_RECOMMEND_LIST:
			InvestListInfo info = (InvestListInfo) result;
			// Example with TOTAL_PAGE 3: a reload sets PAGE to 1 and then 2, so pull-up stays on.
			// Two load-more replies bring PAGE to 4, which exceeds 3 and leaves only pull-down.
			TOTAL_PAGE = info.total_page;
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(info.list);
			PAGE++;
			mPullRefreshListView.onRefreshComplete();
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onWarning(int method, String error) {
		dismissLoadingDialog();
		// PAGE only moves in onSuccess, so after a failure the next pull-up passes the same PAGE
		// again.
		mPullRefreshListView.onRefreshComplete();
		Utils.showCustomToast(mContext, error);
	}

	@Override
	public void onError(int method, int error) {
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		// A timeout and any unlisted code show the same no-data message; only a business error
		// gets its own message.
		switch (error) {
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
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		switch (requestCode) {
		case 1:
			// Only the list is reloaded here; the adverts are kept.
			if (resultCode == 1) {
				showLoadingDialog("请稍候");
				LISTVIEW_STATE = ACTION_REFRESH;
				RecommendList(1);
			}
			break;
		default:
			break;
		}
		super.onActivityResult(requestCode, resultCode, data);
	}
}
