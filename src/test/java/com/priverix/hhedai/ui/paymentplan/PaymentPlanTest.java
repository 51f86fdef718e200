/*
 * Tests the repayment plan screen, years on the left and that year's months on the right, and the
 * month detail list. plan() rewrites the due dates of the first two stored tenders and appends n
 * copies of the first, so each test controls which months have repayments. at() builds epoch
 * seconds for a local date. open() logs in a given phone and walks there from the account screen,
 * and the plan has to be set before it for the first load to include it.
 */
package com.priverix.hhedai.ui.paymentplan;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;

import java.time.LocalDateTime;
import java.time.ZoneId;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import stub.server.PlatformServer;

/** J52 the repayment plan by year and month, J53 one month's repayments. */
public class PaymentPlanTest extends AppTest {

	static String cell(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	static long at(int year, int month, int day) {
		// The time is noon in the system zone, so the epoch seconds read back as the given day in
		// that zone. For example, at(2031, 7, 1) is noon on 2031-07-01.
		return LocalDateTime.of(year, month, day, 12, 0).atZone(ZoneId.systemDefault()).toEpochSecond();
	}

	/** Demo's holdings 101 and 102 and n copies of 101 (capital 1000, interest 10) fall due on these dates. */
	static void plan(long t101, long t102, int n, long copies) throws Exception {
		JSONArray tenders = PlatformServer.state().getJSONArray("tenders");
		tenders.getJSONObject(0).put("recover_time", t101);
		tenders.getJSONObject(1).put("recover_time", t102);
		// The copies take the first tender's fields, such as borrow name and rate, and then get
		// ids from 110 up, capital 1000.00, interest 10.00 and the shared due date.
		for (int i = 0; i < n; i++) {
			tenders.put(new JSONObject(tenders.getJSONObject(0).toString()).put("id", String.valueOf(110 + i))
					.put("capital", "1000.00").put("interest", "10.00").put("recover_time", copies));
		}
	}

	static PaymentPlanActivity open(String phone) throws Exception {
		login(phone, "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_payment_plan).performClick();
		return launch(PaymentPlanActivity.class, nextStarted(account, PaymentPlanActivity.class));
	}

	@Test
	public void showsMonthsOfEachYearAndOpensAMonth() throws Exception {
		// Holding 101 falls in May 2030, holding 102 in February 2031, and one copy in July 2031.
		// That gives the years 2030 and 2031, with one month for 2030 and two for 2031.
		plan(at(2030, 5, 10), at(2031, 2, 10), 1, at(2031, 7, 1));
		PaymentPlanActivity a = open("13800000001");
		final ListView left = (ListView) a.findViewById(R.id.payment_plan_left_lv);
		final ListView right = (ListView) a.findViewById(R.id.payment_plan_right_lv);
		waitFor(() -> rowCount(left) == 2);
		assertEquals(View.GONE, a.findViewById(R.id.nodata).getVisibility());
		assertEquals("2030", cell(left, 0, R.id.payment_plan_left_date));
		assertEquals("2031", cell(left, 1, R.id.payment_plan_left_date));
		assertEquals(1, rowCount(right));
		assertEquals("2030年5月", cell(right, 0, R.id.payment_plan_date));
		// The first year is selected at start, so the right list shows 2030's single month.
		assertEquals("5205.48元", cell(right, 0, R.id.payment_plan_money));

		clickRow(left, 1);
		assertEquals(2, rowCount(right));
		assertEquals("2031年2月", cell(right, 0, R.id.payment_plan_date));
		assertEquals("2059.18元", cell(right, 0, R.id.payment_plan_money));
		assertEquals("2031年7月", cell(right, 1, R.id.payment_plan_date));
		// July 2031 holds only the copy, 1000.00 capital plus 10.00 interest, which gives 1010.00.
		assertEquals("1010.00元", cell(right, 1, R.id.payment_plan_money));

		clickRow(right, 1);
		// A month row opens the detail screen with the year and month as int extras, the same
		// extras the last test launches it with.
		Intent month = nextStarted(a, PaymentPlanDetailActivity.class);
		assertEquals(2031, month.getIntExtra("year", 0));
		assertEquals(7, month.getIntExtra("month", 0));
	}

	@Test
	public void newcomerWithoutHoldingsSeesNoData() throws Exception {
		// This second account has no holdings, so the screen shows its no-data view and an empty
		// year list.
		final PaymentPlanActivity a = open("13800000002");
		waitFor(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertEquals(0, rowCount((ListView) a.findViewById(R.id.payment_plan_left_lv)));
	}

	/** A refused or failed plan request leaves no loading dialog over the screen. */
	@Test
	public void refusedOrFailedPlanRequestClosesTheSpinner() throws Exception {
		login("13800000001", "abc12345");
		PlatformServer.state().put("tokens", new JSONObject()); // the session ended on the server
		final PaymentPlanActivity a = launch(PaymentPlanActivity.class, new Intent());
		// A refused request still ends with the no-data view and with the loading dialog
		// dismissed.
		waitFor(() -> a.findViewById(R.id.nodata).getVisibility() == View.VISIBLE);
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		PlatformServer.state().remove("tokens"); // the server fails
		launch(PaymentPlanActivity.class, new Intent());
		// The failure shows the network error toast, and the dialog is expected to be closed
		// afterwards as well.
		waitForToast("网络连接失败，请稍后再试");
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
	}

	@Test
	public void monthShowsItsRepaymentsTwentyAPage() throws Exception {
		// Holding 101 is due on June 30th, 102 on August 1st, and 21 copies on July 1st. July
		// therefore has 21 rows, 20 on page one and 1 on page two.
		plan(at(2031, 6, 30), at(2031, 8, 1), 21, at(2031, 7, 1));
		login("13800000001", "abc12345");
		PaymentPlanDetailActivity a = launch(PaymentPlanDetailActivity.class,
				new Intent().putExtra("year", 2031).putExtra("month", 7));
		final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.refreshList);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> rowCount(list) == 20);
		// Row 0 is one of the copies, so it shows the copied borrow name and rate with the copy's
		// capital and interest. Both date columns show its due date.
		assertEquals("稳盈宝C-经营贷", cell(list, 0, R.id.borrow_name));
		assertEquals("1000.00元", cell(list, 0, R.id.principal_tv));
		assertEquals("10.00元", cell(list, 0, R.id.income_tv));
		assertEquals("12.50%", cell(list, 0, R.id.peryear_rate_tv2));
		assertEquals("2031-07-01", cell(list, 0, R.id.back_money_time_tv2));
		assertEquals("2031-07-01", cell(list, 0, R.id.deadline_time_tv2));
		pull(pull, true);
		waitFor(() -> rowCount(list) == 21);
		// the holdings due on June 30th and August 1st are not in July
		pull(pull, true);
		// A third pull finds nothing more, so the footer loading layout is switched off and the
		// count stays at 21.
		waitFor(() -> !pull.getMode().showFooterLoadingLayout());
		assertEquals(21, rowCount(list));
	}
}
