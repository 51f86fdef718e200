/*
 * Holds an id and a name as public strings, null until assigned.
 */
package com.priverix.hhedai.common.vo;

/**
 * 根据产品分类读取规则
 * 
 * 
 */
public class GiftRuleInfo {
	public String id;
	public String name;
}
