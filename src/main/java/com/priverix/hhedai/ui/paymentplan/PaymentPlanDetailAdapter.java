/*
 * Adapter that starts empty and collects pages as `add` is called; `onRefresh` empties it. Each
 * row shows the borrow name, capital and interest with "元", the rate with "%", the recover and buy
 * times through `Utils.formatDate`, and `repay_last_time` unchanged.
 */
package com.priverix.hhedai.ui.paymentplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.PaymentPlanDetailInfo;
import com.priverix.hhedai.common.vo.PaymentPlanInfo;

import java.util.ArrayList;

public class PaymentPlanDetailAdapter extends BaseAdapter {

	ArrayList<PaymentPlanInfo> list;
	LayoutInflater inflater;

	public PaymentPlanDetailAdapter(Context context) {
		list = new ArrayList<PaymentPlanInfo>();
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// The item is read before the holder lookup so it is available to both the fresh and the
		// recycled path.
		PaymentPlanInfo info = list.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_detail_item, null);
			holder = new ViewHolder();
			holder.principal = (TextView) convertView
					.findViewById(R.id.principal_tv);
			holder.back_money_time = (TextView) convertView
					.findViewById(R.id.back_money_time_tv2);
			holder.invest_time = (TextView) convertView
					.findViewById(R.id.invest_time_tv2);
			holder.income = (TextView) convertView.findViewById(R.id.income_tv);
			holder.rate_peryear = (TextView) convertView
					.findViewById(R.id.peryear_rate_tv2);
			holder.deadline_time = (TextView) convertView
					.findViewById(R.id.deadline_time_tv2);
			holder.borrow_name = (TextView) convertView
					.findViewById(R.id.borrow_name);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.borrow_name.setText(info.borrow_name);
		holder.principal.setText(info.recover_capital + "元");
		holder.back_money_time.setText(Utils.formatDate(info.recover_time));
		holder.invest_time.setText(Utils.formatDate(info.borrow_buy_time));
		holder.income.setText(info.recover_interest + "元");
		holder.rate_peryear.setText(info.borrow_apr + "%");
		holder.deadline_time.setText(info.repay_last_time);
		return convertView;
	}

	/**
	 * Clears without a redraw; in the detail screen it is always followed by `add`, which calls
	 * `notifyDataSetChanged`.
	 */
	public void onRefresh() {
		list.clear();
	}

	/**
	 * Appends in the order received and always notifies, even for an empty page. A null list
	 * throws `NullPointerException` on `size()`.
	 */
	public void add(ArrayList<PaymentPlanInfo> mArrayList) {
		for (int i = 0; i < mArrayList.size(); i++) {
			list.add(mArrayList.get(i));
		}
		this.notifyDataSetChanged();
	}

	public class ViewHolder {
		private TextView borrow_name;
		private TextView principal;
		private TextView back_money_time;
		private TextView invest_time;
		private TextView deadline_time;
		private TextView income;
		private TextView rate_peryear;
	}

	public interface OnListClickListener {
		public void OnItemClick(PaymentPlanDetailInfo label);
	}
}
