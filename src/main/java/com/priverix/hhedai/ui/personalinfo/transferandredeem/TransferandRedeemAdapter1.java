/*
 * Binds a list of TransferAndRedeemItemInfo rows to list item views, each showing name, rate and
 * amount plus a cancel control. Rows enter through add and leave through Refresh. Tapping cancel
 * reads the row's tender_id back from the control's tag and opens a CancelDialog. That dialog's
 * success callback is forwarded to the OnRefreshListener given at construction.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.widget.CancelDialog;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TransferandRedeemAdapter1 extends BaseAdapter{
	private List<TransferAndRedeemItemInfo> myList;
	private LayoutInflater mInflater;
	private Context mContext;
	protected FlippingLoadingDialog mLoadingDialog;
	/**
	 * refresh is kept as mOnRefreshListener and is only called when a CancelDialog reports
	 * success.
	 */
	public TransferandRedeemAdapter1(Context context,OnRefreshListener refresh){
		mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中");
        mContext = context;
        myList=new ArrayList<TransferAndRedeemItemInfo>();
        mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	mOnRefreshListener=refresh;
    }
	
	public int getCount() {
        return myList.size();
    }

    public TransferAndRedeemItemInfo getItem(int position) {
        return myList.get(position);
    }

    public long getItemId(int position) {
        // The position doubles as the id, so an id refers to a different row once the list is
        // cleared and refilled.
        return position;
    }
    
    View.OnClickListener cancelListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The cast relies on getView tagging the cancel view with the row's tender_id String.
			String tender_id=(String) v.getTag();
			showCancelDialog(tender_id);
		}
	};
	class ViewHolder {
        private TextView borrow_name,borrow_apr,account,cancel;
    }
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TransferAndRedeemItemInfo mInfo=myList.get(position);
        if (convertView == null) {
        	// A new row view is inflated only when there is no recycled one; its holder is stored
        	// as the view's tag for reuse.
        	convertView = mInflater.inflate(R.layout.transfer_and_redeem_list_item2, null);
            holder = new ViewHolder();  
            holder.borrow_name  = (TextView) convertView.findViewById(R.id.borrow_name);
            holder.account  = (TextView) convertView.findViewById(R.id.account);
            holder.borrow_apr  = (TextView) convertView.findViewById(R.id.borrow_apr);
            holder.cancel  = (TextView) convertView.findViewById(R.id.cancel);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Each hyphen becomes a line break, so a name "A-B" shows on two lines; borrow_name must
        // be non-null.
        holder.borrow_name.setText(mInfo.borrow_name.replaceAll("-", "\n"));
        holder.borrow_apr.setText(mInfo.borrow_apr+"%");
        holder.account.setText(mInfo.account+"元");
        // Tag and listener are set on every bind because a recycled view still carries the
        // previous row's tender_id.
        holder.cancel.setTag(mInfo.tender_id);
        holder.cancel.setOnClickListener(cancelListener);
        return convertView;
	}
	
	public void showCancelDialog(String tender_id){
		CancelDialog cancelDialog=new CancelDialog(mContext, tender_id, new CancelDialog.onCancelListener() {
			
			@Override
			public void onSuccess() {
				mOnRefreshListener.OnRefresh();
			}
		});
		cancelDialog.show();
		
	}
	
	public void Refresh(){
		// Clears without calling notifyDataSetChanged, so the list view learns of it only when add
		// next runs.
		myList.clear();
	}
	
    /**
     * Appends in order and notifies once after the loop; duplicates are kept, and an empty list
     * still triggers a notification.
     */
    public void add(ArrayList<TransferAndRedeemItemInfo> mList){
    	for (int i = 0; i < mList.size(); i++) {
  		  myList.add(mList.get(i));
  		}
		notifyDataSetChanged();
    }
    
    public interface OnRefreshListener {

		public void OnRefresh();
	}

    OnRefreshListener mOnRefreshListener;
    
    protected void showLoadingDialog(String displayText) {
        if (displayText != null) {
            mLoadingDialog.setText(displayText);
        }
        // Shows even when displayText is null, keeping whatever text was last set.
        mLoadingDialog.show();
      }
    
    protected void dismissLoadingDialog() {
        // Does nothing when the dialog is already hidden, so repeated calls have no effect.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
      }
 
}
