/*
 * Drives the recharge and withdrawal record screen against the PlatformServer stub: the tests edit
 * its JSON state before launching and read it back after acting. openFromAccount logs in and
 * follows the account screen's record row. tab finds a ViewPager page's fragment and returns its
 * pull-to-refresh list, and cell reads one TextView of a row. The first test checks paging of
 * withdrawals, the switch to recharges and the type extra. The second checks cancelling a pending
 * withdrawal, and the refusal once the stub has moved a withdrawal on.
 */
package com.priverix.hhedai.ui.rechargesrecord;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;

import java.text.SimpleDateFormat;
import java.util.Date;

import org.json.JSONObject;
import org.junit.Test;

import stub.server.PlatformServer;

/** J23 recharge and withdrawal records, J24 cancelling a pending withdrawal. */
public class RechargesOrWithdrawalsRecordTest extends AppTest {

	/**
	 * "android:switcher:<pager id>:<position>" is the tag FragmentPagerAdapter gives each page, so
	 * i is the page position. The page's fragment and its view must already exist, otherwise f or
	 * its view is null and the call throws.
	 */
	static PullToRefreshListView tab(RechargesOrWithdrawalsRecordActivity a, int i, int listId) {
		Fragment f = a.getSupportFragmentManager().findFragmentByTag("android:switcher:" + R.id.view_pager + ":" + i);
		return (PullToRefreshListView) f.getView().findViewById(listId);
	}

	static String cell(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	/**
	 * The first user in the stub's state, which the tests read as the account that openFromAccount
	 * logs into.
	 */
	static JSONObject demo() throws Exception {
		return PlatformServer.state().getJSONArray("users").getJSONObject(0);
	}

	static RechargesOrWithdrawalsRecordActivity openFromAccount() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_recharge_and_withdrawal_record).performClick();
		return launch(RechargesOrWithdrawalsRecordActivity.class,
				nextStarted(account, RechargesOrWithdrawalsRecordActivity.class));
	}

	@Test
	public void showsWithdrawalsPagedThenRecharges() throws Exception {
		// With epage at 1 each load brings one withdrawal: the first load shows one row, and each
		// pull-up appends one more.
		PlatformServer.state().getJSONObject("config").put("epage", 1);
		RechargesOrWithdrawalsRecordActivity a = openFromAccount();
		ViewPager pager = (ViewPager) a.findViewById(R.id.view_pager);
		assertEquals(0, pager.getCurrentItem());
		final PullToRefreshListView cash = tab(a, 0, R.id.withdraw_Refreshlist);
		final ListView list = cash.getRefreshableView();
		// Rows arrive asynchronously, so waitFor polls until the first page is in.
		waitFor(() -> rowCount(list) == 1);
		// Row 0 matches cash entry 1, not entry 0, so the list does not follow the stub's array
		// order. addtime is in seconds, hence the ×1000 before formatting it as a date.
		long added = demo().getJSONArray("cash").getJSONObject(1).getLong("addtime");
		assertEquals("500.0", cell(list, 0, R.id.tv_withdrawals_amount));
		assertEquals("2.0", cell(list, 0, R.id.tv_withdrawals_fee));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(added * 1000)), cell(list, 0, R.id.tv_withdrawals_time));
		// A pending withdrawal's state cell holds the cancel action 取消 instead of a status.
		assertEquals("取消", cell(list, 0, R.id.tv_withdrawals_state));
		pull(cash, true);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("1000.0", cell(list, 1, R.id.tv_withdrawals_amount));
		assertEquals("提现成功", cell(list, 1, R.id.tv_withdrawals_state));
		// A pull-up past the last record: the mode stops offering the footer loading layout, and
		// the row count stays at 2.
		pull(cash, true);
		waitFor(() -> !cash.getMode().showFooterLoadingLayout());
		assertEquals(2, rowCount(list));

		// The header click switches the pager at once, so the page index can be asserted without
		// waiting.
		a.findViewById(R.id.tv_recharges_record).performClick();
		assertEquals(1, pager.getCurrentItem());
		final ListView recharges = tab(a, 1, R.id.recharge_record_Refreshlist).getRefreshableView();
		waitFor(() -> rowCount(recharges) == 1);
		assertEquals("60000.0", cell(recharges, 0, R.id.tv_recharges_amount));
		assertEquals("充值成功", cell(recharges, 0, R.id.tv_recharges_note));

		// a recharge opens the screen on its recharge tab (type 1)
		RechargesOrWithdrawalsRecordActivity b = launch(RechargesOrWithdrawalsRecordActivity.class,
				new Intent().putExtra("type", 1));
		assertEquals(1, ((ViewPager) b.findViewById(R.id.view_pager)).getCurrentItem());
	}

	@Test
	public void cancelsAPendingWithdrawalAndRefusesAProcessedOne() throws Exception {
		// Adds withdrawal 703 with status "0" and the current time, making it the newest row.
		// Frost is raised so the release can be checked: 800.00 − 300.00 = 500.00 at the end,
		// which shows that the whole total, including the 2.00 fee, is freed.
		demo().getJSONArray("cash").put(new JSONObject().put("id", "703").put("total", "300.00").put("fee", "2.00")
				.put("credited", "298.00").put("status", "0").put("addtime", System.currentTimeMillis() / 1000));
		demo().put("frost", "800.00");
		RechargesOrWithdrawalsRecordActivity a = openFromAccount();
		final ListView list = tab(a, 0, R.id.withdraw_Refreshlist).getRefreshableView();
		waitFor(() -> rowCount(list) == 3);
		assertEquals("300.0", cell(list, 0, R.id.tv_withdrawals_amount));
		assertEquals("500.0", cell(list, 1, R.id.tv_withdrawals_amount));

		// 702 is taken in hand by the platform before the user taps its 取消
		TextView cancel702 = (TextView) row(list, 1).findViewById(R.id.tv_withdrawals_state);
		// The row view is taken while it still shows 取消. Changing the status afterwards leaves the
		// screen unchanged, so the refusal reflects the stub's state and not the row's.
		demo().getJSONArray("cash").getJSONObject(1).put("status", "4");
		cancel702.performClick();
		waitForToast("该提现已处理，不能取消");

		row(list, 0).findViewById(R.id.tv_withdrawals_state).performClick();
		waitForToast("操作成功");
		// After the cancel, row 0 is redrawn with the cancelled text. Row 1, whose status is now
		// 4, reads 处理中.
		waitFor(() -> "用户取消提现".equals(cell(list, 0, R.id.tv_withdrawals_state)));
		assertEquals("处理中", cell(list, 1, R.id.tv_withdrawals_state));
		JSONObject user = demo();
		// Index 2 is the appended 703, so the stub stores a user cancel as status "3".
		assertEquals("3", user.getJSONArray("cash").getJSONObject(2).getString("status"));
		assertEquals("50300.00", user.getString("balance"));
		assertEquals("500.00", user.getString("frost"));
	}
}
