/*
 * Tests recovering a forgotten login password from the login screen. The phone and ID card are
 * checked first, then the SMS code and new password, and finally a login with the new password.
 * The submit helpers return the latest toast right after the click, so they are compared directly
 * only for checks that answer at once. Messages that come from the stub server are awaited with
 * waitForToast.
 */
package com.priverix.hhedai.ui.personalinfo.loginpwd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.ui.Login;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import stub.server.PlatformServer;

/** J4 recover a forgotten login password: phone and ID card, then SMS code and new password. */
public class FindLoginPwdTest extends AppTest {

	private static String submit(FindLoginPwdActivity a, String tel, String id) {
		((EditText) a.findViewById(R.id.et_tel)).setText(tel);
		((EditText) a.findViewById(R.id.et_id_number_1)).setText(id);
		a.findViewById(R.id.btn_ensure_submit_2).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	private static String submit(PhoneFindPwdActivity a, String code, String pw, String again) {
		((EditText) a.findViewById(R.id.phone_code)).setText(code);
		((EditText) a.findViewById(R.id.pw)).setText(pw);
		((EditText) a.findViewById(R.id.pw_again)).setText(again);
		a.findViewById(R.id.btn_ensure_submit).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	/**
	 * Reads the code the stub server stored for the phone under the purpose getpwd.
	 */
	private static String sms(String phone) throws Exception {
		return PlatformServer.state().getJSONObject("sms").getJSONObject(phone).getString("getpwd");
	}

	@Test
	public void setsANewPasswordThatLogsIn() throws Exception {
		Login login = launch(Login.class, new Intent());
		login.findViewById(R.id.tv_forget_pwd).performClick();
		final FindLoginPwdActivity find = launch(FindLoginPwdActivity.class, nextStarted(login, FindLoginPwdActivity.class));
		submit(find, "13800000001", "110101199001011237");
		// The toast is checked only after the screen finishes, since the success message follows
		// the server's reply.
		waitFor(() -> find.isFinishing());
		assertEquals("验证成功", ShadowToast.getTextOfLatestToast());

		final PhoneFindPwdActivity reset = launch(PhoneFindPwdActivity.class, nextStarted(find, PhoneFindPwdActivity.class));
		// The reset screen shows the phone passed on by the find step.
		assertEquals("13800000001", ((TextView) reset.findViewById(R.id.phone)).getText().toString());
		reset.findViewById(R.id.btn_get_verify_code).performClick();
		waitForToast("已发送，请注意接收");
		submit(reset, sms("13800000001"), "newpass99", "newpass99");
		waitFor(() -> reset.isFinishing());
		assertEquals("提交成功", ShadowToast.getTextOfLatestToast());

		// Logging in with the new password proves the server stored it.
		login("13800000001", "newpass99");
		assertTrue(Session.get(RuntimeEnvironment.getApplication()).isLogin());
	}

	@Test
	public void checksBothStepsAndShowsTheServerRefusals() throws Exception {
		FindLoginPwdActivity find = launch(FindLoginPwdActivity.class, new Intent());
		assertEquals("请输入手机号码！", submit(find, "", "110101199001011237"));
		assertEquals("请输入身份证号码！", submit(find, "13800000001", ""));
		// This ID is rejected before any request, while 440101198505051234 passes the local check
		// and is refused by the server as not matching the phone.
		assertEquals("请输入合理的身份证号码！", submit(find, "13800000001", "110101199001011234"));
		submit(find, "13800000001", "440101198505051234");
		waitForToast("手机号码与身份证号码不匹配");
		assertFalse(find.isFinishing());
		assertNull(shadowOf(find).getNextStartedActivity());

		Intent intent = new Intent().putExtra("phone", "13800000001");
		PhoneFindPwdActivity reset = launch(PhoneFindPwdActivity.class, intent);
		assertEquals("请输入获取的验证码", submit(reset, "", "newpass99", "newpass99"));
		assertEquals("请输入密码", submit(reset, "123456", "", ""));
		// newpassword has letters but no digits, so it fails the 8 to 15 letters-and-digits rule.
		assertEquals("密码必须由8-15位数字和字母组成", submit(reset, "123456", "newpassword", "newpassword"));
		assertEquals("两次输入的密码不一致，请重输", submit(reset, "123456", "newpass99", "newpass98"));
		submit(reset, "123456", "newpass99", "newpass99");
		// No code was requested here, so 123456 is refused.
		waitForToast("验证码错误");
		assertFalse(reset.isFinishing());
		// The first user in the stub server's list must keep its original password abc12345.
		assertEquals("abc12345", PlatformServer.state().getJSONArray("users").getJSONObject(0).getString("password"));
	}
}
