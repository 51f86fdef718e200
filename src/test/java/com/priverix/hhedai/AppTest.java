package com.priverix.hhedai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;

import com.priverix.hhedai.common.HttpClientFactory;
import com.priverix.hhedai.ui.Login;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.server.PlatformServer;

/** Base of the job tests: the server stand-in runs, the app starts from a clean state. */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

	@Before
	public void startServer() throws Exception {
		PlatformServer.start();
		PlatformServer.reset();
		clearSingleton(Session.class);
		resetSessionStore();
		// A new HTTP client (and cookie store) per test; the last test's unfinished requests keep the old one.
		clearSingleton(HttpClientFactory.class);
	}

	/** Runs the main looper until the condition holds (background requests post their results to it). */
	protected static void waitFor(Callable<Boolean> condition) throws Exception {
		long end = System.currentTimeMillis() + 15000;
		while (!condition.call()) {
			assertTrue("timed out", System.currentTimeMillis() < end);
			shadowOf(Looper.getMainLooper()).idle();
			Thread.sleep(20);
		}
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Waits for the toast with the given text. */
	protected static void waitForToast(final String text) throws Exception {
		waitFor(() -> ShadowToast.showedToast(text));
	}

	/** Logs in through the Login screen, as every caller of Login does. */
	protected static void login(String phone, String password) throws Exception {
		final Login login = launch(Login.class, new Intent());
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.button).performClick();
		waitFor(() -> login.isFinishing());
	}

	/** Launches an activity of the app with the intent as its starter would send it. */
	protected static <T extends Activity> T launch(Class<T> cls, Intent intent) {
		return Robolectric.buildActivity(cls, intent).setup().get();
	}

	/** The intent the activity started last, checked to be for the given class. */
	protected static Intent nextStarted(Activity from, Class<?> cls) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertTrue("no activity started", next != null);
		assertTrue("started " + next.getComponent(), cls.getName().equals(next.getComponent().getClassName()));
		return next;
	}

	/**
	 * Drops the SessionManager singleton, so the next Session stores into this test's preferences
	 * (the one kept from an earlier test holds that test's preferences and what it wrote there).
	 */
	protected static void resetSessionStore() throws Exception {
		clearSingleton(SessionManager.class);
	}

	private static void clearSingleton(Class<?> cls) throws Exception {
		Field instance = cls.getDeclaredField("mInstance");
		instance.setAccessible(true);
		instance.set(null, null);
	}

	/** The view of data row i of a list (after its header rows, such as a pull-to-refresh header). */
	protected static android.view.View row(android.widget.ListView list, int i) {
		return list.getAdapter().getView(list.getHeaderViewsCount() + i, null, list);
	}

	/** Taps data row i of a list, as its OnItemClickListener sees the tap. */
	protected static void clickRow(android.widget.ListView list, int i) {
		int pos = list.getHeaderViewsCount() + i;
		list.performItemClick(row(list, i), pos, list.getAdapter().getItemId(pos));
	}

	/** The number of data rows of a list (without header and footer rows). */
	protected static int rowCount(android.widget.ListView list) {
		return list.getAdapter() == null ? 0 : list.getCount() - list.getHeaderViewsCount() - list.getFooterViewsCount();
	}

	/**
	 * Pulls a pull-to-refresh list down (up = false) or up (up = true) as the release of the user's
	 * drag does: checks that the list's mode allows that pull, then calls its refresh listener.
	 */
	@SuppressWarnings({"rawtypes", "unchecked"})
	protected static void pull(com.handmark.pulltorefresh.library.PullToRefreshBase<?> list, boolean up) throws Exception {
		com.handmark.pulltorefresh.library.PullToRefreshBase.Mode mode = list.getMode();
		assertTrue("the list cannot be pulled " + (up ? "up" : "down") + " in mode " + mode,
				up ? mode.showFooterLoadingLayout() && mode != com.handmark.pulltorefresh.library.PullToRefreshBase.Mode.MANUAL_REFRESH_ONLY
						: mode.showHeaderLoadingLayout());
		Class<?> base = com.handmark.pulltorefresh.library.PullToRefreshBase.class;
		Field one = base.getDeclaredField("mOnRefreshListener");
		Field two = base.getDeclaredField("mOnRefreshListener2");
		one.setAccessible(true);
		two.setAccessible(true);
		Object listener = one.get(list);
		if (listener != null) {
			((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener) listener).onRefresh(list);
		} else if (up) {
			((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) two.get(list)).onPullUpToRefresh(list);
		} else {
			((com.handmark.pulltorefresh.library.PullToRefreshBase.OnRefreshListener2) two.get(list)).onPullDownToRefresh(list);
		}
	}
}
