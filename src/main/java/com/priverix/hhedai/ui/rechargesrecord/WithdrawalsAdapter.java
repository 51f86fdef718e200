/*
 * Shows withdrawal records in a list and lets the user cancel any record still in state 0. Each
 * row is bound in getView from the shared record list, and only state-0 rows get the click
 * listener, which posts a cancel request whose reply comes back on the handler. A successful
 * cancel calls the OnRefreshListener so the owner can reload. The owner drives paging through
 * onRefresh, which empties the list, and add, which appends and redraws.
 */
package com.priverix.hhedai.ui.rechargesrecord;

import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.priverix.hhedai.R;
import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.Zurl;
import com.priverix.hhedai.common.utils.QHttpClient;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.WithdrawalsRecordItemInfo;
import com.priverix.hhedai.common.widget.FlippingLoadingDialog;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class WithdrawalsAdapter extends BaseAdapter {
	private LayoutInflater inflater;
	private Session mSession;
	private Context mContext;
	/**
	 * Same list object the constructor receives, so the caller and this adapter see the same
	 * records.
	 */
	private List<WithdrawalsRecordItemInfo> list;
	protected FlippingLoadingDialog mLoadingDialog;
	/**
	 * Called only after the server reports a successful cancel.
	 */
	OnRefreshListener mOnRefreshListener;
	public WithdrawalsAdapter(Context context,ArrayList<WithdrawalsRecordItemInfo> list,OnRefreshListener onRefreshListener) {
		// One dialog per adapter, shared by every row's cancel request.
		mLoadingDialog = new FlippingLoadingDialog(context, "请求提交中");
		mSession = Session.get(context);
		mContext = context;
		this.list = list;
		inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		mOnRefreshListener = onRefreshListener;
	}
	public interface OnRefreshListener{
		public void OnRefresh();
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
		return position;
	}

	@Override
	public View getView(int position, View convertView,
			ViewGroup parent) {
		ViewHolder holder;
		final WithdrawalsRecordItemInfo recordInfo = list.get(position);
		if (convertView == null) {
			// Views are inflated only when no recycled row is passed in; otherwise the holder
			// saved as the tag is reused.
			convertView = inflater.inflate(R.layout.withdrawals_record_list,null);
			holder = new ViewHolder();
			holder.tvWithdrawalsAmount = (TextView) convertView.findViewById(R.id.tv_withdrawals_amount);
			holder.tvWithdrawalsFee = (TextView) convertView.findViewById(R.id.tv_withdrawals_fee);
			holder.tvWithdrawalsTime = (TextView) convertView.findViewById(R.id.tv_withdrawals_time);
			holder.tvWithdrawalsState = (TextView) convertView.findViewById(R.id.tv_withdrawals_state);
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// Appending "" turns the value into text; an int passed straight to setText would be read
		// as a string resource id.
		holder.tvWithdrawalsAmount.setText(recordInfo.getWithdrawals_amount()+"");
		holder.tvWithdrawalsFee.setText(recordInfo.getWithdrawals_fee()+"");
		holder.tvWithdrawalsTime.setText(recordInfo.getWithdrawals_time());
		// The state comes as a string and must parse as a decimal integer.
		int state = Integer.valueOf(recordInfo.getWithdrawals_state());
		if(state == 0){
			holder.tvWithdrawalsState.setBackgroundResource(R.drawable.common_btn_blue);
			// The tag holds the record id that onClick reads back as a String.
			holder.tvWithdrawalsState.setTag(recordInfo.id);
			holder.tvWithdrawalsState.setOnClickListener(clickListener);
		}else{
			// Rows are recycled, so a non-zero state must clear the blue background and listener a
			// previous state-0 row may have left.
			holder.tvWithdrawalsState.setBackgroundColor(0);
			holder.tvWithdrawalsState.setOnClickListener(null);
		}
		// States 1 to 7 each get a fixed label, and state 0 shows the cancel action.
		switch(state){
		case 0:
			holder.tvWithdrawalsState.setText("取消");
			break;
		case 1://审核通过
			holder.tvWithdrawalsState.setText("审核通过");
			break;
		case 2://审核未过
			holder.tvWithdrawalsState.setText("审核未过");
			break;
		case 3://用户取消提现
			holder.tvWithdrawalsState.setText("用户取消提现");
			break;
		case 4://处理中
			holder.tvWithdrawalsState.setText("处理中");
			break;
		case 5://提现成功
			holder.tvWithdrawalsState.setText("提现成功");
			break;
		case 6://提现失败
			holder.tvWithdrawalsState.setText("提现失败");
			break;
		case 7://提现失败确认
			holder.tvWithdrawalsState.setText("提现失败确认");
			break;
		}
		return convertView;
	}
	
	public class ViewHolder {
		private TextView tvWithdrawalsAmount,tvWithdrawalsFee,tvWithdrawalsTime,tvWithdrawalsState;
	}
	
	View.OnClickListener clickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			showLoadingDialog("请稍候");
			// Id stored on the view in getView for a state-0 row.
			String id = (String) v.getTag();
			String request = "&q=code/account/cash_cancel&app_token="+mSession.getToken()+
					"&id="+id+"&request_from=app&request_code=utf8";
			// Request code 1 is what the handler matches in msg.arg1 to recognise this reply.
			QHttpClient.PostConnection(mContext, Zurl.cash_cancel,request,1,handler);
		}
	};
	
	public void onRefresh(){
		// Clears without notifying; the following add call triggers the redraw.
		list.clear();
	}
	
	public void add(ArrayList<WithdrawalsRecordItemInfo> addList){
		for(int i = 0;i<addList.size();i++){
			list.add(addList.get(i));
		}
		// One notification after all items are appended, not one per item.
		notifyDataSetChanged();
	}
	
	public interface OnListClickListener {
		public void OnItemClick(WithdrawalsRecordItemInfo item);
	}
	
	/**
	 * Built with no looper argument, so replies are handled on the thread that created the
	 * adapter.
	 */
	Handler handler = new Handler(){
		@Override
		public void handleMessage(Message msg) {
			// The dialog is hidden for every reply, whatever its codes.
			dismissLoadingDialog();
			switch (msg.arg1) {
			case 1:
				switch (msg.arg2) {
				// Only an HTTP 200 with a body is examined; other codes are dropped without a
				// message.
				case 200:
					if (msg.obj != null) {
					   JSONObject jsonObject = (JSONObject) msg.obj;
						try {
							// A status of 1 means the cancel succeeded and the list is reloaded;
							// any other status shows the server's msg text.
							if(jsonObject.getInt("status") == 1){
							   mOnRefreshListener.OnRefresh();
							   Utils.showCustomToast(mContext, "操作成功");
							}else{
							   Utils.showCustomToast(mContext, jsonObject.getString("msg"));
							}
						} catch (JSONException e) {
							e.printStackTrace();
						}
					}	
					break;
				}
				break;
			}
		}

	};
	
	
	/** 显示Loading进度条 */
	protected void showLoadingDialog(String text) {
		// A null text keeps whatever text the dialog showed last.
		if (text != null) {
			mLoadingDialog.setText(text);
		}
		mLoadingDialog.show();
	}

	/** 隐藏Loading进度条 */
	protected void dismissLoadingDialog() {
		if (mLoadingDialog.isShowing()) {
			mLoadingDialog.dismiss();
		}
	}
	
}
