/*
 * Adapter that shows a list of TenderItemInfo rows, each giving the borrow name, the rate followed
 * by "%", and the amount followed by "元". The constructor stores the caller's list itself, or a
 * new empty list when given null. Refresh empties the list without notifying the view, and add
 * appends entries in order and then calls notifyDataSetChanged. Clearing and then adding together
 * bring the list up to date.
 */
package com.priverix.hhedai.common.widget;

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

public class TenderListAdapter extends BaseAdapter {

    private List<TenderItemInfo> myList;

    private LayoutInflater mInflater;

    public TenderListAdapter(Context context, ArrayList<TenderItemInfo> list) {

        // A null list becomes an empty one, so getCount returns 0 instead of throwing; otherwise
        // the caller's list object is shared with this adapter.
        if (list == null) {
            myList = new ArrayList<TenderItemInfo>();
        } else {
            myList = list;
        }
        this.mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

    }

    public int getCount() {

        // The count is read live from myList, so Refresh and add change it immediately.
        return myList.size();

    }

    @Override
    public TenderItemInfo getItem(int position) {

        return myList.get(position);

    }

    public long getItemId(int position) {

        // The row id is just its position, so ids change whenever Refresh and add reorder the
        // list.
        return position;

    }

    public View getView(final int position, View convertView, ViewGroup parent) {

        TenderItemInfo info = myList.get(position);
        ViewHolder viewHolder;
        // A new row is inflated only when there is no recycled view; its TextViews are stored in a
        // ViewHolder tag so recycled rows skip findViewById.
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.tender_list_item, null);
            viewHolder = new ViewHolder();
            viewHolder.borrow_name = (TextView) convertView.findViewById(R.id.borrow_name);
            viewHolder.account = (TextView) convertView.findViewById(R.id.account);
            viewHolder.borrow_apr = (TextView) convertView.findViewById(R.id.borrow_apr);
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // Every field is set on each call, so a recycled row never keeps text from the item it
        // showed before.
        viewHolder.borrow_name.setText(info.borrow_name);
        viewHolder.borrow_apr.setText(info.borrow_apr + "%");
        viewHolder.account.setText(info.account + "元");
        return convertView;

    }

    class ViewHolder {
        private TextView borrow_name;
        private TextView borrow_apr;
        private TextView account;
    }

    public void Refresh() {
        // The clear does not notify the view; the following add call's notifyDataSetChanged is
        // what redraws the list.
        myList.clear();
    }

    public void add(ArrayList<TenderItemInfo> arrayList) {
        // Entries are appended in the given order after the existing ones; a null argument throws.
        for (int i = 0; i < arrayList.size(); i++) {
            myList.add(arrayList.get(i));
        }

        notifyDataSetChanged();
    }

}
