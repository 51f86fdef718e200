/*
 * Adapts a list of tender items into rows showing borrow name, account and borrow_apr, reusing
 * recycled rows through a ViewHolder kept in the view tag. Data arrives through add, which appends
 * and redraws. Refresh empties the list and relies on a later add to notify.
 */
package com.priverix.hhedai.ui.myinvestment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.TenderItemInfo;

import java.util.ArrayList;
import java.util.List;

public class TenderWalletListAdapter extends BaseAdapter {
	private LayoutInflater mInflater;
	private List<TenderItemInfo> myList = new ArrayList<TenderItemInfo>();

	public TenderWalletListAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public TenderItemInfo getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TenderItemInfo mData = myList.get(position);
		ViewHolder holder;
		// Rows are inflated only when no recycled view is supplied; the holder caches the three
		// text views so rebinding skips findViewById.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.tender_list_item, null);
			holder = new ViewHolder();
			holder.borrow_name = (TextView) convertView
					.findViewById(R.id.borrow_name);
			holder.account = (TextView) convertView
					.findViewById(R.id.account);
			holder.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		holder.borrow_name.setText(mData.borrow_name);
		holder.borrow_apr.setText(mData.borrow_apr);
		// The account value is followed by a fixed suffix character, while borrow_apr is set as
		// given.
		holder.account.setText(mData.account + "元");

		return convertView;
	}

	/**
	 * Clears without notifyDataSetChanged, so the view keeps showing the old rows until the next
	 * add.
	 */
	public void Refresh() {
		myList.clear();
	}

	public void add(ArrayList<TenderItemInfo> tenderItemInfos) {
		for (int i = 0; i < tenderItemInfos.size(); i++) {
			myList.add(tenderItemInfos.get(i));
		}
		notifyDataSetChanged();
	}

	class ViewHolder {
		private TextView borrow_name;
		private TextView account;
		private TextView borrow_apr;
	}
}
