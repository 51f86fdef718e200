package com.priverix.hhedai.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.hhedai.R;

/**
 * Alert with a title, a message and up to two buttons. A button's listener is called with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE and decides itself whether the dialog closes.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	private TextView mHtvTitle;
	private TextView mHtvMessage;
	private Button mBtnButton1;
	private Button mBtnButton2;
	private DialogInterface.OnClickListener mOnClickListener1;
	private DialogInterface.OnClickListener mOnClickListener2;

	public BaseDialog(Context context) {
		super(context, R.style.BottomDialog);
		setContentView(R.layout.common_dialog_generic);
		mHtvTitle = (TextView) findViewById(R.id.dialog_generic_htv_title);
		mHtvMessage = (TextView) findViewById(R.id.dialog_generic_htv_message);
		mBtnButton1 = (Button) findViewById(R.id.dialog_generic_btn_button1);
		mBtnButton2 = (Button) findViewById(R.id.dialog_generic_btn_button2);
		mBtnButton1.setOnClickListener(this);
		mBtnButton2.setOnClickListener(this);
	}

	/**
	 * A null button text hides that button.
	 */
	public static BaseDialog getDialog(Activity activity, String title, String message,
			String button1, DialogInterface.OnClickListener listener1, String button2, DialogInterface.OnClickListener listener2) {
		BaseDialog dialog = new BaseDialog(activity);
		dialog.mHtvTitle.setText(title);
		dialog.mHtvMessage.setText(message);
		dialog.setButton(dialog.mBtnButton1, button1);
		dialog.setButton(dialog.mBtnButton2, button2);
		dialog.mOnClickListener1 = listener1;
		dialog.mOnClickListener2 = listener2;
		return dialog;
	}

	private void setButton(Button button, String text) {
		if (text == null) {
			button.setVisibility(View.GONE);
		} else {
			button.setText(text);
			button.setVisibility(View.VISIBLE);
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button1:
			if (mOnClickListener1 != null) {
				mOnClickListener1.onClick(this, DialogInterface.BUTTON_POSITIVE);
			}
			break;
		case R.id.dialog_generic_btn_button2:
			if (mOnClickListener2 != null) {
				mOnClickListener2.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			}
			break;
		default:
			break;
		}
	}
}
