/*
 * Pairs page counters with a list of ProjectItemInfo that starts empty.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

public class ProjectListInfo {
	public int total_page;
	public int page;
	public ArrayList<ProjectItemInfo> projectItemInfoList = new ArrayList<ProjectItemInfo>();
}
