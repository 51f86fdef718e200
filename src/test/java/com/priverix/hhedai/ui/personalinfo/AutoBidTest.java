/*
 * Tests the automatic bidding settings screen through the PersonalInfoTestBase helpers. The screen
 * loads the stored settings and the balance, and the title button saves. The tests then read the
 * saved auto_tender record of user 1001 from the server state. The second test steps through the
 * input checks and then the minimum-balance rule.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListView;
import android.widget.ToggleButton;

import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.personalinfo.autobid.AutoBidActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J36: configure automatic bidding. */
public class AutoBidTest extends PersonalInfoTestBase {

	@Test
	public void loadsAndSavesSettings() throws Exception {
		final AutoBidActivity screen = open(hub("13800000001"), R.id.auto_bid_lt, AutoBidActivity.class);
		// Both the amount field and the balance are filled from the server after launch, so the
		// wait holds until both are non-empty.
		waitFor(() -> text(screen, R.id.tender_use_money_et).length() > 0 && text(screen, R.id.account_tv).length() > 0);
		assertEquals("￥50000.00", text(screen, R.id.account_tv));
		assertEquals("1000", text(screen, R.id.tender_use_money_et));
		assertEquals("12", text(screen, R.id.borrow_period_e_tv));
		ToggleButton toggle = (ToggleButton) screen.findViewById(R.id.toggle_btn_auto_bid);
		assertFalse(toggle.isChecked());

		// Picking a start rate sets the end rate to it as well.
		click(screen, R.id.borrow_apr_s_tv);
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		// The item at position 2 of the rate dialog is the 10 choice, as the next two assertions
		// show.
		list.performItemClick(null, 2, 2);
		assertEquals("10", text(screen, R.id.borrow_apr_s_tv));
		assertEquals("10", text(screen, R.id.borrow_apr_e_tv));

		type(screen, R.id.tender_use_money_et, "2000");
		type(screen, R.id.save_money_et, "500");
		toggle.setChecked(true);
		click(screen, R.id.title_right_btn);
		waitForToast("设置成功");
		JSONObject saved = user("1001").getJSONObject("auto_tender");
		assertEquals(1, saved.getInt("open"));
		assertEquals("10", saved.getString("borrow_apr_s"));
		assertEquals("10", saved.getString("borrow_apr_e"));
		assertEquals("2000", saved.getString("tender_use_money"));
		// The reserve amount typed as "500" is stored with two decimals, while the maximum amount
		// is stored as typed.
		assertEquals("500.00", saved.getString("save_money"));

		// A fresh launch reads the saved settings back, including the toggle state.
		final AutoBidActivity again = launch(AutoBidActivity.class, new Intent());
		waitFor(() -> text(again, R.id.tender_use_money_et).equals("2000"));
		assertTrue(((ToggleButton) again.findViewById(R.id.toggle_btn_auto_bid)).isChecked());
	}

	@Test
	public void saveChecksAmountsAndBalance() throws Exception {
		login("13800000001", "abc12345");
		final AutoBidActivity screen = launch(AutoBidActivity.class, new Intent());
		waitFor(() -> text(screen, R.id.tender_use_money_et).length() > 0 && text(screen, R.id.account_tv).length() > 0);
		// Each step holds the maximum amount, the reserve and the expected toast. 99 is below 100
		// and 100.5 is not an integer, so both give the range message. A blank reserve is reported
		// only once the maximum amount passes.
		String[][] steps = { { "", "0", "请输入最大投资金额" }, { "99", "0", "最大投资金额为不小于100元且不大于50000元的整数" },
				{ "100.5", "0", "最大投资金额为不小于100元且不大于50000元的整数" }, { "2000", "", "请输入保留金额" } };
		for (String[] s : steps) {
			type(screen, R.id.tender_use_money_et, s[0]);
			type(screen, R.id.save_money_et, s[1]);
			click(screen, R.id.title_right_btn);
			waitForToast(s[2]);
		}

		// A balance of 999.99 is just under the 1000 needed to enable the tool. The save is
		// refused, and the stored maximum amount stays at "1000".
		user("1001").put("balance", "999.99");
		final AutoBidActivity poor = launch(AutoBidActivity.class, new Intent());
		waitFor(() -> text(poor, R.id.account_tv).length() > 0 && text(poor, R.id.tender_use_money_et).length() > 0);
		click(poor, R.id.title_right_btn);
		waitForToast("可用余额大于等于1000元才可开启自动投标工具");
		assertEquals("1000", user("1001").getJSONObject("auto_tender").getString("tender_use_money"));
	}
}
