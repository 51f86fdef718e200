/*
 * One page of site messages. total_page controls whether the list still allows pull-up loading.
 */
package com.priverix.hhedai.ui.stationinfo;

import java.util.ArrayList;

public class StationListInfo {

    public ArrayList<StationItemInfo> list = new ArrayList<StationItemInfo>();
    public int total;
    public int page;
    public int epage;
    public int total_page;

}
