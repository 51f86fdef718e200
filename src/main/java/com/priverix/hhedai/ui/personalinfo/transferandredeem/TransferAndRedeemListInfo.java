/*
 * Holds one page of transfer-and-redeem items with its paging counters and an account amount. The
 * constructor starts the list empty, not null.
 */
package com.priverix.hhedai.ui.personalinfo.transferandredeem;

import java.util.ArrayList;

public class TransferAndRedeemListInfo {
	public ArrayList<TransferAndRedeemItemInfo> list;
	public int epage;
	public int page;
	public int total;
	public int total_page;
	public double current_account;

	public TransferAndRedeemListInfo() {
		this.list = new ArrayList<TransferAndRedeemItemInfo>();
	}

}
