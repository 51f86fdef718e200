/*
 * Pairs paging counters with the invest list of TenderItemInfo, which starts empty rather than
 * null.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 
 * 理财
 *
 */
public class TenderListInfo {
	public int total;

	public int epage;

	public int page;

	public int total_page;

	public ArrayList<TenderItemInfo> invest = new ArrayList<TenderItemInfo>();
}
