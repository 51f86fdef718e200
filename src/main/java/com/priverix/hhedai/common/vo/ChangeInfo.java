package com.priverix.hhedai.common.vo;

/**
 * Amounts are doubles, so sums of them may carry floating-point rounding.
 */
public class ChangeInfo {
	// 欲受让账号B的投标id
	public String	id;
	// 持有天数
	public int		holdDays;
	// 应收本息
	public double	sh_account;
	// 领取期数
	public int		view_type;
	// 领取罚息
	public double	penalty;
	// 剩余本金
	public double	recover_account_capital_wait;
	// 领取本金
	public double	ext_capital_yes;
	// 剩余利息
	public double	ext_interest_wait;
	// 领取利息
	public double	ext_interest_yes;
}
