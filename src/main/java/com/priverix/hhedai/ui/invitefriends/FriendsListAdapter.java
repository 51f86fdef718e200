/*
 * Holds the invited friends in a list that starts empty, grows only through add() and is emptied
 * by Refresh(). getView inflates friend_list_item only when no recycled row is given, and keeps
 * its two text views in a ViewHolder tag. A reused row then only gets new text.
 */
package com.priverix.hhedai.ui.invitefriends;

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
 * Rows of invited friends: the username and the registration date. Refresh() empties the list
 * and add() appends a page.
 */
public class FriendsListAdapter extends BaseAdapter {
	private List<FriendsItemInfo> list = new ArrayList<FriendsItemInfo>();
	private LayoutInflater inflater;

	public FriendsListAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FriendsItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Ids are positions, so they shift whenever the list is cleared and refilled.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FriendsItemInfo item = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			// The row is inflated without a parent, so layout params on the XML root of the row
			// are not applied.
			convertView = inflater.inflate(R.layout.friend_list_item, null);
			viewHolder = new ViewHolder();
			viewHolder.username = (TextView) convertView.findViewById(R.id.username);
			viewHolder.addtime = (TextView) convertView.findViewById(R.id.addtime);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.username.setText(item.username);
		// addtime is not shown raw but passed through Utils.formatDate before display.
		viewHolder.addtime.setText(Utils.formatDate(item.addtime));
		return convertView;
	}

	public class ViewHolder {
		private TextView username;
		private TextView addtime;
	}

	/**
	 * Does not notify; the add() that follows a refresh does.
	 */
	public void Refresh() {
		list.clear();
	}

	public void add(ArrayList<FriendsItemInfo> lst) {
		list.addAll(lst);
		// The listener is notified after the append, so the list redraws with old and new rows
		// together.
		notifyDataSetChanged();
	}
}
