package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 待收明细列表
 */
public class PaymentPlanListInfo {
	public int total_page;
	/**
	 * Starts empty; the parser adds to the list returned by getList.
	 */
	public ArrayList<PaymentPlanInfo> list = new ArrayList<PaymentPlanInfo>();

	public ArrayList<PaymentPlanInfo> getList() {
		return list;
	}
}
