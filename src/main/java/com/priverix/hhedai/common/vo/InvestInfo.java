/*
 * Holds one investment item's details as public fields with no methods. Amounts, rates and limits
 * such as borrow_apr and tender_account_min are doubles defaulting to 0.0, while most other
 * values, including several repay amounts, stay strings that callers must parse.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class InvestInfo {
	public String id;

	public String borrow_nid;
	public String name;
	public double borrow_account_wait;
	public String borrow_period;
	public String repay_each_time;
	public double borrow_apr;
	public String borrow_status;
	/**
	 * borrow_full_status, borrow_new and borrow_day are ints and read as 0 when not set.
	 */
	public int borrow_full_status;
	public int borrow_new;
	public int borrow_day;
	public double account;
	public String borrow_success_time;
	public String repay_full_status;
	public String tender_times;
	public String verify_time;
	public String reverify_time;
	public String repay_last_time;
	public String repay_account_all;
	public double tender_account_min;
	public double tender_account_max;
	public String repay_account_yes;
	public String repay_account_wait;
	public double borrow_account_scale;
	public String borrow_account_yes;
	public String verify_userid;
	public String verify_remark;
	public String reverify_userid;

	public String reverify_remark;
	public String borrow_end_time;
	public String tender_last_time;
	public String audit_time;
	public String user_id;
	public String username;
	public String status;
	public String style_name;
	public String style_title;
	public String view_type;
	public String amount_account;
	public String repay_account_capital;
	public String repay_account_interest;
	public String repay_account_capital_yes;
	public String repay_account_interest_yes;
	public String repay_account_capital_wait;
	public String repay_account_interest_wait;
	public String borrow_level;
	public String borrow_contents;
	public String borrow_contents_wap;
	public String addtime;

	/**
	 * Starts as an empty list of string-to-string maps, so it can be iterated without a null
	 * check.
	 */
	public ArrayList<HashMap<String, String>> assure_model_list = new ArrayList<HashMap<String, String>>();
}
