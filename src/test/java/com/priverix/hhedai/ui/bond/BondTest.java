/*
 * Tests the detail and purchase screens of a transferred claim, using detail id 201 and buy id
 * 104, against PlatformServer with helpers from InvestTest. detail launches Bond_Detailed and
 * waits until its button is enabled and, for a logged-in user, until the balance has loaded. A
 * purchase goes from the detail screen to Bond_Buy, through the agreement and pay-password checks,
 * and on to the success screen. The test then checks the buyer's balance, the change's status and
 * the new tender in the server state. A last test covers no login, too little money with no pay
 * password, and a wrong pay password.
 */
package com.priverix.hhedai.ui.bond;

import static com.priverix.hhedai.ui.invest.InvestTest.find;
import static com.priverix.hhedai.ui.invest.InvestTest.signIn;
import static com.priverix.hhedai.ui.invest.InvestTest.text;
import static com.priverix.hhedai.ui.invest.InvestTest.toast;
import static com.priverix.hhedai.ui.invest.InvestTest.user;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.invest.Invest_Success;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J11, J12: a transferred claim and buying it. */
public class BondTest extends AppTest {

	static Bond_Detailed detail(boolean loggedIn) throws Exception {
		final Bond_Detailed d = launch(Bond_Detailed.class, new Intent().putExtra("id", "201"));
		// Without a login no balance ever arrives, so only the button is awaited.
		waitFor(() -> d.findViewById(R.id.button).isEnabled() && (!loggedIn || !text(d, R.id.balance).isEmpty()));
		return d;
	}

	@Test
	public void showsAClaim() throws Exception {
		signIn("13800000001");
		Bond_Detailed d = detail(true);
		assertEquals("稳盈宝C-经营贷", text(d, R.id.borrow_name));
		assertEquals("10000元", text(d, R.id.recover_account_capital_wait));
		assertEquals("10100.00", text(d, R.id.account));
		assertEquals("310.96", text(d, R.id.bonds));
		assertEquals("90天", text(d, R.id.lastDays));
		assertEquals("3期（共4期）", text(d, R.id.recover_times));
		assertEquals("50000.00", text(d, R.id.balance));
		assertEquals(View.VISIBLE, d.findViewById(R.id.userlt).getVisibility());
		d.findViewById(R.id.borrower).performClick();
		assertEquals("借款人详情", text(d, R.id.tv_title));
		WebView borrower = (WebView) d.findViewById(R.id.borrow_contents_wap);
		assertEquals(View.VISIBLE, borrower.getVisibility());
		// The borrower page is app_borrow_content plus the claim's borrow nid, the same nid the
		// bought tender carries below.
		assertEquals(Zurl.app_borrow_content + "20250201001", shadowOf(borrower).getLastLoadedUrl());
	}

	@Test
	public void buysAClaim() throws Exception {
		signIn("13800000001");
		Bond_Detailed d = detail(true);
		d.findViewById(R.id.button).performClick();
		Intent toBuy = nextStarted(d, Bond_Buy.class);
		// The buy intent carries 104, not the detail id 201, so the two screens are keyed by
		// different ids.
		assertEquals("104", toBuy.getStringExtra("id"));

		final Bond_Buy buy = launch(Bond_Buy.class, toBuy);
		// money is shown from the intent at once, while the button waits for a reply.
		assertEquals("10100.00", text(buy, R.id.money));
		waitFor(() -> buy.findViewById(R.id.button).isEnabled());
		buy.findViewById(R.id.agreement).performClick();
		assertEquals(Zurl.buy_agreement, nextStarted(buy, WebActivity.class).getStringExtra("http_url"));
		buy.findViewById(R.id.button).performClick();
		// The agreement is checked before the pay password.
		assertEquals("请确认协议", toast());
		((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		buy.findViewById(R.id.button).performClick();
		assertEquals("请输入支付密码", toast());
		((EditText) buy.findViewById(R.id.paypassword)).setText("pay12345");
		buy.findViewById(R.id.button).performClick();
		waitFor(() -> buy.isFinishing());
		assertEquals("10100.00", nextStarted(buy, Invest_Success.class).getStringExtra("money"));
		// 50000.00 minus the price 10100.00 leaves 39900.00.
		assertEquals("39900.00", user("1001").getString("balance"));
		// Status 1 marks change 201 as taken.
		assertEquals("1", find("changes", "id", "201").getString("status"));
		assertEquals("1001", find("tenders", "borrow_nid", "20250201001").getString("user_id"));
		// the claim is gone: its screen closes too
		shadowOf(d).receiveResult(toBuy, shadowOf(buy).getResultCode(), null);
		assertTrue(d.isFinishing());
	}

	@Test
	public void refusesWithoutLoginMoneyOrPayPassword() throws Exception {
		resetSessionStore();
		Bond_Detailed d = detail(false);
		d.findViewById(R.id.button).performClick();
		// Without a session, the buy button sends the user to Login.
		nextStarted(d, Login.class);

		signIn("13800000002"); // balance 1000, no pay password
		d = detail(true);
		d.findViewById(R.id.button).performClick();
		// The available 1000 is less than the 10100.00 price, so the detail screen refuses with a
		// toast.
		assertEquals("可用余额不足", toast());
		// Bond_Buy is launched directly with the id and price extras to reach its own pay-password
		// check.
		final Bond_Buy buy = launch(Bond_Buy.class, new Intent().putExtra("id", "104").putExtra("account", "10100.00"));
		waitForToast("未设置支付密码");
		assertTrue(ShadowDialog.getLatestDialog().isShowing());
		// With no pay password set, a dialog is shown and the buy button stays disabled.
		assertFalse(buy.findViewById(R.id.button).isEnabled());

		signIn("13800000001");
		final Bond_Buy buy2 = launch(Bond_Buy.class, new Intent().putExtra("id", "104").putExtra("account", "10100.00"));
		waitFor(() -> buy2.findViewById(R.id.button).isEnabled());
		((CheckBox) buy2.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) buy2.findViewById(R.id.paypassword)).setText("wrong123");
		buy2.findViewById(R.id.button).performClick();
		waitForToast("支付密码错误");
		assertFalse(buy2.isFinishing());
		// A refused payment leaves the balance at 50000.00.
		assertEquals("50000.00", user("1001").getString("balance"));
	}
}
