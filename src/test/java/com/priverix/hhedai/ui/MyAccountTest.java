/*
 * Tests the account screen reached from MainActivity's user icon after a login. openAccount
 * launches MainActivity, follows the intent its icon starts and launches that account screen. It
 * then waits for both the total assets and the phone number, which come from separate replies. One
 * test checks the shown and derived figures for a plain user and that each of the eleven menu rows
 * starts its screen. The other logs in a user who has the VIP mark.
 */
package com.priverix.hhedai.ui;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.financialrecords.FinancialRecordsActivity;
import com.priverix.hhedai.ui.invitefriends.InviteFriendsActivity;
import com.priverix.hhedai.ui.mygift.GiftCategoryActivity;
import com.priverix.hhedai.ui.myinvestment.MyInvestmentActivity;
import com.priverix.hhedai.ui.paymentplan.PaymentPlanActivity;
import com.priverix.hhedai.ui.personalinfo.PersonalInfoActivity;
import com.priverix.hhedai.ui.personalinfo.myassets.MyAssetsActivity;
import com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferandRedeemActivity;
import com.priverix.hhedai.ui.rechargesrecord.RechargesOrWithdrawalsRecordActivity;
import com.priverix.hhedai.ui.settings.SettingActivity;
import com.priverix.hhedai.ui.stationinfo.StationListActivity;

import org.junit.Test;

/** J16: the account overview, reached from the user icon of the main screen, and its menu. */
public class MyAccountTest extends AppTest {

	static String text(android.app.Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	/** Opens the account screen from the main screen's user icon, once its two replies are shown. */
	static MyAccountActivity openAccount() throws Exception {
		MainActivity main = launch(MainActivity.class, new Intent());
		main.findViewById(R.id.iv_user).performClick();
		final MyAccountActivity a = launch(MyAccountActivity.class, nextStarted(main, MyAccountActivity.class));
		waitFor(() -> text(a, R.id.Total_assets).length() > 0 && text(a, R.id.phone).length() > 0);
		return a;
	}

	@Test
	public void showsUserAndFundsAndOpensEveryMenuRow() throws Exception {
		login("13800000001", "abc12345");
		MyAccountActivity a = openAccount();
		assertEquals("张三", text(a, R.id.realname));
		assertEquals("用户名：demo", text(a, R.id.username));
		assertEquals("手机号：13800000001", text(a, R.id.phone));
		// A user without VIP has the mark GONE, not just invisible.
		assertEquals(View.GONE, a.findViewById(R.id.vip_status).getVisibility());
		// balance 50000 + frozen 500 + holdings 7000 + their interest 264.66 + wallet 10000 + 30 days of it 53.42
		assertEquals("67818.08元", text(a, R.id.Total_assets));
		// Profit is read as shown, with no unit suffix, unlike the total assets.
		assertEquals("88.77", text(a, R.id.Profit));

		// rows and screens are parallel arrays: rows[i] must start screens[i], so both must change
		// together.
		int[] rows = {R.id.linear_personal_info, R.id.linear_my_assets, R.id.linear_my_invest,
				R.id.linear_transfer_and_redeem, R.id.linear_payment_plan, R.id.linear_finance_record,
				R.id.linear_my_gift, R.id.linear_recharge_and_withdrawal_record, R.id.linear_invite_friends,
				R.id.linear_station_letters, R.id.iv_setting};
		Class<?>[] screens = {PersonalInfoActivity.class, MyAssetsActivity.class, MyInvestmentActivity.class,
				TransferandRedeemActivity.class, PaymentPlanActivity.class, FinancialRecordsActivity.class,
				GiftCategoryActivity.class, RechargesOrWithdrawalsRecordActivity.class, InviteFriendsActivity.class,
				StationListActivity.class, SettingActivity.class};
		// Each click is checked right after it, so a row that starts the wrong screen fails at its
		// own index.
		for (int i = 0; i < rows.length; i++) {
			a.findViewById(rows[i]).performClick();
			nextStarted(a, screens[i]);
		}
	}

	@Test
	public void vipUserSeesTheVipMark() throws Exception {
		// This phone belongs to the user expected to carry the VIP mark.
		login("13800000003", "abc12345");
		MyAccountActivity a = openAccount();
		assertEquals("李四", text(a, R.id.realname));
		assertEquals(View.VISIBLE, a.findViewById(R.id.vip_status).getVisibility());
	}
}
