/*
 * Binds coupon records to rows of the coupon list. For each record it picks one of three value
 * layouts from the record's type. Taps on a row's copy button go to a registered OnCopyClick
 * listener. Rows are recycled through a ViewHolder stored in the view's tag, so every bind re-sets
 * all texts, visibilities and the click listener. add replaces the backing list and addAll extends
 * it; both then notify the list view.
 */
package com.priverix.hhedai.ui.mygift;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.OtherGiftInfo;

import java.util.ArrayList;
import java.util.List;

public class OtherGiftAdapter extends BaseAdapter {
	 private LayoutInflater inflater;
	 private Context mContext;
	 /**
	  * Starts empty, so getCount returns 0 until data is supplied.
	  */
	 List<OtherGiftInfo> list;
	 /**
	  * May stay null; copy taps are then ignored.
	  */
	 private OnCopyClick onClick;
	 OtherGiftAdapter(Context context){
		 mContext=context;
		 list=new ArrayList<OtherGiftInfo>();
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
		// The position doubles as the id, so ids change whenever the list is replaced.
		return position;
	}

	/**
	 * Holds a row's child views, looked up once per inflated row, so later binds skip
	 * findViewById.
	 */
	public class ViewHolder {
		private View linear_setBg;
		private View linear_model_1,linear_model_2;
		private TextView tv_name;
		private TextView tv_expiry_date;
		private TextView tv_code;
		private TextView tv_ori_value;
		private TextView tv_less_value;
		private TextView tv_only_value;
		private TextView tv_copy;
		private TextView tv_remark;
	}
	
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// Declared final so the copy listener below can capture this row's item.
		final OtherGiftInfo itemInfo=list.get(position);
		if (convertView == null) {
			// Inflated without a parent, so the item root's own layout params are not applied;
			// margins are set on an inner view below instead.
			convertView = inflater.inflate(R.layout.other_coupons_item, null);
			viewHolder = new ViewHolder();
			viewHolder.linear_setBg=convertView.findViewById(R.id.linear_setBg);
			viewHolder.linear_model_1=convertView.findViewById(R.id.linear_model_1);
			viewHolder.linear_model_2=convertView.findViewById(R.id.linear_model_2);
			viewHolder.tv_only_value=(TextView) convertView.findViewById(R.id.tv_only_value);
			viewHolder.tv_name=(TextView) convertView.findViewById(R.id.tv_name);
			viewHolder.tv_expiry_date=(TextView) convertView.findViewById(R.id.tv_expiry_date);
			viewHolder.tv_code=(TextView) convertView.findViewById(R.id.tv_code);
			viewHolder.tv_ori_value=(TextView) convertView.findViewById(R.id.tv_ori_value);
			viewHolder.tv_less_value=(TextView) convertView.findViewById(R.id.tv_less_value);
			viewHolder.tv_copy=(TextView) convertView.findViewById(R.id.tv_copy);
			viewHolder.tv_remark=(TextView) convertView.findViewById(R.id.tv_remark);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LinearLayout.LayoutParams params=new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.WRAP_CONTENT);
		// setMargins takes pixels, so these margins are not scaled for screen density.
		params.setMargins(15, 10, 15, 10);
		viewHolder.linear_setBg.setLayoutParams(params);
		viewHolder.tv_name.setText(itemInfo.name);
		viewHolder.tv_expiry_date.setText("有效期至"+Utils.formatTime(itemInfo.expiry_date));
		viewHolder.tv_code.setText(itemInfo.code);
		viewHolder.tv_remark.setText(itemInfo.remark);
		// A fresh listener on every bind makes a recycled row report the item it now shows, not
		// the one it was first inflated for.
		viewHolder.tv_copy.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				if(onClick!=null)onClick.OnItemClick(itemInfo);
			}
		});
		// Type 1 shows the second block with the value in tv_less_value. Type 4 shows only
		// tv_only_value. Any other type, e.g. 2, falls to the first block with tv_ori_value. Each
		// branch sets all three visibilities because a recycled row keeps whatever the previous
		// item left visible.
		if(itemInfo.type==1){//满减
			viewHolder.linear_model_2.setVisibility(View.VISIBLE);
			viewHolder.linear_model_1.setVisibility(View.GONE);
			viewHolder.tv_only_value.setVisibility(View.GONE);
			viewHolder.tv_less_value.setText(itemInfo.value+"");
		}else if(itemInfo.type==4){
			viewHolder.tv_only_value.setVisibility(View.VISIBLE);
			viewHolder.linear_model_2.setVisibility(View.GONE);
			viewHolder.linear_model_1.setVisibility(View.GONE);
			viewHolder.tv_only_value.setText(itemInfo.value+"");
		}else{
			viewHolder.linear_model_1.setVisibility(View.VISIBLE);
			viewHolder.linear_model_2.setVisibility(View.GONE);
			viewHolder.tv_only_value.setVisibility(View.GONE);
			viewHolder.tv_ori_value.setText(itemInfo.value+"");
		}
		return convertView;
	}
	
	public void add(ArrayList<OtherGiftInfo> palist) {
		// Keeps the caller's list object itself, so a later addAll appends into that same list.
		list = palist;
		notifyDataSetChanged();
	}

	public void addAll(ArrayList<OtherGiftInfo> palist) {
		list.addAll(palist);
		notifyDataSetChanged();
	}
	
	/**
	 * Callback that receives the row's item when its copy button is tapped.
	 */
	public interface OnCopyClick{
		void OnItemClick(OtherGiftInfo itemInfo);
	}
	
	public void setOnCopyClickListener(OnCopyClick listener){
		this.onClick=listener;
	}
}
