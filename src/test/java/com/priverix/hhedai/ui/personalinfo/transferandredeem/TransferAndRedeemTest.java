/*
 * Exercises the transfer/redeem screen end to end against the stub server's JSON state. open()
 * logs in and reaches the screen through the account menu, and tab() switches pages. row() forces
 * a list to lay out so that its rows can be found by title, and dialog() waits for the dialog that
 * a button raises. Tests edit PlatformServer.state() to set up holdings, then read the same state
 * back to check what a submit changed. onSale() cross-checks the public claims list on the invest
 * screen. Other test classes in this package reuse these static helpers.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.HttpClientFactory;
import com.priverix.hhedai.common.widget.CancelDialog;
import com.priverix.hhedai.common.widget.RedeemDialog;
import com.priverix.hhedai.common.widget.TransferDialog;
import com.priverix.hhedai.ui.MyAccountActivity;
import com.priverix.hhedai.ui.invest.InvestMainActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.PlatformServer;

/** J39-J42: the transfer/redeem screen, its claim tabs and their dialogs. */
public class TransferAndRedeemTest extends AppTest {

	/** Logs in, opens My account and taps 转让赎回, as the user does. */
	static TransferandRedeemActivity open(String phone) throws Exception {
		login(phone, "abc12345");
		// A new start keeps the stored login but no cookie: the lists go by the token.
		HttpClientFactory.get().close();
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_transfer_and_redeem).performClick();
		return launch(TransferandRedeemActivity.class, nextStarted(account, TransferandRedeemActivity.class));
	}

	/** Taps the header of a tab and returns that page's view. */
	static View tab(TransferandRedeemActivity a, int headerId, int page) throws Exception {
		a.findViewById(headerId).performClick();
		waitFor(() -> true);
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		return ((FragmentPagerAdapter) pager.getAdapter()).getItem(page).getView();
	}

	/** The shown row of the page's list whose view nameId starts with the text (null: none). */
	static View row(View page, int listId, int nameId, String name) {
		// A ListView only creates child views during layout, so the list is measured and laid out
		// at a fixed 480 by 2000 before its children are scanned. Rows beyond that height are not
		// found.
		ListView list = ((PullToRefreshListView) page.findViewById(listId)).getRefreshableView();
		list.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
				View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
		list.layout(0, 0, 480, 2000);
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(nameId);
			// A prefix match lets callers give just the title, or the title plus its second line
			// after a newline. The empty string matches any row that has the name view, which is
			// how onSale detects a non-empty list.
			if (t != null && t.getText().toString().startsWith(name)) {
				return list.getChildAt(i);
			}
		}
		return null;
	}

	/**
	 * Shorthand for the holdings lists of the transfer/redeem tabs, whose rows are named by their
	 * borrow_name view.
	 */
	static View row(View page, String name) {
		return row(page, R.id.list, R.id.borrow_name, name);
	}

	/** Waits for the row to show (or, with false, to go). */
	static View await(View page, String name, boolean shown) throws Exception {
		// row() is called again after the wait because each call lays the list out anew. With
		// shown false, the returned value is null.
		waitFor(() -> (row(page, name) != null) == shown);
		return row(page, name);
	}

	/** Text of a visible view (null when it is hidden). */
	static String text(View root, int id) {
		View v = root.findViewById(id);
		// Returning null for hidden views lets tests assert with assertNull that a button or
		// message is absent. The view itself must exist in the root.
		return v.getVisibility() == View.VISIBLE ? ((TextView) v).getText().toString() : null;
	}

	static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	/** Clicks a button and waits for the toast it gives. */
	static void click(View root, int id, String toast) throws Exception {
		root.findViewById(id).performClick();
		waitForToast(toast);
	}

	/** The dialog of that class that shows last, once it shows. */
	static <T extends Dialog> T dialog(Class<T> cls) throws Exception {
		// Checking the class as well as isShowing stops an older dialog that is still the latest
		// from satisfying the wait before the expected one appears.
		waitFor(() -> ShadowDialog.getLatestDialog() != null && cls.isInstance(ShadowDialog.getLatestDialog())
				&& ShadowDialog.getLatestDialog().isShowing());
		return cls.cast(ShadowDialog.getLatestDialog());
	}

	/**
	 * Returns the first record in the state array whose id matches, or null. The result is the
	 * stored object itself, so put() on it changes what the stub server serves.
	 */
	static JSONObject find(String key, String id) throws Exception {
		JSONArray a = PlatformServer.state().getJSONArray(key);
		for (int i = 0; i < a.length(); i++) {
			if (a.getJSONObject(i).getString("id").equals(id)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	static double balance(String userId) throws Exception {
		// User records are matched by user_id rather than id, so the lookup goes through find2.
		return find2("users", "user_id", userId).getDouble("balance");
	}

	static JSONObject find2(String key, String field, String value) throws Exception {
		JSONArray a = PlatformServer.state().getJSONArray(key);
		// Searching from the end returns the last match, so a record appended by a submit, such as
		// a new entry in changes, is found ahead of older ones with the same field value.
		for (int i = a.length() - 1; i >= 0; i--) {
			if (a.getJSONObject(i).getString(field).equals(value)) {
				return a.getJSONObject(i);
			}
		}
		return null;
	}

	/** The claims list (BondListFragment, tab 4 of the invest screen) shows a claim at that price. */
	static boolean onSale(String price) throws Exception {
		InvestMainActivity invest = launch(InvestMainActivity.class, new Intent());
		// text4 is the fourth header and matches page index 3, which is read below.
		invest.findViewById(R.id.text4).performClick();
		waitFor(() -> true);
		ViewPager pager = (ViewPager) invest.findViewById(R.id.pager);
		View page = ((FragmentPagerAdapter) pager.getAdapter()).getItem(3).getView();
		// Waits until the list has either shown its empty view or produced at least one row with a
		// name view.
		waitFor(() -> page.findViewById(R.id.nodata).getVisibility() == View.VISIBLE
				|| row(page, R.id.invest_refreshList, R.id.name, "") != null);
		ListView list = ((PullToRefreshListView) page.findViewById(R.id.invest_refreshList)).getRefreshableView();
		for (int i = 0; i < list.getChildCount(); i++) {
			TextView t = (TextView) list.getChildAt(i).findViewById(R.id.account);
			// Prices are compared as shown, with the 元 suffix, so callers pass the two-decimal
			// figure, such as 4950.00.
			if (t != null && t.getText().toString().equals(price + "元")) {
				return true;
			}
		}
		return false;
	}

	@Test
	public void J39_tabsShowHoldingsWithTheirButtons() throws Exception {
		// a claim demo bought from vip: it belongs on the "bought" tab, not on the first one
		PlatformServer.state().getJSONArray("tenders").put(new JSONObject().put("id", "105").put("user_id", "1001")
				.put("borrow_nid", "20250301003").put("account", "980.00").put("capital", "1000.00")
				.put("interest", "69.04").put("apr", "14.00").put("addtime", System.currentTimeMillis() / 1000)
				.put("recover_time", System.currentTimeMillis() / 1000 + 86400 * 170).put("status", "recover")
				.put("change_status", "").put("buy_userid", "1003"));
		// Tender 102 is marked sold, so the first tab must show it with the sold message and
		// without a redeem button.
		find("tenders", "102").put("status", "recover").put("change_status", "sold");   // demo sold it
		TransferandRedeemActivity a = open("13800000001");
		View mine = tab(a, R.id.tv_biding, 0);
		View recover = await(mine, "稳盈宝C\n经营贷", true);
		assertEquals("12.50%", text(recover, R.id.borrow_apr));
		assertEquals("5000.00元", text(recover, R.id.account));
		assertEquals("转让", text(recover, R.id.change));
		assertEquals("赎回", text(recover, R.id.borrow_ransom));
		assertNull(text(recover, R.id.msg));
		View finished = row(mine, "稳盈宝D\n已还款");
		assertEquals("已经还完", text(finished, R.id.msg));
		assertNull(text(finished, R.id.change));
		// The tender added above carries a buy_userid, so it must be missing from the first tab
		// and appear instead on the bought tab at index 3.
		assertNull(row(mine, "VIP尊享"));
		View sold = row(mine, "稳盈宝A");
		assertEquals("已经转让", text(sold, R.id.msg));
		assertNull(text(sold, R.id.borrow_ransom));

		View bought = tab(a, R.id.tv_recovery_finished, 3);
		View claim = await(bought, "VIP尊享\n房产抵押", true);
		assertEquals("1000.00元", text(claim, R.id.account));
		// The transfer button of a bought claim opens the transfer dialog with the re-transfer
		// title, the same title J42 expects after a cancel.
		claim.findViewById(R.id.change).performClick();
		TextView title = (TextView) dialog(TransferDialog.class).findViewById(R.id.title);
		assertEquals("再次转让", title.getText().toString());
	}

	@Test
	public void J40_transferAClaim() throws Exception {
		TransferandRedeemActivity a = open("13800000001");
		View mine = tab(a, R.id.tv_biding, 0);
		await(mine, "稳盈宝C", true).findViewById(R.id.change).performClick();
		TransferDialog d = dialog(TransferDialog.class);
		View v = d.getWindow().getDecorView();
		assertEquals("发起转让", text(v, R.id.title));
		// For tender 101 the dialog shows 5205.48 due, 5000.00 principal and 25.00 in wyj_tv.
		// These figures feed the checks that follow.
		assertEquals("5205.48元", text(v, R.id.should_get_acount_tv));
		assertEquals("5000.00元", text(v, R.id.ap_tv));
		assertEquals("25.00元", text(v, R.id.wyj_tv));
		type(v, R.id.account_et, "4950");
		// The figures update as the price is typed. The rate is (5000 - 4950) / 5000 = 1.00%, and
		// the amount received is 4950 - 25.00 = 4925.00.
		assertEquals("1.00%", text(v, R.id.zr_apr_tv));
		assertEquals("4925.00元", text(v, R.id.should_get_money_tv));
		type(v, R.id.paypassword_et, "pay12345");
		((CheckBox) v.findViewById(R.id.check)).setChecked(true);
		click(v, R.id.button1, "转让申请成功");
		assertFalse(d.isShowing());

		// find2 picks the newest change record for tender 101, which the submit appended with
		// status 0. The tender then leaves the first tab for the selling tab at index 2.
		JSONObject claim = find2("changes", "tender_id", "101");
		assertEquals("4950.00", claim.getString("account"));
		assertEquals("1.00", claim.getString("zr_apr"));
		assertEquals("0", claim.getString("status"));
		assertEquals("now", find("tenders", "101").getString("change_status"));
		await(mine, "稳盈宝C", false);
		View selling = tab(a, R.id.tv_backing, 2);
		assertEquals("4950.00元", text(await(selling, "稳盈宝C\n经营贷", true), R.id.account));
		// The new claim must also reach the public claims list at its price.
		assertTrue(onSale("4950.00"));
	}

	@Test
	public void J40_transferDialogChecks() throws Exception {
		TransferandRedeemActivity a = open("13800000001");
		await(tab(a, R.id.tv_biding, 0), "稳盈宝C", true).findViewById(R.id.change).performClick();
		View v = dialog(TransferDialog.class).getWindow().getDecorView();
		// The checks fire in a fixed order: price, pay password, agreement, price ceiling, then
		// the server's password check. Each step fills in only the field the previous toast asked
		// for.
		click(v, R.id.button1, "请输入转让价格");
		// A price of 0 counts as missing and leaves the rate as --.
		type(v, R.id.account_et, "0");
		assertEquals("--", text(v, R.id.zr_apr_tv));
		click(v, R.id.button1, "请输入转让价格");
		type(v, R.id.account_et, "5300");
		click(v, R.id.button1, "请输入支付密码");
		type(v, R.id.paypassword_et, "pay12345");
		click(v, R.id.button1, "请确认协议");
		((CheckBox) v.findViewById(R.id.check)).setChecked(true);
		// 5300 is above the 5205.48 due, so it is refused even with every other field filled.
		click(v, R.id.button1, "转让价格不能高于待收本息");
		type(v, R.id.paypassword_et, "wrong999");
		type(v, R.id.account_et, "5000");
		click(v, R.id.button1, "支付密码错误");
		// No failed attempt may change the state: change_status stays empty and no change record
		// exists for the tender.
		assertEquals("", find("tenders", "101").getString("change_status"));
		assertNull(find2("changes", "tender_id", "101"));
	}

	@Test
	public void J41_redeemAClaimEarly() throws Exception {
		TransferandRedeemActivity a = open("13800000001");
		View mine = tab(a, R.id.tv_biding, 0);
		await(mine, "稳盈宝C", true).findViewById(R.id.borrow_ransom).performClick();
		RedeemDialog d = dialog(RedeemDialog.class);
		View v = d.getWindow().getDecorView();
		assertEquals("5000.00元", text(v, R.id.yu_money_tv));
		// The redeem value is read from the dialog rather than fixed in the test, and the balance
		// must rise by exactly that amount.
		double value = Double.parseDouble(text(v, R.id.jz_tv).replace("元", ""));
		click(v, R.id.button1, "请输入支付密码");
		type(v, R.id.paypassword_et, "wrong999");
		click(v, R.id.button1, "请确认协议");
		((CheckBox) v.findViewById(R.id.check)).setChecked(true);
		click(v, R.id.button1, "支付密码错误");
		type(v, R.id.paypassword_et, "pay12345");
		click(v, R.id.button1, "赎回成功");
		assertFalse(d.isShowing());

		assertEquals(50000 + value, balance("1001"), 0.001);
		assertEquals("finish", find("tenders", "101").getString("status"));
		// Once the list reloads, the redeemed row stays on the first tab with the finished message
		// and no redeem button.
		waitFor(() -> "已经还完".equals(text(row(mine, "稳盈宝C"), R.id.msg)));
		assertNull(text(row(mine, "稳盈宝C"), R.id.borrow_ransom));
	}

	@Test
	public void J42_cancelATransferInProgress() throws Exception {
		// Confirms the starting state: the stub must already offer this 10100.00 claim before it
		// is cancelled.
		assertTrue(onSale("10100.00"));
		// The password contains + and &, which carry meaning in form-encoded bodies, and the
		// cancel must still succeed when it is typed in.
		find2("users", "user_id", "1003").put("paypassword", "pay+12&3");
		TransferandRedeemActivity a = open("13800000003");
		View selling = tab(a, R.id.tv_backing, 2);
		View r = await(selling, "稳盈宝C\n经营贷", true);
		assertEquals("10100.00元", text(r, R.id.account));
		r.findViewById(R.id.cancel).performClick();
		CancelDialog d = dialog(CancelDialog.class);
		View v = d.getWindow().getDecorView();
		click(v, R.id.button1, "请输入支付密码");
		type(v, R.id.paypassword_et, "pay+12&3");
		click(v, R.id.button1, "请确认协议");
		((CheckBox) v.findViewById(R.id.check)).setChecked(true);
		click(v, R.id.button1, "撤销转让成功");
		assertFalse(d.isShowing());

		// Change 201 moves to status 2 and tender 104 to cancel. The claim then shows on the
		// cancelled tab at index 4, where it can be offered again, and is gone from the public
		// list.
		assertEquals("2", find("changes", "201").getString("status"));
		assertEquals("cancel", find("tenders", "104").getString("change_status"));
		await(selling, "稳盈宝C", false);
		View cancelled = tab(a, R.id.tv_recovery_stop, 4);
		await(cancelled, "稳盈宝C\n经营贷", true).findViewById(R.id.change).performClick();
		assertEquals("再次转让", ((TextView) dialog(TransferDialog.class).findViewById(R.id.title)).getText().toString());
		assertFalse(onSale("10100.00"));
	}
}
