/*
 * Tests the VIP row of the hub. A user who is not VIP sees the conditions text, and a VIP sees
 * their record with the start and end times stored on the server.
 */
package com.priverix.hhedai.ui.personalinfo;

import static org.junit.Assert.assertEquals;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.ui.personalinfo.vipauthentication.NoVIPActivity;
import com.priverix.hhedai.ui.personalinfo.vipauthentication.VIPActivity;

import org.json.JSONObject;
import org.junit.Test;

/** J37 the VIP conditions for a user who is not VIP, J38 the VIP record of a VIP. */
public class VipTest extends PersonalInfoTestBase {

	@Test
	public void nonVipSeesConditions() throws Exception {
		final NoVIPActivity screen = open(hub("13800000001"), R.id.vip_lt, NoVIPActivity.class);
		waitFor(() -> text(screen, R.id.conditions).length() > 0);
		// trim drops any whitespace around the loaded text before comparing.
		assertEquals("累计投资满50000元即可申请VIP。", text(screen, R.id.conditions).trim());
		assertEquals("VIP有效期一年，到期自动续期。", text(screen, R.id.period).trim());
	}

	@Test
	public void vipSeesRecord() throws Exception {
		PersonalInfoActivity hub = hub("13800000003");
		// hub only waits for the realname, pay password and bank card statuses, so the VIP status
		// needs its own wait.
		waitFor(() -> text(hub, R.id.vip_tv).length() > 0);
		assertEquals("已认证", text(hub, R.id.vip_tv));
		final VIPActivity screen = open(hub, R.id.vip_lt, VIPActivity.class);
		waitFor(() -> text(screen, R.id.vip_status).length() > 0);
		JSONObject u = user("1003");
		assertEquals("vip", text(screen, R.id.username));
		assertEquals("李四", text(screen, R.id.realname));
		assertEquals("已认证", text(screen, R.id.vip_status));
		// Both dates are formatted with the app's own Utils.formatDate from the stored timestamps,
		// so the expectation follows whatever format it uses.
		assertEquals(Utils.formatDate(u.getLong("vip_starttime")), text(screen, R.id.starttime));
		assertEquals(Utils.formatDate(u.getLong("vip_endtime")), text(screen, R.id.endtime));
	}
}
