/*
 * Checks sharing after an investment. A signed-in user opens the success screen, and its button
 * starts GoShareActivity, whose text fills in once the server reply arrives. Tapping the share
 * button opens a dialog. Its first icon closes that dialog and starts a system chooser, whose text
 * ends with the user's invite link.
 */
package com.priverix.hhedai.ui;

import static com.priverix.hhedai.ui.invest.InvestTest.signIn;
import static com.priverix.hhedai.ui.invest.InvestTest.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.ui.invest.Invest_Success;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** J51: sharing after investing. */
public class GoShareActivityTest extends AppTest {

	@Test
	public void sharesTheInviteLinkAfterInvesting() throws Exception {
		signIn("13800000001");
		Invest_Success success = launch(Invest_Success.class, new Intent().putExtra("money", "1000"));
		success.findViewById(R.id.button3).performClick();
		final GoShareActivity share = launch(GoShareActivity.class, nextStarted(success, GoShareActivity.class));
		// tv_content stays empty until the reply arrives, so the asserts below wait on it.
		waitFor(() -> !text(share, R.id.tv_content).isEmpty());
		assertEquals("邀请好友一起投资", text(share, R.id.tv_tips));
		assertEquals("我刚投资了稳盈宝A-车辆抵押，年化12.00%。注册即送新手红包，邀请越多奖励越多", text(share, R.id.tv_content));

		share.findViewById(R.id.btn_share).performClick();
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog.isShowing());
		dialog.findViewById(R.id.iv_wx).performClick();
		assertFalse(dialog.isShowing());
		Intent chooser = shadowOf(share).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser wraps the real send intent as its EXTRA_INTENT, so the shared text is read
		// from that inner intent.
		String sent = ((Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		assertTrue(sent, sent.endsWith(" http://www.app-server.example/?wap&q=app_reg&invite=demo"));
	}
}
