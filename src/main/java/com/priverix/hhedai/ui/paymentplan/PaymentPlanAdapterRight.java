/*
 * Adapter for the right pane. Each row shows an entry's `date`, its `recover_account` followed by
 * "元", and a timeline icon with connector views above and below. The row at index `now` gets the
 * blue icon and dark text, and all other rows get grey. `select` moves `now` and redraws.
 */
package com.priverix.hhedai.ui.paymentplan;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.PaymentPlanInfo;

import java.util.ArrayList;

public class PaymentPlanAdapterRight extends BaseAdapter {

	private ArrayList<TenderWaitMainInfo> mArrayList;
	private LayoutInflater inflater;

	public PaymentPlanAdapterRight(Context context,
			ArrayList<TenderWaitMainInfo> mArrayList) {
		super();
		this.mArrayList = mArrayList;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Each new adapter highlights its first row, whichever year it was built for.
		now = 0;
	}

	@Override
	public int getCount() {
		return mArrayList.size();
	}

	@Override
	public TenderWaitMainInfo getItem(int position) {
		return mArrayList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TenderWaitMainInfo temp = mArrayList.get(position);
		ViewHolder holder = null;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.payment_plan_right_item,
					null);
			holder = new ViewHolder();
			holder.payment_plan_date = (TextView) convertView
					.findViewById(R.id.payment_plan_date);
			holder.payment_plan_money = (TextView) convertView
					.findViewById(R.id.payment_plan_money);
			holder.payment_plan_img = (ImageView) convertView
					.findViewById(R.id.payment_plan_img);
			holder.payment_plan_img_top = convertView
					.findViewById(R.id.payment_plan_img_top);
			holder.payment_plan_img_bottom = convertView
					.findViewById(R.id.payment_plan_img_bottom);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}

		holder.payment_plan_date.setText(temp.date+"");
		holder.payment_plan_money.setText(temp.recover_account+ "元");
		
		// The top connector is hidden on the first row and the bottom one on the last, so the line
		// stops at both ends. With a single row both are hidden, because position 0 is also
		// `getCount()-1`.
		if(position==0){
			holder.payment_plan_img_top.setVisibility(View.INVISIBLE);
		}else{
			holder.payment_plan_img_top.setVisibility(View.VISIBLE);
		}
		if(position==getCount()-1){
			holder.payment_plan_img_bottom.setVisibility(View.INVISIBLE);
		}else{
			holder.payment_plan_img_bottom.setVisibility(View.VISIBLE);
		}
		
		// Icon and both text colours are set in every case, because recycled views keep whatever
		// the previous row used.
		if(now==position){
			holder.payment_plan_img.setImageResource(R.drawable.icon_list_blue);
			holder.payment_plan_date.setTextColor(0xff585858);
			holder.payment_plan_money.setTextColor(0xff585858);
		}else{
			holder.payment_plan_img.setImageResource(R.drawable.icon_list_grey);
			holder.payment_plan_date.setTextColor(0xffd2d2d2);
			holder.payment_plan_money.setTextColor(0xffd2d2d2);
		}
		
		return convertView;
	}

	public class ViewHolder {
		private TextView payment_plan_date;
		private TextView payment_plan_money;
		private ImageView payment_plan_img;
		private View payment_plan_img_top;
		private View payment_plan_img_bottom;
	}

	public interface OnListClickListener {
		public void OnItemClick(PaymentPlanInfo label);
	}
	/**
	 * Index of the highlighted row; package-private and reset to 0 in the constructor.
	 */
	int now;
	public void select(int position) {
		// No redraw when the same row is tapped again.
		if(now!=position){
			now = position ;
			this.notifyDataSetChanged();
		}
	}
}
