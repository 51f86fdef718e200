/*
 * Tests changing the pay password from the personal-info hub and recovering it by phone, ID card
 * and SMS code, checking the toast each step shows and the pay password the stub server stores.
 * Each test reads user 1001's record afterwards, so a refused step must leave the seeded pay12345
 * in place. The fill and reset helpers type the three fields of a screen in order and press its
 * submit button, so one screen instance can be driven through several rows.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.personalinfo.paypwd.ChangePayPwdActivity;
import com.priverix.hhedai.ui.personalinfo.paypwd.FindPayPwdActivity;
import com.priverix.hhedai.ui.personalinfo.paypwd.PhoneFindPayPwdActivity;

import org.junit.Test;

/** J31 change the pay password, J32 recover it with phone, ID card and an SMS code. */
public class PayPwdTest extends PersonalInfoTestBase {

	@Test
	public void changesPayPassword() throws Exception {
		// The hub opened as 13800000001 stands for user 1001, whose stored pay password the test
		// expects to be pay12345.
		ChangePayPwdActivity screen = open(hub("13800000001"), R.id.pay_pwd_lt, ChangePayPwdActivity.class);
		fill(screen, "pay12345", "newpay123", "newpay123");
		waitForToast("提交成功！");
		assertTrue(screen.isFinishing());
		// The new password must reach the stub server's record, not only close the screen.
		assertEquals("newpay123", user("1001").getString("paypassword"));
	}

	@Test
	public void changeChecksInputAndWrongOriginal() throws Exception {
		login("13800000001", "abc12345");
		ChangePayPwdActivity screen = launch(ChangePayPwdActivity.class, new Intent());
		// Each row holds original, new and repeated password, then the expected message. The rows
		// run in order on the same screen, and each row fills just enough to pass the checks
		// before it.
		String[][] steps = { { "", "", "", "请输入原密码" }, { "pay12345", "", "", "请输入新密码" },
				{ "pay12345", "abcdefgh", "", "密码必须由8-15位数字和字母组成" },
				{ "pay12345", "pay12345", "pay12345", "新密码不能与原密码一致" },
				{ "pay12345", "newpay123", "newpay124", "两次输入的密码不一致" },
				{ "wrong1234", "newpay123", "newpay123", "原支付密码错误" } };
		for (String[] s : steps) {
			fill(screen, s[0], s[1], s[2]);
			waitForToast(s[3]);
		}
		// No row may close the screen or change the stored password.
		assertTrue(!screen.isFinishing());
		assertEquals("pay12345", user("1001").getString("paypassword"));
	}

	@Test
	public void recoversPayPasswordWithPhoneAndIdCard() throws Exception {
		login("13800000001", "abc12345");
		ChangePayPwdActivity change = launch(ChangePayPwdActivity.class, new Intent());
		FindPayPwdActivity find = open(change, R.id.btn_find_pay_pwd, FindPayPwdActivity.class);
		type(find, R.id.et_find_pay_pwd_tel, "13800000001");
		type(find, R.id.et_find_pay_pwd_id_number, "110101199001011237");
		click(find, R.id.btn_find_pay_pwd_ensure_submit);
		waitForToast("验证成功");
		assertTrue(find.isFinishing());

		// The reset screen is launched with the intent the find screen sent, so it shows the phone
		// passed along by the find step.
		PhoneFindPayPwdActivity reset = launch(PhoneFindPayPwdActivity.class, nextStarted(find, PhoneFindPayPwdActivity.class));
		assertEquals("13800000001", text(reset, R.id.tv_phone_number));
		click(reset, R.id.btn_get_verify_code);
		waitForToast("已发送，请注意接收");
		// The code is read from the stub server's SMS store under the purpose getpaypwd, which the
		// get-code click above filled.
		reset(reset, sms("13800000001", "getpaypwd"), "newpay456", "newpay456");
		waitForToast("支付密码重置成功");
		assertTrue(reset.isFinishing());
		assertEquals("newpay456", user("1001").getString("paypassword"));
	}

	@Test
	public void recoveryChecksInput() throws Exception {
		login("13800000001", "abc12345");
		FindPayPwdActivity find = launch(FindPayPwdActivity.class, new Intent());
		// Clearing the record of started screens makes the null check below see only what the
		// steps themselves started.
		shadowOf(find).clearNextStartedActivities();
		String[][] steps = { { "", "", "请输入手机号码！" }, { "13800000001", "", "请输入身份证号码！" },
				{ "13800000001", "110101199001011234", "请输入正确的身份证号码！" },
				{ "13800000001", "440101198505051234", "手机号码与身份证号码不匹配" } };
		for (String[] s : steps) {
			type(find, R.id.et_find_pay_pwd_tel, s[0]);
			type(find, R.id.et_find_pay_pwd_id_number, s[1]);
			click(find, R.id.btn_find_pay_pwd_ensure_submit);
			waitForToast(s[2]);
		}
		// None of the refused steps may move on to the reset screen.
		assertNull(shadowOf(find).getNextStartedActivity());

		// The reset screen is launched directly with a phone extra, without the find step.
		PhoneFindPayPwdActivity reset = launch(PhoneFindPayPwdActivity.class,
				new Intent().putExtra("phone", "13800000001"));
		String[][] resets = { { "", "", "", "请输入手机验证码" }, { "123456", "", "", "请输入密码" },
				{ "123456", "12345678", "", "密码必须由8-15位数字和字母组成" },
				{ "123456", "newpay456", "newpay457", "两次输入的密码不一致" },
				{ "123456", "newpay456", "newpay456", "验证码错误" } };
		for (String[] s : resets) {
			reset(reset, s[0], s[1], s[2]);
			waitForToast(s[3]);
		}
		assertTrue(!reset.isFinishing());
		assertEquals("pay12345", user("1001").getString("paypassword"));
	}

	private static void fill(ChangePayPwdActivity screen, String old, String pwd, String again) {
		type(screen, R.id.et_pay_original_pwd, old);
		type(screen, R.id.et_pay_new_pwd, pwd);
		type(screen, R.id.et_pay_ensure_new_pwd, again);
		click(screen, R.id.btn_pay_ensure_submit);
	}

	private static void reset(PhoneFindPayPwdActivity screen, String code, String pwd, String again) {
		type(screen, R.id.et_phone_verify_code, code);
		type(screen, R.id.et_input_pwd, pwd);
		type(screen, R.id.et_input_pwd_again, again);
		click(screen, R.id.btn_ensure_submit);
	}
}
