/*
 * Drives the asset breakdown screen against the stub server. open() logs in, taps the assets entry
 * on the account screen, launches the activity that tap started, and waits until the total is
 * filled before tests read any TextView. The second test edits the first stub user before calling
 * open(), so the screen loads the frozen amount and its end date.
 */
package com.priverix.hhedai.ui.personalinfo.myassets;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;

import org.json.JSONObject;
import org.junit.Test;

import stub.server.PlatformServer;

/** J17: the asset breakdown, opened from the account screen's menu. */
public class MyAssetsTest extends AppTest {

	/**
	 * Casts straight to TextView, so the id must belong to a text view on the activity's layout.
	 */
	static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	static MyAssetsActivity open() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_my_assets).performClick();
		final MyAssetsActivity a = launch(MyAssetsActivity.class, nextStarted(account, MyAssetsActivity.class));
		// An empty total means the screen has not yet shown the asset reply, so the assertions
		// wait for it.
		waitFor(() -> text(a, R.id.total).length() > 0);
		return a;
	}

	@Test
	public void showsEveryPartOfTheAssets() throws Exception {
		MyAssetsActivity a = open();
		// The expected total is the sum of the parts below except received interest: 50000 + 500 +
		// 7000 + 264.66 + 10000 + 53.42 = 67818.08, while the 88.77 is left out.
		assertEquals("67818.08", text(a, R.id.total));
		assertEquals("50000.00", text(a, R.id.balance));
		assertEquals("500.00", text(a, R.id.frost));
		assertEquals("7000.00", text(a, R.id.recover_wait_capital));
		assertEquals("264.66", text(a, R.id.recover_wait_interest));
		assertEquals("88.77", text(a, R.id.recover_yes_interest));
		assertEquals("10000.00/", text(a, R.id.wallet_current_account));
		assertEquals("53.42", text(a, R.id.wallet_current_interest));
		// no frozen bonus (end time "0"): its rows are hidden
		assertEquals(View.INVISIBLE, a.findViewById(R.id.balance_frost).getVisibility());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.balance_frost_endtime).getVisibility());
	}

	@Test
	public void frozenBonusIsShownWithItsEndTime() throws Exception {
		JSONObject demo = PlatformServer.state().getJSONArray("users").getJSONObject(0);
		// The put() calls change the live record the stub serves, so they must come before open()
		// loads the screen.
		demo.put("balance_frost", "300.00").put("balance_frost_endtime", "2030-12-31");
		MyAssetsActivity a = open();
		assertEquals(View.VISIBLE, a.findViewById(R.id.balance_frost).getVisibility());
		assertEquals("300.00", text(a, R.id.balance_frost));
		assertEquals("（有效期至：2030-12-31）", text(a, R.id.balance_frost_endtime));
	}
}
