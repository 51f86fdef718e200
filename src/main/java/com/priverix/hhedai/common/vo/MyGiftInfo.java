package com.priverix.hhedai.common.vo;

/**
 * Times are longs while amount is a string, and no time unit is fixed by this class.
 */
public class MyGiftInfo {
	// 添加时间
	public long receivetime;
	// 红包金额
	public String amount;
	// 到期时间
	public long endtime;
	// 是否已使用
	public int isuse;
	// 使用范围
	public String use_range;
	// 使用限制
	public String use_limit;
	// 使用时间
	public long usetime;
	public String name;

}
