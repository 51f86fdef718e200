package com.priverix.hhedai.ui.mygift;

import android.app.Activity;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.GiftRuleInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Rows of voucher usage rules, by name. A row click opens GiftRuleDetailActivity with the rule's
 * id as the "id" extra.
 */
public class GiftRuleAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Activity mActivity;
	private List<GiftRuleInfo> list = new ArrayList<GiftRuleInfo>();

	public GiftRuleAdapter(Activity activity) {
		mActivity = activity;
		inflater = LayoutInflater.from(activity);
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
		private TextView name;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		final GiftRuleInfo itemInfo = list.get(position);
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.gift_rule_item, null);
			viewHolder = new ViewHolder();
			viewHolder.name = (TextView) convertView.findViewById(R.id.name);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		viewHolder.name.setText(itemInfo.name);
		// Set on every bind, so a recycled row opens the rule it now shows.
		convertView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(mActivity, GiftRuleDetailActivity.class);
				intent.putExtra("id", itemInfo.id);
				mActivity.startActivity(intent);
			}
		});
		return convertView;
	}

	/**
	 * The rules come as one page, so each load replaces the rows (a pull-down reload does not
	 * double them).
	 */
	public void add(ArrayList<GiftRuleInfo> palist) {
		list = palist;
		notifyDataSetChanged();
	}
}
