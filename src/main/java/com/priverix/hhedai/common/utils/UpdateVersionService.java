/*
 * Checks a remote endpoint for a newer app version, asks the user whether to update, then
 * downloads and installs the APK. checkUpdate sends the request, and aHandler reads the reply from
 * its arg2 status and JSON obj. aHandler compares the advertised version with the installed one
 * and shows either an optional or a forced dialog. Confirming either dialog opens a progress
 * dialog and starts downloadApkThread, which writes the file and posts progress to handler.
 * handler installs the file once the stream ends. When isloading is true, "already up to date" and
 * failure cases call toMian instead of showing a toast.
 */
package com.priverix.hhedai.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.hhedai.R;
import com.priverix.hhedai.base.BaseDialog;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.MalformedURLException;
import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class UpdateVersionService {
	private String updateVersionURL;
	private Activity activity;
	private boolean isloading;
	private ProgressBar progressBar;
	private TextView tv;

	/**
	 * isload is a Boolean that is unboxed into isloading, so passing null throws a
	 * NullPointerException.
	 */
	public UpdateVersionService(String updateVersionURL, Activity activity,
								Boolean isload) {
		this.updateVersionURL = updateVersionURL;
		this.activity = activity;
		this.isloading = isload;
	}
	public void checkUpdate(Context mContext) {

		// The reply comes back through aHandler, so a response is acted on only when that
		// handler's looper runs.
		QHttpClient.PostConnection(mContext,updateVersionURL, "", 0, aHandler);
	}

	/**
	 * The dialog cannot be cancelled, so the user can only update or press the exit button, which
	 * finishes the activity.
	 */
	public void mustUpdateVersionDialog(String title, String content,
										String version) {

		BaseDialog dialog = BaseDialog.getDialog(activity, "版本号:" + version,
				title + "\n" + content, "更新", Y_btn, "退出", N_btn_finish);
		dialog.setCancelable(false);
		dialog.show();
	}

	public void showUpdateVersionDialog(String title, String content,
										String version) {
		BaseDialog dialog = BaseDialog.getDialog(activity, "版本号:" + version,
				title + "\n" + content, "更新", Y_btn, "稍后更新", N_btn);
		dialog.show();
	}

	public void toMian(Activity activity) {
	}

	DialogInterface.OnClickListener N_btn_finish = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			activity.finish();
		}
	};
	DialogInterface.OnClickListener Y_btn = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
			showDownloadDialog();
		}
	};
	DialogInterface.OnClickListener N_btn = new DialogInterface.OnClickListener() {

		@Override
		public void onClick(DialogInterface dialog, int which) {
			dialog.dismiss();
		}
	};
	/**
	 * Runs on the looper of the thread that created the service. Any JSON key that is missing
	 * throws JSONException, which is caught and printed, and then no dialog or toast appears.
	 */
	private Handler aHandler = new Handler() {
		public void handleMessage(Message msg) {
			try {
				// arg2 carries the HTTP-style status; any value other than 200 is treated as a
				// network failure.
				switch (msg.arg2) {
					case 200:
						if (msg.obj == null) {
							if (isloading) {
								toMian(activity);
							} else {
								Toast.makeText(activity, "当前是最新版本！",
										Toast.LENGTH_SHORT).show();
							}
							return;
						}
						// 取得json返回成的数据
						JSONObject returnObject = ((JSONObject) msg.obj)
								.getJSONObject("data");
						// The version is stored in a field because downloadApkThread and
						// installAPK both build the file name from it.
						newversion = returnObject.getString("android_version");
						if (newversion.equals("")) {
							if (isloading) {
								toMian(activity);
							} else {
								Toast.makeText(activity, "当前是最新版本！",
										Toast.LENGTH_SHORT).show();
							}
							return;
						}
						downUrl = returnObject.getString("android_upgrade_url");
						String versionName = Utils.getAppVersionName(activity);
						String ForceFlag = returnObject
								.getString("android_compulsory_upgrade");
						// compareVersion returns true only when the server version is strictly
						// greater, so equal versions fall into the up-to-date branch.
						boolean flag = compareVersion(newversion, versionName);
						if (flag) {
							String title = "发现新版本";
							String  content= "是否更新？";

							// Only the exact string "1" forces the update; any other value gives
							// the dialog that can be dismissed.
							if (ForceFlag.equals("1")) {
								content = "需要更新才能继续使用。";
								mustUpdateVersionDialog(title, content, newversion);
							} else {
								showUpdateVersionDialog(title, content, newversion);
							}
						} else {
							if (isloading) {
								toMian(activity);
							} else {
								Toast.makeText(activity, "当前是最新版本！",
										Toast.LENGTH_SHORT).show();
							}
							return;
						}

						break;

					default:
						if (isloading) {
							toMian(activity);
						} else {
							Toast.makeText(activity, "网络连接失败",
									Toast.LENGTH_SHORT).show();
						}
						break;
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}
	};
	private String newversion;
	/**
	 * Written by the download thread and read by handler on the main looper; the value is not
	 * synchronized, so a progress message can show a slightly newer value.
	 */
	private int progress;// 更新进度
	private Dialog downLoadDialog;

	private static final int DOWN = 1;// 正在下载
	private static final int DOWN_FINISH = 0;// 下载完毕
	private String downUrl;

	private String fileSavePath;// 下载APK的路径

	private boolean cancelUpdate = false;

	/**
	 * msg.obj carries the event as an Integer rather than as msg.what, so every message sent here
	 * must set obj or the unboxing cast fails.
	 */
	private Handler handler = new Handler() {
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch ((Integer)msg.obj) {
				case DOWN_FINISH:
					Toast.makeText(activity,"文件下载完成,正在安装更新", Toast.LENGTH_SHORT).show();
					installAPK();
					break;
				case DOWN:
					progressBar.setProgress(progress);
					tv.setText(progress + "%");
					break;
				default:
					break;
			}
		}
	};



	protected void showDownloadDialog() {

		downLoadDialog = new Dialog(activity);
		downLoadDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
		downLoadDialog.setContentView(R.layout.downloaddialog);
		downLoadDialog.setCanceledOnTouchOutside(true);
		progressBar = (ProgressBar) downLoadDialog.findViewById(R.id.updateProgress);

		tv = (TextView) downLoadDialog.findViewById(R.id.tv);
		TextView btn1=(TextView) downLoadDialog.findViewById(R.id.btn1);
		btn1.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				downLoadDialog.dismiss();
				if (isloading) {
					toMian(activity);
				}
				// Setting this flag only takes effect after the current chunk is written, when the
				// download loop next checks its condition.
				cancelUpdate = true;
			}
		});
		downLoadDialog.show();

		// The flag is reset before the thread starts so that a cancel from an earlier download
		// does not stop this one at once.
		cancelUpdate = false;
		downloadApk();
	}

	private void downloadApk() {
		new downloadApkThread().start();
	}

	public class downloadApkThread extends Thread {
		@Override
		public void run() {
			super.run();
			try {
				String sdpath = "";
				// The file goes under external storage when it is mounted and under the data
				// directory otherwise, e.g. <root>/download/Newady-2.1.0.apk.
				if (Environment.getExternalStorageState().equals(
						Environment.MEDIA_MOUNTED)) {
					sdpath = Environment.getExternalStorageDirectory() + "/";
				} else {
					sdpath = Environment.getDataDirectory() + "/";
				}

				fileSavePath = sdpath + "download";

				URL url = new URL(downUrl);

				HttpURLConnection conn = (HttpURLConnection) url
						.openConnection();
				conn.setReadTimeout(5 * 1000);
				conn.setRequestMethod("GET");
				conn.setRequestProperty("Charser", "GBK,utf-8;q=0.7,*;q=0.3");

				int length = conn.getContentLength();
				InputStream is = conn.getInputStream();

				File file = new File(fileSavePath);
				if (!file.exists()) {
					file.mkdir();
				}
				File apkFile = new File(fileSavePath, "Newady-" + newversion
						+ ".apk");
				// newversion comes from the server, so a value such as "../x" would resolve
				// outside the download folder; in that case nothing is written.
				if (!isInsideDir(file, apkFile)) {
					is.close();
					return;
				}

				FileOutputStream fos = new FileOutputStream(apkFile);
				int count = 0;
				byte buf[] = new byte[1024];

				do {
					int numread = is.read(buf);
					count += numread;
					// The percentage is truncated to an int, e.g. 512 of 2048 bytes gives 25. When
					// the server gives no length (-1 or 0), the bar stays at 0.
					int progress = length > 0 ? (int) (((float) count / length) * 100) : 0;

					UpdateVersionService.this.progress = progress;

					Message message = new Message();
					message.obj=DOWN;
					handler.sendMessage(message);

					// read returns -1 at the end of the stream. That is the only path that posts
					// DOWN_FINISH, so a cancelled download is never installed.
					if (numread <= 0) {
						downLoadDialog.dismiss();

						Message finishMessage = new Message();
						finishMessage.obj= DOWN_FINISH;

						handler.sendMessage(finishMessage);

						break;
					}
					fos.write(buf, 0, numread);

				} while (!cancelUpdate);

				// Cancelling exits the loop here, leaving a partial APK on disk.
				fos.close();
				is.close();
			} catch (MalformedURLException e) {
				e.printStackTrace();
			} catch (IOException e) {
				e.printStackTrace();
			}

		}
	}

	private void installAPK() {
		File apkfile = new File(fileSavePath, "Newady-" + newversion + ".apk");

		// The path is rebuilt from the same fields and rechecked, so it matches the file that
		// downloadApkThread wrote only if newversion has not changed in between.
		if (apkfile.exists() && isInsideDir(new File(fileSavePath), apkfile)) {
			Intent i = new Intent(Intent.ACTION_VIEW);
			System.out.println("filepath=" + apkfile.toString() + "  "
					+ apkfile.getPath());
			i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			i.setDataAndType(Uri.parse("file://" + apkfile.toString()),
					"application/vnd.android.package-archive");

			activity.startActivity(i);

			// Kills the app's own process right after handing the APK to the installer.
			android.os.Process.killProcess(android.os.Process.myPid());
		}
	}

	private static boolean isInsideDir(File dir, File file) {
		try {
			// The trailing separator stops a sibling such as "/download2/a.apk" from matching the
			// base "/download". Canonical paths resolve ".." and symlinks before the comparison.
			String base = dir.getCanonicalPath() + File.separator;
			return file.getCanonicalPath().startsWith(base);
		} catch (IOException e) {
			return false;
		}
	}

	public void uninstallAPK() {
		Uri packageURI = Uri.parse("package:com.priverix.Newday");
		Intent uninstallIntent = new Intent(Intent.ACTION_DELETE, packageURI);
		activity.startActivity(uninstallIntent);
	}

	/**
	 * Reads the STAT_ID meta-data as a String. If the package lookup fails, it retries and reads
	 * the value as an int, and it returns null when neither lookup succeeds.
	 */
	private String getSTAT_ID() {
		String STAT_ID = null;
		try {

			ApplicationInfo appInfo = activity.getPackageManager()
					.getApplicationInfo(activity.getPackageName(),
							PackageManager.GET_META_DATA);
			STAT_ID = appInfo.metaData.getString("STAT_ID");
		} catch (PackageManager.NameNotFoundException e) {

			try {

				ApplicationInfo appInfo = activity.getPackageManager()
						.getApplicationInfo(activity.getPackageName(),
								PackageManager.GET_META_DATA);
				STAT_ID = appInfo.metaData.getInt("STAT_ID") + "";
			} catch (PackageManager.NameNotFoundException e1) {

			}

		}
		return STAT_ID;
	}

	/**
	 * Compares dot-separated numeric parts from left to right. "1.2.10" vs "1.2.9" is true at the
	 * third part, "1.2" vs "1.2.5" is false, and a part that is not numeric makes Integer.parseInt
	 * throw NumberFormatException.
	 */
	public static boolean compareVersion(String newversion, String oldversion) {
		boolean f = true;

		String[] versionArray1 = newversion.split("\\.");
		String[] versionArray2 = oldversion.split("\\.");
		Utils.E("===versionArray1.length=" + versionArray1.length);
		Utils.E("=== versionArray2.length=" + versionArray2.length);

		int minLength = Math.min(versionArray1.length, versionArray2.length);

		for (int idx = 0; idx < minLength; idx++) {
			String new_part = versionArray1[idx];
			String old_part = versionArray2[idx];
			Utils.E("===new_part=" + new_part);
			Utils.E("===old_part=" + old_part);
			if (Integer.parseInt(new_part) > Integer.parseInt(old_part)) {
				return f;
			}
			if (Integer.parseInt(new_part) < Integer.parseInt(old_part)) {
				f = false;
				return f;
			}
		}
		// 如果切割后得数据数组前面得都相等，长的更大
		if (versionArray1.length > versionArray2.length) {
			// When all shared parts are equal, extra parts count only if one of them is non-zero:
			// "1.2.1" vs "1.2" is true, and "1.2.0" vs "1.2" is false.
			for (int j = versionArray2.length; j < versionArray1.length; j++)
				if (Integer.parseInt(versionArray1[j]) == 0) {
				} else {
					return f;
				}
		}
		f = false;
		return f;
	}

	/**
	 * Any exception during the lookup is swallowed, and the method returns 0.
	 */
	public int getversionCode(Context context) {
		int versionCode = 0;
		try {
			PackageManager pm = context.getPackageManager();
			PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = pi.versionCode;
		} catch (Exception e) {
		}
		return versionCode;
	}

}
