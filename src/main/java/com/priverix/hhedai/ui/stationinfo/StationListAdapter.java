/*
 * Holds the in-site messages in a list that starts empty, grows only through add() and is emptied
 * by Refresh(). getView inflates station_list_item only when no recycled row is given, and keeps
 * its two text views in a ViewHolder tag, so reuse only sets text.
 */
package com.priverix.hhedai.ui.stationinfo;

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
 * Rows of in-site messages: the message name and its date. Refresh() empties the list and add()
 * appends a page.
 */
public class StationListAdapter extends BaseAdapter {
	private List<StationItemInfo> list = new ArrayList<StationItemInfo>();
	private LayoutInflater inflater;

	public StationListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public StationItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		StationItemInfo item = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated without a parent, so layout params on the XML root of the row
			// are not applied.
			convertView = inflater.inflate(R.layout.station_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.ItemName = (TextView) convertView.findViewById(R.id.ItemName);
			viewHolder.ItemTime = (TextView) convertView.findViewById(R.id.ItemTime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.ItemName.setText(item.name);
		// addtime is not shown raw but passed through Utils.formatDate.
		viewHolder.ItemTime.setText(Utils.formatDate(item.addtime));
		return convertView;
	}

	public class ViewHolder {
		private TextView ItemName;
		private TextView ItemTime;
	}

	/**
	 * Does not notify; the add() that follows a refresh does.
	 */
	public void Refresh() {
		list.clear();
	}

	public void add(ArrayList<StationItemInfo> lst) {
		list.addAll(lst);
		// The listener is notified after the append, which also covers the clear done by a
		// preceding Refresh().
		notifyDataSetChanged();
	}
}
