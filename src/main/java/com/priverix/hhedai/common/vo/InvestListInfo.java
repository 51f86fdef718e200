/*
 * Pairs paging counters with a list of InvestItemInfo entries that starts empty rather than null.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

public class InvestListInfo {
	public int total;

	public int epage;

	public int page;

	public int total_page;

	public ArrayList<InvestItemInfo> list = new ArrayList<InvestItemInfo>();

}
