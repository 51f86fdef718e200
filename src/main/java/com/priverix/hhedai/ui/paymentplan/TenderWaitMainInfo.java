/*
 * Plain holder for one entry: a year, a month, an amount kept as a string, and a date string.
 */
package com.priverix.hhedai.ui.paymentplan;

public class TenderWaitMainInfo {
	public int year;
	/** 月份 **/
	public int month;
	/** 资金 **/
	public String recover_account;
	public String date;
}
