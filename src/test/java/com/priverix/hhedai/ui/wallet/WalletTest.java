/*
 * Tests the wallet product with InvestTest's helpers for signing in, reading text and toasts and
 * looking up stub records. detail launches Wallet_Detailed for wallet id 1 and waits until it has
 * loaded. tryToBuy types an amount, taps buy and returns the toast. The tests cover the displayed
 * figures and the project list, a full purchase through Wallet_Buy and its effect on the stub, and
 * the refusals for a missing login and for bad amounts.
 */
package com.priverix.hhedai.ui.wallet;

import static com.priverix.hhedai.ui.invest.InvestTest.find;
import static com.priverix.hhedai.ui.invest.InvestTest.signIn;
import static com.priverix.hhedai.ui.invest.InvestTest.text;
import static com.priverix.hhedai.ui.invest.InvestTest.toast;
import static com.priverix.hhedai.ui.invest.InvestTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.invest.Invest_Success;

import org.json.JSONObject;
import org.junit.Test;

/** J14, J15: the wallet product, its underlying projects, buying into it. */
public class WalletTest extends AppTest {

	static Wallet_Detailed detail(boolean loggedIn) throws Exception {
		final Wallet_Detailed d = launch(Wallet_Detailed.class, new Intent().putExtra("id", "1"));
		// An enabled button marks the product as loaded. The balance is waited for only when
		// logged in, because !loggedIn short-circuits the second condition.
		waitFor(() -> d.findViewById(R.id.button).isEnabled() && (!loggedIn || !text(d, R.id.balance).isEmpty()));
		return d;
	}

	static String tryToBuy(Wallet_Detailed d, String money) {
		((EditText) d.findViewById(R.id.money)).setText(money);
		d.findViewById(R.id.button).performClick();
		return toast();
	}

	@Test
	public void showsTheWalletAndItsProjects() throws Exception {
		signIn("13800000001");
		Wallet_Detailed d = detail(true);
		assertEquals("零钱宝", text(d, R.id.name));
		// 320000 of 500000 (50万) can still be bought; the 1000 bought later leaves 319000.
		assertEquals("可购320000/50万", text(d, R.id.borrow_account_wait));
		assertEquals("6.50", text(d, R.id.borrow_apr));
		assertEquals("活期", text(d, R.id.borrow_period));
		assertEquals("100元起", text(d, R.id.tender_account_min));
		assertEquals("50000.00", text(d, R.id.balance));

		// text2 reveals the project list panel.
		d.findViewById(R.id.text2).performClick();
		assertEquals(View.VISIBLE, d.findViewById(R.id.list_lt).getVisibility());
		ListView projects = ((PullToRefreshListView) d.findViewById(R.id.refreshList)).getRefreshableView();
		assertEquals("零钱宝底层-供应链借款", rowText(row(projects, 0), R.id.name));
		assertEquals(2, projects.getAdapter().getCount() - projects.getHeaderViewsCount() - projects.getFooterViewsCount());
		clickRow(projects, 1);
		Intent project = nextStarted(d, WealletDetailActivity.class);
		// Row 1 carries project id 1102, and the project page loads Zurl.app_wallet_project_detail
		// followed by that id.
		assertEquals("1102", project.getStringExtra("id"));
		WealletDetailActivity page = launch(WealletDetailActivity.class, project);
		assertEquals(Zurl.app_wallet_project_detail + "1102",
				shadowOf((WebView) page.findViewById(R.id.zixunContents_wv)).getLastLoadedUrl());
		// an account reply with an empty cash balance shows 0.00
		user("1001").put("balance_cash", "");
		// detail(true) waits for a non-empty balance, so a blank shows up as a timeout instead of
		// passing.
		assertEquals("0.00", text(detail(true), R.id.balance));
	}

	static String rowText(View row, int id) {
		return ((android.widget.TextView) row.findViewById(id)).getText().toString();
	}

	@Test
	public void buysIntoTheWallet() throws Exception {
		signIn("13800000001");
		final Wallet_Detailed d = detail(true);
		((EditText) d.findViewById(R.id.money)).setText("1000");
		d.findViewById(R.id.button).performClick();
		// An amount of 1000 passes every local check, so the detail screen starts Wallet_Buy.
		Intent toBuy = nextStarted(d, Wallet_Buy.class);

		final Wallet_Buy buy = launch(Wallet_Buy.class, toBuy);
		assertEquals("1000", text(buy, R.id.money));
		waitFor(() -> buy.findViewById(R.id.button).isEnabled());
		buy.findViewById(R.id.agreement1).performClick();
		assertEquals(Zurl.wallet_agreement, nextStarted(buy, WebActivity.class).getStringExtra("http_url"));
		buy.findViewById(R.id.agreement2).performClick();
		assertEquals(Zurl.buy_agreement, nextStarted(buy, WebActivity.class).getStringExtra("http_url"));
		buy.findViewById(R.id.button).performClick();
		// Checks run in this order: both agreement boxes, then the pay password. Either box left
		// unchecked gives 请确认协议.
		assertEquals("请确认协议", toast());
		((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		buy.findViewById(R.id.button).performClick();
		assertEquals("请确认协议", toast());
		((CheckBox) buy.findViewById(R.id.checkbox2)).setChecked(true);
		buy.findViewById(R.id.button).performClick();
		assertEquals("请输入支付密码", toast());
		((EditText) buy.findViewById(R.id.paypassword)).setText("pay12345");
		buy.findViewById(R.id.button).performClick();
		// A successful purchase finishes Wallet_Buy and starts Invest_Success with type 1 and the
		// amount.
		waitFor(() -> buy.isFinishing());
		Intent success = nextStarted(buy, Invest_Success.class);
		assertEquals(1, success.getIntExtra("type", 0));
		assertEquals("1000", success.getStringExtra("money"));

		// 50000.00 − 1000 = 49000.00. The stub also records a wallet_tenders entry of 1000.00 for
		// the user.
		assertEquals("49000.00", user("1001").getString("balance"));
		JSONObject holding = find("wallet_tenders", "user_id", "1001");
		assertEquals("1000.00", holding.getString("account"));
		// the detail shows what is left now
		shadowOf(d).receiveResult(toBuy, shadowOf(buy).getResultCode(), null);
		waitFor(() -> text(d, R.id.borrow_account_wait).equals("可购319000/50万"));
	}

	@Test
	public void refusesWhatTheWalletDoesNotAllow() throws Exception {
		// With the session cleared, detail(false) does not wait for a balance, and buying leads to
		// Login.
		resetSessionStore();
		Wallet_Detailed d = detail(false);
		d.findViewById(R.id.button).performClick();
		nextStarted(d, Login.class);

		signIn("13800000001");
		d = detail(true);
		// Each amount fails a different check. "" and "." both count as empty. 400000 is more than
		// the 320000 available. 60000 fits the wallet but exceeds the 50000.00 balance. 50 is
		// below the 100 minimum.
		assertEquals("认购金额不能为空", tryToBuy(d, ""));
		assertEquals("认购金额不能为空", tryToBuy(d, "."));
		assertEquals("认购金额不可大于可认购金额", tryToBuy(d, "400000"));
		assertEquals("可用余额不足", tryToBuy(d, "60000"));
		assertEquals("本项目100.0元起投", tryToBuy(d, "50"));
		// No refused amount starts Wallet_Buy.
		assertTrue(shadowOf(d).getNextStartedActivity() == null);
	}
}
