/*
 * Binds transfer-and-redeem items to list rows and runs the transfer and redeem flows started from
 * a row's buttons. getView picks one of three row states from the item's string flags. The
 * transfer button carries the item id in its tag; the redeem button carries the whole item. Each
 * button shows the loading dialog, fetches details through HhedaiAPI, and dismisses the dialog in
 * whichever callback arrives; on success it opens a TransferDialog or a RedeemDialog. When either
 * dialog reports success, the OnRefreshListener passed to the constructor is called, and Refresh
 * plus add are how the rows get replaced.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.ApiAsyncTask;
import com.priverix.hhedai.common.HhedaiAPI;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.ChangeInfo;
import com.priverix.hhedai.common.vo.RansomInfo;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;
import com.priverix.hhedai.common.widget.RedeemDialog;
import com.priverix.hhedai.common.widget.TransferDialog;

import java.util.ArrayList;
import java.util.List;

public class TransferandRedeemAdapter0 extends BaseAdapter implements ApiAsyncTask.ApiRequestListener{

	/**
	 * One dialog shared by both request flows; showLoadingDialog and dismissLoadingDialog are the
	 * only places it is shown or hidden.
	 */
	protected FlippingLoadingDialog mLoadingDialog;
	private LayoutInflater mInflater;  
	private List<TransferAndRedeemItemInfo> myList;
	private Session mSession;  
	private Context mContext;
	/**
	 * Called when a transfer or redeem dialog reports success, so it must be non-null whenever
	 * either dialog can succeed.
	 */
	OnRefreshListener mOnRefreshListener;

	public TransferandRedeemAdapter0(Context context,OnRefreshListener l){
		mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中");
		mSession = Session.get(context); 
		mContext = context;
		myList = new ArrayList<TransferAndRedeemItemInfo>(); 
		mInflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		mOnRefreshListener = l;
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
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TransferAndRedeemItemInfo item = myList.get(position);

		// Recycled rows reuse the ViewHolder stored in the tag. Every branch below therefore sets
		// the visibility of msg, change and borrow_ransom, so a reused row never keeps the
		// previous item's state.
		if (convertView == null) {
			convertView = mInflater.inflate(R.layout.transfer_and_redeem_list_item, null);
			holder = new ViewHolder();

			holder.borrow_name = (TextView) convertView.findViewById(R.id.borrow_name);
			holder.account = (TextView) convertView.findViewById(R.id.account);
			holder.borrow_apr = (TextView) convertView.findViewById(R.id.borrow_apr);
			holder.change = (TextView) convertView.findViewById(R.id.change);
			holder.borrow_ransom = (TextView) convertView.findViewById(R.id.borrow_ransom);
			holder.msg = (TextView) convertView.findViewById(R.id.msg);
			convertView.setTag(holder);
		}else{
			holder = (ViewHolder)convertView.getTag();
		}

		// Every '-' in the title becomes a line break, so 'A-B' shows on two lines.
		holder.borrow_name.setText(item.borrow_name.replaceAll("-", "\n"));
		holder.borrow_apr.setText(item.borrow_apr + "%");
		holder.account.setText(item.account + "元");
		// Checked in order: repeats "0" shows the transferred message even when
		// recover_full_status is "1". repeats, recover_full_status, changeflag and
		// borrow_ransom_flag are called with equals, so each must be non-null.
		if(item.repeats.equals("0")){
			holder.msg.setVisibility(View.VISIBLE);
			holder.msg.setText("已经转让");
			holder.change.setVisibility(View.GONE);
			holder.borrow_ransom.setVisibility(View.GONE);
		}else if(item.recover_full_status.equals("1")){
			holder.msg.setVisibility(View.VISIBLE);
			holder.msg.setText("已经还完");
			holder.change.setVisibility(View.GONE);
			holder.borrow_ransom.setVisibility(View.GONE);
		}else{
			holder.msg.setVisibility(View.GONE);
			
			// Buttons can only show in this third state. Tag and listener are rebound on every
			// bind, so a recycled button acts on the current item.
			if(item.changeflag.equals("1")){
				holder.change.setVisibility(View.VISIBLE);
				holder.change.setTag(item.id);
				holder.change.setOnClickListener(changeListener);
			}else{
				holder.change.setVisibility(View.GONE);
			}
			
			if(item.borrow_ransom_flag.equals("2")){
				holder.borrow_ransom.setVisibility(View.VISIBLE);
				holder.borrow_ransom.setTag(item);
				holder.borrow_ransom.setOnClickListener(ransomListener);
			}else{
				holder.borrow_ransom.setVisibility(View.GONE);
			}
		}

		return convertView;
	}
	View.OnClickListener changeListener = new View.OnClickListener(){

		@Override
		public void onClick(View v) {
			// The tag holds item.id, which showTransferDialog sends as the tender id.
			String id = (String) v.getTag();
			showTransferDialog(id);

		}

	};
	View.OnClickListener ransomListener = new View.OnClickListener(){

		@Override
		public void onClick(final View v) {
			TransferAndRedeemItemInfo info = (TransferAndRedeemItemInfo) v.getTag();
			showRedeemDialog(info.buy_userid,info.id);
		}

	};
	class ViewHolder{
		private TextView borrow_name;
		private TextView account;
		private TextView borrow_apr;
		private TextView change;
		private TextView borrow_ransom;
		private TextView msg;
	}
	public void showTransferDialog(String tender_id){
		showLoadingDialog("请稍候");
		HhedaiAPI.ChangeDetails(mContext, mSession, tender_id, this);
	}
	public void showRedeemDialog(final String buy_userid, final String tender_id){
		showLoadingDialog("请稍候");
		// Uses its own listener rather than this adapter, so the adapter's onSuccess only has to
		// handle change details.
		HhedaiAPI.RansomDetails(mContext, mSession, tender_id,new ApiAsyncTask.ApiRequestListener() {
			
			@Override
			public void onSuccess(int method, Object obj) {
				dismissLoadingDialog();
				RansomInfo info = (RansomInfo)obj;
				new RedeemDialog(mContext, buy_userid, tender_id, info, new RedeemDialog.onRedeemListener() {

					@Override
					public void onSuccess() {
						mOnRefreshListener.OnRefresh();
					}

				}).show();
			}
			
			@Override
			public void onWarning(int method, String msg) {
				dismissLoadingDialog();
				Utils.showCustomToast(mContext,msg);
			}
			
			@Override
			public void onError(int method, int statusCode) {
				dismissLoadingDialog();
				// Same mapping as the adapter's onError: timeouts and unknown codes show
				// error_no_data, business errors show error_data_fail.
				switch (statusCode) {
		            case ApiAsyncTask.TIMEOUT_ERROR:
		                Utils.showCustomToast(mContext, R.string.error_no_data);
		                break;
		            case ApiAsyncTask.BUSSINESS_ERROR:
		            	Utils.showCustomToast(mContext, R.string.error_data_fail);
		                break;
		            default:
		            	Utils.showCustomToast(mContext, R.string.error_no_data);
		        }
			}
		});
	}

	/**
	 *清除已经有的数据
	 */
	public void Refresh() {
		// Does not notify the list view, which only sees the cleared list after a later add.
		myList.clear();
	}

	/**
	 *添加数据
	 */
	public void add(ArrayList<TransferAndRedeemItemInfo> mList) {
		// Appends after the existing rows, so Refresh must come first to replace the list rather
		// than extend it. An empty mList still notifies.
		for (int i = 0; i < mList.size(); i++) {
			myList.add(mList.get(i));
		}
		notifyDataSetChanged();
	}

	
	@Override
	public void onSuccess(int method, Object obj) {
		dismissLoadingDialog();
		// Only the ChangeDetails request uses this listener, so other method values fall through
		// untouched.
		switch(method){
		case HhedaiAPI.ACTION_CHANGE_DETAILS:
			final ChangeInfo changeInfo = (ChangeInfo)obj;
			new TransferDialog(mContext,changeInfo,false,new TransferDialog.onSetTransferListener(){

				@Override
				public void onSuccess() {
					mOnRefreshListener.OnRefresh();
				}
				
			}).show();
			break;
		}
	}

	@Override
	public void onWarning(int method, String msg) {
		dismissLoadingDialog();
		Utils.showCustomToast(mContext,msg);
	}

	@Override
	public void onError(int method, int statusCode) {
		dismissLoadingDialog();
		switch (statusCode) {
            case ApiAsyncTask.TIMEOUT_ERROR:
                Utils.showCustomToast(mContext, R.string.error_no_data);
                break;
            case ApiAsyncTask.BUSSINESS_ERROR:
            	Utils.showCustomToast(mContext, R.string.error_data_fail);
                break;
            default:
            	Utils.showCustomToast(mContext, R.string.error_no_data);
        }
	}

	protected void showLoadingDialog(String text) {
		// A null text keeps the dialog's previous message, which is the constructor's text until
		// one is set.
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	protected void dismissLoadingDialog() {
		// Guarded so a callback arriving after the dialog has closed does nothing.
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	public interface OnRefreshListener{
		public void OnRefresh();
	}
}
