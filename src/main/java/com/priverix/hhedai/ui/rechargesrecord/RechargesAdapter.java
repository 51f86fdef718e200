/*
 * Binds a list of recharge records to rows showing amount, time and note. The list passed to the
 * constructor is kept by reference and not copied, so onRefresh and add change the caller's list
 * too. Callers page data in by clearing with onRefresh and then appending with add, and only add
 * tells the list view to redraw.
 */
package com.priverix.hhedai.ui.rechargesrecord;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.vo.RechargesRecordItemInfo;

import java.util.ArrayList;
import java.util.List;

public class RechargesAdapter extends BaseAdapter {

    private List<RechargesRecordItemInfo> list;
    /**
     * Caches a row's three TextViews in the row's tag so reused rows skip findViewById.
     */
    public class ViewHolder {
        private TextView  tvRechargesAmount,tvRechargesTime,tvRechargesNote;
    }
    private LayoutInflater inflater;
    public RechargesAdapter(Context context,ArrayList<RechargesRecordItemInfo> list ){
        this.list=list;
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public interface OnListClickListener {
        public void OnItemClick(RechargesRecordItemInfo item);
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
        // The row position doubles as the id, so ids shift whenever items are cleared or inserted.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        RechargesRecordItemInfo m = list.get(position);
        // A null convertView means there is no row to recycle, so a new one is inflated and its
        // holder stored as its tag. Otherwise the holder comes back from the tag.
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.recharges_record_list, null);
            holder=new ViewHolder();
            holder.tvRechargesAmount=(TextView) convertView.findViewById(R.id.tv_recharges_amount);
            holder.tvRechargesTime=(TextView) convertView.findViewById(R.id.tv_recharges_time);
            holder.tvRechargesNote=(TextView) convertView.findViewById(R.id.tv_recharges_note);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder)convertView.getTag();
        }
        // Adding "" turns the amount into a string, so setText shows it as text whatever its type.
        holder.tvRechargesAmount.setText(m.getRecharge_amount()+"");
        holder.tvRechargesTime.setText(m.getRecharge_time());
        holder.tvRechargesNote.setText(m.getRecharge_note());
        return convertView;
    }

    public void onRefresh() {
        // Does not call notifyDataSetChanged; the list redraws on the next add.
        list.clear();
    }

    public void add(ArrayList<RechargesRecordItemInfo> _list) {
        // Items are appended in order, with one notifyDataSetChanged after all of them.
        for (int i = 0; i < _list.size(); i++) {
            list.add(_list.get(i));
        }
        notifyDataSetChanged();
    }


}
