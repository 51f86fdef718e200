/*
 * One notice entry held as plain public fields; the list screen passes its id to the detail
 * screen.
 */
package com.priverix.hhedai.ui.servicehall.notice;

/**
 * 文章列表信息
 */
public class NoticeItemInfo {
	public String id;
	public String name;
	public String publish;
	public String contents;
	
}
