/*
 * Tests changing the bound phone number in two steps. Step one checks an SMS code sent to the old
 * phone together with the pay password. Step two checks a code sent to the new phone and saves it.
 * Both the app's session and the stub server's user record must show the result, and a refused
 * step must leave both unchanged.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.ui.personalinfo.bindphone.PhoneAuthenticationActivity;
import com.priverix.hhedai.ui.personalinfo.bindphone.PhoneAuthenticationStepOneActivity;
import com.priverix.hhedai.ui.personalinfo.bindphone.PhoneAuthenticationStepTwoActivity;
import com.priverix.hhedai.ui.personalinfo.bindphone.PhoneAuthenticationSuccessActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** J29: change the bound phone number. */
public class PhoneTest extends PersonalInfoTestBase {

	@Test
	public void changesBoundPhoneInTwoSteps() throws Exception {
		// The stored pay password contains + and &, which are special in URL encoding, so step one
		// succeeds only if the password reaches the server intact.
		user("1001").put("paypassword", "pay+12&34");
		PersonalInfoActivity hub = hub("13800000001");
		click(hub, R.id.bind_phone_lt);
		// The overview is built through a controller kept in a variable, so it can be paused and
		// resumed at the end of the test.
		ActivityController<PhoneAuthenticationActivity> overview = Robolectric
				.buildActivity(PhoneAuthenticationActivity.class, nextStarted(hub, PhoneAuthenticationActivity.class)).setup();
		assertEquals("13800000001", text(overview.get(), R.id.phone_tv));

		PhoneAuthenticationStepOneActivity one = open(overview.get(), R.id.btn_change, PhoneAuthenticationStepOneActivity.class);
		click(one, R.id.btn_get_code);
		waitForToast("验证码已发送，请注意接收");
		// The code comes from the stub server's SMS store for the old phone under the purpose
		// phone.
		type(one, R.id.code_et, sms("13800000001", "phone"));
		type(one, R.id.pwd_et, "pay+12&34");
		click(one, R.id.btn_next);
		waitForToast("验证成功");
		assertTrue(one.isFinishing());

		PhoneAuthenticationStepTwoActivity two = launch(PhoneAuthenticationStepTwoActivity.class,
				nextStarted(one, PhoneAuthenticationStepTwoActivity.class));
		type(two, R.id.phone_tv, "13900000009");
		click(two, R.id.btn_get_code);
		// No toast is awaited here. The code can only be read once the stub server has recorded an
		// SMS for the new number.
		waitFor(() -> smsSent("13900000009"));
		type(two, R.id.code_et, sms("13900000009", "newphone"));
		click(two, R.id.btn_ensure_authentication);
		waitForToast("手机号码修改成功");
		assertTrue(two.isFinishing());
		assertEquals("13900000009", Session.get(RuntimeEnvironment.getApplication()).getPhone());
		assertEquals("13900000009", user("1001").getString("phone"));

		// Pausing and resuming the overview must make it show the new number, so the screen
		// reloads it on resume.
		overview.pause().resume();
		assertEquals("13900000009", text(overview.get(), R.id.phone_tv));
	}

	@Test
	public void stepsCheckInputAndKeepPhoneOnRefusal() throws Exception {
		// Step one is launched on its own, so no code was sent and 123456 reaches the pay-password
		// check only after both fields are filled.
		login("13800000001", "abc12345");
		PhoneAuthenticationStepOneActivity one = launch(PhoneAuthenticationStepOneActivity.class, new Intent());
		shadowOf(one).clearNextStartedActivities();
		click(one, R.id.btn_next);
		waitForToast("请输入手机验证码");
		type(one, R.id.code_et, "123456");
		click(one, R.id.btn_next);
		waitForToast("请输入支付密码！");
		type(one, R.id.pwd_et, "wrong1234");
		click(one, R.id.btn_next);
		waitForToast("支付密码错误");
		assertNull(shadowOf(one).getNextStartedActivity());

		// Step two is launched without a passed step one, so the last submit is refused with the
		// request to verify the original phone first.
		PhoneAuthenticationStepTwoActivity two = launch(PhoneAuthenticationStepTwoActivity.class, new Intent());
		click(two, R.id.btn_ensure_authentication);
		waitForToast("请输入手机号码");
		type(two, R.id.phone_tv, "13900000009");
		click(two, R.id.btn_ensure_authentication);
		waitForToast("请输入验证码");
		type(two, R.id.code_et, "123456");
		click(two, R.id.btn_ensure_authentication);
		waitForToast("请先验证原手机号码");
		assertTrue(!two.isFinishing());
		assertEquals("13800000001", Session.get(RuntimeEnvironment.getApplication()).getPhone());
		assertEquals("13800000001", user("1001").getString("phone"));
	}

	@Test
	public void successScreenLeadsBackToTheHub() throws Exception {
		login("13800000001", "abc12345");
		PhoneAuthenticationSuccessActivity done = launch(PhoneAuthenticationSuccessActivity.class, new Intent());
		// No new number was passed in the intent, so the label stays empty.
		assertEquals("", text(done, R.id.tv_new_tel));
		click(done, R.id.linear_back);
		nextStarted(done, PersonalInfoActivity.class);
	}

	/**
	 * optJSONObject returns null when no entry exists for the phone, so this turns true as soon as
	 * the stub server has recorded any code for that number.
	 */
	private static boolean smsSent(String phone) throws Exception {
		return stub.server.PlatformServer.state().getJSONObject("sms").optJSONObject(phone) != null;
	}
}
