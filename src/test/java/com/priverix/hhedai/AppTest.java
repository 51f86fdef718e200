package com.priverix.hhedai;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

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
		Field session = Session.class.getDeclaredField("mInstance");
		session.setAccessible(true);
		session.set(null, null);
		HttpClientFactory.get().close();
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
		waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowToast.showedCustomToast(text, 0) || ShadowToast.showedToast(text) || text.equals(latestToastText());
			}
		});
	}

	protected static String latestToastText() {
		android.widget.Toast toast = ShadowToast.getLatestToast();
		if (toast == null) {
			return ShadowToast.getTextOfLatestToast();
		}
		if (toast.getView() != null) {
			TextView tv = findText(toast.getView());
			if (tv != null) {
				return tv.getText().toString();
			}
		}
		return ShadowToast.getTextOfLatestToast();
	}

	private static TextView findText(View v) {
		if (v instanceof TextView) {
			return (TextView) v;
		}
		if (v instanceof android.view.ViewGroup) {
			android.view.ViewGroup g = (android.view.ViewGroup) v;
			for (int i = 0; i < g.getChildCount(); i++) {
				TextView t = findText(g.getChildAt(i));
				if (t != null) {
					return t;
				}
			}
		}
		return null;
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
}
