package com.priverix.hhedai.common.vo;

public class WithdrawalsRecordItemInfo {
	/**
	 * id is public while the other fields are private behind accessors.
	 */
	public String id;
	/**
	 * Amount and fee are doubles that start at 0, while the time and state are strings that start
	 * null.
	 */
	private double withdrawals_amount;
	private double withdrawals_fee;
	private String withdrawals_time;
	private String withdrawals_state;

	/**
	 * @return the withdrawals_amount
	 */
	public double getWithdrawals_amount() {
		return withdrawals_amount;
	}

	/**
	 * @param withdrawals_amount the withdrawals_amount to set
	 */
	public void setWithdrawals_amount(double withdrawals_amount) {
		this.withdrawals_amount = withdrawals_amount;
	}

	/**
	 * @return the withdrawals_fee
	 */
	public double getWithdrawals_fee() {
		return withdrawals_fee;
	}

	/**
	 * @param withdrawals_fee the withdrawals_fee to set
	 */
	public void setWithdrawals_fee(double withdrawals_fee) {
		this.withdrawals_fee = withdrawals_fee;
	}

	/**
	 * @return the withdrawals_time
	 */
	public String getWithdrawals_time() {
		return withdrawals_time;
	}

	/**
	 * @param withdrawals_time the withdrawals_time to set
	 */
	public void setWithdrawals_time(String withdrawals_time) {
		this.withdrawals_time = withdrawals_time;
	}

	/**
	 * @return the withdrawals_state
	 */
	public String getWithdrawals_state() {
		return withdrawals_state;
	}

	/**
	 * @param withdrawals_state the withdrawals_state to set
	 */
	public void setWithdrawals_state(String withdrawals_state) {
		this.withdrawals_state = withdrawals_state;
	}

}
