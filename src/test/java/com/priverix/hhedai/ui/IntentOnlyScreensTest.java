/*
 * Launches three screens straight from hand-built intents and checks each on its own. The web
 * screen loads its html extra as data and finishes from its back row. The version screen shows its
 * title and closes the same way. The settings menu puts exactly one view into its content frame.
 */
package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.settings.SettingsMenu;
import com.priverix.hhedai.ui.settings.VersionCheckActivity;

import org.junit.Test;

/** Screens nothing in the app starts: each opens from its intent with its layout. */
public class IntentOnlyScreensTest extends AppTest {

	@Test
	public void screensOpenFromTheirIntent() {
		String html = "<p>平台公告内容</p>";
		WebHtmlActivity web = launch(WebHtmlActivity.class, new Intent().putExtra("http_url", html));
		// The markup is passed as data with a base URL, not as a page address, so the last
		// loadDataWithBaseURL call is what gets checked.
		assertEquals(html, shadowOf((WebView) web.findViewById(R.id.zixunContents_wv)).getLastLoadDataWithBaseURL().data);
		web.findViewById(R.id.linear_back).performClick();
		assertTrue(web.isFinishing());

		VersionCheckActivity check = launch(VersionCheckActivity.class, new Intent());
		assertEquals("版本检查", ((TextView) check.findViewById(R.id.tv_title)).getText().toString());
		check.findViewById(R.id.linear_back).performClick();
		assertTrue(check.isFinishing());

		SettingsMenu menu = launch(SettingsMenu.class, new Intent());
		assertEquals(1, ((android.view.ViewGroup) menu.findViewById(android.R.id.content)).getChildCount());
	}
}
