/*
 * Tests the gesture lock that AppLockActivity shows once a pattern is stored. loginAndLeave drives
 * the Login screen to a finished login. The pattern is then set through LockManager's app lock
 * before MainActivity starts. lockShownBy checks that the started lock intent has type 3 and then
 * launches it. draw turns point indexes into touch events at cell centres, and message reads the
 * feedback line. The tests count wrong tries down to the fifth miss, which ends the session, and
 * also cover the button that leads to Login and the Back key.
 */
package com.priverix.hhedai.common.luck;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.ui.Login;
import com.priverix.hhedai.ui.MainActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

/** J61 unlock the app with the gesture; draw() is the finger on the pattern view. */
public class AppLockTest extends AppTest {

	/**
	 * Comma-separated point indexes, as the lock stores them; the correct call draw(lock, 0, 4, 8,
	 * 5) traces the same points.
	 */
	static final String PATTERN = "0,4,8,5";

	/** Draws the points (0-8, row by row) on the lock screen's pattern view and lifts the finger. */
	public static void draw(AppLockActivity lock, int... points) {
		View v = lock.findViewById(R.id.mLocusPassWordView);
		assertTrue("pattern view not laid out", v.getWidth() > 0 && v.getHeight() > 0);
		// The grid is a square of the shorter side, centred in the view: a 300 by 360 view gives
		// side 300, cell 100, left 0 and top 30.
		float side = Math.min(v.getWidth(), v.getHeight()), cell = side / 3;
		float left = (v.getWidth() - side) / 2, top = (v.getHeight() - side) / 2;
		long t = SystemClock.uptimeMillis();
		// The loop runs points.length + 1 times. The first event is DOWN, the middle ones are
		// MOVE, and the extra last one repeats the final point as UP. For 0,1,2,5 this gives DOWN
		// at 0, MOVE at 1, 2 and 5, and UP at 5.
		for (int i = 0; i <= points.length; i++) {
			int p = points[Math.min(i, points.length - 1)];
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == points.length ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			// Point p lies in column p % 3 and row p / 3. Point 5 is column 2, row 1, so x = left
			// + 2.5 cells and y = top + 1.5 cells; every event uses the same timestamp t.
			v.dispatchTouchEvent(MotionEvent.obtain(t, t, action, left + (p % 3 + 0.5f) * cell, top + (p / 3 + 0.5f) * cell, 0));
		}
	}

	public static String message(Activity lock) {
		return ((TextView) lock.findViewById(R.id.tv_message)).getText().toString();
	}

	/** Logs in and lets Login stop, as it does once it has finished. */
	private static void loginAndLeave() throws Exception {
		ActivityController<Login> c = Robolectric.buildActivity(Login.class, new Intent()).setup();
		((EditText) c.get().findViewById(R.id.phone)).setText("13800000001");
		((EditText) c.get().findViewById(R.id.password)).setText("abc12345");
		c.get().findViewById(R.id.button).performClick();
		// The login reply arrives later, so Login is only torn down once it is finishing, after
		// the session has been stored.
		waitFor(() -> c.get().isFinishing());
		c.pause().stop().destroy();
	}

	private static AppLockActivity lockShownBy(Activity from) {
		Intent intent = nextStarted(from, AppLockActivity.class);
		// Type 3 is the unlock mode; the login and register tests see type 0, the set-up a new
		// user is offered.
		assertEquals(3, intent.getIntExtra("type", -1));
		return launch(AppLockActivity.class, intent);
	}

	@Test
	public void askedOnComingBackAndUnlockedByTheRightPattern() throws Exception {
		loginAndLeave();
		LockManager.getInstance().getAppLock().setPasscode(PATTERN);
		ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, new Intent()).setup();
		// The launch itself asks first.
		assertEquals(3, nextStarted(main.get(), AppLockActivity.class).getIntExtra("type", -1));

		// Stopping and restarting the same MainActivity is the return to the app that must ask for
		// the pattern again.
		main.pause().stop();
		main.restart().start().resume();
		AppLockActivity lock = lockShownBy(main.get());
		assertEquals("您好  张三", ((TextView) lock.findViewById(R.id.name)).getText().toString());
		// The first miss gives a plain retry message; the second starts counting, with 3 chances
		// left.
		draw(lock, 0, 1, 2, 5);
		assertEquals("密码错误，请再试一次", message(lock));
		draw(lock, 0, 1, 2, 5);
		assertEquals("密码错误，还有3次机会", message(lock));
		// The stored pattern ends the lock with RESULT_OK.
		draw(lock, 0, 4, 8, 5);
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());
	}

	@Test
	public void fifthFailureLogsOutAndOtherWaysOut() throws Exception {
		loginAndLeave();
		LockManager.getInstance().getAppLock().setPasscode(PATTERN);
		AppLockActivity lock = lockShownBy(launch(MainActivity.class, new Intent()));

		// The button opens Login; a login there (result 1) unlocks.
		lock.findViewById(R.id.button).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(lock).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), toLogin.intent.getComponent().getClassName());
		// Result code 1 is what Login sends back after a successful login.
		shadowOf(lock).receiveResult(toLogin.intent, 1, null);
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

		// Back leaves for the home screen instead of showing the app.
		lock = launch(AppLockActivity.class, new Intent().putExtra("type", 3));
		lock.onBackPressed();
		assertTrue(shadowOf(lock).getNextStartedActivity().hasCategory(Intent.CATEGORY_HOME));

		lock = launch(AppLockActivity.class, new Intent().putExtra("type", 3));
		// Four misses leave 1 chance. Two misses left 3, so the count allows five tries in all.
		for (int i = 1; i <= 4; i++) {
			draw(lock, 0, 1, 2, 5);
		}
		assertEquals("密码错误，还有1次机会", message(lock));
		assertFalse(lock.isFinishing());
		// The fifth miss shows the too-many-tries toast, finishes the lock, opens Login and leaves
		// a logged-out session with an empty token.
		draw(lock, 0, 1, 2, 5);
		assertEquals("尝试次数过多,请重新登录", ShadowToast.getTextOfLatestToast());
		assertTrue(lock.isFinishing());
		nextStarted(lock, Login.class);
		assertFalse(Session.get(lock).isLogin());
		assertEquals("", Session.get(lock).getToken());
	}
}
