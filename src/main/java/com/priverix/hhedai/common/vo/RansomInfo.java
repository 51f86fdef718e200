/*
 * Holds ten public string fields with no logic; amounts and times are text that callers must
 * parse.
 */
package com.priverix.hhedai.common.vo;

public class RansomInfo {
	public String account;
	public String borrow_name;
	public String buy_userid1;
	public String borrow_apr;
	// 收益
	public String jz;
	public String repay_last_time;
	public String user_buy_time;
	public String ext_interest_wait;
	public String ext_interest_yes;
	public String yu_money;
}
