package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 充值记录列表
 */
public class RechargesRecordListInfo {
	private int total_page;
	/**
	 * Starts empty; the parser adds to the list returned by getList.
	 */
	private ArrayList<RechargesRecordItemInfo> list = new ArrayList<RechargesRecordItemInfo>();

	public int getTotal_page() {
		return total_page;
	}

	public ArrayList<RechargesRecordItemInfo> getList() {
		return list;
	}
}
