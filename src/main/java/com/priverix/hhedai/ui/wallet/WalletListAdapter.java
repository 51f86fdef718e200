/*
 * Holds the wallet's projects in a list that starts empty, grows only through add() and is emptied
 * by Refresh(). getView inflates wallet_detail_list_item only when no recycled row is given, and
 * keeps its three text views in a ViewHolder tag, so a reused row only gets new text.
 */
package com.priverix.hhedai.ui.wallet;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of the projects behind a wallet product: the project name and its start and end dates.
 * Refresh() empties the list and add() appends a page.
 */
public class WalletListAdapter extends BaseAdapter {
	private List<WalletItemInfo> list = new ArrayList<WalletItemInfo>();
	private LayoutInflater inflater;

	public WalletListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public WalletItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		WalletItemInfo item = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated without a parent, so layout params on the XML root of the row
			// are not applied.
			convertView = inflater.inflate(R.layout.wallet_detail_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			viewHolder.starttime = (TextView) convertView.findViewById(R.id.starttime);
			viewHolder.endtime = (TextView) convertView.findViewById(R.id.endtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(item.name);
		// Each date is formatted by Utils.formatDate and gets its Chinese label in front, so a row
		// reads 开始日期： followed by the formatted start.
		viewHolder.starttime.setText("开始日期：" + Utils.formatDate(item.starttime));
		viewHolder.endtime.setText("结束日期：" + Utils.formatDate(item.endtime));
		return convertView;
	}

	public class ViewHolder {
		private TextView name;
		private TextView starttime;
		private TextView endtime;
	}

	/**
	 * Does not notify; the add() that follows a refresh does.
	 */
	public void Refresh() {
		list.clear();
	}

	public void add(ArrayList<WalletItemInfo> lst) {
		list.addAll(lst);
		// The listener is notified after the append, which also covers the clear done by a
		// preceding Refresh().
		notifyDataSetChanged();
	}
}
