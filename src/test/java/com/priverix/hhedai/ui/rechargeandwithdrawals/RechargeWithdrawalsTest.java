/*
 * Tests the recharge/withdraw tab of the main screen and the recharge success screen against the
 * stub server. openTab() logs in as user 1001, opens the tab and waits for its pager. page() then
 * returns the recharge or withdraw fragment's view, and the tests type into fields, tap buttons
 * and wait for toasts. Outcomes are checked by reading the stub JSON state back through user().
 * The pay SDK's result is a static switch on MobileSecurePayer: a test that wants a paid recharge
 * sets it to true, and it is reset to false after each test.
 */
package com.priverix.hhedai.ui.rechargeandwithdrawals;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.MainActivity;
import com.priverix.hhedai.ui.invest.InvestMainActivity;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardBindActivity;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardChangeActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;
import com.priverix.hhedai.ui.rechargesrecord.RechargesOrWithdrawalsRecordActivity;
import com.zenbevio.pay.utils.MobileSecurePayer;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.PlatformServer;

/** J20 the recharge/withdraw tab, J21 recharge, J22 withdraw, and RechargeSuccessActivity. */
public class RechargeWithdrawalsTest extends AppTest {

	@After
	public void unpay() {
		// Without this reset, a true result left by one test would make the next recharge succeed.
		// rechargeChecksAmountAndReportsUnpaid relies on false to get the cancelled-payment toast.
		MobileSecurePayer.setPayResult(false);
	}

	/**
	 * A missing user fails the test at once, with the id as the message, instead of returning
	 * null.
	 */
	private static JSONObject user(String id) throws Exception {
		JSONArray users = PlatformServer.state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("user_id").equals(id)) {
				return users.getJSONObject(i);
			}
		}
		throw new AssertionError(id);
	}

	/** Logs in as 1001 and opens tab 1 of the main screen; waits for the pager. */
	private static MainActivity openTab() throws Exception {
		login("13800000001", "abc12345");
		final MainActivity main = launch(MainActivity.class, new Intent());
		shadowOf(main).clearNextStartedActivities(); // the gesture-lock setup Login may open
		main.findViewById(R.id.home_tab1).performClick();
		// manage_lt appears only after the login, real-name and card gates have passed, so waiting
		// for it means the pager can be read.
		waitFor(() -> main.findViewById(R.id.manage_lt).getVisibility() == View.VISIBLE);
		return main;
	}

	/** Page i of the tab's pager (0 recharge, 1 withdraw). */
	private static View page(MainActivity main, int i) {
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		return ((android.support.v4.app.FragmentPagerAdapter) pager.getAdapter()).getItem(i).getView();
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	private static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	@Test
	public void tabShowsCardAndBalanceInPager() throws Exception {
		MainActivity main = openTab();
		assertEquals("充值/提现", text(main.getWindow().getDecorView(), R.id.tv_title));
		// For a user with a real name and a card, both gate layouts are gone. Each page shows the
		// masked card, and the withdraw page also shows the cash balance.
		assertEquals(View.GONE, main.findViewById(R.id.realname_lt).getVisibility());
		assertEquals(View.GONE, main.findViewById(R.id.bind_bank_lt).getVisibility());
		assertEquals("6222 **** **** 1234", text(page(main, 0), R.id.account_tv));
		assertEquals("6222 **** **** 1234", text(page(main, 1), R.id.account_tv));
		assertEquals("50000.00元", text(page(main, 1), R.id.balance_cash_tv));
		// The second header switches the pager to page 1.
		main.findViewById(R.id.text2).performClick();
		assertEquals(1, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
	}

	@Test
	public void tabGatesOnLoginRealNameAndCard() throws Exception {
		final MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.home_tab1).performClick();
		// While logged out, the tab opens Login. The test then logs in directly and clears the
		// started queue before tapping again.
		nextStarted(main, Login.class);
		login("13800000002", "abc12345");
		shadowOf(main).clearNextStartedActivities();
		main.findViewById(R.id.home_tab1).performClick();
		waitFor(() -> main.findViewById(R.id.realname_lt).getVisibility() == View.VISIBLE);
		assertTrue(main.findViewById(R.id.manage_lt).getVisibility() != View.VISIBLE);
		main.findViewById(R.id.btn_realname).performClick();
		nextStarted(main, RealNameAuthenticationActivity.class);

		// Marking the real name as done in the stub state and tapping the tab again re-runs the
		// gates, which moves on to the card step.
		user("1002").put("realname_status", 1);
		main.findViewById(R.id.home_tab1).performClick();
		waitFor(() -> main.findViewById(R.id.bind_bank_lt).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.realname_lt).getVisibility());
		main.findViewById(R.id.btn_bind_bank).performClick();
		nextStarted(main, BankCardBindActivity.class);
	}

	@Test
	public void rechargePaysThroughSdkAndOpensRecords() throws Exception {
		final MainActivity main = openTab();
		View recharge = page(main, 0);
		// use_llpay "0": the confirmation comes first
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.confirmed_lt).getVisibility());
		recharge.findViewById(R.id.btn_confirmed).performClick();
		assertEquals(View.VISIBLE, recharge.findViewById(R.id.main_lt).getVisibility());
		recharge.findViewById(R.id.btn_bank_change).performClick();
		// The change-card screen receives the masked card number and the card id from the recharge
		// page.
		Intent change = nextStarted(main, BankCardChangeActivity.class);
		assertEquals("6222 **** **** 1234", change.getStringExtra("account"));
		assertEquals("1", change.getStringExtra("id"));
		type(recharge, R.id.et_recharge_amount, "100");
		// Set just before the tap so the SDK reports a paid result. The records screen then opens
		// with type 1, and the balance becomes 50000 + 100.
		MobileSecurePayer.setPayResult(true);
		recharge.findViewById(R.id.btn_ensure_recharge).performClick();
		waitFor(() -> shadowOf(main).peekNextStartedActivity() != null);
		Intent next = nextStarted(main, RechargesOrWithdrawalsRecordActivity.class);
		assertEquals(1, next.getIntExtra("type", 0));
		assertEquals("50100.00", user("1001").getString("balance"));
	}

	@Test
	public void rechargeChecksAmountAndReportsUnpaid() throws Exception {
		MainActivity main = openTab();
		View recharge = page(main, 0);
		recharge.findViewById(R.id.btn_ensure_recharge).performClick();
		waitForToast("请输入充值的金额！");
		type(recharge, R.id.et_recharge_amount, "100");
		recharge.findViewById(R.id.btn_ensure_recharge).performClick();
		waitForToast("用户中途取消支付");
		// An unpaid result starts no screen and leaves the balance unchanged.
		assertEquals(null, shadowOf(main).getNextStartedActivity());
		assertEquals("50000.00", user("1001").getString("balance"));
	}

	@Test
	public void withdrawShowsFeeAndTakesMoney() throws Exception {
		final MainActivity main = openTab();
		final View w = page(main, 1);
		main.findViewById(R.id.text2).performClick();
		// The ID-expiry row is hidden for this user, whose expiry date is already stored.
		assertEquals(View.GONE, w.findViewById(R.id.linear_item).getVisibility());
		type(w, R.id.money_et, "100");
		// The fee comes from the server: for 100 the page shows 98.00 with a 2.00 fee. Yet the
		// full 100.00 is taken from the balance, giving 50000 - 100 = 49900.
		waitFor(() -> text(w, R.id.free_tv).equals("98.00元（含手续费2.00元）"));
		w.findViewById(R.id.btn_get_code).performClick();
		waitForToast("验证码已发送，请注意接收");
		// The code is read from the stub state, keyed first by phone and then by cash.
		String code = PlatformServer.state().getJSONObject("sms").getJSONObject("13800000001").getString("cash");
		type(w, R.id.phone_code_et, code);
		type(w, R.id.paypwd_et, "pay12345");
		w.findViewById(R.id.btn_ensure_submit).performClick();
		waitForToast("提现成功");
		nextStarted(main, RechargesOrWithdrawalsRecordActivity.class);
		JSONObject u = user("1001");
		assertEquals("49900.00", u.getString("balance"));
		JSONArray cash = u.getJSONArray("cash");
		JSONObject last = cash.getJSONObject(cash.length() - 1);
		assertEquals("100.00", last.getString("total"));
		// The newest cash record holds the requested total with status 0.
		assertEquals("0", last.getString("status"));
	}

	@Test
	public void withdrawChecksFieldsAndIdExpiry() throws Exception {
		// An empty expiry date shows the ID-validity row. The submit checks then run in order:
		// amount, code, password, expiry.
		user("1001").put("expiry_date", "");
		final MainActivity main = openTab();
		final View w = page(main, 1);
		final View submit = w.findViewById(R.id.btn_ensure_submit);
		assertEquals(View.VISIBLE, w.findViewById(R.id.linear_item).getVisibility());
		submit.performClick();
		waitForToast("请输入提现金额");
		// a fee reply that comes after the amount was cleared leaves the fee empty
		type(w, R.id.money_et, "100");
		type(w, R.id.money_et, "");
		// The pause gives the fee request started by the first amount time to answer after the
		// field has been emptied.
		Thread.sleep(1000);
		waitFor(() -> true);
		assertEquals("", text(w, R.id.free_tv));
		type(w, R.id.money_et, "100");
		submit.performClick();
		waitForToast("请输入手机验证码");
		w.findViewById(R.id.btn_get_code).performClick();
		waitForToast("验证码已发送，请注意接收");
		type(w, R.id.phone_code_et,
				PlatformServer.state().getJSONObject("sms").getJSONObject("13800000001").getString("cash"));
		submit.performClick();
		waitForToast("请输入支付密码");
		type(w, R.id.paypwd_et, "pay12345");
		submit.performClick();
		waitForToast("请选择身份证的有效期");
		w.findViewById(R.id.validity_period_tv).performClick();
		// Confirming the date picker fills the field with an 8-character value. Ticking status_cb
		// clears it, and the submit then stores the long-term value asserted below.
		ShadowDialog.getLatestDialog().findViewById(R.id.button1).performClick();
		assertEquals(8, text(w, R.id.validity_period_tv).length());
		w.findViewById(R.id.status_cb).performClick();
		assertEquals("", text(w, R.id.validity_period_tv));
		submit.performClick();
		waitForToast("提现成功");
		assertEquals("长期", user("1001").getString("expiry_date"));
	}

	@Test
	public void rechargeSuccessLeadsToProductsOrRecords() throws Exception {
		login("13800000001", "abc12345");
		RechargeSuccessActivity done = launch(RechargeSuccessActivity.class, new Intent());
		// button1 opens the invest screen and finishes this one. button2, tried on a fresh
		// instance, opens the records screen.
		shadowOf(done).clearNextStartedActivities();
		done.findViewById(R.id.button1).performClick();
		nextStarted(done, InvestMainActivity.class);
		assertTrue(done.isFinishing());
		done = launch(RechargeSuccessActivity.class, new Intent());
		done.findViewById(R.id.button2).performClick();
		nextStarted(done, RechargesOrWithdrawalsRecordActivity.class);
	}
}
