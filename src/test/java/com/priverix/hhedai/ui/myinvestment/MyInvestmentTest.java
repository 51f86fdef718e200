/*
 * Tests the my-investments screen, a ViewPager of four tabs each holding a pull-to-refresh list.
 * tab() finds a tab's fragment by the tag the pager adapter gave it, and assertTab() waits for a
 * row count and then checks the first row. The first test enters from the account screen and
 * checks three tabs. The second enters from a wallet purchase and pages the wallet tab ten rows at
 * a time.
 */
package com.priverix.hhedai.ui.myinvestment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;
import com.priverix.hhedai.ui.invest.Invest_Success;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stub.server.PlatformServer;

/** J18: my investments, four tabs of holdings. */
public class MyInvestmentTest extends AppTest {

	/** The pull-to-refresh list of tab i (FragmentPagerAdapter tags its fragments by pager id and position). */
	static PullToRefreshListView tab(MyInvestmentActivity a, int i) {
		// findFragmentByTag returns null for a page the pager has not created yet, and this line
		// would then throw.
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
		return (PullToRefreshListView) f.getView().findViewById(R.id.list);
	}

	static String cell(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/** Waits for tab i to show n rows and checks the first: name, rate (or days) and amount in their views. */
	static void assertTab(MyInvestmentActivity a, int i, int n, String name, String rate, String account) throws Exception {
		final ListView list = tab(a, i).getRefreshableView();
		// The wait is for an exact count, so the same helper also confirms that a reload has
		// shrunk the list.
		waitFor(() -> rowCount(list) == n);
		assertEquals(name, cell(list, 0, R.id.borrow_name));
		assertEquals(rate, cell(list, 0, R.id.borrow_apr));
		assertEquals(account, cell(list, 0, R.id.account));
	}

	@Test
	public void showsHoldingsOfEveryStateOnItsTab() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_my_invest).performClick();
		MyInvestmentActivity a = launch(MyInvestmentActivity.class, nextStarted(account, MyInvestmentActivity.class));
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		// Entering from the account screen selects tab 1.
		assertEquals(1, pager.getCurrentItem());
		assertTab(a, 1, 1, "稳盈宝C-经营贷", "12.50%", "5000.00元");
		// Tab 0 is checked without switching to it. It is beside the current page, and ViewPager
		// creates one page on each side by default.
		assertTab(a, 0, 1, "稳盈宝A-车辆抵押", "12.00%", "2000.00元");
		// This click moves the pager to tab 2.
		a.findViewById(R.id.tv_recovery_finished).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertTab(a, 2, 1, "稳盈宝D-已还款", "12.00%", "3000.00元");
	}

	@Test
	public void walletTabOpensFromAWalletPurchaseAndPagesByTen() throws Exception {
		JSONArray holdings = PlatformServer.state().getJSONArray("wallet_tenders");
		// Ten copies of the first wallet holding are added with ids 310 to 319 and amount 100.00,
		// for 11 holdings in all. With pages of ten, that leaves one row for page two.
		for (int i = 0; i < 10; i++) {
			holdings.put(new JSONObject(holdings.getJSONObject(0).toString()).put("id", "31" + i).put("account", "100.00"));
		}
		login("13800000001", "abc12345");
		// type 1 marks the purchase as a wallet one, and button2 on the success screen opens the
		// investments on tab 3.
		Intent bought = new Intent().putExtra("type", 1).putExtra("money", "100");
		Invest_Success success = launch(Invest_Success.class, bought);
		success.findViewById(R.id.button2).performClick();
		MyInvestmentActivity a = launch(MyInvestmentActivity.class, nextStarted(success, MyInvestmentActivity.class));
		assertEquals(3, ((ViewPager) a.findViewById(R.id.view_pager)).getCurrentItem());
		// the wallet row: name, days held in the rate view, amount
		assertTab(a, 3, 10, "零钱宝", "30", "10000.00元");
		PullToRefreshListView wallet = tab(a, 3);
		pull(wallet, true);
		assertTab(a, 3, 11, "零钱宝", "30", "10000.00元");
		// Index 10 is the eleventh row, one of the 100.00 copies, and it arrived with page two.
		assertEquals("100.00元", cell(wallet.getRefreshableView(), 10, R.id.account));
		pull(wallet, true);
		// After a pull that finds no more rows, the footer loading layout is switched off and the
		// count stays at 11.
		waitFor(() -> !wallet.getMode().showFooterLoadingLayout());
		assertEquals(11, rowCount(wallet.getRefreshableView()));
		// pulling down starts again from page 1
		pull(wallet, false);
		assertTab(a, 3, 10, "零钱宝", "30", "10000.00元");
		// Pulling down reloads page 1 only and turns pulling up for more back on.
		assertTrue(wallet.getMode().showFooterLoadingLayout());
	}
}
