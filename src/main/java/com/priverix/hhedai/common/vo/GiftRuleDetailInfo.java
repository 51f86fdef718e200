/*
 * Holds three public string fields with no logic, each null until set.
 */
package com.priverix.hhedai.common.vo;

/**
 * 礼物规则
 * 
 * 
 */
public class GiftRuleDetailInfo {
	public String id;
	public String name;
	public String contents;
}
