/*
 * Tests changing the login password. The first test changes it through the personal-info hub,
 * checks that both the local session and the server record hold the new password, and logs in with
 * it. The second test steps through the input checks in order and then a wrong original password.
 * It confirms that the stored password never changes and the screen stays open.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.ui.personalinfo.loginpwd.ChangeLoginPwdActivity;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** J28: change the login password. */
public class LoginPwdTest extends PersonalInfoTestBase {

	@Test
	public void changedPasswordLogsIn() throws Exception {
		final ChangeLoginPwdActivity screen = open(hub("13800000001"), R.id.login_pwd_lt, ChangeLoginPwdActivity.class);
		type(screen, R.id.et_original_pwd, "abc12345");
		type(screen, R.id.et_new_pwd, "newpwd888");
		type(screen, R.id.et_ensure_new_pwd, "newpwd888");
		click(screen, R.id.btn_ensure_submit_1);
		waitForToast("修改成功");
		// A successful change closes the screen.
		assertTrue(screen.isFinishing());
		assertEquals("newpwd888", Session.get(RuntimeEnvironment.getApplication()).getPwd());
		assertEquals("newpwd888", user("1001").getString("password"));

		// Logging in again with the new password shows that the server accepts it.
		login("13800000001", "newpwd888");
		assertTrue(Session.get(RuntimeEnvironment.getApplication()).isLogin());
	}

	@Test
	public void checksInputAndWrongOriginal() throws Exception {
		login("13800000001", "abc12345");
		ChangeLoginPwdActivity screen = launch(ChangeLoginPwdActivity.class, new Intent());
		// Each row fills the three fields and expects the toast of the first check that fails.
		// "12345678" has digits only, so it breaks the digits-and-letters rule. The last row is
		// valid input that only the server rejects, because the original password is wrong.
		String[][] steps = { { "", "", "", "请输入原密码！" }, { "abc12345", "", "", "请输入新密码！" },
				{ "abc12345", "12345678", "", "密码必须由8-15位数字和字母组成" },
				{ "abc12345", "newpwd888", "", "请再次输入新密码！" },
				{ "abc12345", "newpwd888", "newpwd889", "两次输入的密码不一致，请重输！" },
				{ "wrong1234", "newpwd888", "newpwd888", "原密码错误" } };
		for (String[] s : steps) {
			type(screen, R.id.et_original_pwd, s[0]);
			type(screen, R.id.et_new_pwd, s[1]);
			type(screen, R.id.et_ensure_new_pwd, s[2]);
			click(screen, R.id.btn_ensure_submit_1);
			waitForToast(s[3]);
		}
		// None of the attempts changed the stored password, and the screen stayed open after every
		// one.
		assertEquals("abc12345", user("1001").getString("password"));
		assertTrue(!screen.isFinishing());
	}
}
