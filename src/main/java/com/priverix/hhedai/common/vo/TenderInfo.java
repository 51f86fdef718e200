/*
 * Holds one tender record as public fields with no logic; all values are strings except view_type,
 * an int that defaults to 0. Amounts, rates and times are kept as text, so arithmetic or sorting
 * requires parsing first.
 */
package com.priverix.hhedai.common.vo;

public class TenderInfo {
	public String borrow_nid;

	public String borrow_name;

	public String borrow_userid;

	public String recover_times;

	public String repay_last_time;

	public String recover_account_all;

	public String recover_account_yes;

	public String recover_account_wait;

	public String borrow_account;

	public String flag_str;

	public String username_sunwd;

	public String borrow_apr;

	public String borrow_account_wait_all;

	public String recover_account_capital_wait;

	public String recover_account_interest_wait;

	public String borrow_interest_wait_all;

	public String borrow_account_scale;

	public String recover_account_capital_yes;

	public String recover_account_interest_yes;

	public String recover_full_status;
	//更多状态
	public int view_type;

	public String borrow_first_verify_time;

	/**
	 * account, account_tender and recover_account_interest are separate strings; nothing here ties
	 * their values together.
	 */
	public String account;

	public String addtime;
	
	public String addip;
	
	public String account_tender;
	
	public String user_id;
	
	public String recover_account_interest;
	
	public String change_userid;
}
