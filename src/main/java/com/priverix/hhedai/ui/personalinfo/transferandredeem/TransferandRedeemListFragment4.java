/*
 * Shows a paged, pull-to-refresh list of redeemable holdings, lets the user tick entries and
 * redeem them together with a pay password, and keeps a summary of principal, interest and
 * remaining balance in step with the ticked set. HhedaiAPI delivers pages to onSuccess, which
 * fills the adapter and rebuilds the summary; the adapter's check listener rebuilds the same
 * summary on each tick. A redeem post answers through handler, and success there or from
 * WalletRedeem (request code 1) reloads page 1 as a refresh. PAGE, TOTAL_PAGE and LISTVIEW_STATE
 * are shared between the refresh listener and onSuccess to pick the next page and decide whether
 * old rows are dropped.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseFragment;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

public class TransferandRedeemListFragment4 extends BaseFragment implements
		ApiAsyncTask.ApiRequestListener {
	private PullToRefreshListView mPullRefreshListView;
	private TransferandRedeemAdapter4 adapter;
	private final int ACTION_REFRESH = 0;
	private final int ACTION_LOAD_MORE = 1;
	/**
	 * LISTVIEW_STATE starts at 0, which equals ACTION_REFRESH, so the first load from init also
	 * resets PAGE and clears the adapter.
	 */
	int LISTVIEW_STATE;
	/**
	 * PAGE holds the next page to request; onSuccess sets it to one past the page just shown.
	 */
	int PAGE = 1, TOTAL_PAGE = 1;
	EditText paypassword;
	TextView tv_current_account, tv_money, tv_money_2, tv_tips;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// The inflated layout is stored in mView, and the view handed back comes from
		// BaseFragment's onCreateView.
		mView = inflater.inflate(R.layout.transfer_and_redeem_wallet_list_4,
				container, false);
		return super.onCreateView(inflater, container, savedInstanceState);
	}

	/**
	 * Handles the reply to SubmissionBonds: it reacts only when arg1 is 1, the value passed to
	 * PostConnection there, and treats any arg2 other than 200 as a network failure.
	 */
	Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				case 200:
					if (msg.obj != null) {
						JSONObject jsonObject = (JSONObject) msg.obj;
						try {
							int status = jsonObject.getInt("status");
							// On status 1 the password field is cleared and page 1 is reloaded as
							// a refresh so redeemed rows drop out; any other status shows the
							// server's msg, and a JSON error is only printed.
							if (status == 1) {
								paypassword.setText("");
								Utils.showCustomToast(
										mContext, "赎回成功");
								showLoadingDialog("请稍候");
								LISTVIEW_STATE = ACTION_REFRESH;
								getTenderList(1);
							} else {
								Utils.showCustomToast(mContext,
										jsonObject.getString("msg"));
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
	protected void init() {
		mPullRefreshListView = (PullToRefreshListView) findViewById(R.id.list);
		// With PULL_FROM_START only the pull-down gesture is enabled; onSuccess turns pull-up on
		// while pages are left.
		mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
		View headView = View.inflate(mContext, R.layout.wallet_redeem_header,
				null);
		// The header is added before setAdapter further down; older ListView versions reject a
		// header added after an adapter is set.
		mPullRefreshListView.getRefreshableView().addHeaderView(headView);
		paypassword = (EditText) findViewById(R.id.paypassword);
		tv_tips = (TextView) findViewById(R.id.tv_tips);
		tv_current_account = (TextView) findViewById(R.id.tv_current_account);
		tv_money = (TextView) findViewById(R.id.tv_money);
		tv_money_2 = (TextView) findViewById(R.id.tv_money_2);
		findViewById(R.id.button).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// An empty check id means nothing is ticked; the request is posted only with a
				// ticked entry and a non-empty trimmed password.
				if (adapter.getCheckId().equals("")) {
					Utils.showCustomToast(mContext,
							"请选择赎回项目");
				} else {
					String pwd = paypassword.getText().toString().trim();
					if (pwd.equals("")) {
						Utils.showCustomToast(
								mContext, "请输入支付密码");
					} else {
						SubmissionBonds(adapter.getCheckId(), pwd);
					}
				}
			}
		});
		// 上下拉刷新监听
		mPullRefreshListView
				.setOnRefreshListener(new PullToRefreshBase.OnRefreshListener2<ListView>() {
					@Override
					public void onPullDownToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						// Pull-down always asks for page 1 and marks the result as a refresh;
						// pull-up asks for PAGE and marks it to be appended.
						LISTVIEW_STATE = ACTION_REFRESH;
						getTenderList(1);
					}

					@Override
					public void onPullUpToRefresh(
							PullToRefreshBase<ListView> refreshView) {
						LISTVIEW_STATE = ACTION_LOAD_MORE;
						getTenderList(PAGE);
					}
				});
		// The first listener opens WalletRedeem for one entry with request code 1, which
		// onActivityResult matches; the second rebuilds the summary whenever the ticked set
		// changes.
		adapter = new TransferandRedeemAdapter4(mContext,
				new TransferandRedeemAdapter4.OnWalletRedeemListener() {
					@Override
					public void OnWalletRedeem(String id, String account,
							String interest) {
						Intent intent = new Intent(mContext, WalletRedeem.class);
						intent.putExtra("id", id);
						intent.putExtra("account", account);
						intent.putExtra("interest", interest);
						startActivityForResult(intent, 1);
					}
				}, new TransferandRedeemAdapter4.OnWalletRedeemCheckListener() {
					@Override
					public void onCheckChange() {
						double CheckAccount = adapter.getCheckAccount();
						double Checklixi = adapter.getChecklixi();
						text = "此次赎回本金" + Utils.getPrice(CheckAccount) + "元，利息"
								+ Utils.getPrice(Checklixi) + "元，共计"
								+ Utils.getPrice(CheckAccount + Checklixi) + "元 ";
						builder = new SpannableStringBuilder(text);
						// The spans color only the three amounts: the prefix is 6 characters, and
						// index + 4 and index2 + 4 skip the 4-character separators, so if getPrice
						// gave a 6-character string, index would be 12 and the first span would
						// run from 6 to 12.
						int index = text.indexOf("元，利息");
						int index2 = text.indexOf("元，共计");
						builder.setSpan(greenSpan1, 6, index,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						builder.setSpan(greenSpan2, index + 4, index2,
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						builder.setSpan(greenSpan3, index2 + 4,
								text.indexOf("元 "),
								Spannable.SPAN_INCLUSIVE_INCLUSIVE);
						tv_tips.setText(builder);
						tv_money.setText(Utils.getPrice(CheckAccount));
						// The second figure is the balance that would remain after redeeming the
						// ticked principal.
						tv_money_2.setText(Utils.getPrice(current_account
								- CheckAccount));
					}
				});
		mPullRefreshListView.setAdapter(adapter);
		getTenderList(1);
	}

	private void getTenderList(int page) {
		HhedaiAPI.TransferandRedeemList4(mContext, mSession, page, this);
	}

	SpannableStringBuilder builder;
	String text;
	ForegroundColorSpan greenSpan1 = new ForegroundColorSpan(0xFFFF6700);
	ForegroundColorSpan greenSpan2 = new ForegroundColorSpan(0xFFFF6700);
	ForegroundColorSpan greenSpan3 = new ForegroundColorSpan(0xFFFF6700);
	/**
	 * Balance reported with the last loaded page; the summary subtracts the ticked principal from
	 * it.
	 */
	double current_account = 0;

	@Override
	public void onSuccess(int method, Object obj) {
		// onRefreshComplete runs before the switch so the pull indicator stops for any method.
		mPullRefreshListView.onRefreshComplete();
		dismissLoadingDialog();
		switch (method) {
		case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_4:
			TransferAndRedeemListInfo investInfos = (TransferAndRedeemListInfo) obj;
			current_account = investInfos.current_account;
			tv_current_account.setText(Utils.getPrice(current_account));
			TOTAL_PAGE = investInfos.total_page;
			// On a refresh the old rows are cleared and PAGE reset before appending; on load-more
			// the new page is added after the rows already shown.
			if (LISTVIEW_STATE == ACTION_REFRESH) {
				PAGE = 1;
				adapter.Refresh();
			}
			adapter.add(investInfos.list);
			// Same summary as onCheckChange, rebuilt from the adapter's ticked totals once the new
			// rows are in and with the newly loaded current_account.
			double CheckAccount = adapter.getCheckAccount();
			double Checklixi = adapter.getChecklixi();
			text = "此次赎回本金" + Utils.getPrice(CheckAccount) + "元，利息"
					+ Utils.getPrice(Checklixi) + "元，共计"
					+ Utils.getPrice(CheckAccount + Checklixi) + "元 ";
			builder = new SpannableStringBuilder(text);
			int index = text.indexOf("元，利息");
			int index2 = text.indexOf("元，共计");
			builder.setSpan(greenSpan1, 6, index,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			builder.setSpan(greenSpan2, index + 4, index2,
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			builder.setSpan(greenSpan3, index2 + 4, text.indexOf("元 "),
					Spannable.SPAN_INCLUSIVE_INCLUSIVE);
			tv_tips.setText(builder);
			tv_money.setText(Utils.getPrice(CheckAccount));
			tv_money_2.setText(Utils.getPrice(current_account - CheckAccount));
			// After page 1 is shown PAGE becomes 2, the page that pull-up requests next.
			++PAGE;
			mPullRefreshListView.onRefreshComplete();
			// Pull-up stays on while pages are left, e.g. with TOTAL_PAGE 3 after pages 1 and 2.
			if (PAGE > TOTAL_PAGE) {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.PULL_FROM_START);
			} else {
				mPullRefreshListView.setMode(PullToRefreshBase.Mode.BOTH);
			}
			break;
		}
	}

	/**
	 * Redeems the entries in id, as returned by adapter.getCheckId(), in one post; the password
	 * goes through Utils.encode and the reply reaches handler with code 1.
	 */
	private void SubmissionBonds(String id, String paypassword) {
		QHttpClient.PostConnection(
				mContext,
				Zurl.wallet_ransom,
				"&q=code/borrow/change&p=wallet_ransom_all" + "&paypassword="
						+ Utils.encode(paypassword) + "&shxy=&ajax_status=1&id=" + id
						+ "&app_token=" + mSession.getToken()
						+ "&request_from=app&request_code=utf8",
				1, handler);
	}

	@Override
	public void onWarning(int method, String msg) {
		// A warning on the list clears the rows and every summary label rather than keeping stale
		// figures.
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
		adapter.Refresh();
		tv_current_account.setText("");
		tv_money.setText("");
		tv_money_2.setText("");
		tv_tips.setText("");
		adapter.notifyDataSetChanged();
	}

	@Override
	public void onError(int method, int statusCode) {
		// Errors only stop the dialog and the pull indicator; rows and labels already shown stay.
		dismissLoadingDialog();
		mPullRefreshListView.onRefreshComplete();
	}

	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		switch (requestCode) {
		case 1:
			// WalletRedeem calls setResult(1) only after a successful redemption, so any other
			// result leaves the list as it is.
			if (resultCode == 1) {
				LISTVIEW_STATE = ACTION_REFRESH;
				showLoadingDialog("请稍候");
				getTenderList(1);
			}
			break;
		}
	}
}
