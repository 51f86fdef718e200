package com.priverix.hhedai.ui.financialrecords;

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

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

import stub.server.PlatformServer;

/** J19: fund-flow records, paged, each month's first row under an "N月" label. */
public class FinancialRecordsTest extends AppTest {

	static String cell(ListView list, int i, int id) {
		return ((TextView) row(list, i).findViewById(id)).getText().toString();
	}

	static String month(long epoch) {
		Calendar c = Calendar.getInstance();
		c.setTimeInMillis(epoch * 1000);
		return (c.get(Calendar.MONTH) + 1) + "月";
	}

	@Test
	public void pagesThroughRecordsWithMonthLabels() throws Exception {
		JSONObject state = PlatformServer.state();
		state.getJSONObject("config").put("epage", 2);
		JSONArray log = state.getJSONArray("users").getJSONObject(0).getJSONArray("log");
		final long recent = log.getJSONObject(1).getLong("addtime");
		final long old = log.getJSONObject(0).getLong("addtime");
		log.put(new JSONObject().put("id", "950").put("type", "投资").put("remark", "投资冻结")
				.put("opt_money", "-100.00").put("addtime", recent));
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_finance_record).performClick();
		FinancialRecordsActivity a = launch(FinancialRecordsActivity.class,
				nextStarted(account, FinancialRecordsActivity.class));
		final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.FinancialRecords_lv);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> rowCount(list) == 2);
		assertEquals("投资", cell(list, 0, R.id.title_tv));
		assertEquals("-100.00", cell(list, 0, R.id.money_tv));
		assertEquals("投资冻结", cell(list, 0, R.id.detail_tv));
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(recent * 1000)), cell(list, 0, R.id.date_tv));
		assertEquals(month(recent), cell(list, 0, R.id.month_tv));
		assertEquals(View.VISIBLE, row(list, 0).findViewById(R.id.month_tv).getVisibility());
		// the second row of the same month has no label
		assertEquals("提现", cell(list, 1, R.id.title_tv));
		assertEquals(View.GONE, row(list, 1).findViewById(R.id.month_tv).getVisibility());

		pull(pull, true);
		waitFor(() -> rowCount(list) == 3);
		assertEquals("+60000.00", cell(list, 2, R.id.money_tv));
		assertEquals(month(old), cell(list, 2, R.id.month_tv));
		assertEquals(View.VISIBLE, row(list, 2).findViewById(R.id.month_tv).getVisibility());

		// an empty page ends pulling up; pulling down starts again from page 1
		pull(pull, true);
		waitFor(() -> !pull.getMode().showFooterLoadingLayout());
		assertEquals(3, rowCount(list));
		pull(pull, false);
		waitFor(() -> rowCount(list) == 2);
		assertFalse(pull.isRefreshing());
	}

	/** A failed pull-up is asked for again; a page-1 reply without records empties the list. */
	@Test
	public void failedPullsNeitherSkipAPageNorKeepOldRows() throws Exception {
		JSONObject state = PlatformServer.state();
		state.getJSONObject("config").put("epage", 1);
		login("13800000001", "abc12345");
		FinancialRecordsActivity a = launch(FinancialRecordsActivity.class, new Intent());
		final PullToRefreshListView pull = (PullToRefreshListView) a.findViewById(R.id.FinancialRecords_lv);
		final ListView list = pull.getRefreshableView();
		waitFor(() -> rowCount(list) == 1);
		// the server fails one pull-up (its token table is gone); the next pull-up brings page 2
		Object tokens = state.remove("tokens");
		pull(pull, true);
		Thread.sleep(1000);
		waitFor(() -> true);
		state.put("tokens", tokens);
		pull(pull, true);
		waitFor(() -> rowCount(list) == 2);
		assertEquals("+60000.00", cell(list, 1, R.id.money_tv));
		// the session ends on the server: a pull-down brings no records, and the list empties
		state.put("tokens", new JSONObject());
		pull(pull, false);
		waitFor(() -> rowCount(list) == 0);
	}
}
