package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.FragmentManager;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

/** MainActivity: its three tabs (tab 1 needs a login) and J63, leaving the app with Back. */
public class MainActivityTest extends AppTest {

	/** The title and the one tab shown; the selected tab's icon is the highlighted one. */
	private static void assertTab(MainActivity main, int tab, String title) throws Exception {
		waitFor(() -> true); // the tab switch is committed on the looper
		assertEquals(title, ((TextView) main.findViewById(R.id.tv_title)).getText().toString());
		FragmentManager fm = main.getSupportFragmentManager();
		for (int i = 0; i < 3; i++) {
			assertEquals("tab" + i, i != tab, fm.findFragmentByTag("tab" + i).isHidden());
		}
		int[] icons = {R.drawable.tab1_1, R.drawable.tab2_1, R.drawable.tab3_1};
		int[] tabs = {R.id.home_tab0, R.id.home_tab1, R.id.home_tab2};
		assertEquals(icons[tab], shadowOf(((ImageView) main.findViewById(tabs[tab])).getDrawable()).getCreatedFromResId());
	}

	@Test
	public void tabsSwitchAndTab1NeedsLogin() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		final MainActivity main = controller.get();
		assertTab(main, 0, "黄河金融");
		main.findViewById(R.id.home_tab2).performClick();
		assertTab(main, 2, "服务大厅");

		main.findViewById(R.id.home_tab1).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), toLogin.intent.getComponent().getClassName());
		assertEquals(1, toLogin.requestCode);
		assertTab(main, 2, "服务大厅");
		controller.pause().stop();
		login("13800000001", "abc12345");
		shadowOf(main).receiveResult(toLogin.intent, 1, null);
		controller.restart().resume();
		assertTab(main, 1, "充值/提现");
		// The verified demo user with a card sees the recharge/withdraw pages.
		waitFor(() -> main.findViewById(R.id.manage_lt).getVisibility() == View.VISIBLE);

		main.findViewById(R.id.home_tab0).performClick();
		assertTab(main, 0, "黄河金融");
		while (shadowOf(main).getNextStartedActivity() != null) {
			// what Login itself started (the gesture set-up offered to a new user)
		}
		main.findViewById(R.id.home_tab1).performClick();
		assertNull(shadowOf(main).getNextStartedActivity());
		assertTab(main, 1, "充值/提现");

		// Coming back after the user logged out (from the account screen) leaves tab 1.
		controller.pause().stop();
		Session.get(main).logout();
		controller.restart().resume();
		assertTab(main, 0, "黄河金融");
	}

	@Test
	public void backAsksBeforeLeaving() throws Exception {
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		MainActivity main = controller.get();
		Session session = Session.get(main);
		KeyEvent back = new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK);

		assertTrue(main.dispatchKeyEvent(back));
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertEquals("确定要退出吗？", ((TextView) dialog.findViewById(R.id.tv_2)).getText().toString());
		dialog.findViewById(R.id.button2).performClick(); // 取消
		assertFalse(dialog.isShowing());
		assertFalse(main.isFinishing());

		main.dispatchKeyEvent(back);
		dialog = ShadowDialog.getLatestDialog();
		dialog.findViewById(R.id.button1).performClick(); // 确定
		assertFalse(dialog.isShowing());
		assertTrue(main.isFinishing());
		controller.pause().stop().destroy();
		// The session was closed: the next screen reads a new one from the stored preferences.
		assertNotSame(session, Session.get(RuntimeEnvironment.getApplication()));
	}
}
