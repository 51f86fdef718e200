/*
 * Builds a two-button alert from the common_dialog_generic layout and sends both button clicks
 * through one onClick, which picks the stored listener by the clicked view's id.
 */
package com.priverix.hhedai.base;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.priverix.hhedai.R;

/**
 * Alert with a title, a message and two buttons. A button's listener is called with
 * BUTTON_POSITIVE or BUTTON_NEGATIVE and decides itself whether the dialog closes.
 */
public class BaseDialog extends Dialog implements View.OnClickListener {

	private DialogInterface.OnClickListener mOnClickListener1;
	private DialogInterface.OnClickListener mOnClickListener2;

	private BaseDialog(Activity activity, String title, String message, String button1,
			DialogInterface.OnClickListener listener1, String button2, DialogInterface.OnClickListener listener2) {
		super(activity, R.style.BottomDialog);
		setContentView(R.layout.common_dialog_generic);
		((TextView) findViewById(R.id.dialog_generic_htv_title)).setText(title);
		((TextView) findViewById(R.id.dialog_generic_htv_message)).setText(message);
		Button button = (Button) findViewById(R.id.dialog_generic_btn_button1);
		button.setText(button1);
		button.setOnClickListener(this);
		// The same local is reused for the second button; both buttons share this dialog as their
		// click listener.
		button = (Button) findViewById(R.id.dialog_generic_btn_button2);
		button.setText(button2);
		button.setOnClickListener(this);
		// onClick calls these without a null check, so both listeners must be non-null.
		mOnClickListener1 = listener1;
		mOnClickListener2 = listener2;
	}

	/**
	 * Returns the dialog unshown; the caller must call show().
	 */
	public static BaseDialog getDialog(Activity activity, String title, String message,
			String button1, DialogInterface.OnClickListener listener1, String button2, DialogInterface.OnClickListener listener2) {
		return new BaseDialog(activity, title, message, button1, listener1, button2, listener2);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.dialog_generic_btn_button1:
			// The first button always reports BUTTON_POSITIVE, whatever its text says.
			mOnClickListener1.onClick(this, DialogInterface.BUTTON_POSITIVE);
			break;
		case R.id.dialog_generic_btn_button2:
			mOnClickListener2.onClick(this, DialogInterface.BUTTON_NEGATIVE);
			break;
		// Only the two buttons register this listener, so other ids are not expected.
		default:
			break;
		}
	}
}
