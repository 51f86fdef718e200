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
}
