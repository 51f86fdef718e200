/*
 * Binds TransferAndRedeemItemInfo rows to list item views, showing for each row either a status
 * message or transfer and redeem buttons chosen from its string flags. Both buttons carry the
 * whole row as their tag, so a tap can read tender_id, buy_userid and repeats. A transfer tap
 * calls HhedaiAPI.ChangeDetails and a redeem tap calls RansomDetails, each with its own anonymous
 * listener. Each listener dismisses the shared loading dialog, then opens a TransferDialog or
 * RedeemDialog or shows a toast. A dialog's success is passed on to the OnRefreshListener from the
 * constructor.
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

public class TransferandRedeemAdapter3 extends BaseAdapter{
	private List<TransferAndRedeemItemInfo> myList;
	private LayoutInflater mInflater;
	private Context mContext;
	private Session mSession;
	protected FlippingLoadingDialog mLoadingDialog;
	public TransferandRedeemAdapter3(Context context,OnRefreshListener refresh){
		mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中");
		// The session is fetched once and reused by both request methods.
		mSession=Session.get(context);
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
        // The position is used as the id, so ids are not stable across Refresh and add.
        return position;
    }

    View.OnClickListener changeListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			// The cast relies on getView tagging the change view with the whole item, not just its
			// tender_id.
			TransferAndRedeemItemInfo mInfo=(TransferAndRedeemItemInfo) v.getTag();
			// Only repeats "2" yields true; "1" or any other value gives false. Rows with repeats
			// "0" never get here because getView hides their change button.
			if(mInfo.repeats.equals("2")){
				showTransferDialog(mInfo.tender_id,true);
			}else{
				showTransferDialog(mInfo.tender_id,false);
			}
			
		}
	};
	
	View.OnClickListener ransomListener=new View.OnClickListener() {
		
		@Override
		public void onClick(View v) {
			TransferAndRedeemItemInfo itemInfo=(TransferAndRedeemItemInfo) v.getTag();
			// The redeem request and dialog need both buy_userid and tender_id, hence the whole
			// item in the tag.
			showRedeemDialog(itemInfo.buy_userid, itemInfo.tender_id);
		}
	};
	
	class ViewHolder {
        private TextView borrow_name,borrow_apr,account,change,borrow_ransom,msg;
    }
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder holder;
		TransferAndRedeemItemInfo mInfo=myList.get(position);
        if (convertView == null) {
        	// A view is inflated only when none is recycled; otherwise the holder kept in its tag
        	// is reused.
        	convertView = mInflater.inflate(R.layout.transfer_and_redeem_list_item, null);
            holder = new ViewHolder();  
            holder.borrow_name  = (TextView) convertView.findViewById(R.id.borrow_name);
            holder.account  = (TextView) convertView.findViewById(R.id.account);
            holder.borrow_apr  = (TextView) convertView.findViewById(R.id.borrow_apr);
            holder.change  = (TextView) convertView.findViewById(R.id.change);
            holder.borrow_ransom  = (TextView) convertView.findViewById(R.id.borrow_ransom);
            holder.msg  = (TextView) convertView.findViewById(R.id.msg);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // Hyphens become line breaks, e.g. "A-B" shows on two lines; borrow_name must be non-null.
        holder.borrow_name.setText(mInfo.borrow_name.replaceAll("-", "\n"));
        holder.borrow_apr.setText(mInfo.borrow_apr+"%");
        holder.account.setText(mInfo.account+"元");
        // Checked before recover_full_status, so a row with repeats "0" shows the first message
        // even if fully repaid. Every flag must be non-null since equals is called on it.
        if(mInfo.repeats.equals("0")){
        	holder.msg.setVisibility(View.VISIBLE);
        	holder.msg.setText("已经转让");
        	// Buttons are hidden explicitly because a recycled view may still show them from an
        	// earlier row.
        	holder.change.setVisibility(View.GONE);
        	holder.borrow_ransom.setVisibility(View.GONE);
        }else if(mInfo.recover_full_status.equals("1")){
        	holder.msg.setVisibility(View.VISIBLE);
        	holder.msg.setText("已经还完");
        	holder.change.setVisibility(View.GONE);
        	holder.borrow_ransom.setVisibility(View.GONE);
        }else{
        	holder.msg.setVisibility(View.GONE);
        	// Transfer and redeem are decided independently, so a row may show both buttons, one,
        	// or neither.
        	if(mInfo.changeflag.equals("1")){
            	holder.change.setVisibility(View.VISIBLE);
            	// The whole item is tagged because changeListener needs repeats as well as
            	// tender_id.
            	holder.change.setTag(mInfo);
            	holder.change.setOnClickListener(changeListener);
            }else{
            	holder.change.setVisibility(View.GONE);
            }
        	if(mInfo.borrow_ransom_flag.equals("2")){
        		holder.borrow_ransom.setVisibility(View.VISIBLE);
        		holder.borrow_ransom.setTag(mInfo);
        		holder.borrow_ransom.setOnClickListener(ransomListener);
            }else{
            	holder.borrow_ransom.setVisibility(View.GONE);
            }
        }
        return convertView;
	}
	
	/**
	 * isrepeat is final so the anonymous listener can pass it into the TransferDialog after the
	 * details arrive.
	 */
	public void showTransferDialog(String tender_id,final boolean isrepeat){
		showLoadingDialog("请稍候");
		HhedaiAPI.ChangeDetails(mContext, mSession, tender_id, new ApiAsyncTask.ApiRequestListener() {
			
			@Override
			public void onWarning(int method, String message) {
				dismissLoadingDialog();
				Utils.showCustomToast(mContext, message);
			
			}
		
			@Override
			public void onSuccess(int method, Object result) {
				dismissLoadingDialog();
				// Only ACTION_CHANGE_DETAILS opens a dialog; any other method value just closes
				// the loading dialog.
				switch (method) {
			      case HhedaiAPI.ACTION_CHANGE_DETAILS:
			    	  final ChangeInfo mInfo=(ChangeInfo) result;
		    		// isrepeat comes from the row's repeats value as decided in changeListener.
		    		TransferDialog transferDialog=new TransferDialog(mContext, mInfo,isrepeat, new TransferDialog.onSetTransferListener() {
		    			
						@Override
						public void onSuccess() {
							// A completed transfer is handed to the refresh listener given to the
							// constructor.
							mOnRefreshListener.OnRefresh();
						}
					});
				transferDialog.show();
			        break;
				}
			}
		
			@Override
			public void onError(int method, int errorCode) {
				dismissLoadingDialog();
				// Timeouts and unknown codes show error_no_data; only BUSSINESS_ERROR shows
				// error_data_fail.
				switch (errorCode) {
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
	
	public void showRedeemDialog(final String buy_userid,final String tender_id){
		// The loading dialog stays up until one of the three callbacks below dismisses it.
		showLoadingDialog("请稍候");
		HhedaiAPI.RansomDetails(mContext, mSession, tender_id, new ApiAsyncTask.ApiRequestListener() {
		
			@Override
			public void onWarning(int method, String message) {
				dismissLoadingDialog();
				Utils.showCustomToast(mContext, message);
			
			}
		
			@Override
			public void onSuccess(int method, Object result) {
				dismissLoadingDialog();
				// The cast assumes RansomDetails delivers a RansomInfo as its result.
				RansomInfo mInfo=(RansomInfo) result;
				RedeemDialog redeemDialog=new RedeemDialog(mContext, buy_userid, tender_id, mInfo, new RedeemDialog.onRedeemListener() {
				
					@Override
					public void onSuccess() {
						// A completed redeem is likewise passed to the refresh listener.
						mOnRefreshListener.OnRefresh();
					}
				});
				redeemDialog.show();
			}
		
			@Override
			public void onError(int method, int errorCode) {
				dismissLoadingDialog();
				// The error mapping matches showTransferDialog's listener: only BUSSINESS_ERROR
				// shows error_data_fail.
				switch (errorCode) {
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
	public void Refresh(){
		// Clears without notifying; the list view sees the change only when add next calls
		// notifyDataSetChanged.
		myList.clear();
	}
	
    public void add(ArrayList<TransferAndRedeemItemInfo> mList){
    	// Items are appended in order with duplicates kept; one notification follows, even for an
    	// empty list.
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
        // Shows even when displayText is null, keeping the previously set text.
        mLoadingDialog.show();
      }
    
    protected void dismissLoadingDialog() {
        // Checking isShowing first makes a second dismissal do nothing.
        if (mLoadingDialog.isShowing()) {
            mLoadingDialog.dismiss();
        }
      }
}
