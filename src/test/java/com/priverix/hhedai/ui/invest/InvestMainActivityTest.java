/*
 * Tests InvestMainActivity's four tabbed lists against the JSON state that PlatformServer.state()
 * holds: newcomer loans at pager position 0, wallet products at 1, loans at 2 and transferred
 * claims at 3. Each test edits that state before launching, then waits for rows to arrive. The
 * helpers find a tab's PullToRefreshListView through its page fragment, count only data rows,
 * flatten a row's texts into one string, and fire the list's pull listener directly. Rows are then
 * clicked, and the intent they start is checked for its extra.
 */
package com.priverix.hhedai.ui.invest;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.bond.Bond_Detailed;
import com.priverix.hhedai.ui.wallet.Wallet_Detailed;

import org.json.JSONArray;
import org.junit.Test;

import java.lang.reflect.Field;

import stub.server.PlatformServer;

/** J6, J10, J13: the four product tabs of InvestMainActivity and their paged lists. */
public class InvestMainActivityTest extends AppTest {

	/**
	 * The tag "android:switcher:<pager id>:<position>" is the one FragmentPagerAdapter gives each
	 * page fragment. For a position whose fragment has not been added yet, findFragmentByTag
	 * returns null and getView() throws NullPointerException, so the tab must be current or next
	 * to the current one.
	 */
	public static PullToRefreshListView pull(InvestMainActivity main, int tab) {
		View page = main.getSupportFragmentManager()
				.findFragmentByTag("android:switcher:" + R.id.pager + ":" + tab).getView();
		return (PullToRefreshListView) page.findViewById(R.id.invest_refreshList);
	}

	/**
	 * With headers or footers added, the adapter counts them too, so subtracting both leaves data
	 * rows only; for example, 5 loans plus one footer give 6 − 0 − 1 = 5.
	 */
	public static int rows(ListView list) {
		return list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/** All the texts a row shows, joined by "|". */
	public static String text(View v) {
		// The walk is depth-first: a TextView (Buttons included) yields its text plus "|", a group
		// joins its children in order, and any other view yields nothing. The trailing "|" lets
		// contains("90天|") tie a value to the end of one text.
		if (v instanceof TextView) {
			return ((TextView) v).getText() + "|";
		}
		StringBuilder s = new StringBuilder();
		if (v instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
				s.append(text(((ViewGroup) v).getChildAt(i)));
			}
		}
		return s.toString();
	}

	/** What a finger pulling the list up (load more) or down (refresh) sets off. */
	@SuppressWarnings("unchecked")
	public static void pull(PullToRefreshListView list, boolean up) throws Exception {
		// The private listener is read by reflection and called directly, so no touch, animation
		// or Mode check is involved: a pull-up is delivered even when the mode no longer allows
		// it. If only the single-callback listener were set, the field would be null and the call
		// would throw NullPointerException.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		PullToRefreshBase.OnRefreshListener2<ListView> l = (PullToRefreshBase.OnRefreshListener2<ListView>) f.get(list);
		if (up) {
			l.onPullUpToRefresh(list);
		} else {
			l.onPullDownToRefresh(list);
		}
	}

	@Test
	public void browsesLoansAndNewcomerLoans() throws Exception {
		// a first start (as a newcomer) begins on the newcomer tab
		resetSessionStore();
		InvestMainActivity main = launch(InvestMainActivity.class, new Intent());
		assertEquals(0, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		final ListView fresh = pull(main, 0).getRefreshableView();
		waitFor(() -> rows(fresh) == 1);
		assertTrue(text(row(fresh, 0)).contains("新手专享-周转借款|"));
		clickRow(fresh, 0);
		assertEquals("20250301002", nextStarted(main, Invest_Detailed.class).getStringExtra("borrow_nid"));

		// anyone else begins on the loans tab: open ones first, newest first
		InvestTest.signIn("13800000001");
		main = launch(InvestMainActivity.class, new Intent());
		assertEquals(2, ((ViewPager) main.findViewById(R.id.pager)).getCurrentItem());
		final ListView loans = pull(main, 2).getRefreshableView();
		waitFor(() -> rows(loans) == 5);
		// The first argument is the failure message, so a failed check prints the whole row text.
		assertTrue(text(row(loans, 0)), text(row(loans, 0)).startsWith("稳盈宝B-即将开始"));
		String a = text(row(loans, 2));
		assertTrue(a, a.contains("稳盈宝A-车辆抵押|") && a.contains("12.00%|") && a.contains("90天|")
				&& a.contains("可投80000元|"));
		// the one opening tomorrow does not open yet
		clickRow(loans, 0);
		assertNull(shadowOf(main).getNextStartedActivity());
		clickRow(loans, 2);
		assertEquals("20250301001", nextStarted(main, Invest_Detailed.class).getStringExtra("borrow_nid"));
	}

	@Test
	public void countsDownToALoanOpeningWithinTheHour() throws Exception {
		// Seconds since the epoch plus 600 puts the opening ten minutes ahead, which is within the
		// hour, so the row counts down instead of showing a date.
		long opens = System.currentTimeMillis() / 1000 + 600;
		JSONArray borrows = PlatformServer.state().getJSONArray("borrows");
		for (int i = 0; i < borrows.length(); i++) {
			if (borrows.getJSONObject(i).getString("borrow_nid").equals("20250301004")) {
				borrows.getJSONObject(i).put("verify_time", opens);
			}
		}
		InvestMainActivity main = launch(InvestMainActivity.class, new Intent());
		main.findViewById(R.id.text3).performClick();
		final ListView loans = pull(main, 2).getRefreshableView();
		waitFor(() -> rows(loans) == 5);
		// its row scrolls away to an open project and straight back, as the list reuses rows
		int first = loans.getHeaderViewsCount();
		View r = loans.getAdapter().getView(first, null, loans);
		loans.getAdapter().getView(first + 2, r, loans);
		loans.getAdapter().getView(first, r, loans);
		// Real time is let pass so that the countdown bound to the reused view has ticked several
		// times before it is read.
		final long until = System.currentTimeMillis() + 4500;
		waitFor(() -> System.currentTimeMillis() > until);
		String[] shown = ((TextView) r.findViewById(R.id.time)).getText().toString().split(":");
		// The shown text splits on ":" with minutes at index 1 and seconds at index 2; "00:09:55"
		// gives 9 × 60 + 55 = 595. This must match opens minus now to within 1 second, which
		// covers a tick falling between the read and the check.
		assertEquals(opens - System.currentTimeMillis() / 1000,
				Long.parseLong(shown[1]) * 60 + Long.parseLong(shown[2]), 1);
		loans.getAdapter().getView(first + 2, r, loans);
	}

	@Test
	public void pagesThroughTheList() throws Exception {
		// With epage at 2, the five loans arrive in pages of 2, 2 and 1 row, which the waits below
		// trace as 2, 4 and 5.
		PlatformServer.state().getJSONObject("config").put("epage", 2);
		InvestMainActivity main = launch(InvestMainActivity.class, new Intent());
		main.findViewById(R.id.text3).performClick();
		final PullToRefreshListView pull = pull(main, 2);
		final ListView loans = pull.getRefreshableView();
		waitFor(() -> rows(loans) == 2);
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		pull(pull, true);
		waitFor(() -> rows(loans) == 4);
		pull(pull, true);
		waitFor(() -> rows(loans) == 5);
		assertTrue(text(row(loans, 4)).startsWith("稳盈宝D-已还款"));
		// After the one-row last page, pulling up is switched off; the pull-down that follows
		// reloads page 1 and restores BOTH.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, pull.getMode());
		pull(pull, false);
		waitFor(() -> rows(loans) == 2);
		assertEquals(PullToRefreshBase.Mode.BOTH, pull.getMode());
		// The empty view is a sibling of the list, so it is looked up from the list's parent.
		final View nodata = ((View) pull.getParent()).findViewById(R.id.nodata);
		assertEquals(View.GONE, nodata.getVisibility());
		// nothing to list: the empty view shows
		PlatformServer.state().put("borrows", new JSONArray());
		pull(pull, false);
		waitFor(() -> rows(loans) == 0);
		assertEquals(View.VISIBLE, nodata.getVisibility());
	}

	@Test
	public void browsesTransferredClaims() throws Exception {
		InvestMainActivity main = launch(InvestMainActivity.class, new Intent());
		main.findViewById(R.id.text4).performClick();
		final ListView claims = pull(main, 3).getRefreshableView();
		waitFor(() -> rows(claims) == 1);
		String row = text(row(claims, 0));
		assertTrue(row, row.contains("稳盈宝C-经营贷|") && row.contains("10100.00元|") && row.contains("90天|"));
		clickRow(claims, 0);
		assertEquals("201", nextStarted(main, Bond_Detailed.class).getStringExtra("id"));
	}

	@Test
	public void browsesWalletProducts() throws Exception {
		InvestMainActivity main = launch(InvestMainActivity.class, new Intent());
		main.findViewById(R.id.text2).performClick();
		final ListView wallets = pull(main, 1).getRefreshableView();
		waitFor(() -> rows(wallets) == 1);
		String row = text(row(wallets, 0));
		assertTrue(row, row.contains("零钱宝|") && row.contains("6.50%|") && row.contains("可购320000元|"));
		clickRow(wallets, 0);
		assertEquals("1", nextStarted(main, Wallet_Detailed.class).getStringExtra("id"));
	}
}
