/*
 * One site message, whose long addtime is shown through Utils.formatDate.
 */
package com.priverix.hhedai.ui.stationinfo;

public class StationItemInfo {

    public String id;
    public String name;
    public String contents;
    public long addtime;
}
