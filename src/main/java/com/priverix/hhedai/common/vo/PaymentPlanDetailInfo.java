/*
 * Holds six private string values, each exposed only through a matching getter and setter that
 * read or write the field directly with no checks or conversion.
 */
package com.priverix.hhedai.common.vo;

/**
 * 回款计划详情
 * 
 * 
 */
public class PaymentPlanDetailInfo {
	private String principal;
	private String back_money_time;
	private String invest_time;
	private String income;
	private String rate_peryear;
	private String deadline_time;

	/**
	 * Returns null until a value has been set.
	 */
	public String getPrincipal() {
		return principal;
	}

	/**
	 * Stores the given value as is, including null or an empty string.
	 */
	public void setPrincipal(String principal) {
		this.principal = principal;
	}

	public String getBack_money_time() {
		return back_money_time;
	}

	public void setBack_money_time(String back_money_time) {
		this.back_money_time = back_money_time;
	}

	public String getInvest_time() {
		return invest_time;
	}

	public void setInvest_time(String invest_time) {
		this.invest_time = invest_time;
	}

	public String getIncome() {
		return income;
	}

	public void setIncome(String income) {
		this.income = income;
	}

	/**
	 * The rate is kept as text, so any numeric use must parse it.
	 */
	public String getRate_peryear() {
		return rate_peryear;
	}

	public void setRate_peryear(String rate_peryear) {
		this.rate_peryear = rate_peryear;
	}

	public String getDeadline_time() {
		return deadline_time;
	}

	public void setDeadline_time(String deadline_time) {
		this.deadline_time = deadline_time;
	}

}
