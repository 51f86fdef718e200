/*
 * Holds the details of one claim record as public fields, mostly strings, with no logic. Status,
 * flag and count values are kept as strings, so callers must parse them before comparing
 * numerically; only recover_account_capital_wait is numeric and reads 0.0 when unset. The
 * assure_model_list field starts as an empty list of string maps.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;
import java.util.HashMap;

public class BondsInfo {
	// 债权id
	public String							id;
	public String							borrow_username;
	public String	username;
	public String	user_id;
	public String	tender_id;
	public String	tender_account;
	public String	account;
	public String	repay_last_time;
	// 回购天数
	public String	valid_day;
	// 受让价，新月利宝专用
	public String	total_account;
	// 锁定期
	public String	lock;
	public String	avuid;
	// 是否能回购，0不能，1能，默认1
	public String	is_redeem;
	// 当前债权状态：
	// 0购买
	// 1流标
	// 3转让中
	// 4转让成功
	// 5收益中
	// 6回购
	public String	status;
	// 债权剩余期数
	public String	recover_times;
	// 上月散标投资收益
	public String	shouyi;
	// 债权剩余本金
	public double							recover_account_capital_wait;
	// 债权剩余利息
	public String							recover_account_interest_wait;
	// 债权可领取金额
	public String							recover_account_wait;
	public String	addtime;
	public String	addip;
	// 申请免攻时间
	public String	cancel_time;
	// 成功免攻天数
	public String	cancel_times;
	// 回购状态 0失败，1成功，默认0
	public String	cancel_status;
	// 回购审核备注
	public String	cancel_remark;
	// 迁移账号
	public String	change_username;
	// 迁移时间
	public String	change_time;
	// 迁移手续费（金额）
	public String	change_fee;
	// 债权迁移期限
	public String	change_period;
	public String	bonds_apr;
	// 债权标投资账号
	public String	web_account;
	// 债权标状态
	public String	web_status;
	// 债权标投资时间(债权标生成时间)
	public String	web_time;
	// 债权标借款期限
	public String	borrow_period;
	// 债权标利率
	public String	borrow_apr;
	// 债权标名称
	public String	borrow_name;
	// 债权标nid
	public String	borrow_nid;
	// 迁移账号nid
	public String	change_nid;
	// 债权垫付时间
	public String	repay_each_time;
	// 债权审核时间
	public String	verify_time;
	// 债权审核备注
	public String	verify_remark;
	/**
	 * Initialised to an empty list, so it can be iterated before anything is added; each element
	 * maps string keys to string values.
	 */
	public ArrayList<HashMap<String, String>>	assure_model_list	= new ArrayList<HashMap<String, String>>();
	/**
	 * These trailing fields are all strings that stay null until set, including values such as
	 * lastDays and repeats that look numeric.
	 */
	public String borrow_contents_wap;
	public String lastDays;
	public String repeats;
	public String voucher_amount;
	public String change_account_all;
	public String view_type;
	public String status_nid;
	public String contents;
	public String borrow_contents;
	public String response_time;
	public String buy_userid;
	public String buy_time;
}
