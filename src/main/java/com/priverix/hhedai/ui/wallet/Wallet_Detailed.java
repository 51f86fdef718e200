/*
 * Shows one wallet project's details and lets a logged-in user enter an amount to buy into it,
 * with a second tab that lists related projects page by page. onCreate wires the views, asks for
 * the project details and, through initlist, for the first list page, while onResume asks for the
 * user's balance when logged in. Every response returns through onSuccess, onWarning or onError.
 * Each of these first ends both pull-to-refresh spinners and the loading dialog, then branches on
 * the request kind. The amount checks in onClick read limits from borrowDetailInfo and mbalance,
 * so they depend on the detail and balance responses having arrived.
 */
package com.priverix.hhedai.ui.wallet;

import android.content.Intent;
import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.luck.BaseLockActivity;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.UserAccountInfo;
import com.priverix.hhedai.common.widget.AssureModelView;
import com.priverix.hhedai.common.widget.ProgressWheel;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.MyAccountActivity;

public class Wallet_Detailed extends BaseLockActivity implements View.OnClickListener,
		ApiAsyncTask.ApiRequestListener, PullToRefreshBase.OnRefreshListener<ScrollView> {
	TextView title, name,
			balance, bonds, borrow_apr, borrow_period, repay_last_time,
			borrow_account_wait, tender_account_min, tender_account_max;
	WebView verify_remark;
	EditText money;
	/**
	 * Starts as an empty WalletInfo so onClick can read its limits before the detail response
	 * arrives. Each detail response replaces it wholesale.
	 */
	WalletInfo borrowDetailInfo;
	View userlt, button;
	ProgressWheel borrow_account_scale;
	PullToRefreshScrollView mPullToRefreshScrollView;
	ImageView borrow_new;
	/**
	 * Taken from the "id" extra and reused for the detail request, every list page request and the
	 * Wallet_Buy intent.
	 */
	String id;
	AssureModelView modelView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wallet_detailed);
		id = getIntent().getStringExtra("id");
		View iv_user = findViewById(R.id.iv_user);
		iv_user.setVisibility(View.VISIBLE);
		iv_user.setOnClickListener(this);
		borrowDetailInfo = new WalletInfo();
		mPullToRefreshScrollView = (PullToRefreshScrollView) findViewById(R.id.wallet_scrollview);
		mPullToRefreshScrollView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		title = (TextView) findViewById(R.id.tv_title);
		title.setText("项目详情");
		View back = findViewById(R.id.linear_back);
		back.setVisibility(View.VISIBLE);
		back.setOnClickListener(this);
		borrow_account_scale = (ProgressWheel) findViewById(R.id.borrow_account_scale);
		name = (TextView) findViewById(R.id.name);
		tender_account_min = (TextView) findViewById(R.id.tender_account_min);
		tender_account_max = (TextView) findViewById(R.id.tender_account_max);
		verify_remark = (WebView) findViewById(R.id.verify_remark);
		balance = (TextView) findViewById(R.id.balance);
		modelView = (AssureModelView) findViewById(R.id.assure);
		bonds = (TextView) findViewById(R.id.bonds);
		money = (EditText) findViewById(R.id.money);
		borrow_apr = (TextView) findViewById(R.id.borrow_apr);
		borrow_period = (TextView) findViewById(R.id.borrow_period);
		repay_last_time = (TextView) findViewById(R.id.repay_last_time);
		borrow_account_wait = (TextView) findViewById(R.id.borrow_account_wait);
		borrow_new = (ImageView) findViewById(R.id.borrow_new);

		// Assigns mPullRefreshListView, which every response callback touches, and fires the
		// request for list page 1.
		initlist();
		userlt = findViewById(R.id.userlt);
		button = findViewById(R.id.button);
		// Stays disabled until a detail response reports a nonzero wait_tender_money.
		button.setEnabled(false);
		button.setOnClickListener(this);
		showLoadingDialog("请稍候");
		getInvestDetailed(id);
		mPullToRefreshScrollView.setOnRefreshListener(this);
		findViewById(R.id.borrower).setOnClickListener(this);
		InitImageView();
		initTextView();
	}

	private void getInvestDetailed(String id) {
		HhedaiAPI.WalletDetailed(mContext, this, id);
	}

	@Override
	public void onRefresh(PullToRefreshBase<ScrollView> refreshView) {
		getInvestDetailed(id);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button:
			if (!mSession.isLogin()) {
				Intent intent = new Intent();
				intent.setClass(mContext, Login.class);
				// Request code 1 has no case in onActivityResult, so after logging in the user
				// lands back here and must tap again.
				startActivityForResult(intent, 1);
			} else {
				String moneyString = money.getText().toString();
				// Empty text and a lone "." are rejected first because Double.valueOf throws
				// NumberFormatException on both.
				if (moneyString.equals("") || moneyString.equals(".")) {
					Utils.showCustomToast(mContext, "认购金额不能为空");
				} else if (Double.valueOf(moneyString) > borrowDetailInfo.tender_account_max) {
					Utils.showCustomToast(mContext, "认购金额不可大于可认购金额");
				} else if (Double.valueOf(moneyString) > mbalance) {
					Utils.showCustomToast(mContext, "可用余额不足");
				} else if (Double.valueOf(moneyString) < borrowDetailInfo.tender_account_min) {
					Utils.showCustomToast(mContext, "本项目"+borrowDetailInfo.tender_account_min+"元起投");
				} else {
					Intent intent = new Intent(mContext, Wallet_Buy.class);
					intent.putExtra("money", moneyString);
					intent.putExtra("id", id);
					// Request code 2: when Wallet_Buy returns result 1, onActivityResult reloads
					// the details.
					startActivityForResult(intent, 2);
				}
			}
			break;
		case R.id.borrower:
			// Shows the list without moving the tab cursor or changing Current.
			list_lt.setVisibility(View.VISIBLE);
			break;
		case R.id.linear_back:
			finish();
			break;
		case R.id.iv_user:
			if (!mSession.isLogin()) {
				Intent intent = new Intent();
				intent.setClass(mContext, Login.class);
				startActivityForResult(intent, 3);
			} else {
				startActivity(new Intent(mContext, MyAccountActivity.class));
			}
			break;
		default:
			break;
		}
	}

	@Override
	public void onResume() {
		// Runs on every resume, so coming back from Login or Wallet_Buy refetches the balance.
		// When logged out, the user row is hidden instead.
		if (mSession.isLogin()) {
			getFundInformation();
		} else {
			userlt.setVisibility(View.INVISIBLE);
		}
		verify_remark.onResume();
		super.onResume();
	}

	@Override
	public void onDestroy() {
		verify_remark.destroy();
		super.onDestroy();
	}

	@Override
	public void onPause() {
		verify_remark.onPause();
		super.onPause();
	}

	private void getFundInformation() {
		HhedaiAPI.FundInformation(mContext, mSession, this);
	}

	@Override
	public void onSuccess(int method, Object data) {
		// Both spinners and the dialog are closed whichever request answered.
		mPullToRefreshScrollView.onRefreshComplete();
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_FUND_INFORMATION:
			userlt.setVisibility(View.VISIBLE);
			UserAccountInfo userAccountInfo = (UserAccountInfo) data;
			// When balance_cash is empty, only the label shows 0.00 and mbalance keeps its
			// previous value.
			if (userAccountInfo.balance_cash.equals("")) {
				balance.setText("0.00");
			} else {
				balance.setText(userAccountInfo.balance_cash);
				mbalance = Double.valueOf(userAccountInfo.balance_cash);
			}
			break;
		case HhedaiAPI.ACTION_WALLET_DETAILS:
			borrowDetailInfo = (WalletInfo) data;
			title.setText(borrowDetailInfo.name);
			name.setText(borrowDetailInfo.name);
			tender_account_min.setText(Utils.ShortMoney(borrowDetailInfo.tender_account_min)+"元起");
			money.setHint(Utils.ShortMoney(borrowDetailInfo.tender_account_min)+"元-不限");
			loadHtml(verify_remark, borrowDetailInfo.verify_remark);
				// This label is fixed text, while the upper limit checked in onClick still comes
				// from borrowDetailInfo.tender_account_max.
				tender_account_max.setText("10万");
			// "%.0f" rounds the remaining amount to a whole number, so 1234.6 shows as 1235,
			// followed by "/" and the shortened total.
			borrow_account_wait.setText("可购"
					+ String.format("%.0f", borrowDetailInfo.wait_tender_money)
					+ "/" + Utils.ShortMoney(borrowDetailInfo.all_tender_money));
					borrow_apr.setText(borrowDetailInfo.wallet_apr+"");
			borrow_period.setText("活期");
				repay_last_time.setText("购买次日计息，赎回当日不计息，赎回时还本息");
			borrow_account_scale
					.setProgress((float) borrowDetailInfo.borrow_account_scale);
			// Only an exact zero remaining amount disables the button.
			if (borrowDetailInfo.wait_tender_money == 0) {
				button.setEnabled(false);
			} else {
				button.setEnabled(true);
			}
			modelView.setAdapter(borrowDetailInfo.assure_model_list);
			
			break;
		case HhedaiAPI.WALLET_PROJECT_LIST:
			WalletListInfo questionlistInfo = (WalletListInfo) data;
			// PAGE always holds the next page to request. A refresh response resets it to 1 and
			// clears the adapter, then it is incremented after adding rows. For example, with
			// total_page 3, a refresh leaves PAGE at 2 in BOTH mode, and two load-more responses
			// bring it to 4, which switches to pull-down only.
			TOTAL_PAGE = questionlistInfo.total_page;
			// LISTVIEW_STATE starts at 0, equal to ACTION_REFRESH, so the first page from initlist
			// also takes the reset path.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(questionlistInfo.list);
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
	public void onWarning(int method, String msg) {
		mPullRefreshListView.onRefreshComplete();
		mPullToRefreshScrollView.onRefreshComplete();
		dismissLoadingDialog();
		Utils.showCustomToast(mContext, msg);
	}

	@Override
	public void onError(int method, int statusCode) {
		mPullRefreshListView.onRefreshComplete();
		mPullToRefreshScrollView.onRefreshComplete();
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

	private void loadHtml(WebView mWebView, String url) {
		mWebView.loadDataWithBaseURL("file://", url, "text/html", "UTF-8",
				"about:blank");
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// 拦截返回事件
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK
				&& event.getAction() == KeyEvent.ACTION_DOWN
				&& event.getRepeatCount() == 0) {
			finish();
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 2:
			// A result of 1 from Wallet_Buy is passed up to this activity's caller, and the
			// details are reloaded to show the new remaining amount.
			if (resultCode == 1) {
				setResult(1);
				getInvestDetailed(id);
			}
			break;
		case 3:
			// Request code 3 comes from the user icon: after a successful login it continues to
			// the account screen.
			if (resultCode == 1) {
				startActivity(new Intent(mContext, MyAccountActivity.class));
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Container of the list tab; hidden at start and shown by the second tab or the borrower view.
	 */
	private View list_lt;
	private PullToRefreshListView mPullRefreshListView;
	private WalletListAdapter adapter;
	int LISTVIEW_STATE;

	private void initlist() {
		list_lt = findViewById(R.id.list_lt);
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.refreshList);
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {

					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_REFRESH;
						wallet_project_list(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_LOAD_MORE;
						// Requests PAGE, the first page not yet loaded.
						wallet_project_list(PAGE);

					}

				});
		adapter = new WalletListAdapter(mContext);
		mPullRefreshListView.setAdapter(adapter);
		list_lt.setVisibility(View.GONE);
		mPullRefreshListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position,
					long rowId) {
				// Opens the web detail screen for the tapped project, passing its id.
				WalletItemInfo borrow = (WalletItemInfo) parent
						.getAdapter().getItem(position);
				Intent itent = new Intent(mContext, WealletDetailActivity.class);
				itent.putExtra("id", borrow.id);
				startActivity(itent);
			}

		});
		wallet_project_list(1);
	}

	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	int PAGE = 1;
	int TOTAL_PAGE = 1;

	private void wallet_project_list(int mPage) {
		HhedaiAPI.wallet_project_list(mContext, id, this, mPage);
	}

	/**
	 * Selected tab: 0 for details, 1 for the list. The click handlers use it to skip re-animating
	 * the tab that is already selected.
	 */
	int Current = 0;
	int mWidth;
	// 标题
	TextView t1;
	TextView t2;
	ImageView cursor;
	int TextColorTrue = 0xff2ba7e0;
	int TextColorFalse = 0xffa8a8a8;
	private void InitImageView() {
		// 获取分辨率宽度
		DisplayMetrics dm = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Half the screen width sets both the cursor width and the slide distance; a 1080-pixel
		// screen gives 540.
		mWidth = dm.widthPixels / 2;
		cursor = (ImageView) findViewById(R.id.cursor);
		android.view.ViewGroup.LayoutParams params = cursor.getLayoutParams();
		params.width=mWidth;
		cursor.setLayoutParams(params);
		}

	private void initTextView() {
		t1 = (TextView) findViewById(R.id.text1);
		t2 = (TextView) findViewById(R.id.text2);
		t1.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {
				if(Current!=0){
					Current = 0;
					t1.setTextColor(TextColorTrue);
					t2.setTextColor(TextColorFalse);
					Animation animation = new TranslateAnimation(mWidth, 0, 0, 0);
					// setFillAfter keeps the cursor at its end position, because the animation
					// does not change the view's layout.
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursor.startAnimation(animation);
					list_lt.setVisibility(View.GONE);
				}
			}
		});
		t2.setOnClickListener(new View.OnClickListener() {	
			public void onClick(View v) {
				if(Current!=1){
					Current = 1;
					t1.setTextColor(TextColorFalse);
					t2.setTextColor(TextColorTrue);
					// Slides from 0 to mWidth, moving the cursor under the second tab.
					Animation animation = new TranslateAnimation(0, mWidth, 0, 0);
					animation.setFillAfter(true);
					animation.setDuration(300);
					cursor.startAnimation(animation);
					list_lt.setVisibility(View.VISIBLE);
				}
			}
		});
	}

	/**
	 * Last parsed balance; it stays 0 until a non-empty balance_cash arrives.
	 */
	double mbalance = 0;
}
