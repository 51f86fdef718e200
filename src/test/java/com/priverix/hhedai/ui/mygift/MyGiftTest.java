/*
 * Tests the platform voucher screens reached through the account and gift-category screens.
 * MyGiftActivity keeps one page per tab in views, with 0 for unused, 1 for used and 2 for expired.
 * tab() reduces a page's rows to "amount name isuse" strings so that a whole tab compares as one
 * list string. For the single-voucher screen, voucher() and time() build the expected times from
 * the stored server record, and fields() joins the detail views in a fixed order.
 */
package com.priverix.hhedai.ui.mygift;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;
import com.priverix.hhedai.ui.invest.Invest_Buy;
import com.priverix.hhedai.ui.invest.Invest_Success;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;

import stub.server.PlatformServer;

/** J45 platform vouchers, J46 one voucher. */
public class MyGiftTest extends AppTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** "amount name isuse" of every row of one tab, once its list has arrived. */
	private static List<String> tab(MyGiftActivity gifts, int i) throws Exception {
		final ListView list = (ListView) gifts.views[i].findViewById(R.id.mygift_lv);
		// The adapter is attached only after the list data has arrived. Counting before that would
		// read no rows at all.
		waitFor(() -> list.getAdapter() != null);
		List<String> rows = new ArrayList<String>();
		// The loop runs over adapter items rather than visible children, and row(list, r) supplies
		// the view of each item.
		for (int r = 0; r < list.getAdapter().getCount(); r++) {
			View row = row(list, r);
			rows.add(text(row, R.id.amount) + " " + text(row, R.id.name) + " " + text(row, R.id.isuse));
		}
		return rows;
	}

	private static MyGiftActivity openFromAccount() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_my_gift).performClick();
		GiftCategoryActivity category = launch(GiftCategoryActivity.class,
				nextStarted(account, GiftCategoryActivity.class));
		category.findViewById(R.id.linear_platform_coupons).performClick();
		return launch(MyGiftActivity.class, nextStarted(category, MyGiftActivity.class));
	}

	@Test
	public void j45_threeTabsUnusedUsedExpired() throws Exception {
		MyGiftActivity gifts = openFromAccount();
		// Unused vouchers are on tab 0 and used ones on tab 1.
		assertEquals("[￥10 新手红包 未使用, 1% 加息券 未使用]", tab(gifts, 0).toString());
		assertEquals("[￥20 投资红包 已使用]", tab(gifts, 1).toString());
		// 504 is still unused on the server but its end time has passed
		assertEquals("[￥5 节日红包 已过期]", tab(gifts, 2).toString());
	}

	/** J45: a voucher picked for an investment shows as used; Invest_Success lt_voucher opens the list. */
	@Test
	public void j45_voucherUsedByInvestmentShowsUsed() throws Exception {
		login("13800000001", "abc12345");
		// Buying 5000 of this borrow is the investment the newcomer voucher is applied to.
		Intent in = new Intent().putExtra("borrow_nid", "20250301001").putExtra("money", "5000");
		final Invest_Buy buy = launch(Invest_Buy.class, in);
		final View voucher = buy.findViewById(R.id.voucher_tv);
		// The click is repeated on every poll, not done once, so the wait ends only when the
		// latest dialog is showing and contains the voucher list.
		waitFor(() -> {
			voucher.performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.content_list) != null;
		});
		ListView choices = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// Every choice whose name starts with the newcomer prefix is clicked. The list items are
		// HashMaps with a "name" key.
		for (int i = 0; i < choices.getCount(); i++) {
			if (((HashMap<?, ?>) choices.getAdapter().getItem(i)).get("name").toString().startsWith("新手红包")) {
				clickRow(choices, i);
			}
		}
		((CheckBox) buy.findViewById(R.id.checkbox)).setChecked(true);
		((EditText) buy.findViewById(R.id.paypassword)).setText("pay12345");
		// The checkbox and the pay password are set first, and the wait holds until the screen
		// enables the buy button.
		waitFor(() -> buy.findViewById(R.id.button).isEnabled());
		buy.findViewById(R.id.button).performClick();
		// The buy screen has to finish before the success screen it started can be taken from
		// nextStarted.
		waitFor(() -> buy.isFinishing());
		Invest_Success success = launch(Invest_Success.class, nextStarted(buy, Invest_Success.class));
		success.findViewById(R.id.lt_voucher).performClick();
		MyGiftActivity gifts = launch(MyGiftActivity.class, nextStarted(success, MyGiftActivity.class));

		// After the purchase, the newcomer voucher has moved to the used tab, and an investment
		// reward voucher has appeared among the unused ones.
		assertEquals("[1% 加息券 未使用, ￥10 投资奖励红包 未使用]", tab(gifts, 0).toString());
		assertEquals("[￥10 新手红包 已使用, ￥20 投资红包 已使用]", tab(gifts, 1).toString());
	}

	/** J46: a row opens the voucher with its fields, times and state; an unused one has no use time. */
	@Test
	public void j46_rowOpensOneVoucher() throws Exception {
		MyGiftActivity gifts = openFromAccount();
		// The used tab is loaded first, so its list has rows before text2 switches to it and row 0
		// is clicked.
		tab(gifts, 1);
		gifts.findViewById(R.id.text2).performClick();
		clickRow((ListView) gifts.views[1].findViewById(R.id.mygift_lv), 0);
		GiftOneActivity one = launch(GiftOneActivity.class, nextStarted(gifts, GiftOneActivity.class));
		JSONObject v = voucher("503");
		View root = one.getWindow().getDecorView();
		// The expected times come from voucher 503's stored seconds. The strings are joined in the
		// order fields() reads the views.
		assertEquals("投资红包|￥20|全部项目|2000|" + time(v, "receivetime") + "|" + time(v, "endtime") + "|"
				+ time(v, "usetime") + "|已使用", fields(root));

		gifts.findViewById(R.id.text1).performClick();
		clickRow((ListView) gifts.views[0].findViewById(R.id.mygift_lv), 1);
		one = launch(GiftOneActivity.class, nextStarted(gifts, GiftOneActivity.class));
		v = voucher("502");
		// An unused voucher shows a dash in place of its use time.
		assertEquals("加息券|1%|全部项目|5000|" + time(v, "receivetime") + "|" + time(v, "endtime") + "|——|未使用",
				fields(one.getWindow().getDecorView()));
	}

	/**
	 * The separator is added only when the builder is non-empty, so the result has no leading "|".
	 * For example, "name|amount|...|isuse".
	 */
	private static String fields(View root) {
		StringBuilder b = new StringBuilder();
		for (int id : new int[] { R.id.name, R.id.amount, R.id.use_range, R.id.quota, R.id.receivetime,
				R.id.Endtime, R.id.usetime, R.id.isuse }) {
			b.append(b.length() == 0 ? "" : "|").append(text(root, id));
		}
		return b.toString();
	}

	/**
	 * Every user's vouchers are searched in order, and the first record with this id is returned.
	 * When no record matches, the AssertionError carries the id, so the test fails naming it.
	 */
	private static JSONObject voucher(String id) throws Exception {
		JSONArray users = PlatformServer.state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			JSONArray vs = users.getJSONObject(i).getJSONArray("vouchers");
			for (int j = 0; j < vs.length(); j++) {
				if (vs.getJSONObject(j).getString("id").equals(id)) {
					return vs.getJSONObject(j);
				}
			}
		}
		throw new AssertionError(id);
	}

	private static String time(JSONObject v, String key) throws Exception {
		// The stored value is in seconds and is multiplied by 1000 for Date. It is formatted to
		// the minute in the default time zone, as the screen is expected to show it.
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(v.getLong(key) * 1000));
	}
}
