package com.priverix.hhedai.ui.personalinfo;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.MyAccountActivity;

import org.json.JSONObject;

import stub.server.PlatformServer;

/** Steps shared by the personal-info job tests: the hub as the account screen opens it. */
public abstract class PersonalInfoTestBase extends AppTest {

	/** Logs in, opens 我的账户 → 个人信息 and waits until the hub shows its three statuses. */
	protected static PersonalInfoActivity hub(String phone) throws Exception {
		login(phone, "abc12345");
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_personal_info).performClick();
		final PersonalInfoActivity hub = launch(PersonalInfoActivity.class, nextStarted(account, PersonalInfoActivity.class));
		waitFor(() -> text(hub, R.id.realname_tv).length() > 0 && text(hub, R.id.pay_pwd_tv).length() > 0
				&& text(hub, R.id.bank_card_tv).length() > 0);
		return hub;
	}

	/** Clicks the view and launches the screen it started, with the intent it sent. */
	protected static <T extends Activity> T open(Activity from, int id, Class<T> cls) {
		from.findViewById(id).performClick();
		return launch(cls, nextStarted(from, cls));
	}

	protected static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}

	protected static void type(Activity a, int id, String value) {
		((TextView) a.findViewById(id)).setText(value);
	}

	protected static void click(Activity a, int id) {
		a.findViewById(id).performClick();
	}

	/** The server's record of the user. */
	protected static JSONObject user(String id) throws Exception {
		org.json.JSONArray users = PlatformServer.state().getJSONArray("users");
		for (int i = 0; i < users.length(); i++) {
			if (users.getJSONObject(i).getString("user_id").equals(id)) {
				return users.getJSONObject(i);
			}
		}
		throw new AssertionError("no user " + id);
	}

	protected static String sms(String phone, String purpose) throws Exception {
		return PlatformServer.state().getJSONObject("sms").getJSONObject(phone).getString(purpose);
	}
}
