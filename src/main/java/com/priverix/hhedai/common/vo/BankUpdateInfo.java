/*
 * Carries bank account update values as public strings, each null until assigned.
 */
package com.priverix.hhedai.common.vo;

/**
 * 修改银行信息对象
 * 
 * 
 */
public class BankUpdateInfo {
	public String id;
	public String account;
	public String oldaccount;
	public String bank;
	public String branch;
	public String province;
	public String city;
	public String ajax_phone;

}
