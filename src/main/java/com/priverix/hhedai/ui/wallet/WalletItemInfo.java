/*
 * One wallet entry with a name, mobile content text, and start and end times as longs.
 */
package com.priverix.hhedai.ui.wallet;

public class WalletItemInfo {

    public String id;
    public String name;
    public String contents_wap;
    public long starttime;
    public long endtime;

}
