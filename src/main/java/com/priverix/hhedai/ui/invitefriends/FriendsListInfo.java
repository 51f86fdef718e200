/*
 * Holds one friends-list response: summary totals shown as text, paging counters, and this page's
 * entries.
 */
package com.priverix.hhedai.ui.invitefriends;

import java.util.ArrayList;

public class FriendsListInfo {

	public String total_member;
	public String total_money;
    public int total;  
    public int epage; 
    public int page; 
    /**
     * FriendsListInfoActivity compares this with its page counter to decide whether pull-up
     * loading stays enabled.
     */
    public int total_page; 
	/**
	 * Starts as an empty list, so a response with no entries still adds nothing without a null
	 * check.
	 */
	public ArrayList<FriendsItemInfo> list = new ArrayList<FriendsItemInfo>();

}
