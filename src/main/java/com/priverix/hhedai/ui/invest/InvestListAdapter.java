/*
 * Renders a mixed list of investment items, choosing one of five row layouts for each item from
 * its rtype (0 to 4). getItemViewType returns that rtype, so ListView hands getView a recycled row
 * only from an item of the same type, and the row's tag is therefore already the matching holder
 * class. getView works in three steps: inflate a new row and cache its views, or else fetch the
 * cached holder; then fill that holder's fields for the item's type. The owning fragment appends
 * pages with add and clears the list with Refresh.
 */
package com.priverix.hhedai.ui.invest;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.InvestItemInfo;
import com.priverix.hhedai.common.widget.CountDownView;
import com.priverix.hhedai.common.widget.ProgressWheel;

import java.util.ArrayList;
import java.util.List;

public class InvestListAdapter extends BaseAdapter {

	private LayoutInflater mInflater;
	private List<InvestItemInfo> myList = new ArrayList<InvestItemInfo>();

	public InvestListAdapter(Context context) {
		mInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public InvestItemInfo getItem(int index) {
		return myList.get(index);
	}

	@Override
	public long getItemId(int index) {
		// The id is the position, so it does not stay with an item across a reload.
		return index;
	}

	@Override
	public int getViewTypeCount() {
		// Must stay above the largest rtype; getView only handles rtype values 0 to 4.
		return 5;
	}

	@Override
	public int getItemViewType(int position) {
		// Tying the view type to rtype keeps a recycled row's tag in the holder class this item
		// needs; the casts in getView rely on this.
		return getItem(position).rtype;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		InvestItemInfo items = myList.get(position);
		// Only the holder matching items.rtype is assigned; the other four stay null and are not
		// read in that call.
		ViewHolder holder = null;// 正常的标
		ViewHolder2 holder2 = null;// 可投的标
		ViewHolder3 holder3 = null;// 债权转让标
		ViewHolder4 holder4 = null;// 钱包计划
		ViewHolder5 holder5 = null;// 钱包转入中
		// A new row: inflate the layout for this rtype and cache its child views in the tag.
		if(convertView==null){
		switch (items.rtype) {
		case 0://正常的标
			convertView = mInflater.inflate(R.layout.invest_list_new_item, null);
			holder = new ViewHolder();
			holder.name = (TextView) convertView.findViewById(R.id.name);
			holder.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			holder.borrow_period = (TextView) convertView
					.findViewById(R.id.borrow_period);
			holder.tender_account_min = (TextView) convertView
					.findViewById(R.id.tender_account_min);

			convertView.setTag(holder);
			break;
		case 1:// 可投的标
			convertView = mInflater.inflate(R.layout.invest_list_item, null);
			holder2 = new ViewHolder2();
			holder2.name = (TextView) convertView.findViewById(R.id.name);
			holder2.view_type = (ImageView) convertView.findViewById(R.id.view_type);
			holder2.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			holder2.borrow_period = (TextView) convertView
					.findViewById(R.id.borrow_period);
			holder2.roundborrow_account_scale = (ProgressWheel) convertView
					.findViewById(R.id.roundborrow_account_scale);
			holder2.borrow_addtime = (CountDownView) convertView
					.findViewById(R.id.borrow_addtime);
			holder2.borrow_account_wait = (TextView) convertView
					.findViewById(R.id.borrow_account_wait);

			convertView.setTag(holder2);
			break;
		case 2:// 债权转让标
			convertView = mInflater.inflate(R.layout.bond_list_item, null);
			holder3 = new ViewHolder3();
			holder3.name = (TextView) convertView.findViewById(R.id.name);
			holder3.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			holder3.borrow_period = (TextView) convertView
					.findViewById(R.id.borrow_period);
			holder3.account = (TextView) convertView
					.findViewById(R.id.account);
			holder3.tv_hint = (TextView) convertView.findViewById(R.id.tv_hint);
			// The hint is made visible once, at inflation; this layout is reused only for rtype 2
			// rows, so it stays visible after recycling.
			holder3.tv_hint.setVisibility(View.VISIBLE);
			holder3.borrow_addtime = (TextView) convertView
					.findViewById(R.id.borrow_addtime);
			convertView.setTag(holder3);
			break;
		case 3:// 钱包计划
			convertView = mInflater.inflate(R.layout.wallet_list_item, null);
			holder4 = new ViewHolder4();
			holder4.name = (TextView) convertView.findViewById(R.id.name);
			holder4.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			holder4.roundborrow_account_scale = (ProgressWheel) convertView
					.findViewById(R.id.roundborrow_account_scale);
			holder4.borrow_account_wait = (TextView) convertView
					.findViewById(R.id.borrow_account_wait);
			
			convertView.setTag(holder4);
			break;
		case 4:// 钱包转入中的标
			convertView = mInflater.inflate(R.layout.wallet_list_item_2, null);
			holder5 = new ViewHolder5();
			holder5.name = (TextView) convertView.findViewById(R.id.name);
			holder5.borrow_apr = (TextView) convertView
					.findViewById(R.id.borrow_apr);
			holder5.roundborrow_account_scale = (ProgressWheel) convertView
					.findViewById(R.id.roundborrow_account_scale);
			holder5.borrow_account_wait = (TextView) convertView
					.findViewById(R.id.borrow_account_wait);
			
			convertView.setTag(holder5);
			break;
		}}else{
			// A recycled row: because ListView matched the view type, the tag is already this
			// rtype's holder class.
			switch (items.rtype) {
			case 0:// 正常的标
				holder = (ViewHolder) convertView.getTag();
				break;
			case 1:// 可投的标
				holder2 = (ViewHolder2) convertView.getTag();
				break;
			case 2:// 债权转让标
				holder3 = (ViewHolder3) convertView.getTag();
				break;
			case 3:// 钱包计划
				holder4 = (ViewHolder4) convertView.getTag();
				break;
			case 4:// 钱包转入中的标
				holder5 = (ViewHolder5) convertView.getTag();
				break;
			}
		}
		switch (items.rtype) {
		case 0://正常的标
			holder.name.setText(items.name);
			holder.borrow_apr.setText(items.borrow_apr+"%");
			holder.borrow_period.setText(items.borrow_period+"天");
			holder.tender_account_min.setText(items.tender_account_min+"元起");
			break;
		case 1:// 可投的标
			// The view_type image is shown only when borrow_new equals 2 and is hidden otherwise,
			// so a recycled row does not keep the image from its previous item.
			if(items.borrow_new==2){
				holder2.view_type.setVisibility(View.VISIBLE);
			}else{
				holder2.view_type.setVisibility(View.GONE);
			}
			// A scale of exactly 100.00 shows a fixed zero amount instead of borrow_account_wait;
			// otherwise %.0f rounds to whole units, e.g. 1234.6 becomes 可投1235元.
			if(items.roundborrow_account_scale==100.00){
				holder2.borrow_account_wait.setText("可投0元");
			}else{
				holder2.borrow_account_wait.setText(String.format("可投%.0f元",items.borrow_account_wait));
			}
			
			holder2.name.setText(items.name);
			holder2.borrow_apr.setText(items.borrow_apr + "%");
			holder2.borrow_period.setText(items.borrow_period + "天");
			holder2.roundborrow_account_scale
					.setProgress((float) items.roundborrow_account_scale);
			// The countdown view receives verify_time as is; the fragment treats the same field as
			// seconds when deciding whether a tap opens the detail screen.
			holder2.borrow_addtime.setTime(items.verify_time);
			break;
		case 2:// 债权转让标
			holder3.name.setText(items.name);
			holder3.borrow_apr.setText(items.borrow_apr + "%");
			holder3.borrow_period.setText(items.borrow_period + "天");
			holder3.account.setText(items.account+"元");
			// The formatted time is followed by a fixed label, with two spaces between them.
			holder3.borrow_addtime.setText(Utils.formatTime(items.verify_time)
					+ "  转让");
			break;
		case 3:// 钱包计划
			// Cases 3 and 4 fill the same fields by the same rules and differ only in the layout
			// inflated for them; a full item shows 剩余0元, any other shows the rounded amount after
			// 可购.
			if(items.roundborrow_account_scale==100.00){
				holder4.borrow_account_wait.setText("剩余0元");
			}else{
				holder4.borrow_account_wait.setText(String.format("可购%.0f元",items.borrow_account_wait));
			}
			holder4.name.setText(items.name);
			holder4.borrow_apr.setText(items.borrow_apr + "%");
			holder4.roundborrow_account_scale
					.setProgress((float) items.roundborrow_account_scale);
			break;
		case 4:// 钱包转入中的标
			if(items.roundborrow_account_scale==100.00){
				holder5.borrow_account_wait.setText("剩余0元");
			}else{
				holder5.borrow_account_wait.setText(String.format("可购%.0f元",items.borrow_account_wait));
			}
			holder5.name.setText(items.name);
			holder5.borrow_apr.setText(items.borrow_apr + "%");
			holder5.roundborrow_account_scale
					.setProgress((float) items.roundborrow_account_scale);
			break;
		}

		return convertView;
	}
	
	/**
	 * Each holder class caches the child views of one layout, and the rtype chosen at inflation
	 * fixes which holder a row carries.
	 */
	class ViewHolder {
		private TextView name;
		private TextView borrow_apr;
		private TextView borrow_period;
		private TextView tender_account_min;
	}
	
	class ViewHolder2 {
		private ImageView view_type;
		private TextView name;
		private TextView borrow_apr;
		private TextView borrow_period;
		private ProgressWheel roundborrow_account_scale;
		private CountDownView borrow_addtime;
		private TextView borrow_account_wait;
	}
	
	class ViewHolder3 {
		private TextView name;
		private TextView borrow_apr;
		private TextView borrow_period;
		private TextView account;
		private TextView borrow_addtime;
		private TextView tv_hint;
	}
	
	class ViewHolder4 {
		private TextView name;
		private TextView borrow_apr;
		private ProgressWheel roundborrow_account_scale;
		private TextView borrow_account_wait;
	}
	
	class ViewHolder5{
		private TextView name;
		private TextView borrow_apr;
		private ProgressWheel roundborrow_account_scale;
		private TextView borrow_account_wait;
	}

	/**
	 * Clear ALL
	 */
	public void Refresh() {
		// Clears without notifying; the fragment always calls add right after, whose
		// notifyDataSetChanged redraws the list.
		myList.clear();
	}

	/**
	 * 增加
	 * 
	 * @param posts
	 */
	public void add(ArrayList<InvestItemInfo> posts) {

		// Appends in order and keeps duplicates; posts must not be null, and one notify after the
		// loop redraws once per page.
		for (int i = 0; i < posts.size(); i++)
			myList.add(posts.get(i));

		notifyDataSetChanged();
	}

}
