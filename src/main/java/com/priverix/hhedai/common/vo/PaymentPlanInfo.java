/*
 * Holds one repayment plan as strings plus a nested list of PaymentPlanInfo objects. Most fields
 * are public yet also have getters and setters, which read and write the same fields.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 回款计划
 * 
 * 
 */
public class PaymentPlanInfo {
	public String recover_capital;
	public String borrow_name;
	public String borrow_apr;
	public String recover_interest;
	/**
	 * id is private, so it is read and written only through getId and setId.
	 */
	private String id;
	public String borrow_buy_time;
	public String repay_last_time;
	public String recover_time;
	public String recover_account;
	/**
	 * Created empty and has no setter; getList returns this same list rather than a copy, so
	 * callers fill it in place.
	 */
	private ArrayList<PaymentPlanInfo> list = new ArrayList<PaymentPlanInfo>();

	public ArrayList<PaymentPlanInfo> getList() {
		return list;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getRecover_capital() {
		return recover_capital;
	}

	public void setRecover_capital(String recover_capital) {
		this.recover_capital = recover_capital;
	}

	public String getBorrow_buy_time() {
		return borrow_buy_time;
	}

	public void setBorrow_buy_time(String borrow_buy_time) {
		this.borrow_buy_time = borrow_buy_time;
	}

	public String getRecover_time() {
		return recover_time;
	}

	public void setRecover_time(String recover_time) {
		this.recover_time = recover_time;
	}

	public String getRecover_interest() {
		return recover_interest;
	}

	public void setRecover_interest(String recover_interest) {
		this.recover_interest = recover_interest;
	}

	public String getRecover_account() {
		return recover_account;
	}

	public void setRecover_account(String recover_account) {
		this.recover_account = recover_account;
	}

}
