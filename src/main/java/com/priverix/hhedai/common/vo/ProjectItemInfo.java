/*
 * Holds one ProjectListInfo entry; interest_rate and financing_percentage are ints, amounts are
 * doubles, the rest strings, numbers defaulting to 0.
 */
package com.priverix.hhedai.common.vo;

/**
 * 
 * 首页
 *
 */
public class ProjectItemInfo {
	public String cycle;
	public int interest_rate;
	public double financing_amount;
	public String project_name;
	public String touzi_info;
	public String aid;
	public double beginning_amount;
	public String start_time;
	public String posttime;
	public int is_can_touzi;
	public int financing_percentage;
	// 编号
	public String bishu;
	// 年化
	public double annual_yield;
	// 起头金额
	public double bid_amount;
}
