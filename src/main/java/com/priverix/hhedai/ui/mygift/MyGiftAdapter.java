/*
 * Binds each voucher of a caller-owned list to a my_gift_item row. amount and name are shown as
 * they are, range and limit get Chinese labels, the end time goes through Utils.formatTime, and
 * isuse becomes a status word. Nothing here changes the list, so any change must come from its
 * owner, followed by notifyDataSetChanged on this adapter.
 */
package com.priverix.hhedai.ui.mygift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.MyGiftInfo;

import java.util.List;

/**
 * Rows of one voucher page of MyGiftActivity. The list is the caller's own and is shown as given;
 * amount arrives already formatted ("5%", "￥10").
 */
public class MyGiftAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private List<MyGiftInfo> list;

	public MyGiftAdapter(Context context, List<MyGiftInfo> list) {
		// The list is kept by reference, not copied; a null list makes getCount throw.
		this.list = list;
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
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

	public class ViewHolder {
		private TextView amount;
		private TextView name;
		private TextView use_range;
		private TextView quota;
		private TextView endtime;
		private TextView isuse;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		MyGiftInfo itemInfo = list.get(position);
		if (convertView == null) {
			// The row is inflated without a parent, and its six views are looked up once and kept
			// in the tag for reuse.
			convertView = inflater.inflate(R.layout.my_gift_item, null);
			viewHolder = new ViewHolder();
			viewHolder.amount = (TextView) convertView.findViewById(R.id.amount);
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.use_range = (TextView) convertView.findViewById(R.id.use_range);
			viewHolder.quota = (TextView) convertView.findViewById(R.id.quota);
			viewHolder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			viewHolder.isuse = (TextView) convertView.findViewById(R.id.isuse);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.amount.setText(itemInfo.amount);
		viewHolder.name.setText(itemInfo.name);
		// The labels are added in front of the value as given.
		viewHolder.use_range.setText("使用范围：" + itemInfo.use_range);
		viewHolder.quota.setText("使用限制：" + itemInfo.use_limit);
		// endtime goes through formatTime, not the formatDate that the other list adapters use for
		// their dates.
		viewHolder.endtime.setText("有效期至" + Utils.formatTime(itemInfo.endtime));
		// isuse is 0 unused, 1 used, 2 expired (MyGiftActivity turns past-due unused ones into 2).
		switch (itemInfo.isuse) {
		// An isuse outside 0–2 matches no case, so a recycled row keeps the status text of the
		// voucher it showed before.
		case 0:
			viewHolder.isuse.setText("未使用");
			break;
		case 1:
			viewHolder.isuse.setText("已使用");
			break;
		case 2:
			viewHolder.isuse.setText("已过期");
			break;
		}
		return convertView;
	}
}
