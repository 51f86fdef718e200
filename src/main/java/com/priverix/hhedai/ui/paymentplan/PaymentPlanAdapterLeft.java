/*
 * Adapter for the year column. Each row shows an item's `year` and a marker view coloured blue for
 * the selected index and grey otherwise. `select` moves the selection and redraws the list.
 */
package com.priverix.hhedai.ui.paymentplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;

import java.util.ArrayList;

public class PaymentPlanAdapterLeft extends BaseAdapter {

	private ArrayList<TenderWaitMainListInfo> mArrayList;
	private LayoutInflater inflater;

	public PaymentPlanAdapterLeft(Context context,
			ArrayList<TenderWaitMainListInfo> mArrayList) {
		super();
		this.mArrayList = mArrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public TenderWaitMainListInfo getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows reuse the holder stored in the tag instead of calling `findViewById`
		// again.
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_plan_left_item,
					null);
			holder = new ViewHolder();
			holder.payment_plan_date = (TextView) convertView
					.findViewById(R.id.payment_plan_left_date);
			holder.payment_plan_left_v = convertView
					.findViewById(R.id.payment_plan_left_v);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Both branches set a colour, so a recycled row never keeps the previous row's highlight.
		if(select == position){
			holder.payment_plan_left_v.setBackgroundColor(0xff2ba7e0);
		}else{
			holder.payment_plan_left_v.setBackgroundColor(0xffc8c8c8);
		}
		holder.payment_plan_date.setText(mArrayList.get(position).year + "");
		return convertView;
	}

	private class ViewHolder {
		private TextView payment_plan_date;
		private View payment_plan_left_v;
	}

	public interface OnListClickListener {
		public void OnItemClick(String label);
	}
	/**
	 * Starts at 0, so the first year is highlighted to match the right pane, which is filled from
	 * item 0.
	 */
	private int select = 0;
	public void select(int position) {
		// Redraws only when the index changes; tapping the selected year again does nothing here.
		if(select!=position){
			select = position;
			this.notifyDataSetChanged();
		}
	}
}
