/*
 * Drives the invite-friends screens through Robolectric against the stub platform server. Each
 * test reaches the invite screen through open(), which logs in and walks there from the account
 * screen. The first test decodes the QR bitmap back to text with ZXing and follows the share
 * dialog to the chooser intent. The second seeds extra invited users into the server state before
 * open(), so the first list request already returns them, then checks the totals and the paging.
 */
package com.priverix.hhedai.ui.invitefriends;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.common.HttpClientFactory;
import com.priverix.hhedai.ui.MyAccountActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.PlatformServer;

/** J49 invite friends (QR code of the link, share), J50 invited friends. */
public class InviteFriendsTest extends AppTest {

	private static InviteFriendsActivity open() throws Exception {
		login("13800000001", "abc12345");
		// A new start keeps the stored login but no cookie: the lists go by the token.
		HttpClientFactory.get().close();
		// The account screen comes first so the invite screen is reached by a real click.
		// nextStarted hands back the intent that click requested, and launching it by hand is what
		// brings the next screen up in the test.
		MyAccountActivity account = launch(MyAccountActivity.class, new Intent());
		account.findViewById(R.id.linear_invite_friends).performClick();
		return launch(InviteFriendsActivity.class, nextStarted(account, InviteFriendsActivity.class));
	}

	@Test
	public void j49_qrCodeOfInviteLinkAndShare() throws Exception {
		final InviteFriendsActivity invite = open();
		final ImageView img = (ImageView) invite.findViewById(R.id.img);
		// The QR image is set some time after launch, so this polls until the view holds a
		// drawable. Reading the bitmap earlier would find none.
		waitFor(() -> img.getDrawable() != null);
		Bitmap qr = ((BitmapDrawable) img.getDrawable()).getBitmap();
		// The array holds every pixel once. getPixels fills it row by row with a stride of the
		// bitmap width, which is the packed ARGB layout RGBLuminanceSource expects.
		int[] px = new int[qr.getWidth() * qr.getHeight()];
		qr.getPixels(px, 0, qr.getWidth(), 0, 0, qr.getWidth(), qr.getHeight());
		String link = "http://www.app-server.example/?wap&q=app_reg&invite=demo";
		// HybridBinarizer turns the luminance into black and white for the reader. decode throws
		// when it finds no code, so an unreadable image fails the test as well as a wrong link.
		assertEquals(link, new QRCodeReader().decode(new BinaryBitmap(new HybridBinarizer(
				new RGBLuminanceSource(qr.getWidth(), qr.getHeight(), px)))).getText());

		invite.findViewById(R.id.btn_share).performClick();
		Dialog share = ShadowDialog.getLatestDialog();
		assertTrue(share.isShowing());
		share.findViewById(R.id.iv_wx).performClick();
		// Picking the WeChat icon has to dismiss the share dialog before the chooser is started.
		assertFalse(share.isShowing());
		Intent chooser = shadowOf(invite).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("分享到微信", chooser.getStringExtra(Intent.EXTRA_TITLE));
		// The chooser wraps the real ACTION_SEND intent in EXTRA_INTENT. That send intent carries
		// the slogan, one space and then the same link the QR code encodes.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		assertEquals("注册即送新手红包，邀请越多奖励越多 " + link, send.getStringExtra(Intent.EXTRA_TEXT));
	}

	/** J50: 22 invited friends, 20 a page; pulling up brings the last two. */
	@Test
	public void j50_invitedFriendsTotalsAndRows() throws Exception {
		// Twenty-one users with user_id "190" to "1920" are added, all with inviter 1001 and
		// addtime 1000000000 + k seconds. Together with the invited user already in the state,
		// that gives the 22 rows the header total expects.
		for (int k = 0; k < 21; k++) {
			PlatformServer.state().getJSONArray("users").put(new JSONObject().put("user_id", "19" + k)
					.put("username", "1390000000" + k).put("inviter", "1001").put("addtime", 1000000000L + k));
		}
		InviteFriendsActivity invite = open();
		invite.findViewById(R.id.iv_invite_friends_info).performClick();
		final FriendsListInfoActivity friends = launch(FriendsListInfoActivity.class,
				nextStarted(invite, FriendsListInfoActivity.class));
		PullToRefreshListView refresh = (PullToRefreshListView) friends.findViewById(R.id.invest_refreshList);
		// Rows are counted on the inner ListView, not on the pull-to-refresh wrapper.
		final ListView list = refresh.getRefreshableView();
		waitFor(() -> rowCount(list) > 0);
		assertEquals("22", ((TextView) friends.findViewById(R.id.total_member)).getText().toString());
		assertEquals(20, rowCount(list));
		// Pulling from the end asks for page two, which holds only the last two of the 22 users.
		pull(refresh, true);
		waitFor(() -> rowCount(list) > 20);
		assertEquals(22, rowCount(list));
		// Once the last page has arrived, the mode narrows to pulling from the start, so pulling
		// up no longer loads more.
		assertEquals(PullToRefreshBase.Mode.PULL_FROM_START, refresh.getMode());
		assertEquals("15.00", ((TextView) friends.findViewById(R.id.total_money)).getText().toString());
		View row = row(list, 0);
		// The first row is expected to show users[1] of the server state. addtime is in seconds,
		// so it is multiplied by 1000 for Date and formatted to the day in the default time zone.
		long added = PlatformServer.state().getJSONArray("users").getJSONObject(1).getLong("addtime");
		assertEquals(PlatformServer.state().getJSONArray("users").getJSONObject(1).getString("username") + " "
				+ new SimpleDateFormat("yyyy-MM-dd").format(new Date(added * 1000)),
				((TextView) row.findViewById(R.id.username)).getText() + " "
						+ ((TextView) row.findViewById(R.id.addtime)).getText());
	}
}
