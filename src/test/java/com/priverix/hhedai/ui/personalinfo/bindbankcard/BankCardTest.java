/*
 * Tests binding, viewing and changing a bank card. The bind and change screens pick bank, province
 * and city from list dialogs, check their fields in a fixed order and write the card into the stub
 * server's user record. Their results are handed back to the main or card screen, which then
 * reloads. The class extends AppTest directly, so it has its own copies of the user, type and text
 * helpers, taking a root view instead of an activity.
 */
package com.priverix.hhedai.ui.personalinfo.bindbankcard;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;
import com.priverix.hhedai.ui.MainActivity;
import com.priverix.hhedai.ui.personalinfo.PersonalInfoActivity;

import com.sun.net.httpserver.HttpServer;

import java.net.InetSocketAddress;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stub.server.PlatformServer;

/** J33 bind a bank card, J34 view it, J35 change it. */
public class BankCardTest extends AppTest {

	/**
	 * Returns the live JSON object, so changes such as removing bank take effect on the stub
	 * server's state.
	 */
	private static JSONObject user(String id) throws Exception {
		JSONArray users = PlatformServer.state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("user_id").equals(id)) {
				return users.getJSONObject(i);
			}
		}
		throw new AssertionError(id);
	}

	/**
	 * Works on any root view, so the window's decor view can be passed.
	 */
	private static void type(View root, int id, String s) {
		((EditText) root.findViewById(id)).setText(s);
	}

	private static String text(View root, int id) {
		return ((TextView) root.findViewById(id)).getText().toString();
	}

	/** Taps the field until its picker opens (the lists load in the background), picks the row. */
	private static void pick(final View field, String name) throws Exception {
		waitFor(() -> {
			field.performClick();
			Dialog d = ShadowDialog.getLatestDialog();
			return d != null && d.isShowing() && d.findViewById(R.id.content_list) != null;
		});
		// Each adapter item is a map whose name entry is compared with the wanted row. The row is
		// clicked with position and id both set to its index.
		ListView list = (ListView) ShadowDialog.getLatestDialog().findViewById(R.id.content_list);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			if (name.equals(((Map<?, ?>) list.getAdapter().getItem(i)).get("name"))) {
				list.performItemClick(null, i, i);
				return;
			}
		}
		throw new AssertionError("no row " + name);
	}

	private static void submitShows(View button, String toast) throws Exception {
		button.performClick();
		waitForToast(toast);
	}

	@Test
	public void bindsCardThenTabShowsPager() throws Exception {
		// Removing the bank entry makes user 1001 unbound for this test.
		user("1001").remove("bank");
		login("13800000001", "abc12345");
		final MainActivity main = launch(MainActivity.class, new Intent());
		shadowOf(main).clearNextStartedActivities(); // the gesture-lock setup Login may open
		main.findViewById(R.id.home_tab1).performClick();
		// The home tab shows the bind layout only after the card status has loaded.
		waitFor(() -> main.findViewById(R.id.bind_bank_lt).getVisibility() == View.VISIBLE);
		main.findViewById(R.id.btn_bind_bank).performClick();
		// The request intent is kept to deliver the bind result back to the main screen.
		Intent request = nextStarted(main, BankCardBindActivity.class);
		final BankCardBindActivity bind = launch(BankCardBindActivity.class, request);
		assertEquals("张三", text(bind.getWindow().getDecorView(), R.id.realname));
		// Bank, then province, then city: the city picker refuses to open before a province is
		// chosen.
		pick(bind.findViewById(R.id.bank_tv), "中国农业银行");
		pick(bind.findViewById(R.id.province_tv), "广东省");
		pick(bind.findViewById(R.id.city_tv), "深圳市");
		assertEquals("深圳市", text(bind.getWindow().getDecorView(), R.id.city_tv));
		type(bind.getWindow().getDecorView(), R.id.account, "6228480000000009999");
		// Submit is enabled only once the screen is ready, so the test waits for it.
		waitFor(() -> bind.findViewById(R.id.btn_sure_submit).isEnabled());
		submitShows(bind.findViewById(R.id.btn_sure_submit), "绑定成功");
		assertTrue(bind.isFinishing());
		assertEquals(1, shadowOf(bind).getResultCode());
		JSONObject card = user("1001").getJSONObject("bank");
		// The server stores codes for the bank and city chosen by name, and the account number in
		// full.
		assertEquals("ABC", card.getString("bank"));
		assertEquals("22", card.getString("city"));
		assertEquals("6228480000000009999", card.getString("account"));

		// Result 1 makes the tab swap the bind layout for the card management layout.
		shadowOf(main).receiveResult(request, 1, null);
		waitFor(() -> main.findViewById(R.id.manage_lt).getVisibility() == View.VISIBLE);
		assertEquals(View.GONE, main.findViewById(R.id.bind_bank_lt).getVisibility());
	}

	/**
	 * Each submit goes one check further: bank, province, city, account present, then account
	 * format.
	 */
	@Test
	public void bindChecksChoicesAndAccount() throws Exception {
		user("1001").remove("bank");
		login("13800000001", "abc12345");
		final BankCardBindActivity bind = launch(BankCardBindActivity.class, new Intent());
		View root = bind.getWindow().getDecorView();
		View submit = bind.findViewById(R.id.btn_sure_submit);
		submitShows(submit, "请选择所属银行");
		bind.findViewById(R.id.city_tv).performClick();
		waitForToast("请先选择省");
		pick(bind.findViewById(R.id.bank_tv), "中国建设银行");
		submitShows(submit, "请选择省");
		pick(bind.findViewById(R.id.province_tv), "广东省");
		submitShows(submit, "请选择市");
		// a province whose only city is "0" needs no city
		pick(bind.findViewById(R.id.province_tv), "北京市");
		// Picking a province with no real city disables the city field and drops the city check.
		assertFalse(bind.findViewById(R.id.city_tv).isEnabled());
		submitShows(submit, "请输入银行账号");
		type(root, R.id.account, "123");
		submitShows(submit, "银行卡号格式不正确");
		assertFalse(bind.isFinishing());
		// No refused submit may store a card.
		assertFalse(user("1001").has("bank"));
	}

	/**
	 * User 1002 has no pay password, so the bind screen opens the pay-password setting dialog with
	 * submit disabled, and cancelling that dialog finishes the screen.
	 */
	@Test
	public void bindAsksForPayPasswordFirst() throws Exception {
		login("13800000002", "abc12345");
		final BankCardBindActivity bind = launch(BankCardBindActivity.class, new Intent());
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof PayPassWordSettingDialog);
		assertFalse(bind.findViewById(R.id.btn_sure_submit).isEnabled());
		ShadowDialog.getLatestDialog().cancel();
		waitFor(() -> bind.isFinishing());
	}

	@Test
	public void personalInfoOpensBoundCard() throws Exception {
		login("13800000001", "abc12345");
		final PersonalInfoActivity info = launch(PersonalInfoActivity.class, new Intent());
		shadowOf(info).clearNextStartedActivities();
		waitFor(() -> text(info.getWindow().getDecorView(), R.id.bank_card_tv).equals("已绑定"));
		info.findViewById(R.id.bank_card_lt).performClick();
		final BankCardActivity card = launch(BankCardActivity.class, nextStarted(info, BankCardActivity.class));
		// The stored account 6222020000000001234 is shown as its first 4 and last 4 digits with
		// two starred groups between them.
		waitFor(() -> text(card.getWindow().getDecorView(), R.id.account).equals("6222 **** **** 1234"));
		assertEquals(View.VISIBLE, card.findViewById(R.id.button).getVisibility());
		assertEquals(View.GONE, card.findViewById(R.id.hint).getVisibility());
	}

	@Test
	public void changesCardAndCardScreenShowsIt() throws Exception {
		// The pay password and the branch below contain + and &, and both must arrive unchanged
		// for the change to pass and the branch to be stored as typed.
		user("1001").put("paypassword", "pay+12&34");
		login("13800000001", "abc12345");
		final BankCardActivity card = launch(BankCardActivity.class, new Intent());
		shadowOf(card).clearNextStartedActivities();
		waitFor(() -> text(card.getWindow().getDecorView(), R.id.account).equals("6222 **** **** 1234"));
		card.findViewById(R.id.button).performClick();
		Intent request = nextStarted(card, BankCardChangeActivity.class);
		final BankCardChangeActivity change = launch(BankCardChangeActivity.class, request);
		View root = change.getWindow().getDecorView();
		assertEquals("6222 **** **** 1234", text(root, R.id.account_tv));
		pick(change.findViewById(R.id.bank_tv), "中国建设银行");
		pick(change.findViewById(R.id.province_tv), "浙江省");
		pick(change.findViewById(R.id.city_tv), "宁波市");
		type(root, R.id.paypwd_et, "pay+12&34");
		type(root, R.id.branch_et, "宁波分行&江北支行");
		// The old account must match the stored full number, not the masked one shown on screen.
		type(root, R.id.oldaccount_et, "6222020000000001234");
		type(root, R.id.account_et, "6217000000000004321");
		type(root, R.id.account_again_et, "6217000000000004321");
		change.findViewById(R.id.btn_get_code).performClick();
		waitForToast("验证码已发送，请注意接收");
		type(root, R.id.code_et,
				PlatformServer.state().getJSONObject("sms").getJSONObject("13800000001").getString("modbank"));
		submitShows(change.findViewById(R.id.btn_sure_submit), "修改成功");
		assertTrue(change.isFinishing());
		JSONObject bank = user("1001").getJSONObject("bank");
		assertEquals("CCB", bank.getString("bank"));
		assertEquals("6217000000000004321", bank.getString("account"));
		assertEquals("宁波分行&江北支行", bank.getString("branch"));

		// Handing the change screen's result to the card screen makes it reload and show the new
		// masked number.
		shadowOf(card).receiveResult(request, shadowOf(change).getResultCode(), null);
		waitFor(() -> text(card.getWindow().getDecorView(), R.id.account).equals("6217 **** **** 4321"));
	}

	/** A submit whose reply is 200 but not JSON tells the user so, and both screens stay open. */
	@Test
	public void bindAndChangeSurviveAnUnreadableReply() throws Exception {
		user("1001").remove("bank");
		login("13800000001", "abc12345");
		final BankCardBindActivity bind = launch(BankCardBindActivity.class, new Intent());
		pick(bind.findViewById(R.id.bank_tv), "中国农业银行");
		pick(bind.findViewById(R.id.province_tv), "北京市");
		type(bind.getWindow().getDecorView(), R.id.account, "6228480000000009999");
		waitFor(() -> bind.findViewById(R.id.btn_sure_submit).isEnabled());
		// The change screen gets the masked account and card id as extras, as the card screen
		// would send them.
		Intent intent = new Intent().putExtra("account", "6222 **** **** 1234").putExtra("id", "1");
		final BankCardChangeActivity change = launch(BankCardChangeActivity.class, intent);
		View root = change.getWindow().getDecorView();
		pick(change.findViewById(R.id.bank_tv), "招商银行");
		pick(change.findViewById(R.id.province_tv), "北京市");
		// The same digits fill all five fields, which is enough to pass the local checks so the
		// request is sent.
		for (int id : new int[] {R.id.paypwd_et, R.id.oldaccount_et, R.id.account_et, R.id.account_again_et, R.id.code_et}) {
			type(root, id, "6217000000000004321");
		}
		// Port 0 lets the system pick a free port. Every path answers 200 with the 6 bytes of
		// <html>, a body that is not JSON.
		HttpServer broken = HttpServer.create(new InetSocketAddress("127.0.0.1", 0), 0);
		broken.createContext("/", ex -> {
			ex.sendResponseHeaders(200, 6);
			ex.getResponseBody().write("<html>".getBytes());
			ex.close();
		});
		broken.start();
		// Setting http.proxyPort sends the app's requests to the broken server, given a proxy host
		// is set elsewhere. The finally block stops that server even when an expectation fails.
		System.setProperty("http.proxyPort", String.valueOf(broken.getAddress().getPort()));
		try {
			submitShows(bind.findViewById(R.id.btn_sure_submit), "服务器错误");
			// Resetting toasts keeps the second wait from matching the first submit's message.
			ShadowToast.reset();
			submitShows(change.findViewById(R.id.btn_sure_submit), "服务器错误");
		} finally {
			broken.stop(0);
		}
		assertFalse(bind.isFinishing());
		assertFalse(change.isFinishing());
	}

	/**
	 * Each submit goes one check further, in the screen's order. The final old account,
	 * 6222020000000009999, differs from the stored 6222020000000001234 and is refused, leaving the
	 * card as it was.
	 */
	@Test
	public void changeChecksEveryField() throws Exception {
		login("13800000001", "abc12345");
		Intent intent = new Intent().putExtra("account", "6222 **** **** 1234").putExtra("id", "1");
		final BankCardChangeActivity change = launch(BankCardChangeActivity.class, intent);
		View root = change.getWindow().getDecorView();
		View submit = change.findViewById(R.id.btn_sure_submit);
		submitShows(submit, "请选择所属银行");
		change.findViewById(R.id.city_tv).performClick();
		waitForToast("请先选择省");
		pick(change.findViewById(R.id.bank_tv), "招商银行");
		submitShows(submit, "请选择省");
		pick(change.findViewById(R.id.province_tv), "浙江省");
		submitShows(submit, "请选择市");
		pick(change.findViewById(R.id.city_tv), "杭州市");
		submitShows(submit, "请输入支付密码");
		type(root, R.id.paypwd_et, "pay12345");
		submitShows(submit, "请输入原银行账号");
		type(root, R.id.oldaccount_et, "6222020000000009999");
		submitShows(submit, "请输入银行账号");
		type(root, R.id.account_et, "6217000000000004321");
		type(root, R.id.account_again_et, "6217000000000004322");
		submitShows(submit, "两次输入的银行账号不相同");
		type(root, R.id.account_again_et, "6217000000000004321");
		submitShows(submit, "请输入手机验证码");
		type(root, R.id.code_et, "123456");
		submitShows(submit, "原银行卡号不正确");
		assertFalse(change.isFinishing());
		assertEquals("6222020000000001234", user("1001").getJSONObject("bank").getString("account"));
	}
}
