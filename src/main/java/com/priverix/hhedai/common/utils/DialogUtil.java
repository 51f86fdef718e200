package com.priverix.hhedai.common.utils;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.SimpleAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.widget.PayPassWordSettingDialog;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * Shared dialogs: the exit confirmation, the pay-password setup and the bottom pickers.
 */
public class DialogUtil {

	/** Called when the user confirms the alert. */
	public interface OnAlertSelectId {
		void onClick(View v);
	}

	/** Called with the picked row (keys "name" and "value", plus whatever else the row holds). */
	public interface OnChangeItem {
		void onClick(HashMap<String, String> hashMap);
	}

	/**
	 * Asks whether to leave the app. "确定" dismisses the dialog and calls the listener,
	 * "取消" only dismisses it.
	 */
	public static void showExitAlert(Activity activity, final OnAlertSelectId alertSelectId) {
		final Dialog dialog = new Dialog(activity, R.style.BottomDialog);
		View layout = LayoutInflater.from(activity).inflate(R.layout.alert_dialog_1, null);
		((TextView) layout.findViewById(R.id.tv_1)).setText("提示");
		((TextView) layout.findViewById(R.id.tv_2)).setText("确定要退出吗？");
		layout.findViewById(R.id.button1).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
				alertSelectId.onClick(v);
			}
		});
		layout.findViewById(R.id.button2).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		dialog.setCanceledOnTouchOutside(true);
		dialog.show();
	}

	/**
	 * Opens the pay-password setup dialog and returns it, already shown.
	 */
	public static Dialog showBoundsAlert(Context context,
			PayPassWordSettingDialog.onSetPayPwdListener listener) {
		PayPassWordSettingDialog dialog = new PayPassWordSettingDialog(context, listener);
		dialog.show();
		return dialog;
	}

	/**
	 * Builds (does not show) a bottom picker listing each item's "name". Picking a row calls
	 * the listener with that row and dismisses the dialog.
	 */
	public static Dialog showChooseAlert(Context context, String title,
			ArrayList<HashMap<String, String>> items, OnChangeItem onChangeItem) {
		SimpleAdapter adapter = new SimpleAdapter(context, items,
				R.layout.alert_dialog_menu_list_layout, new String[] { "name" },
				new int[] { R.id.popup_text });
		return createChooseAlert(context, R.layout.alert_dialog_menu_layout, title, items,
				adapter, onChangeItem);
	}

	/**
	 * Voucher picker: like showChooseAlert, each row also shows the voucher's expiry ("time",
	 * the reply's _endtime, a date already formatted for display).
	 */
	public static Dialog showQuanChooseAlert(Context context, String title,
			ArrayList<HashMap<String, String>> items, OnChangeItem onChangeItem) {
		SimpleAdapter adapter = new SimpleAdapter(context, items,
				R.layout.quan_alert_dialog_menu_list_layout, new String[] { "name", "time" },
				new int[] { R.id.popup_text, R.id.tv_expiry_date });
		adapter.setViewBinder(new SimpleAdapter.ViewBinder() {

			@Override
			public boolean setViewValue(View view, Object data, String textRepresentation) {
				if (view.getId() == R.id.tv_expiry_date) {
					((TextView) view).setText("有效期至" + textRepresentation);
					return true;
				}
				return false;
			}
		});
		return createChooseAlert(context, R.layout.quan_alert_dialog_menu_layout, title, items,
				adapter, onChangeItem);
	}

	private static Dialog createChooseAlert(Context context, int layoutId, String title,
			final ArrayList<HashMap<String, String>> items, SimpleAdapter adapter,
			final OnChangeItem onChangeItem) {
		final Dialog dialog = new Dialog(context, R.style.BottomDialog);
		View layout = LayoutInflater.from(context).inflate(layoutId, null);
		layout.setMinimumWidth(5000);
		((TextView) layout.findViewById(R.id.tv_title)).setText(title);
		layout.findViewById(R.id.cancel_img).setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				dialog.cancel();
			}
		});
		ListView listView = (ListView) layout.findViewById(R.id.content_list);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				onChangeItem.onClick(items.get(position));
				dialog.dismiss();
			}
		});
		dialog.setContentView(layout);
		// Anchored to the bottom of the screen with the slide-up animation.
		Window w = dialog.getWindow();
		WindowManager.LayoutParams lp = w.getAttributes();
		w.setWindowAnimations(R.style.mDialogAnimation);
		lp.gravity = Gravity.BOTTOM;
		dialog.onWindowAttributesChanged(lp);
		dialog.setCanceledOnTouchOutside(true);
		return dialog;
	}
}
