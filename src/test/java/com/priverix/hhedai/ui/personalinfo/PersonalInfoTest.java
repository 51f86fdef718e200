/*
 * Tests the personal-info hub: the status texts it shows once loaded, and the screen each row
 * starts. A verified user with a bound card and a newcomer are compared, because the realname and
 * bank card rows behave differently for each.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.personalinfo.autobid.AutoBidActivity;
import com.priverix.hhedai.ui.personalinfo.bindbankcard.BankCardActivity;
import com.priverix.hhedai.ui.personalinfo.bindphone.PhoneAuthenticationActivity;
import com.priverix.hhedai.ui.personalinfo.loginpwd.ChangeLoginPwdActivity;
import com.priverix.hhedai.ui.personalinfo.paypwd.ChangePayPwdActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationActivity;
import com.priverix.hhedai.ui.personalinfo.realnameauthentication.RealNameAuthenticationSuccessActivity;
import com.priverix.hhedai.ui.personalinfo.vipauthentication.NoVIPActivity;

import org.junit.Test;

/** J25: the personal-info hub shows the statuses the server holds and opens each row's screen. */
public class PersonalInfoTest extends PersonalInfoTestBase {

	@Test
	public void hubShowsStatusesAndOpensEachRow() throws Exception {
		// 13800000001 is the user who is real-name verified, has a pay password and a bound card.
		PersonalInfoActivity hub = hub("13800000001");
		assertEquals("demo", text(hub, R.id.username_tv));
		assertEquals("已认证", text(hub, R.id.realname_tv));
		assertEquals("未认证", text(hub, R.id.vip_tv));
		assertEquals("修改", text(hub, R.id.pay_pwd_tv));
		assertEquals("已绑定", text(hub, R.id.bank_card_tv));

		// rows and screens are parallel arrays: clicking rows[i] must start screens[i], so both
		// must keep the same order and length.
		int[] rows = { R.id.realname_lt, R.id.login_pwd_lt, R.id.bind_phone_lt, R.id.pay_pwd_lt, R.id.vip_lt,
				R.id.bank_card_lt, R.id.auto_bid_lt };
		// The realname row opens the record screen here because this user is already verified.
		Class<?>[] screens = { RealNameAuthenticationSuccessActivity.class, ChangeLoginPwdActivity.class,
				PhoneAuthenticationActivity.class, ChangePayPwdActivity.class, NoVIPActivity.class,
				BankCardActivity.class, AutoBidActivity.class };
		for (int i = 0; i < rows.length; i++) {
			click(hub, rows[i]);
			nextStarted(hub, screens[i]);
		}
	}

	@Test
	public void newcomerHubAsksForRealNameBeforeTheCard() throws Exception {
		PersonalInfoActivity hub = hub("13800000002");
		assertEquals("未认证", text(hub, R.id.realname_tv));
		assertEquals("未设置", text(hub, R.id.pay_pwd_tv));
		assertEquals("未绑定", text(hub, R.id.bank_card_tv));

		// Clearing earlier starts makes the null check below prove that the card click itself
		// started nothing.
		shadowOf(hub).clearNextStartedActivities();
		click(hub, R.id.bank_card_lt);
		waitForToast("请先实名认证");
		assertNull(shadowOf(hub).getNextStartedActivity());

		click(hub, R.id.realname_lt);
		// For an unverified user the realname row starts a screen for a result with request code
		// 2, which the hub later reads back.
		assertEquals(2, shadowOf(hub).getNextStartedActivityForResult().requestCode);
	}
}
