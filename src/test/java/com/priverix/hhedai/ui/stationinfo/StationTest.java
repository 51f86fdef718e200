/*
 * Opens the logged-in user's in-site messages from the account screen. It checks the two rows,
 * then checks that the detail screen shows the name, date and contents of the message clicked. The
 * second test deletes a message from the stub after the list has loaded, so the detail screen gets
 * the server's refusal instead of content. text reads a TextView under any view.
 */
package com.priverix.hhedai.ui.stationinfo;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.PlatformServer;

/** J57 in-site messages: list → one message. */
public class StationTest extends AppTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	@Test
	public void j57_messagesAndOneMessage() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_station_letters).performClick();
		StationListActivity stations = launch(StationListActivity.class,
				nextStarted(account, StationListActivity.class));
		final ListView list = ((PullToRefreshListView) stations.findViewById(R.id.invest_refreshList)).getRefreshableView();
		// Waits until there is at least one data row beyond the list's header and footer views.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
		assertEquals("回款通知", text(row(list, 0), R.id.ItemName));
		assertEquals("欢迎加入", text(row(list, 1), R.id.ItemName));

		// Row 1, 欢迎加入, is messages[0] in the stub: rows run in reverse array order.
		clickRow(list, 1);
		final StationDetailActivity detail = launch(StationDetailActivity.class,
				nextStarted(stations, StationDetailActivity.class));
		// The detail fills in asynchronously, so the test waits for a non-empty name.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.name).length() > 0);
		JSONObject welcome = PlatformServer.state().getJSONArray("users").getJSONObject(0)
				.getJSONArray("messages").getJSONObject(0);
		String day = new SimpleDateFormat("yyyy-MM-dd").format(new Date(welcome.getLong("addtime") * 1000));
		View root = detail.getWindow().getDecorView();
		assertEquals("欢迎加入|" + day + "|欢迎您注册成为平台用户。",
				text(root, R.id.name) + "|" + text(root, R.id.addtime) + "|" + text(root, R.id.contents));
	}

	/** J57 error path: a message gone from the server meanwhile shows the server's refusal. */
	@Test
	public void j57_goneMessageShowsServerMessage() throws Exception {
		login("13800000001", "abc12345");
		StationListActivity stations = launch(StationListActivity.class, new Intent());
		final ListView list = ((PullToRefreshListView) stations.findViewById(R.id.invest_refreshList)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Removing messages[1] deletes the message shown as row 0, 回款通知, which is then clicked.
		PlatformServer.state().getJSONArray("users").getJSONObject(0).getJSONArray("messages").remove(1);
		clickRow(list, 0);
		StationDetailActivity detail = launch(StationDetailActivity.class, nextStarted(stations, StationDetailActivity.class));
		waitForToast("消息不存在");
		// After the refusal the contents field stays empty.
		assertEquals("", text(detail.getWindow().getDecorView(), R.id.contents));
	}
}
