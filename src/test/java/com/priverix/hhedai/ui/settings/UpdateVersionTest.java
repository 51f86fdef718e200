/*
 * Exercises the version check against the stub's "version" object, with the app at 1.3.3.
 * waitForUpdateDialog polls until the latest dialog is a BaseDialog that is showing, and text
 * reads one of its fields. The first test lets MainActivity find a newer version, accepts it and
 * checks for an ACTION_VIEW install intent on a non-empty apk. The second test drives
 * SettingActivity through a table of versions, then a forced update, then a request that fails.
 */
package com.priverix.hhedai.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.os.Environment;
import android.widget.TextView;

import com.priverix.hhedai.AppTest;
import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseDialog;
import com.priverix.hhedai.ui.MainActivity;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.io.File;

import stub.server.PlatformServer;

/** J62: the version check, automatic in MainActivity and on demand in SettingActivity. */
public class UpdateVersionTest extends AppTest {

	private static JSONObject version() throws Exception {
		return PlatformServer.state().getJSONObject("version");
	}

	private static BaseDialog waitForUpdateDialog() throws Exception {
		waitFor(() -> ShadowDialog.getLatestDialog() instanceof BaseDialog && ShadowDialog.getLatestDialog().isShowing());
		return (BaseDialog) ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog d, int id) {
		return ((TextView) d.findViewById(id)).getText().toString();
	}

	@Test
	public void newerVersionIsDownloadedAndInstalled() throws Exception {
		// Storage is reported as mounted before launch, because MainActivity checks and downloads
		// on its own.
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		version().put("android_version", "1.4.0");
		MainActivity main = launch(MainActivity.class, new Intent());
		BaseDialog dialog = waitForUpdateDialog();
		assertEquals("版本号:1.4.0", text(dialog, R.id.dialog_generic_htv_title));
		assertEquals("发现新版本\n是否更新？", text(dialog, R.id.dialog_generic_htv_message));
		assertEquals("稍后更新", text(dialog, R.id.dialog_generic_btn_button2));
		dialog.findViewById(R.id.dialog_generic_btn_button1).performClick(); // 更新
		// After 更新 the latest dialog holds an updateProgress view, so a progress dialog has taken
		// over.
		assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.updateProgress) != null);

		waitForToast("文件下载完成,正在安装更新");
		Intent install = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		File apk = new File(install.getData().getPath());
		// The file name carries the server's version: "Newady-" + "1.4.0" + ".apk".
		assertEquals("Newady-1.4.0.apk", apk.getName());
		assertTrue(apk.length() > 0);
	}

	/**
	 * SettingActivity's check and its rules: "当前是最新版本！" unless the server's version is newer, part by part
	 * as numbers; a forced update offers only 更新/退出; a failed request says "网络连接失败".
	 */
	@Test
	public void settingsCheckFollowsVersionRules() throws Exception {
		SettingActivity setting = launch(SettingActivity.class, new Intent());
		String[][] cases = {{"1.3.10", "new"}, {"1.3.3.1", "new"}, {"2.0", "new"}, {"1.3.3.0", "current"},
				{"1.3", "current"}, {"1.2.9", "current"}, {"", "current"}};
		for (String[] c : cases) {
			version().put("android_version", c[0]);
			// The reset makes waitForToast and getLatestDialog see only what this round produced.
			ShadowToast.reset();
			ShadowDialog.reset();
			setting.findViewById(R.id.linear_version_check).performClick();
			if (c[1].equals("new")) {
				waitForUpdateDialog().findViewById(R.id.dialog_generic_btn_button2).performClick(); // 稍后更新
				assertFalse(ShadowDialog.getLatestDialog().isShowing());
			} else {
				waitForToast("当前是最新版本！");
			}
		}
		// Putting an update off leaves the settings screen open.
		assertFalse(setting.isFinishing());

		version().put("android_version", "1.4").put("android_compulsory_upgrade", "1");
		setting.findViewById(R.id.linear_version_check).performClick();
		BaseDialog forced = waitForUpdateDialog();
		assertEquals("发现新版本\n需要更新才能继续使用。", text(forced, R.id.dialog_generic_htv_message));
		assertEquals("退出", text(forced, R.id.dialog_generic_btn_button2));
		// The forced dialog cannot be cancelled, so 退出, which finishes the activity, is the only
		// way out of it besides updating.
		assertFalse(shadowOf(forced).isCancelable());
		forced.findViewById(R.id.dialog_generic_btn_button2).performClick(); // 退出
		assertTrue(setting.isFinishing());

		PlatformServer.state().remove("version"); // the server fails to answer
		// A new SettingActivity is needed because the forced exit finished the previous one.
		setting = launch(SettingActivity.class, new Intent());
		setting.findViewById(R.id.linear_version_check).performClick();
		waitForToast("网络连接失败");
	}
}
