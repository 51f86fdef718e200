/*
 * Backs a list of project entries shown as rows of name, bid amount and annual yield, and reuses
 * recycled row views through a ViewHolder stored in the view tag. Callers clear it with onRefresh
 * and append pages with add, which is the call that triggers a redraw.
 */
package com.priverix.hhedai.ui.myinvestment;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.ProjectItemInfo;

import java.util.ArrayList;
import java.util.List;

public class MyInvestmentAdapter extends BaseAdapter {
	private List<ProjectItemInfo> projectItemInfoList = new ArrayList<ProjectItemInfo>();
    private LayoutInflater inflater;

    public MyInvestmentAdapter(Context context) {
        inflater = (LayoutInflater) context.getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
    }
    
    @Override
    public int getCount() {
        return projectItemInfoList.size();
    }

    @Override
    public Object getItem(int position) {
        return projectItemInfoList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

	/**
	 * A null convertView means there is no recycled row, so the layout is inflated and its three
	 * text views are cached in the tag. Otherwise the cached holder is reused and only the texts
	 * are rebound.
	 */
	@Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ProjectItemInfo projectItemInfo = projectItemInfoList.get(position);
        ViewHolder viewHolder;

        if (convertView == null) {
            convertView = inflater.inflate(R.layout.my_investment_biding_list, null);
            viewHolder = new ViewHolder();
            viewHolder.tvProjectName = (TextView) convertView.findViewById(R.id.tv_project_name);
            viewHolder.tvBidAmount = (TextView) convertView.findViewById(R.id.tv_bid_amount);
            viewHolder.tvAnnualYield = (TextView) convertView.findViewById(R.id.tv_annual_yield);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        viewHolder.tvProjectName.setText(projectItemInfo.project_name);
        // Concatenation turns the values into text, and the yield gets a percent sign, so a yield
        // value of 12 displays as 12%.
        viewHolder.tvBidAmount.setText(projectItemInfo.bid_amount + "");
        viewHolder.tvAnnualYield.setText(projectItemInfo.annual_yield + "%");

        return convertView;
    }

          
	public class ViewHolder {
		private TextView tvProjectName;
		private TextView tvBidAmount;
		private TextView tvAnnualYield;
	}
	
	/**
	 * Empties the list without notifying the view; the next add call sends the change notice.
	 */
	public void onRefresh() {
		projectItemInfoList.clear();
    }
    
    /**
     * Appends the items in order and notifies once at the end; a null list throws
     * NullPointerException.
     */
    public void add(ArrayList<ProjectItemInfo> arrayList) {
        for (int i = 0; i < arrayList.size(); i++) {
        	projectItemInfoList.add(arrayList.get(i));
        }
        notifyDataSetChanged();
    }   
	
	public interface OnListClickListener {
		public void OnItemClick(ProjectItemInfo item);
	}
}
