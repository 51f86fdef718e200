/*
 * Tests the login screen against PlatformServer's state. The cases are: opening it for a result
 * from MainActivity's user icon, the field checks, a password containing form-encoding characters,
 * the links to Register and to password recovery, and the stored session read back on a new start.
 * typeIn launches Login with a given intent, fills both fields and presses the button. Replies
 * arrive later, so the tests wait for the screen to finish or for a toast. The session store is
 * emptied before and after every test, so no login carries over.
 */
package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.EditText;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.luck.AppLockActivity;
import com.priverix.hhedai.ui.personalinfo.loginpwd.FindLoginPwdActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowToast;

import stub.server.PlatformServer;

/** J2 log in, and the session it leaves behind for the next start. */
public class LoginTest extends AppTest {

	@Before
	@After
	public void freshStore() throws Exception {
		resetSessionStore();
	}

	private static Login typeIn(Intent intent, String phone, String password) {
		Login login = launch(Login.class, intent);
		((EditText) login.findViewById(R.id.phone)).setText(phone);
		((EditText) login.findViewById(R.id.password)).setText(password);
		login.findViewById(R.id.button).performClick();
		return login;
	}

	@Test
	public void logsInFromTheUserIconAndOpensTheAccount() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.iv_user).performClick();
		ShadowActivity.IntentForResult toLogin = shadowOf(main).getNextStartedActivityForResult();
		assertEquals(Login.class.getName(), toLogin.intent.getComponent().getClassName());
		// Request code 2 marks the user-icon route, whereas MainActivity's tab 1 asks with code 1.
		assertEquals(2, toLogin.requestCode);

		final Login login = typeIn(toLogin.intent, "13800000001", "abc12345");
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		// Login reports a successful login with result code 1, the value its callers check.
		assertEquals(1, shadowOf(login).getResultCode());
		Session session = Session.get(login);
		assertTrue(session.isLogin());
		assertEquals("demo", session.getUsername());
		assertEquals("1001", session.getUser_id());
		// The server's tokens map links each issued token to a user id, so the session's token
		// must map to 1001.
		assertEquals("1001", PlatformServer.state().getJSONObject("tokens").getString(session.getToken()));
		// After this login the lock screen is started with type 0, the set-up mode.
		assertEquals(0, nextStarted(login, AppLockActivity.class).getIntExtra("type", -1));

		// Passing result 1 back to MainActivity makes it go on to the account screen.
		shadowOf(main).receiveResult(toLogin.intent, 1, null);
		nextStarted(main, MyAccountActivity.class);
	}

	@Test
	public void refusesEmptyFieldsAndAWrongPassword() throws Exception {
		// The empty-field checks toast at once, before any request, so no wait is needed here.
		Login login = typeIn(new Intent(), "", "abc12345");
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());
		((EditText) login.findViewById(R.id.phone)).setText("13800000001");
		((EditText) login.findViewById(R.id.password)).setText("");
		login.findViewById(R.id.button).performClick();
		assertEquals("请输入密码", ShadowToast.getTextOfLatestToast());

		((EditText) login.findViewById(R.id.password)).setText("abc99999");
		login.findViewById(R.id.button).performClick();
		waitForToast("密码错误");
		assertFalse(login.isFinishing());
		assertFalse(Session.get(login).isLogin());
		// A refused login must not add a token; the count stays at 3.
		assertEquals(3, PlatformServer.state().getJSONObject("tokens").length());
	}

	@Test
	public void aPasswordWithFormCharactersLogsIn() throws Exception {
		// The first user's server password is set to one with &, = and + and a %41 sequence, which
		// alter a form body unless encoded. The login succeeds only if the text reaches the server
		// intact.
		PlatformServer.state().getJSONArray("users").getJSONObject(0).put("password", "a&b=c+d%41");
		final Login login = typeIn(new Intent(), "13800000001", "a&b=c+d%41");
		waitFor(() -> login.isFinishing());
		assertEquals("登录成功", ShadowToast.getTextOfLatestToast());
		assertEquals("a&b=c+d%41", Session.get(login).getPwd());
	}

	@Test
	public void linksToRegisterAndToPasswordRecovery() throws Exception {
		Login login = launch(Login.class, new Intent());
		login.findViewById(R.id.tv_forget_pwd).performClick();
		nextStarted(login, FindLoginPwdActivity.class);

		login.findViewById(R.id.tv_register).performClick();
		ShadowActivity.IntentForResult toRegister = shadowOf(login).getNextStartedActivityForResult();
		assertEquals(Register.class.getName(), toRegister.intent.getComponent().getClassName());
		// Register reports a registration and login with result 1, which Login passes up.
		shadowOf(login).receiveResult(toRegister.intent, 1, null);
		assertTrue(login.isFinishing());
		assertEquals(1, shadowOf(login).getResultCode());
	}

	@Test
	public void aNewStartReadsTheStoredLoginBack() throws Exception {
		login("13800000001", "abc12345");
		// Closing the session writes it to the default preferences, and the wait on pref.userid is
		// for that write to land.
		Session.get(RuntimeEnvironment.getApplication()).close();
		final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
		waitFor(() -> prefs.contains("pref.userid"));
		// Name, password and user id are not kept as plain text.
		assertNotEquals("demo", prefs.getString("pref.username", ""));
		assertNotEquals("abc12345", prefs.getString("pref.pwd", ""));
		assertNotEquals("1001", prefs.getString("pref.userid", ""));

		// Read before get() returns, so a setter right after it is kept.
		final Session next = Session.get(RuntimeEnvironment.getApplication());
		assertEquals("1001", next.getUser_id());
		assertTrue(next.isLogin());
		assertEquals("demo", next.getUsername());
		assertEquals("abc12345", next.getPwd());
		assertEquals("张三", next.getRealname());
		// A token set on the re-read session must be written by the next close, so pref.token ends
		// up as t2.
		next.setToken("t2");
		next.close();
		waitFor(() -> "t2".equals(prefs.getString("pref.token", "")));
	}
}
