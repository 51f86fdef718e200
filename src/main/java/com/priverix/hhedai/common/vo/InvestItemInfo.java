/*
 * Holds one entry of InvestListInfo's list as public fields; only the scale double,
 * borrow_account_wait, the longs and the ints are numeric, the rest strings.
 */
package com.priverix.hhedai.common.vo;

/**
 * 
 * 投资列表
 *
 */
public class InvestItemInfo {
	public String id;
	public String borrow_nid;
	public String name;
	public String borrow_account_scale;
	public double roundborrow_account_scale;
	public String borrow_period;
	public String borrow_apr;
	public double	borrow_account_wait;
	public String borrow_full_status;
	public String borrow_success_time;
	public String repay_full_status;
	public String repay_last_time;
	public String tender_account_min;
	public long		borrow_addtime;
	public long		verify_time;
	/**
	 * rtype is an int and reads 0 when unset.
	 */
	public int		rtype;
	public String	reverify_time;
	// 判断是否新标，0为否，1为新标，默认0
	public int		borrow_new;
	public String	old_view_type;
	public String	borrow_level;

	public String account;
}
