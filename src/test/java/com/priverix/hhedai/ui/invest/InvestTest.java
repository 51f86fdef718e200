/*
 * Covers buying into a loan: Invest_Detailed shows a project and rejects amounts it does not
 * allow, Invest_Buy takes a voucher, the agreement and the pay password, and Invest_Success leads
 * on to other screens. A first-time pay password is set in a dialog before buying. After each
 * flow, the tests read PlatformServer's JSON state (balances, vouchers, tenders, paypassword) to
 * confirm what the purchase changed there. A result code of 1 passes back from Invest_Buy to
 * Invest_Detailed and then to InvestMainActivity, and each of them reloads. The static helpers are
 * shared with other tests.
 */
package com.priverix.hhedai.ui.invest;

import static com.priverix.hhedai.ui.invest.InvestMainActivityTest.rows;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.ui.GoShareActivity;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.mygift.MyGiftActivity;
import com.priverix.hhedai.ui.myinvestment.MyInvestmentActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PlatformServer;

/** J7, J8, J9, J30: a loan project, investing in it, the success screen, the first pay password. */
public class InvestTest extends AppTest {

	public static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Logs in through Login and drops what it started besides (the gesture-lock setup). */
	public static void signIn(String phone) throws Exception {
		login(phone, "abc12345");
		// Each getNextStartedActivity call removes one intent from the application-wide queue, so
		// emptying it here means a later nextStarted check sees only intents started after
		// sign-in.
		while (shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity() != null) {
			// drained
		}
	}

	public static String toast() {
		return ShadowToast.getTextOfLatestToast();
	}

	/** The user's record in the server stand-in. */
	public static JSONObject user(String id) throws Exception {
		JSONArray users = PlatformServer.state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("user_id").equals(id)) {
				return users.getJSONObject(i);
			}
		}
		// An unknown id fails the test with a message, instead of returning null for a later
		// NullPointerException.
		throw new AssertionError("no user " + id);
	}

	public static JSONObject find(String list, String key, String value) throws Exception {
		JSONArray a = PlatformServer.state().getJSONArray(list);
		// Scanning from the end returns the most recently appended match, such as the tender the
		// purchase just added rather than an older one on the same loan; with no match it returns
		// null.
		for (int i = a.length() - 1; i >= 0; i--) {
			if (a.getJSONObject(i).optString(key).equals(value)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	/** Invest_Detailed of the project, once its figures (and the balance, when logged in) are shown. */
	static Invest_Detailed detail(String nid, boolean loggedIn) throws Exception {
		final Invest_Detailed d = launch(Invest_Detailed.class, new Intent().putExtra("borrow_nid", nid));
		// The name is shown only once the project has loaded; when logged in, the wait also needs
		// the balance, which arrives by its own request.
		waitFor(() -> !text(d, R.id.name).isEmpty() && (!loggedIn || !text(d, R.id.balance).isEmpty()));
		return d;
	}

	static String tryToInvest(Invest_Detailed d, String money) {
		((EditText) d.findViewById(R.id.money)).setText(money);
		d.findViewById(R.id.button).performClick();
		// The result is the latest toast, which is whatever was shown last even if this click
		// shows none.
		return toast();
	}

	@Test
	public void showsALoanProject() throws Exception {
		signIn("13800000001");
		// The controller is kept so the same screen can be paused and resumed later.
		ActivityController<Invest_Detailed> c = Robolectric.buildActivity(Invest_Detailed.class,
				new Intent().putExtra("borrow_nid", "20250301001")).setup();
		final Invest_Detailed d = c.get();
		waitFor(() -> text(d, R.id.name).equals("稳盈宝A-车辆抵押") && text(d, R.id.balance).equals("50000.00"));
		assertEquals("可投80000/20万", text(d, R.id.borrow_account_wait));
		assertEquals("12.0", text(d, R.id.borrow_apr));
		assertEquals("90天", text(d, R.id.borrow_period));
		assertEquals("100元起", text(d, R.id.tender_account_min));
		assertEquals("100元-不限", ((EditText) d.findViewById(R.id.money)).getHint().toString());
		assertTrue(d.findViewById(R.id.button).isEnabled());
		d.findViewById(R.id.text2).performClick();
		WebView borrower = (WebView) d.findViewById(R.id.borrow_contents_wap);
		assertEquals(View.VISIBLE, borrower.getVisibility());
		assertEquals(Zurl.app_borrow_content + "20250301001", shadowOf(borrower).getLastLoadedUrl());
		// expected interest: 12% of 10000 over 90 days
		EditText money = (EditText) d.findViewById(R.id.money);
		money.setText("10000");
		// 10000 × 12% = 1200 a year, and 1200 × 90 / 365 = 295.890…, which shows as 295.89 on a
		// 365-day year.
		assertEquals("295.89", text(d, R.id.bonds));
		money.setText(".");
		assertEquals("0.00", text(d, R.id.bonds));
		money.setText("60000");
		assertEquals("为了便于转让, 建议单笔投资不超过5万元", toast());
		int shown = ShadowToast.shownToastCount();
		money.setText("70000"); // only crossing 50000 tells it
		assertEquals(shown, ShadowToast.shownToastCount());
		// coming back to the screen shows the balance the server now holds
		user("1001").put("balance", "40000.00");
		// Resuming the screen fetches the balance again, so the 40000.00 just written to the
		// server state appears.
		c.pause().resume();
		waitFor(() -> text(d, R.id.balance).equals("40000.00"));
		// a full project cannot be bought
		Invest_Detailed full = detail("20250201001", true);
		assertEquals("可投0/10万", text(full, R.id.borrow_account_wait));
		assertFalse(full.findViewById(R.id.button).isEnabled());
	}

	@Test
	public void investsInALoanFromTheList() throws Exception {
		signIn("13800000001");
		InvestMainActivity main = launch(InvestMainActivity.class, new Intent());
		final ListView loans = InvestMainActivityTest.pull(main, 2).getRefreshableView();
		waitFor(() -> rows(loans) == 5);
		clickRow(loans, 2);
		Intent toDetail = nextStarted(main, Invest_Detailed.class);
		final Invest_Detailed d = launch(Invest_Detailed.class, toDetail);
		waitFor(() -> text(d, R.id.balance).equals("50000.00") && !text(d, R.id.name).isEmpty());
		((EditText) d.findViewById(R.id.money)).setText("1000");
		d.findViewById(R.id.button).performClick();
		Intent toBuy = nextStarted(d, Invest_Buy.class);

		final Invest_Buy buy = launch(Invest_Buy.class, toBuy);
		assertEquals("1000", text(buy, R.id.money));
		// Buying needs both the enabled button and Invest_Buy's dialog field set, so the test
		// waits for both.
		waitFor(() -> buy.findViewById(R.id.button).isEnabled() && buy.dialog != null);
		// the one voucher usable on 1000
		buy.findViewById(R.id.voucher_tv).performClick();
		Dialog quan = ShadowDialog.getLatestDialog();
		assertTrue(quan.isShowing());
		ListView vouchers = (ListView) quan.findViewById(R.id.content_list);
		assertEquals(1, vouchers.getAdapter().getCount());
		clickRow(vouchers, 0);
		assertEquals("新手红包 10元", text(buy, R.id.voucher_tv));
		buy.findViewById(R.id.agreement).performClick();
		assertEquals(Zurl.buy_agreement, nextStarted(buy, WebActivity.class).getStringExtra("http_url"));
		((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) buy.findViewById(R.id.paypassword)).setText("pay12345");
		buy.findViewById(R.id.button).performClick();
		waitFor(() -> buy.isFinishing());
		Intent success = nextStarted(buy, Invest_Success.class);
		assertEquals("1000", success.getStringExtra("money"));

		// the voucher paid 10 of it; the project has 1000 less left; the holding is there
		assertEquals("49010.00", user("1001").getString("balance"));
		JSONObject voucher = user("1001").getJSONArray("vouchers").getJSONObject(0);
		assertEquals("501", voucher.getString("id"));
		assertEquals(1, voucher.getInt("isuse"));
		JSONObject tender = find("tenders", "borrow_nid", "20250301001");
		assertEquals("1001", tender.getString("user_id"));
		assertEquals("1000.00", tender.getString("account"));
		// the detail reloads, and so does the list
		assertEquals(1, shadowOf(buy).getResultCode());
		// Passing result 1 makes the detail reload (80000 − 1000 = 79000 left) and set result 1
		// itself; passing that on to main reloads the loan list.
		shadowOf(d).receiveResult(toBuy, 1, null);
		waitFor(() -> text(d, R.id.borrow_account_wait).equals("可投79000/20万"));
		assertEquals(1, shadowOf(d).getResultCode());
		shadowOf(main).receiveResult(toDetail, 1, null);
		waitFor(() -> InvestMainActivityTest.text(row(loans, 2)).contains("可投79000元|"));
	}

	@Test
	public void refusesWhatTheProjectDoesNotAllow() throws Exception {
		resetSessionStore();
		Invest_Detailed d = detail("20250301001", false);
		d.findViewById(R.id.button).performClick();
		nextStarted(d, Login.class);

		signIn("13800000002"); // newcomer, not VIP, balance 1000
		assertEquals("此标只允许VIP购买，您不符合要求", tryToInvest(detail("20250301003", true), "1000"));
		d = detail("20250301002", true);
		assertEquals("投资金额不能为空", tryToInvest(d, ""));
		assertEquals("投资金额不能为空", tryToInvest(d, "."));
		// 6000 exceeds both the 5000 left and the 1000 balance; the project limit is reported, so
		// it is checked before the balance.
		assertEquals("本项目可投总额5000.0元", tryToInvest(d, "6000"));
		assertEquals("可用余额不足", tryToInvest(d, "2000"));
		assertEquals("本项目100.0元起投", tryToInvest(d, "50"));

		signIn("13800000001");
		assertEquals("此标只允许新手购买，您不符合要求", tryToInvest(detail("20250301002", true), "100"));
	}

	@Test
	public void buyScreenChecksAgreementAmountAndPayPassword() throws Exception {
		signIn("13800000003"); // no vouchers
		final Invest_Buy buy = launch(Invest_Buy.class, new Intent().putExtra("borrow_nid", "20250301001")
				.putExtra("money", "1000"));
		waitFor(() -> buy.findViewById(R.id.button).isEnabled());
		buy.findViewById(R.id.voucher_tv).performClick();
		assertEquals("无可用礼券", toast());
		buy.findViewById(R.id.button).performClick();
		assertEquals("请确认协议", toast());
		((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		buy.findViewById(R.id.button).performClick();
		assertEquals("请输入支付密码", toast());
		((EditText) buy.findViewById(R.id.paypassword)).setText("wrong123");
		buy.findViewById(R.id.button).performClick();
		// A wrong pay password is caught by the server reply, so its toast comes later and is
		// waited for; the balance stays at 20000.00.
		waitForToast("支付密码错误");
		assertFalse(buy.isFinishing());
		assertEquals("20000.00", user("1003").getString("balance"));
		((TextView) buy.findViewById(R.id.money)).setText("");
		buy.findViewById(R.id.button).performClick();
		// With the agreement and password already filled in, an emptied amount is the only check
		// left to fail.
		assertEquals("请输入投资金额", toast());
	}

	@Test
	public void successScreenLeadsOn() throws Exception {
		signIn("13800000001");
		Invest_Success s = launch(Invest_Success.class, new Intent().putExtra("money", "5000").putExtra("selfVouchersNum", 1));
		assertEquals(View.VISIBLE, s.findViewById(R.id.lt_voucher).getVisibility());
		assertEquals("恭喜获得1张礼券", text(s, R.id.text_voucher_2));
		// the stand-in's second-place adverts
		final ListView adverts = (ListView) s.findViewById(R.id.list);
		waitFor(() -> adverts.getAdapter() != null);
		assertEquals(2, adverts.getAdapter().getCount());
		assertEquals(PlatformServer.state().getJSONArray("ads_2").getJSONObject(1).getString("src"),
				((JSONObject) adverts.getAdapter().getItem(1)).getString("src"));
		s.findViewById(R.id.lt_voucher).performClick();
		nextStarted(s, MyGiftActivity.class);
		s.findViewById(R.id.button3).performClick();
		nextStarted(s, GoShareActivity.class);
		s.findViewById(R.id.button2).performClick();
		Intent mine = nextStarted(s, MyInvestmentActivity.class);
		assertEquals("5000", mine.getStringExtra("money"));
		assertTrue(s.isFinishing());

		// With no selfVouchersNum extra, the voucher row is hidden.
		s = launch(Invest_Success.class, new Intent().putExtra("money", "100"));
		assertEquals(View.GONE, s.findViewById(R.id.lt_voucher).getVisibility());
		s.findViewById(R.id.button1).performClick();
		assertTrue(s.isFinishing());
	}

	@Test
	public void setsThePayPasswordTheFirstTimeThenInvests() throws Exception {
		signIn("13800000002");
		// without a pay password the gate asks for one; cancelling leaves the screen
		final Invest_Buy buy = launch(Invest_Buy.class, new Intent().putExtra("borrow_nid", "20250301002")
				.putExtra("money", "100").putExtra("borrow_new", 1));
		// Of the dialogs shown, only the set-password one has a pwd_again field, so the test waits
		// for that field.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.pwd_again) != null);
		ShadowDialog.getLatestDialog().cancel();
		waitFor(() -> buy.isFinishing());

		Invest_Detailed d = detail("20250301002", true);
		((EditText) d.findViewById(R.id.money)).setText("100");
		d.findViewById(R.id.button).performClick();
		final Invest_Buy buy2 = launch(Invest_Buy.class, nextStarted(d, Invest_Buy.class));
		// The one-slot array lets the lambda store the dialog it found, since the lambda cannot
		// assign a local variable.
		final Dialog[] set = new Dialog[1];
		waitFor(() -> (set[0] = ShadowDialog.getLatestDialog()) != null && set[0].findViewById(R.id.pwd_again) != null);
		assertFalse(buy2.findViewById(R.id.button).isEnabled());
		EditText pwd = (EditText) set[0].findViewById(R.id.pwd);
		EditText again = (EditText) set[0].findViewById(R.id.pwd_again);
		set[0].findViewById(R.id.button).performClick();
		assertEquals("请输入密码", toast());
		pwd.setText("12345678");
		set[0].findViewById(R.id.button).performClick();
		// A password made only of digits is refused by its format.
		assertEquals("密码必须由8-15位数字和字母组成", toast());
		pwd.setText("pay12345");
		set[0].findViewById(R.id.button).performClick();
		assertEquals("两次密码不相同", toast());
		again.setText("pay54321");
		set[0].findViewById(R.id.button).performClick();
		assertEquals("两次密码不相同", toast());
		again.setText("pay12345");
		set[0].findViewById(R.id.button).performClick();
		// The new password is saved by a server call, so its success toast is waited for.
		waitForToast("支付密码设置成功");
		assertFalse(set[0].isShowing());
		assertEquals("pay12345", user("1002").getString("paypassword"));

		assertTrue(buy2.findViewById(R.id.button).isEnabled());
		((CheckBox) buy2.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) buy2.findViewById(R.id.paypassword)).setText("pay12345");
		buy2.findViewById(R.id.button).performClick();
		waitFor(() -> buy2.isFinishing());
		nextStarted(buy2, Invest_Success.class);
		// User 1002 has a balance of 1000, and this purchase of 100 uses no voucher: 1000 − 100 =
		// 900.00.
		assertEquals("900.00", user("1002").getString("balance"));
	}
}
