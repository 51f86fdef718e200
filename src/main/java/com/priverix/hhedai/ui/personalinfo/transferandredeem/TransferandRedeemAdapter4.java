/*
 * Binds TransferAndRedeemItemInfo rows to list items that show a name, account, day, a redeem
 * button and a check icon. Each row's checked state lives on the item itself. Each row view
 * carries its item as a tag, so the two shared click listeners can find the item that was clicked.
 * The redeem button passes the item's id, account and interest to OnWalletRedeemListener; the
 * check icon toggles isCheck, redraws the list and fires OnWalletRedeemCheckListener. The getCheck
 * methods then read the checked items to total their interest or account or to join their ids.
 * Items are replaced by calling Refresh and then add.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class TransferandRedeemAdapter4 extends BaseAdapter {
	/**
	 * Built in the constructor with a default text, and shown or hidden only through
	 * showLoadingDialog and dismissLoadingDialog.
	 */
	protected FlippingLoadingDialog mLoadingDialog;
	private List<TransferAndRedeemItemInfo> myList;
	
	private LayoutInflater mInflater;
	OnWalletRedeemListener mListener;
	OnWalletRedeemCheckListener mCheckChangeListener;
	
	/**
	 * A single instance serves every row. It reads the item from the button's tag, which getView
	 * sets on each bind, so a recycled row reports its current item.
	 */
	View.OnClickListener ransomListener = 
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					
					TransferAndRedeemItemInfo item =(TransferAndRedeemItemInfo) arg0.getTag();
					mListener.OnWalletRedeem(item.id, item.account, item.interest);
				}
			};

	/**
	 * Toggles the item's own isCheck flag rather than any view state, so the choice survives row
	 * recycling and is what the getCheck methods read.
	 */
	View.OnClickListener checkListener = 
			new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {

					TransferAndRedeemItemInfo item =(TransferAndRedeemItemInfo) arg0.getTag();
					if(item.isCheck)
						item.isCheck =false;
					else
						item.isCheck = true;
					
					// The list redraws first so the icon shows the new state, and then the
					// listener is told so it can recompute totals from the getCheck methods.
					notifyDataSetChanged();
					if(mCheckChangeListener != null)
						mCheckChangeListener.onCheckChange();
				}
			};
				
				
	public TransferandRedeemAdapter4(Context context,OnWalletRedeemListener listener,OnWalletRedeemCheckListener checkChangeListener) {
		super();
		mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中");
		myList = new ArrayList<TransferAndRedeemItemInfo>();
		mInflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mListener = listener;
		mCheckChangeListener = checkChangeListener;
	}

	@Override
	public int getCount() {
		return myList.size();
	}

	@Override
	public TransferAndRedeemItemInfo getItem(int position) {
		return myList.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View view, ViewGroup parent) {
		TransferAndRedeemItemInfo info = myList.get(position);
		
		ViewHolder holder;
		// Only a fresh view is inflated and has its children looked up. A recycled view returns
		// its cached ViewHolder from its tag.
		if (view == null) {
			view = mInflater.inflate(
					R.layout.transfer_and_redeem_wallet_list_item, null);
			holder  = new ViewHolder();

			holder.borrow_name = (TextView)view.findViewById(R.id.borrow_name);
			holder.account=(TextView)view.findViewById(R.id.account);
			holder.day = (TextView)view.findViewById(R.id.day);
			holder.borrow_ransom=(TextView)view.findViewById(R.id.borrow_ransom);
			holder.iv_check = (ImageView)view.findViewById(R.id.iv_check);			
			view.setTag(holder);
			
		}else{
			holder = (ViewHolder)view.getTag();
		}
		// The pattern "-" matches a literal hyphen, so each hyphen starts a new line: "A-B" is
		// shown as "A" over "B".
		holder.borrow_name.setText(info.borrow_name.replaceAll("-", "\n"));
		holder.account.setText(info.account);
		holder.day.setText(info.day);
		
		// The tag must be reset on every bind because a recycled button still holds the item of
		// its previous position.
		holder.borrow_ransom.setTag(info);
		holder.borrow_ransom.setOnClickListener(ransomListener);
	
		// The icon is set on every bind in both branches, so a recycled row never keeps the
		// previous item's check state.
		if(info.isCheck){
			holder.iv_check.setImageResource(R.drawable.umeng_socialize_oauth_check_on);
		}else{
			holder.iv_check.setImageResource(R.drawable.umeng_socialize_oauth_check_off);
		}
		holder.iv_check.setTag(info);
		
		holder.iv_check.setOnClickListener(checkListener);
		
		return view;
	}
	
	
	/**
	 * Clears the items without notifying the list. The caller must follow with add or
	 * notifyDataSetChanged.
	 */
	public void Refresh() {
		myList.clear();
	}
	
	/**
	 * Appends in order and notifies once at the end, which also covers a Refresh made just before.
	 */
	public void add(ArrayList<TransferAndRedeemItemInfo> list) {
		for(int i=0;i<list.size();i++ ){
			myList.add(list.get(i));
		}
		notifyDataSetChanged();
	}


	protected void showLoadingDialog(String value) {
		// A null value keeps the dialog's current text.
		if (value != null)
			mLoadingDialog.setText(value);
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	 
	class ViewHolder {
		private TextView borrow_name;
		private TextView account;
		private TextView day;
		private TextView borrow_ransom;
		private ImageView iv_check;
		 
	}
	/**
	 * Sums interest over the checked items and skips any with an empty string. For example,
	 * checked interests "1.5" and "2.25" give 3.75. A non-numeric value makes Double.valueOf throw
	 * NumberFormatException.
	 */
	public double getChecklixi(){
		
		double sum =0;
		for(int i=0;i<myList.size();i++){
			
			TransferAndRedeemItemInfo info = myList.get(i);
			if(!info.interest.equals("") && info.isCheck)
				sum += Double.valueOf(info.interest);
		}
		return sum;
	}
	/**
	 * The same summation as getChecklixi, applied to the account field of the checked items.
	 */
	public double getCheckAccount(){
		
		double sum =0;
		for(int i=0;i<myList.size();i++){
			
			TransferAndRedeemItemInfo info = myList.get(i);
			if(!info.account.equals("") && info.isCheck)
				sum += Double.valueOf(info.account);
		}
		return sum;
	}

	/**
	 * Joins the ids of the checked items, in list order, with "|": checked ids "7" and "9" give
	 * "7|9". With nothing checked it returns an empty string.
	 */
	public String getCheckId(){
		
		String str=new String();
		for(int i=0;i<myList.size();i++){
			TransferAndRedeemItemInfo info = myList.get(i);
			if(info.isCheck){
				if(str.length() == 0){
					str=info.id;
				}else{
					str= str + "|" +info.id;
				}
			}
		}
		
		return str;
	}
	
	public interface OnWalletRedeemListener{
		/**
		 * Receives the clicked item's id, account and interest, in that order.
		 */
		public void OnWalletRedeem(String tender_id,String money,String income);
	}
	public interface OnWalletRedeemCheckListener{
		public void onCheckChange();
	}
}
