/*
 * Groups paging counters with a list of BondItemInfo entries; the counters start at 0.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 债券列表信息
 * 
 */
public class BondListInfo {
	public int	total;
	public int	epage;
	public int	page;
	public int	total_page;

	/**
	 * Initialised empty so callers can add or iterate without a null check.
	 */
	public ArrayList<BondItemInfo>	 list	= new ArrayList<BondItemInfo>();
}
