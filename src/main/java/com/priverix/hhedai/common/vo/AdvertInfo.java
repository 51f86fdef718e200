/*
 * Holds two public string fields with no logic; both start as null.
 */
package com.priverix.hhedai.common.vo;

/**
 * 广告对象
 * 
 * 
 */
public class AdvertInfo {
	public String src;
	public String href;

}
