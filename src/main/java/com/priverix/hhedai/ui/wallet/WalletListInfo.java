/*
 * One page of wallet entries with total, page, epage and total_page counts.
 */
package com.priverix.hhedai.ui.wallet;

import java.util.ArrayList;

public class WalletListInfo {

    public ArrayList<WalletItemInfo> list = new ArrayList<WalletItemInfo>();
    public int total;
    public int page;
    public int epage;
    public int total_page;

}
