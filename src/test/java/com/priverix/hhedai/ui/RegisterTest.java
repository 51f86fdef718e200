/*
 * Tests registration against PlatformServer. The full path starts at Login's register link and
 * requests an SMS code, then reads the code the server recorded for that phone. After submitting,
 * it expects the user stored, logged in, and sent on to real-name authentication and the gesture
 * set-up. The other test feeds the client-side checks one bad field at a time, then a code the
 * server refuses. fill writes all five inputs, check also presses the button and returns the
 * latest toast, and user finds a stored user by phone or returns null.
 */
package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.luck.AppLockActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import stub.server.PlatformServer;

/** J1 register a new account. */
public class RegisterTest extends AppTest {

	/**
	 * The new account's phone; the refused case expects no stored user with it.
	 */
	private static final String PHONE = "13900000009";

	private static void fill(Register r, String phone, String code, String pwd, String confirm, boolean agree) {
		((EditText) r.findViewById(R.id.phone)).setText(phone);
		((EditText) r.findViewById(R.id.ajax_phone_code)).setText(code);
		((EditText) r.findViewById(R.id.password)).setText(pwd);
		((EditText) r.findViewById(R.id.confirm_password)).setText(confirm);
		((CheckBox) r.findViewById(R.id.checkbox)).setChecked(agree);
	}

	private static String check(Register r, String phone, String code, String pwd, String confirm, boolean agree) {
		fill(r, phone, code, pwd, confirm, agree);
		r.findViewById(R.id.button).performClick();
		// The form checks toast before any request, so the latest toast already holds this click's
		// message.
		return ShadowToast.getTextOfLatestToast();
	}

	private static JSONObject user(String phone) throws Exception {
		JSONArray users = PlatformServer.state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			// optString avoids an exception for a stored user without a phone field.
			if (phone.equals(users.getJSONObject(i).optString("phone"))) {
				return users.getJSONObject(i);
			}
		}
		// null means no stored user has this phone.
		return null;
	}

	@Test
	public void registersFromLoginThenLogsInAndAsksForTheRealName() throws Exception {
		Login login = launch(Login.class, new Intent());
		login.findViewById(R.id.tv_register).performClick();
		final Register r = launch(Register.class, nextStarted(login, Register.class));

		((EditText) r.findViewById(R.id.phone)).setText(PHONE);
		r.findViewById(R.id.get_phone_code).performClick();
		waitForToast("已发送，请注意接收");
		// Once a code has been sent, the code button is disabled.
		assertFalse(r.findViewById(R.id.get_phone_code).isEnabled());
		// The server keeps each sent code under sms, then phone, then purpose (here reg), so the
		// test reads the real code instead of guessing it.
		String code = PlatformServer.state().getJSONObject("sms").getJSONObject(PHONE).getString("reg");

		fill(r, PHONE, code, "pass1234", "pass1234", true);
		r.findViewById(R.id.button).performClick();
		waitFor(() -> r.isFinishing());
		assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
		assertEquals(1, shadowOf(r).getResultCode());
		nextStarted(r, RealNameAuthenticationActivity.class);
		// A new user on this device is asked to set up the gesture lock first.
		assertEquals(0, nextStarted(r, AppLockActivity.class).getIntExtra("type", -1));

		JSONObject u = user(PHONE);
		// The server must store the password exactly as typed.
		assertEquals("pass1234", u.getString("password"));
		Session session = Session.get(r);
		assertTrue(session.isLogin());
		assertEquals(PHONE, session.getPhone());
		assertEquals(u.getString("user_id"), session.getUser_id());
		assertEquals(u.getString("user_id"), PlatformServer.state().getJSONObject("tokens").getString(session.getToken()));
	}

	@Test
	public void checksTheFormBeforeSending() throws Exception {
		Register r = launch(Register.class, new Intent());
		r.findViewById(R.id.get_phone_code).performClick();
		assertEquals("请输入手机号码", ShadowToast.getTextOfLatestToast());

		assertEquals("请输入手机号码", check(r, "", "123456", "pass1234", "pass1234", true));
		assertEquals("请输入验证码", check(r, PHONE, "", "pass1234", "pass1234", true));
		assertEquals("请输入密码", check(r, PHONE, "123456", "", "", true));
		// 12345678 fails for having no letter, and pass12 below for being 6 characters, under the
		// minimum of 8.
		assertEquals("密码必须由8-15位数字和字母组成", check(r, PHONE, "123456", "12345678", "12345678", true));
		assertEquals("密码必须由8-15位数字和字母组成", check(r, PHONE, "123456", "pass12", "pass12", true));
		// An empty confirmation passes the password checks and fails only the match.
		assertEquals("两次密码不相同", check(r, PHONE, "123456", "pass1234", "", true));
		assertEquals("两次密码不相同", check(r, PHONE, "123456", "pass1234", "pass1235", true));
		// The agreement box is checked last, after every field is valid.
		assertEquals("请确认协议", check(r, PHONE, "123456", "pass1234", "pass1234", false));

		// A code the server did not send is refused with its message, and no user is stored.
		check(r, PHONE, "000000", "pass1234", "pass1234", true);
		// The server's refusal comes back later, so the test waits for its toast.
		waitForToast("验证码错误");
		assertFalse(r.isFinishing());
		assertNull(user(PHONE));
	}
}
