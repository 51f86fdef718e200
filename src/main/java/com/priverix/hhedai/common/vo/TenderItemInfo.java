/*
 * Holds one entry of TenderListInfo's invest list, with the same fields as TenderInfo plus an id
 * string. Only view_type is numeric (an int, 0 when unset); every other value is a string.
 */
package com.priverix.hhedai.common.vo;

public class TenderItemInfo {
	/**
	 * id has no counterpart in TenderInfo, so copying between the two classes must handle it
	 * separately.
	 */
	public String id;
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
	public int view_type;
	public String borrow_first_verify_time;

	public String account;
	public String addtime;
	public String addip;
	public String account_tender;
	public String user_id;
	public String recover_account_interest;
	public String change_userid;
}
