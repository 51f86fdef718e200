/*
 * Parsed result of one notice-list request: the items on that page plus the server's paging
 * counters. Of the counters, only total_page is read by the list screen.
 */
package com.priverix.hhedai.ui.servicehall.notice;

import java.util.ArrayList;

/**
 * 
 * 文章列表信息
 * 
 */
public class NoticeListInfo {
	public ArrayList<NoticeItemInfo> list = new ArrayList<NoticeItemInfo>();
	public int total_page;
	public int total;
	public int page;
	public int epage;
	
}
