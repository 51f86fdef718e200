/*
 * Tests real-name authentication and the real-name record. A newcomer submits name and ID card
 * from the hub and pays the configured fee. The hub then reads the returned result and treats the
 * card row as open. The field checks and the masked record of an already verified user are tested
 * as well.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardBindActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationSuccessActivity;

import org.json.JSONObject;
import org.junit.Test;

import stub.server.PlatformServer;

/** J26 real-name authentication, J27 the real-name record. */
public class RealNameTest extends PersonalInfoTestBase {

	@Test
	public void newcomerAuthenticatesFromTheHub() throws Exception {
		// The fee is set in the stub server's config before the hub opens. The screen shows it
		// with two decimals, 5 as 5.00, and the asserted balance of 995.00 reflects the fee being
		// charged.
		PlatformServer.state().getJSONObject("config").put("realname_fee", "5");
		final PersonalInfoActivity hub = hub("13800000002");
		click(hub, R.id.realname_lt);
		// The intent is kept so the screen's result can be delivered back to the hub under the
		// same request.
		Intent started = shadowOf(hub).getNextStartedActivityForResult().intent;
		final RealNameAuthenticationActivity screen = launch(RealNameAuthenticationActivity.class, started);
		waitFor(() -> text(screen, R.id.money).equals("5.00"));

		type(screen, R.id.et_real_name, "王五");
		// Typing the real name also fills the username field, which the submit checks on its own.
		waitFor(() -> text(screen, R.id.et_username).equals("王五"));
		type(screen, R.id.et_id_number, "110101199003074514");
		click(screen, R.id.btn_ensure_submit);
		waitForToast("认证成功！");
		nextStarted(screen, RealNameAuthenticationSuccessActivity.class);
		assertTrue(screen.isFinishing());
		JSONObject u = user("1002");
		assertEquals(1, u.getInt("realname_status"));
		assertEquals("王五", u.getString("realname"));
		assertEquals("110101199003074514", u.getString("card_id"));
		assertEquals("995.00", u.getString("balance"));

		// The hub takes result 1 (request 2) as authenticated; the card row then opens the bind screen.
		shadowOf(hub).receiveResult(started, shadowOf(screen).getResultCode(), null);
		assertEquals("已认证", text(hub, R.id.realname_tv));
		click(hub, R.id.bank_card_lt);
		Intent bind = nextStarted(hub, BankCardBindActivity.class);
		// Result code 1 from the bind screen makes the hub show the card as bound.
		shadowOf(hub).receiveResult(bind, 1, null);
		assertEquals("已绑定", text(hub, R.id.bank_card_tv));
	}

	@Test
	public void submitChecksFieldsAndShowsServerRefusal() throws Exception {
		login("13800000002", "abc12345");
		final RealNameAuthenticationActivity screen = launch(RealNameAuthenticationActivity.class, new Intent());
		click(screen, R.id.btn_ensure_submit);
		waitForToast("真实姓名不能为空");
		type(screen, R.id.et_real_name, "王五");
		waitFor(() -> text(screen, R.id.et_username).equals("王五"));
		click(screen, R.id.btn_ensure_submit);
		waitForToast("身份证号不能为空");
		type(screen, R.id.et_id_number, "12345");
		// The username is cleared after an ID is typed, so the username check is reached. The
		// short ID 12345 is then refused for its format.
		type(screen, R.id.et_username, "");
		click(screen, R.id.btn_ensure_submit);
		waitForToast("用户名不能为空");
		type(screen, R.id.et_username, "王五");
		click(screen, R.id.btn_ensure_submit);
		waitForToast("身份证号码格式不正确");
		// No refused submit may mark user 1002 as authenticated.
		assertEquals(0, user("1002").getInt("realname_status"));
		assertTrue(!screen.isFinishing());
	}

	@Test
	public void verifiedUserSeesRecordFromTheHub() throws Exception {
		PersonalInfoActivity hub = hub("13800000001");
		final RealNameAuthenticationSuccessActivity record = open(hub, R.id.realname_lt,
				RealNameAuthenticationSuccessActivity.class);
		// The record fills in after the screen opens, so the test waits for a non-empty name.
		waitFor(() -> text(record, R.id.tv_get_real_name).length() > 0);
		assertEquals("张三", text(record, R.id.tv_get_real_name));
		// The 18-character ID 110101199001011237 keeps its first 4 and last 4 characters, and the
		// middle 10 are starred.
		assertEquals("1101**********1237", text(record, R.id.tv_get_id_number));
	}
}
