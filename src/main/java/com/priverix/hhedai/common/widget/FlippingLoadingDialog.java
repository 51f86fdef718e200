package com.priverix.hhedai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.widget.TextView;

import com.priverix.hhedai.R;

/**
 * Small "please wait" dialog: a spinning icon above one line of text. It cannot be cancelled by
 * the user, so the screen that shows it must dismiss it.
 */
public class FlippingLoadingDialog extends Dialog {

	private TextView mHtvText;

	public FlippingLoadingDialog(Context context, String text) {
		super(context, R.style.BottomDialog);
		setContentView(R.layout.common_flipping_loading_diloag);
		mHtvText = (TextView) findViewById(R.id.loadingdialog_htv_text);
		setText(text);
		setCancelable(false);
		setCanceledOnTouchOutside(false);
	}

	public void setText(String text) {
		mHtvText.setText(text);
	}
}
