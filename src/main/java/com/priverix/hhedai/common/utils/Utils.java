package com.priverix.hhedai.common.utils;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.CountDownTimer;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.priverix.hhedai.R;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

/**
 * Static helpers shared by the screens: toasts, logging, input checks, money and time
 * formatting. Times from the server are Unix epoch seconds.
 */
public class Utils {

	private static final String TAG = "hhedai";

	/** Seconds the SMS code button stays disabled after a code was requested. */
	private static final int CODE_WAIT_SECONDS = 60;

	// 18-digit ID card: weights of the first 17 digits and the check character per remainder.
	private static final int[] ID_WEIGHTS = { 7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2 };
	private static final char[] ID_CHECK_CODES = { '1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2' };

	public static void showCustomToast(Context context, int resId) {
		showCustomToast(context, context.getString(resId));
	}

	/**
	 * Shows the text in the common_toast layout.
	 */
	public static void showCustomToast(Context context, String text) {
		View layout = LayoutInflater.from(context).inflate(R.layout.common_toast, null);
		TextView textView = (TextView) layout.findViewById(R.id.toast_text);
		textView.setText(text);
		Toast toast = Toast.makeText(context, text, Toast.LENGTH_SHORT);
		toast.setView(layout);
		toast.show();
	}

	public static void D(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void D(String msg, Throwable tr) {
		Log.d(TAG, String.valueOf(msg), tr);
	}

	public static void E(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static boolean isNetworkAvailable(Context context) {
		ConnectivityManager manager = (ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		if (manager == null) {
			return false;
		}
		NetworkInfo info = manager.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * URL-encodes the value as UTF-8.
	 */
	public static String encode(String value) {
		try {
			return URLEncoder.encode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * Decodes a value that encode URL-encoded.
	 */
	public static String decode(String value) {
		try {
			return URLDecoder.decode(value, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			return value;
		}
	}

	/**
	 * 8 to 15 characters, only letters and digits, with at least one of each.
	 */
	public static boolean isRightPwd(String pwd) {
		return pwd.matches("^(?![0-9]+$)(?![a-zA-Z]+$)[0-9a-zA-Z]{8,15}$");
	}

	/**
	 * A 15-digit card number, or an 18-character one whose last character (a digit or X) is the
	 * check code of the first 17 digits.
	 */
	public static boolean isIdCard(String idCard) {
		if (idCard.matches("^\\d{15}$")) {
			return true;
		}
		if (!idCard.matches("^\\d{17}[0-9Xx]$")) {
			return false;
		}
		int sum = 0;
		for (int i = 0; i < 17; i++) {
			sum += (idCard.charAt(i) - '0') * ID_WEIGHTS[i];
		}
		return Character.toUpperCase(idCard.charAt(17)) == ID_CHECK_CODES[sum % 11];
	}

	/**
	 * True when the field holds nothing but blanks.
	 */
	public static boolean isEmpty(EditText editText) {
		return editText.getText().toString().trim().length() == 0;
	}

	/**
	 * Disables the SMS code button for 60 seconds, showing the seconds left, then restores its
	 * text and enables it again.
	 */
	public static void wait(final Button button) {
		final CharSequence text = button.getText();
		button.setEnabled(false);
		button.setText(CODE_WAIT_SECONDS + "秒后重新获取");
		new CountDownTimer(CODE_WAIT_SECONDS * 1000, 1000) {

			@Override
			public void onTick(long millisUntilFinished) {
				button.setText((millisUntilFinished + 999) / 1000 + "秒后重新获取");
			}

			@Override
			public void onFinish() {
				button.setText(text);
				button.setEnabled(true);
			}
		}.start();
	}

	/**
	 * Two decimals, e.g. 1234.5 gives "1234.50".
	 */
	public static String getPrice(double price) {
		return String.format("%.2f", price);
	}

	/**
	 * Amounts from 10000 up in 万 (ten thousands), smaller ones in yuan, without trailing
	 * zeros: 100 gives "100", 50000 gives "5万", 15000 gives "1.5万".
	 */
	public static String ShortMoney(double money) {
		DecimalFormat format = new DecimalFormat("#.##");
		if (money >= 10000) {
			return format.format(money / 10000) + "万";
		}
		return format.format(money);
	}

	/**
	 * Masks a bank card number, keeping its first and last four digits:
	 * "6222021234567890" gives "6222 **** **** 7890".
	 */
	public static String maskBankCard(String account) {
		if (account == null) {
			return "";
		}
		if (account.length() <= 8) {
			return account;
		}
		return account.substring(0, 4) + " **** **** " + account.substring(account.length() - 4);
	}

	/**
	 * Epoch seconds as yyyy-MM-dd.
	 */
	public static String formatDate(long time) {
		return new SimpleDateFormat("yyyy-MM-dd").format(new Date(time * 1000));
	}

	public static String formatDate(String time) {
		return formatDate(Long.valueOf(time.trim()));
	}

	/**
	 * Epoch seconds as yyyy-MM-dd HH:mm.
	 */
	public static String formatTime(long time) {
		return new SimpleDateFormat("yyyy-MM-dd HH:mm").format(new Date(time * 1000));
	}

	public static String formatTime(String time) {
		return formatTime(Long.valueOf(time.trim()));
	}

	/**
	 * Month (1-12) of the epoch-seconds time.
	 */
	public static int getMonth(int time) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(time * 1000L);
		return calendar.get(Calendar.MONTH) + 1;
	}

	/**
	 * versionName of the installed package, "" if it cannot be read.
	 */
	public static String getAppVersionName(Context context) {
		try {
			PackageManager manager = context.getPackageManager();
			PackageInfo info = manager.getPackageInfo(context.getPackageName(), 0);
			return info.versionName == null ? "" : info.versionName;
		} catch (PackageManager.NameNotFoundException e) {
			D("get version name error", e);
			return "";
		}
	}
}
