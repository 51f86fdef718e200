/*
 * Keeps an in-memory list of bond items and turns each one into a row built from the
 * bond_list_item layout, showing name, rate, period, amount and a formatted time. Rows are
 * recycled through a cached ViewHolder tag. The owning fragment appends each loaded page with add,
 * which notifies the list, and empties the list with Refresh before a reload.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.BondItemInfo;

import java.util.ArrayList;
import java.util.List;

public class BondListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	/**
	 * Backing list read by getCount, getItem and getView; it changes only through Refresh and add,
	 * so a position stays valid until one of them runs.
	 */
	private List<BondItemInfo> myList = new ArrayList<BondItemInfo>();

	public BondListAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public BondItemInfo getItem(int index) {
		return myList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is just the position, so it does not follow an item once Refresh and add rebuild
		// the list.
		return index;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		BondItemInfo items = myList.get(position);
		ViewHolder holder = null;
		// A null convertView means there is no row to reuse, so inflate one and store its child
		// views in a ViewHolder tag; later calls for recycled rows skip the findViewById lookups.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.bond_list_item, null);
			holder = new ViewHolder();
			holder.lt = convertView.findViewById(R.id.lt);
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			holder.borrow_period = (TextView) convertView
					.findViewById(R.id.borrow_period);
			holder.account = (TextView) convertView
					.findViewById(R.id.account);
			holder.borrow_addtime = (TextView) convertView
					.findViewById(R.id.borrow_addtime);

			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.name.setText(items.name);
		// Values are concatenated with fixed suffixes, e.g. a rate of 8.5 shows as "8.5%" and a
		// period of 30 as "30天".
		holder.borrow_apr.setText(items.borrow_apr + "%");
		holder.borrow_period.setText(items.borrow_period + "天");
		holder.account.setText(items.account+"元");
		holder.borrow_addtime.setText("转让时间："+Utils.formatDate(items.verify_time));

		return convertView;
	}

	class ViewHolder {
		private View lt;
		private TextView name;
		private TextView borrow_apr;
		private TextView borrow_period;
		private TextView account;
		private TextView borrow_addtime;
	}

	/**
	 * Clear ALL
	 */
	public void Refresh() {
		// Clears without notifying, so the ListView learns of the change only when add runs next
		// and calls notifyDataSetChanged.
		myList.clear();
	}

	/**
	 * 增加
	 * 
	 * @param items
	 */
	public void add(ArrayList<BondItemInfo> items) {

		// Appends in order and keeps duplicates; items must not be null. The single notify after
		// the loop redraws once per page.
		for (int i = 0; i < items.size(); i++)
			myList.add(items.get(i));

		notifyDataSetChanged();
	}

	@Override
	public int getViewTypeCount() {
		// Seven types are reported while getItemViewType always answers 0, so every row shares one
		// recycling pool.
		return 7;
	}

	@Override
	public int getItemViewType(int position) {
		return 0;
	}
}
