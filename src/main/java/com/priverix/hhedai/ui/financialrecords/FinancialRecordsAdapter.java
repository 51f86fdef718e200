/*
 * Holds fund record rows and binds each one to the financial_records_item layout. Each row's five
 * TextViews are kept in a ViewHolder stored as the view's tag, so recycled rows skip the lookups.
 * Rows enter only through add, which appends them in order, and leave only through onRefresh,
 * which empties the list; both notify the view to redraw. getView puts a month header on a row
 * only when its month text differs from the row before it.
 */
package com.priverix.hhedai.ui.financialrecords;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.FinancialRecordsItemInfo;

import java.util.ArrayList;
import java.util.List;

public class FinancialRecordsAdapter extends BaseAdapter {
	private List<FinancialRecordsItemInfo> list = new ArrayList<FinancialRecordsItemInfo>();
	private LayoutInflater inflater;
	
	public FinancialRecordsAdapter(Context context) {
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	
	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public FinancialRecordsItemInfo getItem(int position) {
		return list.get(position);
	}

	@Override
	public long getItemId(int position) {
		// Positions double as ids, so an id refers to a different record after a refresh.
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		FinancialRecordsItemInfo item = list.get(position);
		ViewHolder viewHolder;
		if (convertView == null) {
			convertView = inflater.inflate(R.layout.financial_records_item,
					null);
			viewHolder = new ViewHolder();
			viewHolder.month_item = (TextView)convertView.findViewById(R.id.month_tv);
			viewHolder.title_item = (TextView)convertView.findViewById(R.id.title_tv);
			viewHolder.money_item = (TextView)convertView.findViewById(R.id.money_tv);
			viewHolder.detail_item = (TextView)convertView.findViewById(R.id.detail_tv);
			viewHolder.date_item = (TextView)convertView.findViewById(R.id.date_tv);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		
		// Show the month header only on the first item of each month
		if(position>0){
			FinancialRecordsItemInfo item1 = getItem(position-1);
			if(item.getMonth_item().equals(item1.getMonth_item())){
				// Both visibility branches are set explicitly because a recycled row may still
				// carry the state of the row it last showed. For months 3月, 3月, 2月, the header
				// shows on rows 0 and 2 and is hidden on row 1.
				viewHolder.month_item.setVisibility(View.GONE);
			}else{
				viewHolder.month_item.setVisibility(View.VISIBLE);
				viewHolder.month_item.setText(item.getMonth_item());
			}
		}else{
			viewHolder.month_item.setText(item.getMonth_item());
			viewHolder.month_item.setVisibility(View.VISIBLE);
		}
		
		viewHolder.title_item.setText(item.getTitle_item());
		viewHolder.money_item.setText(item.getMoney_item());
		viewHolder.detail_item.setText(item.getDetail_item());
		viewHolder.date_item.setText(item.getDate());
		return convertView;
	}

	public class ViewHolder {
		private TextView month_item;
		private TextView title_item;
		private TextView money_item;
		private TextView detail_item;
		private TextView date_item;
	}
	
	/**
	 * Clears the rows and notifies the list, so the cleared state is drawn even when no add()
	 * follows (a reply without records).
	 */
	public void onRefresh() {
		list.clear();
		notifyDataSetChanged();
	}

	public void add(ArrayList<FinancialRecordsItemInfo> lst) {
		for (int i = 0; i < lst.size(); i++) {
			// There is no check for duplicates, so a record passed twice appears twice.
			list.add(lst.get(i));
		}
		notifyDataSetChanged();
	}
	
	public interface OnListClickListener {
		public void  OnItemClick(FinancialRecordsItemInfo financialRecordsItemInfo);
	}
}
