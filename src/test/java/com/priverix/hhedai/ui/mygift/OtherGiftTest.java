/*
 * Tests the third-party coupon list, copying a coupon code, and the voucher rule screens, all
 * against the stub platform server. open() logs in, goes from the gift category to the coupon
 * list, and waits until at least one data row exists. Each card shows its value in one of three
 * layouts, and value() reads whichever is visible. Coupons added to the server state before open()
 * appear in that first load.
 */
package com.priverix.hhedai.ui.mygift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.handmark.pulltorefresh.library.PullToRefreshListView;
import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Date;

import stub.server.PlatformServer;

/** J47 third-party coupons and copying a code, J48 voucher usage rules. */
public class OtherGiftTest extends AppTest {

	private static String text(View v, int id) {
		return ((TextView) v.findViewById(id)).getText().toString();
	}

	/** The value the row shows: the text of whichever value view is on screen. */
	private static String value(View row) {
		StringBuilder b = new StringBuilder();
		if (row.findViewById(R.id.linear_model_1).getVisibility() == View.VISIBLE) b.append(text(row, R.id.tv_ori_value));
		if (row.findViewById(R.id.linear_model_2).getVisibility() == View.VISIBLE) b.append(text(row, R.id.tv_less_value));
		if (row.findViewById(R.id.tv_only_value).getVisibility() == View.VISIBLE) b.append(text(row, R.id.tv_only_value));
		return b.toString();
	}

	private static ListView open() throws Exception {
		login("13800000001", "abc12345");
		GiftCategoryActivity category = launch(GiftCategoryActivity.class, new Intent());
		category.findViewById(R.id.linear_other_coupons).performClick();
		OtherGiftActivity other = launch(OtherGiftActivity.class, nextStarted(category, OtherGiftActivity.class));
		final ListView list = ((PullToRefreshListView) other.findViewById(R.id.refresh_list)).getRefreshableView();
		// The adapter count includes the pull-to-refresh header and footer views, so the wait ends
		// only when at least one real row exists beyond them.
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		return list;
	}

	private static String clipboard() {
		ClipboardManager cm = (ClipboardManager) org.robolectric.RuntimeEnvironment.getApplication()
				.getSystemService(Context.CLIPBOARD_SERVICE);
		// Returns null when nothing has been copied, which the blank-code test relies on.
		return cm.hasPrimaryClip() ? cm.getPrimaryClip().getItemAt(0).getText().toString() : null;
	}

	@Test
	public void j47_couponsShowAndCopyCode() throws Exception {
		ListView list = open();
		View card = row(list, 0);
		// The expiry is in seconds in the server state. It is formatted to the minute in the
		// default time zone.
		String expiry = new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(PlatformServer.state()
				.getJSONArray("coupons").getJSONObject(0).getLong("expiry_date") * 1000));
		assertEquals("视频会员月卡|有效期至" + expiry + "|VIP8H2K3M9Q|兑换视频网站会员一个月|30.0", text(card, R.id.tv_name) + "|"
				+ text(card, R.id.tv_expiry_date) + "|" + text(card, R.id.tv_code) + "|" + text(card, R.id.tv_remark)
				+ "|" + value(card));
		View offer = row(list, 1);
		// The value "20" is shown with one decimal place as 20.0.
		assertEquals("外卖满减券 20.0", text(offer, R.id.tv_name) + " " + value(offer));

		// Copying puts the coupon's code on the clipboard and shows a confirmation toast.
		offer.findViewById(R.id.tv_copy).performClick();
		assertEquals("已复制到剪贴板", ShadowToast.getTextOfLatestToast());
		assertEquals("WM20OFF", clipboard());
	}

	/** J47 rules: another type shows the first value layout; a blank code copies nothing. */
	@Test
	public void j47_otherTypeAndBlankCode() throws Exception {
		// A third coupon of type 3 is added. Its code is two spaces and its value is the string
		// "8", which the card shows as 8.0.
		PlatformServer.state().getJSONArray("coupons").put(new JSONObject().put("id", "1203").put("name", "抽奖机会")
				.put("type", 3).put("code", "  ").put("remark", "").put("value", "8").put("expiry_date", 1900000000L));
		ListView list = open();
		View chance = row(list, 2);
		assertEquals("抽奖机会 8.0", text(chance, R.id.tv_name) + " " + value(chance));
		chance.findViewById(R.id.tv_copy).performClick();
		// A code made only of whitespace counts as blank, so no confirmation toast appears and
		// nothing is put on the clipboard.
		assertFalse(ShadowToast.showedToast("已复制到剪贴板"));
		assertEquals(null, clipboard());
	}

	/** J48: tv_rule → the rule list → a rule's title and HTML contents. */
	@Test
	public void j48_rulesAndOneRule() throws Exception {
		login("13800000001", "abc12345");
		OtherGiftActivity other = launch(OtherGiftActivity.class, new Intent());
		other.findViewById(R.id.tv_rule).performClick();
		GiftRuleAcitivity rules = launch(GiftRuleAcitivity.class, nextStarted(other, GiftRuleAcitivity.class));
		final ListView list = ((PullToRefreshListView) rules.findViewById(R.id.refresh_list)).getRefreshableView();
		waitFor(() -> list.getAdapter().getCount() > list.getHeaderViewsCount() + list.getFooterViewsCount());
		// Exactly two rules are listed once the header and footer views are discounted.
		assertEquals(2 + list.getHeaderViewsCount() + list.getFooterViewsCount(), list.getAdapter().getCount());
		View second = row(list, 1);
		assertEquals("加息券使用规则", text(second, R.id.name));

		second.performClick();
		final GiftRuleDetailActivity detail = launch(GiftRuleDetailActivity.class,
				nextStarted(rules, GiftRuleDetailActivity.class));
		// The detail text is loaded after launch, so this waits until it is non-empty. The HTML is
		// rendered to plain text, and trim drops the whitespace around it.
		waitFor(() -> text(detail.getWindow().getDecorView(), R.id.tv_detail).length() > 0);
		assertEquals("加息券使用规则", text(detail.getWindow().getDecorView(), R.id.tv_title));
		assertEquals("加息券提高该笔投资的年化收益率。", text(detail.getWindow().getDecorView(), R.id.tv_detail).trim());
	}
}
