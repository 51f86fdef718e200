/*
 * Holds one recharge record, its amount, note and time, each read and written through a plain
 * getter and setter with no checks.
 */
package com.priverix.hhedai.common.vo;

/**
 * 充值记录
 */
public class RechargesRecordItemInfo {
	private double recharge_amount;
	private String recharge_note;
	/**
	 * Kept as text; Utils.formatDate and formatTime accept such a string, trimming it and parsing
	 * it as epoch seconds.
	 */
	private String recharge_time;

	public double getRecharge_amount() {
		return recharge_amount;
	}

	public void setRecharge_amount(double recharge_amount) {
		this.recharge_amount = recharge_amount;
	}

	public String getRecharge_note() {
		return recharge_note;
	}

	public void setRecharge_note(String recharge_note) {
		this.recharge_note = recharge_note;
	}

	public String getRecharge_time() {
		return recharge_time;
	}

	public void setRecharge_time(String recharge_time) {
		this.recharge_time = recharge_time;
	}

}
