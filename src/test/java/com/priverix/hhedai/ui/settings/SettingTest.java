/*
 * Covers the settings screen's version line and its gesture-lock toggle. The lock state lives in
 * LockManager's AppLock, which a newly created SettingActivity reads to check or uncheck the
 * toggle. Turning the lock on goes through AppLockActivity started for result, with patterns drawn
 * by AppLockTest.draw. Turning it off clears the passcode without asking for a pattern.
 */
package com.priverix.hhedai.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.luck.AppLock;
import com.priverix.hhedai.common.luck.AppLockActivity;
import com.priverix.hhedai.common.luck.AppLockTest;
import com.priverix.hhedai.common.luck.LockManager;
import com.priverix.hhedai.ui.MyAccountActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** J58 open settings, J59 set up the gesture lock, J60 turn it off. */
public class SettingTest extends AppTest {

	private static ToggleButton gesture(Activity a) {
		return (ToggleButton) a.findViewById(R.id.toggle_btn_gesture_pwd);
	}

	@Test
	public void opensFromTheAccountWithVersionAndLockState() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.iv_setting).performClick();
		SettingActivity setting = launch(SettingActivity.class, nextStarted(account, SettingActivity.class));
		assertEquals("当前版本 1.3.3", ((TextView) setting.findViewById(R.id.version)).getText().toString());
		// With no passcode set, the toggle starts unchecked.
		assertFalse(gesture(setting).isChecked());
	}

	@Test
	public void setsUpTheGestureLock() throws Exception {
		SettingActivity setting = launch(SettingActivity.class, new Intent());
		gesture(setting).performClick();
		// Clicking the unchecked toggle starts the lock screen for result. Request code 0 and type
		// 0 are what the test expects for setting a pattern up.
		ShadowActivity.IntentForResult started = shadowOf(setting).getNextStartedActivityForResult();
		assertEquals(0, started.requestCode);
		assertEquals(0, started.intent.getIntExtra("type", -1));
		AppLockActivity lock = launch(AppLockActivity.class, started.intent);

		// Patterns are cell indices: three cells are rejected as too short, while four are
		// accepted as the first drawing.
		AppLockTest.draw(lock, 0, 1, 2);
		assertEquals("密码太短,请重新输入", AppLockTest.message(lock));
		AppLockTest.draw(lock, 0, 4, 8, 5);
		assertEquals("请再次绘制手势密码", AppLockTest.message(lock));
		// The second drawing ends on 7 instead of 5, so the two drawings do not match.
		AppLockTest.draw(lock, 0, 4, 8, 7);
		assertEquals("密码错误，请再试一次", AppLockTest.message(lock));
		// The mismatch started over: the pattern is asked for twice again.
		AppLockTest.draw(lock, 0, 4, 8, 7);
		assertFalse(lock.isFinishing());
		AppLockTest.draw(lock, 0, 4, 8, 7);
		assertTrue(lock.isFinishing());
		assertEquals(Activity.RESULT_OK, shadowOf(lock).getResultCode());

		// Robolectric does not deliver the result by itself, so it is passed back by hand. The
		// pattern is stored as its comma-joined cell indices, "0,4,8,7".
		shadowOf(setting).receiveResult(started.intent, Activity.RESULT_OK, null);
		assertTrue(gesture(setting).isChecked());
		AppLock appLock = LockManager.getInstance().getAppLock();
		assertTrue(appLock.isopen());
		assertTrue(appLock.checkPasscode("0,4,8,7"));
	}

	@Test
	public void turnsTheGestureLockOff() throws Exception {
		// With a passcode set before launch, setup() starts AppLockActivity to ask for the
		// pattern. nextStarted takes that intent off the queue, so the null checks below see only
		// starts that come later.
		LockManager.getInstance().getAppLock().setPasscode("0,4,8,5");
		ActivityController<SettingActivity> c = Robolectric.buildActivity(SettingActivity.class, new Intent()).setup();
		SettingActivity setting = c.get();
		nextStarted(setting, AppLockActivity.class);
		assertTrue(gesture(setting).isChecked());

		// Unchecking clears the passcode at once, with no intent started.
		gesture(setting).performClick();
		assertFalse(gesture(setting).isChecked());
		assertFalse(LockManager.getInstance().getAppLock().isPasscodeSet());
		assertNull(shadowOf(setting).getNextStartedActivity());
		// Coming back to the app no longer asks for a pattern.
		c.pause().stop();
		c.restart().start().resume();
		assertNull(shadowOf(setting).getNextStartedActivity());
		// A newly created settings screen also reads the cleared state.
		assertFalse(gesture(launch(SettingActivity.class, new Intent())).isChecked());
	}
}
