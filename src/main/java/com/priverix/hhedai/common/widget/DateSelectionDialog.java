package com.priverix.hhedai.common.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.NumberPicker;

import com.priverix.hhedai.R;

import java.util.Calendar;

/**
 * Date picker dialog made of three wheels: year, month and day. It opens on today's date, the day
 * wheel follows the length of the chosen month, and the confirm button hands the date to the
 * listener with monthOfYear from 1 to 12, then closes.
 */
public class DateSelectionDialog extends Dialog implements View.OnClickListener {

	private NumberPicker yearPicker;
	private NumberPicker monthPicker;
	private NumberPicker dayPicker;
	private OnDateTimeSetListener mListener;

	public DateSelectionDialog(Context context, OnDateTimeSetListener listener) {
		super(context, R.style.BottomDialog);
		this.mListener = listener;
		setContentView(R.layout.common_date_dialog);
		yearPicker = (NumberPicker) findViewById(R.id.year);
		monthPicker = (NumberPicker) findViewById(R.id.month);
		dayPicker = (NumberPicker) findViewById(R.id.day);
		findViewById(R.id.button1).setOnClickListener(this);
		findViewById(R.id.button2).setOnClickListener(this);

		Calendar today = Calendar.getInstance();
		yearPicker.setMinValue(1900);
		yearPicker.setMaxValue(2100);
		yearPicker.setValue(today.get(Calendar.YEAR));
		monthPicker.setMinValue(1);
		monthPicker.setMaxValue(12);
		monthPicker.setValue(today.get(Calendar.MONTH) + 1);
		dayPicker.setMinValue(1);
		updateDays();
		dayPicker.setValue(today.get(Calendar.DAY_OF_MONTH));

		NumberPicker.OnValueChangeListener changeListener = new NumberPicker.OnValueChangeListener() {
			@Override
			public void onValueChange(NumberPicker picker, int oldVal, int newVal) {
				updateDays();
			}
		};
		yearPicker.setOnValueChangedListener(changeListener);
		monthPicker.setOnValueChangedListener(changeListener);
		setCanceledOnTouchOutside(true);
	}

	/**
	 * Limits the day wheel to the days of the chosen month, e.g. 29 for February 2028. A day past
	 * the end moves back to the last day.
	 */
	private void updateDays() {
		Calendar c = Calendar.getInstance();
		c.clear();
		c.set(yearPicker.getValue(), monthPicker.getValue() - 1, 1);
		dayPicker.setMaxValue(c.getActualMaximum(Calendar.DAY_OF_MONTH));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.button1:
			mListener.onDateTimeSet(yearPicker.getValue(), monthPicker.getValue(), dayPicker.getValue());
			dismiss();
			break;
		case R.id.button2:
			dismiss();
			break;
		default:
			break;
		}
	}

	public interface OnDateTimeSetListener {
		/**
		 * @param monthOfYear 1 to 12
		 */
		public void onDateTimeSet(int year, int monthOfYear, int day);
	}
}
