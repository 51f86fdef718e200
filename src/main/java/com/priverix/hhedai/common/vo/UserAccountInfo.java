/*
 * Holds account balance figures, all as strings with no logic, so callers must parse them before
 * any arithmetic; each is null until set.
 */
package com.priverix.hhedai.common.vo;

/**
 * 
 * 我的账户
 *
 */
public class UserAccountInfo {
	public String total;
	public String balance;
	public String balance_frost;
	public String frost;
	public String recover_wait_capital;
	public String recover_wait_interest;
	public String recover_yes_interest;
	// 转让账户总额
	public String wallet_current_account;
	// 转让账户未收益
	public String wallet_current_interest;
	// 可提现金额
	public String balance_cash;
	// 冻结金额 到期时间
	public String balance_frost_endtime;

}
