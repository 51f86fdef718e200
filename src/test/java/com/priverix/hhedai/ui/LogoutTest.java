/*
 * Logs in, opens the account screen and waits for the real name to load, then presses log-out.
 * Login must start, the account screen must finish, and the session must be logged out with an
 * empty token and password. A fresh MainActivity then sends its user icon to Login instead of the
 * account.
 */
package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;

import org.junit.Test;

/** J3 log out from the account page. */
public class LogoutTest extends AppTest {

	@Test
	public void logsOutAndOpensLogin() throws Exception {
		login("13800000001", "abc12345");
		final MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		waitFor(() -> "张三".contentEquals(((TextView) account.findViewById(R.id.realname)).getText()));

		account.findViewById(R.id.btn_go_out).performClick();
		nextStarted(account, Login.class);
		assertTrue(account.isFinishing());
		Session session = Session.get(account);
		assertFalse(session.isLogin());
		assertEquals("", session.getToken());
		assertEquals("", session.getPwd());

		// Back on the home page the user icon leads to Login again.
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.iv_user).performClick();
		nextStarted(main, Login.class);
	}
}
