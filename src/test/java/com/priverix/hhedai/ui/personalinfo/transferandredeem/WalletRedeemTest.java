/*
 * Covers the wallet tab of the transfer/redeem screen and the WalletRedeem activity it starts,
 * reusing the helpers of TransferAndRedeemTest. Bulk redemption happens on the tab itself: row
 * check marks feed the tip and totals, and the button submits the checked holdings with the pay
 * password. Partial redemption goes through WalletRedeem, started for a result. The test launches
 * it from that intent, then hands result 1 back to the screen so the tab reloads. Extra holdings
 * are added straight to the stub state's wallet_tenders.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.await;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.balance;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.click;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.dialog;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.find;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.open;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.tab;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.text;
import static com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.WebActivity;

import org.json.JSONObject;
import org.junit.Test;

import stub.server.PlatformServer;

/** J43, J44: redeeming wallet holdings from the wallet tab of the transfer/redeem screen. */
public class WalletRedeemTest extends AppTest {

	/**
	 * Builds the tip line the way the screen shows it: two decimals for each figure, a total of
	 * capital plus interest, and a trailing space. For example, tips(3000, 16.026) gives 3000.00,
	 * 16.03 and 3016.03.
	 */
	static String tips(double capital, double interest) {
		return String.format("此次赎回本金%.2f元，利息%.2f元，共计%.2f元 ", capital, interest, capital + interest);
	}

	@Test
	public void J43_redeemWalletHoldingsInBulk() throws Exception {
		TransferandRedeemActivity a = open("13800000001");
		View wallet = tab(a, R.id.tv_wallet, 1);
		View r = await(wallet, "零钱宝\n", true);
		assertEquals("10000.00", text(r, R.id.account));
		assertEquals("30", text(r, R.id.day));
		double interest = 53.42;   // 10000 at 6.5% for 30 days
		assertEquals("10000.00", text(wallet, R.id.tv_current_account));
		assertEquals(tips(10000, interest), text(wallet, R.id.tv_tips));
		assertEquals("10000.00", text(wallet, R.id.tv_money));
		// With the holding checked, the whole 10000.00 is to be redeemed and 0.00 remains.
		assertEquals("0.00", text(wallet, R.id.tv_money_2));
		click(wallet, R.id.button, "请输入支付密码");
		// Unchecking the only row zeroes the tip and moves the full 10000.00 to the amount that
		// remains.
		r.findViewById(R.id.iv_check).performClick();
		assertEquals(tips(0, 0), text(wallet, R.id.tv_tips));
		assertEquals("10000.00", text(wallet, R.id.tv_money_2));
		type(wallet, R.id.paypassword, "pay12345");
		// With a password but no row checked, the selection check fires. The row is then checked
		// again before the wrong-password attempt.
		click(wallet, R.id.button, "请选择赎回项目");
		r.findViewById(R.id.iv_check).performClick();
		type(wallet, R.id.paypassword, "wrong999");
		click(wallet, R.id.button, "支付密码错误");
		type(wallet, R.id.paypassword, "pay12345");
		click(wallet, R.id.button, "赎回成功");

		// Bulk redemption pays principal and interest in full: 50000 + 10000 + 53.42 = 60053.42.
		assertEquals(50000 + 10000 + interest, balance("1001"), 0.001);
		JSONObject holding = find("wallet_tenders", "301");
		assertEquals("0", holding.getString("status"));
		// On success the holding's status becomes 0, its row disappears, the current total drops
		// to 0.00 and the password field is emptied.
		await(wallet, "零钱宝\n", false);
		assertEquals("0.00", text(wallet, R.id.tv_current_account));
		assertEquals("", text(wallet, R.id.paypassword));
	}

	@Test
	public void J44_redeemPartOfOneWalletHolding() throws Exception {
		TransferandRedeemActivity a = open("13800000001");
		View wallet = tab(a, R.id.tv_wallet, 1);
		await(wallet, "零钱宝\n", true).findViewById(R.id.borrow_ransom).performClick();
		// The redeem button starts WalletRedeem for a result, so the intent is taken from the
		// started-for-result queue and launched by hand.
		Intent started = shadowOf(a).getNextStartedActivityForResult().intent;
		assertEquals(WalletRedeem.class.getName(), started.getComponent().getClassName());
		WalletRedeem w = launch(WalletRedeem.class, started);
		View v = w.getWindow().getDecorView();
		// The enabled button marks the end of loading. J44_payPasswordGate shows that it stays
		// disabled when no pay password is set.
		waitFor(() -> w.findViewById(R.id.button).isEnabled());
		assertEquals("10000.00", text(v, R.id.tv_money_1));
		double interest = Double.parseDouble(started.getStringExtra("interest"));
		// A lone dot is taken as zero, so the whole 10000.00 remains.
		type(v, R.id.et_money, ".");
		assertEquals("10000.00", text(v, R.id.tv_money_2));
		type(v, R.id.et_money, "3000");
		assertEquals("7000.00", text(v, R.id.tv_money_2));
		// Interest is pro rata: 3000 out of 10000 takes 0.3 of the interest passed in the intent
		// extra.
		assertEquals(tips(3000, interest * 0.3), text(v, R.id.tv_tips));
		click(v, R.id.button, "请确认协议");
		w.findViewById(R.id.agreement).performClick();
		assertTrue(nextStarted(w, WebActivity.class).getStringExtra("http_url").endsWith("q=app_agreement_redeem"));
		((CheckBox) w.findViewById(R.id.checkbox)).setChecked(true);
		// Clearing the amount after the agreement is ticked brings up the missing-principal toast,
		// so the agreement check runs before the amount check.
		type(v, R.id.et_money, "");
		click(v, R.id.button, "请输入赎回本金");
		type(v, R.id.et_money, "3000");
		click(v, R.id.button, "请输入支付密码");
		type(v, R.id.paypassword, "pay12345");
		click(v, R.id.button, "赎回成功");
		assertTrue(w.isFinishing());
		assertEquals(1, shadowOf(w).getResultCode());

		assertEquals("7000.00", find("wallet_tenders", "301").getString("account"));
		// The balance takes the interest cut to cents, not rounded. With 53.42, 53.42 * 0.3 =
		// 16.026 adds 16.02 to 50000 + 3000, while the tip line shows 16.03.
		assertEquals(53000 + Math.floor(interest * 0.3 * 100) / 100, balance("1001"), 0.001);
		// The result is delivered by hand so the tab reacts as it would on return, reloading to
		// 7000.00.
		shadowOf(a).receiveResult(started, 1, null);
		waitFor(() -> "7000.00".equals(text(wallet, R.id.tv_current_account)));
		assertEquals("7000.00", text(await(wallet, "零钱宝\n", true), R.id.account));
	}

	@Test
	public void J43_pullUpLoadsTheNextPage() throws Exception {
		// With epage at 1 and a second holding added, the first load shows one row, leaving a
		// second page for the pull-up to fetch.
		PlatformServer.state().getJSONObject("config").put("epage", 1);
		PlatformServer.state().getJSONArray("wallet_tenders").put(new JSONObject().put("id", "302").put("user_id", "1001")
				.put("wallet_id", "1").put("account", "500.00").put("interest_base", "0.00")
				.put("since", System.currentTimeMillis() / 1000).put("addtime", System.currentTimeMillis() / 1000)
				.put("status", "1"));
		View wallet = tab(open("13800000001"), R.id.tv_wallet, 1);
		await(wallet, "零钱宝\n", true);
		PullToRefreshListView list = (PullToRefreshListView) wallet.findViewById(R.id.list);
		assertEquals(1, rowCount(list.getRefreshableView()));
		pull(list, true);
		waitFor(() -> rowCount(list.getRefreshableView()) == 2);
	}

	@Test
	public void J44_payPasswordGate() throws Exception {
		// The holding belongs to user 1002, who has no pay password, so there is a row from which
		// to start WalletRedeem.
		PlatformServer.state().getJSONArray("wallet_tenders").put(new JSONObject().put("id", "302").put("user_id", "1002")
				.put("wallet_id", "1").put("account", "500.00").put("interest_base", "0.00")
				.put("since", System.currentTimeMillis() / 1000).put("addtime", System.currentTimeMillis() / 1000)
				.put("status", "1"));
		TransferandRedeemActivity a = open("13800000002");
		await(tab(a, R.id.tv_wallet, 1), "零钱宝\n", true).findViewById(R.id.borrow_ransom).performClick();
		WalletRedeem w = launch(WalletRedeem.class, shadowOf(a).getNextStartedActivityForResult().intent);
		waitForToast("未设置支付密码");
		assertFalse(w.findViewById(R.id.button).isEnabled());
		// Cancelling the pay-password setup dialog must also close WalletRedeem.
		dialog(PayPassWordSettingDialog.class).cancel();
		waitFor(() -> w.isFinishing());
	}
}
