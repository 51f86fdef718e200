/*
 * Holds one gift record; value is a double and type an int, both 0 when unset.
 */
package com.priverix.hhedai.common.vo;

/**
 * 其他礼物列表
 * 
 * 
 */
public class OtherGiftInfo {
	public String id;
	public String name;
	public String code;
	public double value;
	public String expiry_date;
	public String remark;
	// 1 表示现金券
	public int type;

}
