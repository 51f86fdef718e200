/*
 * Holds the notices in a list that starts empty, grows only through add() and is emptied by
 * Refresh(). getView inflates a notice row only when none is recycled, and keeps the title and
 * time views in a ViewHolder tag, so a reused row only gets new text.
 */
package com.priverix.hhedai.ui.servicehall.notice;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of platform notices: the title and the publish date, shown as the server sends it.
 * Refresh() empties the list and add() appends a page.
 */
public class NoticeListAdapter extends BaseAdapter {
	private List<NoticeItemInfo> list = new ArrayList<NoticeItemInfo>();
	private LayoutInflater inflater;

	public NoticeListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public NoticeItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		NoticeItemInfo item = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated without a parent, so layout params on the XML root of the row
			// are not applied.
			convertView = inflater.inflate(R.layout.yellow_river_finance_notice_item, null);
			viewHolder = new ViewHolder();
			viewHolder.title = (TextView) convertView.findViewById(R.id.title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.time);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		// The row title comes from the item's name field.
		viewHolder.title.setText(item.name);
		viewHolder.time.setText(item.publish);
		return convertView;
	}

	public class ViewHolder {
		private TextView title;
		private TextView time;
	}

	/**
	 * Does not notify; the add() that follows a refresh does.
	 */
	public void Refresh() {
		list.clear();
	}

	public void add(ArrayList<NoticeItemInfo> lst) {
		list.addAll(lst);
		// The listener is notified after the append, which also covers the clear done by a
		// preceding Refresh().
		notifyDataSetChanged();
	}
}
