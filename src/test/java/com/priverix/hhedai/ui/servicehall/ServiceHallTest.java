/*
 * Checks the rows of the service hall on MainActivity's tab2. hall switches to that tab, checks
 * the title and looks a row up in the fragment tagged "tab2". Each info row must start WebActivity
 * with a fixed URL. The WebView must load that URL, and the stub server must answer it with a page
 * carrying the expected title. The remaining rows open the notice list and a dialer.
 */
package com.priverix.hhedai.ui.servicehall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MainActivity;
import com.priverix.hhedai.ui.WebActivity;
import com.priverix.hhedai.ui.servicehall.notice.NoticeListActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/** J55, J56 and the way to the notices (J54): the rows of the service hall, MainActivity's third tab. */
public class ServiceHallTest extends AppTest {

	private static View hall(MainActivity main, int id) {
		// The tab is clicked on every call, so the lookup still works in the loop after each
		// WebActivity has been started.
		main.findViewById(R.id.home_tab2).performClick();
		assertEquals("服务大厅", ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		return main.getSupportFragmentManager().findFragmentByTag("tab2").getView().findViewById(id);
	}

	/** The page the WebView would show: fetched from the server like the WebView does. */
	private static String page(String url) throws Exception {
		// A reply other than 200 fails the test before the body is read. The body is decoded as
		// UTF-8 so that the Chinese titles compare.
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		assertEquals(200, c.getResponseCode());
		try (InputStream in = c.getInputStream()) {
			return new String(in.readAllBytes(), StandardCharsets.UTF_8);
		}
	}

	@Test
	public void readStaticInfoPages() throws Exception {
		shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true); // targets must be in the manifest
		MainActivity main = launch(MainActivity.class, new Intent());
		// Parallel arrays: rows[i] must open the page key pages[i], whose HTML title is titles[i].
		int[] rows = {R.id.lt2, R.id.lt3, R.id.lt4, R.id.lt5, R.id.lt6};
		String[] pages = {"app_about", "app_safe", "app_study", "app_cjwt", "app_zfsm"};
		String[] titles = {"关于我们", "安全保障", "新手指引", "常见问题", "资费说明"};
		for (int i = 0; i < rows.length; i++) {
			hall(main, rows[i]).performClick();
			Intent intent = nextStarted(main, WebActivity.class);
			String url = "http://www.lender.example/?channel&q=" + pages[i];
			assertEquals(url, intent.getStringExtra("http_url"));
			WebActivity web = launch(WebActivity.class, intent);
			// The shadow records the last loadUrl, which shows that the http_url extra reached the
			// WebView unchanged.
			assertEquals(url, shadowOf((WebView) web.findViewById(R.id.webview)).getLastLoadedUrl());
			assertTrue(page(url).contains("<title>" + titles[i] + "</title>"));
		}
		hall(main, R.id.lt1).performClick();
		nextStarted(main, NoticeListActivity.class);
	}

	@Test
	public void callCustomerService() {
		MainActivity main = launch(MainActivity.class, new Intent());
		hall(main, R.id.lt7).performClick();
		Intent dial = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// ACTION_DIAL only fills in the dialer with the number and places no call.
		assertEquals("tel:4000000000", dial.getDataString());
	}
}
