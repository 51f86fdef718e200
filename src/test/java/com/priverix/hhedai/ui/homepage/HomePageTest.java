package com.priverix.hhedai.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.InvestItemInfo;
import com.priverix.hhedai.ui.MainActivity;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.bond.Bond_Detailed;
import com.priverix.hhedai.ui.invest.InvestMainActivity;
import com.priverix.hhedai.ui.invest.Invest_Detailed;
import com.priverix.hhedai.ui.wallet.Wallet_Detailed;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import stub.server.PlatformServer;

/** J5: the home page of MainActivity's first tab (banners, recommended rows, footer). */
public class HomePageTest extends AppTest {

	private static ListView list(MainActivity main) {
		return ((PullToRefreshListView) main.findViewById(R.id.list)).getRefreshableView();
	}

	/** Starts the app and waits for the recommended rows and the banners. */
	private static MainActivity start(int rows) throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // targets must be in the manifest
		final MainActivity main = launch(MainActivity.class, new Intent());
		final ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
		waitFor(() -> rowPosition(list(main), -1, null) == rows && pager.getChildCount() > 0);
		return main;
	}

	/** The position of the row of rtype with that name; with rtype -1 the number of rows. */
	private static int rowPosition(ListView list, int rtype, String name) {
		ListAdapter a = list.getAdapter();
		int rows = 0;
		for (int i = 0; a != null && i < a.getCount(); i++) {
			Object item = a.getItem(i);
			if (item instanceof InvestItemInfo) {
				InvestItemInfo info = (InvestItemInfo) item;
				if (info.rtype == rtype && info.name.equals(name)) {
					return i;
				}
				rows++;
			}
		}
		return rtype == -1 ? rows : -1;
	}

	private static void tapRow(ListView list, int rtype, String name) {
		int p = rowPosition(list, rtype, name);
		assertTrue(name + " not listed", p >= 0);
		list.performItemClick(list.getAdapter().getView(p, null, list), p, p);
	}

	@Test
	public void browseHomePage() throws Exception {
		MainActivity main = start(4);
		ListView list = list(main);
		// The banner pictures are loaded from the server by the image loader App set up.
		final ImageView banner = (ImageView) ((ViewPager) main.findViewById(R.id.adv_pager)).getChildAt(0);
		waitFor(() -> banner.getDrawable() != null);
		banner.performClick();
		assertEquals("http://www.app-server.example/?channel&q=app_activity",
				nextStarted(main, WebActivity.class).getStringExtra("http_url"));

		View row = list.getAdapter().getView(rowPosition(list, 1, "新手专享-周转借款"), null, list);
		assertEquals("15.00%", ((TextView) row.findViewById(R.id.borrow_apr)).getText().toString());
		tapRow(list, 1, "新手专享-周转借款");
		assertEquals("20250301002", nextStarted(main, Invest_Detailed.class).getStringExtra("borrow_nid"));
		tapRow(list, 0, "稳盈宝A-车辆抵押");
		assertEquals("20250301001", nextStarted(main, Invest_Detailed.class).getStringExtra("borrow_nid"));
		tapRow(list, 2, "稳盈宝C-经营贷");
		assertEquals("201", nextStarted(main, Bond_Detailed.class).getStringExtra("id"));
		tapRow(list, 3, "零钱宝");
		assertEquals("1", nextStarted(main, Wallet_Detailed.class).getStringExtra("id"));

		int footer = list.getAdapter().getCount() - 2; // the last one is the list's own loading footer
		list.getAdapter().getView(footer, null, list).performClick();
		nextStarted(main, InvestMainActivity.class);
	}

	/** Rules of the taps: a loan not yet open, and banners whose href is under 10 characters, start nothing. */
	@Test
	public void tapsThatStartNothing() throws Exception {
		JSONObject state = PlatformServer.state();
		state.getJSONArray("recommend").put(new JSONObject().put("rtype", 0).put("ref", "20250301004"));
		state.getJSONArray("ads").getJSONObject(0).put("href", "http://x");
		MainActivity main = start(5);
		tapRow(list(main), 0, "稳盈宝B-即将开始");
		ViewPager pager = (ViewPager) main.findViewById(R.id.adv_pager);
		waitFor(() -> pager.getChildCount() == 2);
		pager.getChildAt(0).performClick();
		pager.getChildAt(1).performClick(); // href ""
		assertNull(shadowOf(main).getNextStartedActivity());
	}

	/** A detail screen that returns result 1 (a purchase) reloads the rows from the server. */
	@Test
	public void reloadsAfterDetailResult() throws Exception {
		final MainActivity main = start(4);
		tapRow(list(main), 3, "零钱宝");
		Intent detail = nextStarted(main, Wallet_Detailed.class);
		PlatformServer.state().getJSONArray("recommend").remove(3);
		shadowOf(main).receiveResult(detail, 1, null);
		waitFor(() -> rowPosition(list(main), -1, null) == 3);
	}
}
