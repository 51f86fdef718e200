/*
 * Covers the platform notice list and one notice. openList goes from MainActivity's tab2 through
 * row lt1 to NoticeListActivity. titles reads the title of every data row, leaving out the header
 * and footer views the pull-to-refresh list adds. The first test checks the order, the date and
 * that the notice's HTML reaches the WebView through loadDataWithBaseURL. The second adds enough
 * articles for a second page, triggers the pull-up listener directly and checks that pulling up is
 * switched off afterwards.
 */
package com.priverix.hhedai.ui.servicehall.notice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;

import java.lang.reflect.Field;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.ArrayList;
import java.util.List;

import stub.server.PlatformServer;

/** J54 platform notices: service hall → list → one notice. */
public class NoticeTest extends AppTest {

	private static NoticeListActivity openList() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.home_tab2).performClick();
		// Running the main looper lets tab2's fragment come up, so lt1 can be found by the next
		// lookup.
		shadowOf(android.os.Looper.getMainLooper()).idle();
		main.findViewById(R.id.lt1).performClick();
		return launch(NoticeListActivity.class, nextStarted(main, NoticeListActivity.class));
	}

	private static List<String> titles(ListView list) {
		List<String> t = new ArrayList<String>();
		for (int i = 0; i < list.getAdapter().getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount(); i++) {
			t.add(((TextView) row(list, i).findViewById(R.id.title)).getText().toString());
		}
		return t;
	}

	@Test
	public void j54_noticeListAndOneNotice() throws Exception {
		NoticeListActivity notices = openList();
		final ListView list = ((PullToRefreshListView) notices.findViewById(R.id.invest_refreshList)).getRefreshableView();
		waitFor(() -> titles(list).size() > 0);
		// The list order differs from the array order: row 0 is article index 2, which is why its
		// date comes from articles[2].
		assertEquals("[系统升级维护公告, 春节放假安排, 平台上线公告]", titles(list).toString());
		long published = PlatformServer.state().getJSONArray("articles").getJSONObject(2).getLong("addtime");
		assertEquals(new SimpleDateFormat("yyyy-MM-dd").format(new Date(published * 1000)),
				((TextView) row(list, 0).findViewById(R.id.time)).getText().toString());

		clickRow(list, 0);
		final NoticeDetailActivity detail = launch(NoticeDetailActivity.class,
				nextStarted(notices, NoticeDetailActivity.class));
		final WebView web = (WebView) detail.findViewById(R.id.zixunContents_wv);
		waitFor(() -> shadowOf(web).getLastLoadDataWithBaseURL() != null);
		assertEquals("<p>本周六凌晨系统维护两小时。</p>", shadowOf(web).getLastLoadDataWithBaseURL().data);
	}

	/** J54 paging: a pull-up appends the next page; pull-up stops after the last page. */
	@Test
	public void j54_pullUpAppendsNextPage() throws Exception {
		// Nine articles with addtime 1000000000 + k join the three already there, making twelve. A
		// page of 10 leaves the two oldest, k = 1 then k = 0, for the second page.
		for (int k = 0; k < 9; k++) {
			PlatformServer.state().getJSONArray("articles").put(new JSONObject().put("id", "90" + k)
					.put("type_id", "1").put("name", "旧公告" + k).put("addtime", 1000000000L + k).put("contents", ""));
		}
		NoticeListActivity notices = openList();
		PullToRefreshListView refresh = (PullToRefreshListView) notices.findViewById(R.id.invest_refreshList);
		final ListView list = refresh.getRefreshableView();
		waitFor(() -> titles(list).size() > 0);
		assertEquals(10, titles(list).size());
		assertEquals(PullToRefreshBase.Mode.BOTH, refresh.getMode());

		// The listener the activity registered is read from the library's private field, and its
		// pull-up hook is called, as a pull-up gesture would call it.
		Field f = PullToRefreshBase.class.getDeclaredField("mOnRefreshListener2");
		f.setAccessible(true);
		((PullToRefreshBase.OnRefreshListener2<ListView>) f.get(refresh)).onPullUpToRefresh(refresh);
		waitFor(() -> titles(list).size() > 10);
		assertEquals("[旧公告1, 旧公告0]", titles(list).subList(10, titles(list).size()).toString());
		// After the short last page the activity narrows the mode to PULL_FROM_START, so pulling
		// up no longer loads anything while pull-down stays available.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
	}
}
