package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 提现记录列表
 */
public class WithdrawalsRecordListInfo {
	private int total_page;
	/**
	 * Starts empty; the parser adds to the list returned by getList.
	 */
	private ArrayList<WithdrawalsRecordItemInfo> list = new ArrayList<WithdrawalsRecordItemInfo>();

	public int getTotal_page() {
		return total_page;
	}

	public ArrayList<WithdrawalsRecordItemInfo> getList() {
		return list;
	}
}
