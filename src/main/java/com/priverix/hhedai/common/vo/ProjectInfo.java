/*
 * Holds one project's details as public fields, plus a list of title and content pairs held in the
 * inner Info class.
 */
package com.priverix.hhedai.common.vo;

import java.util.ArrayList;

/**
 * 
 * 首页
 *
 */
public class ProjectInfo {

	/**
	 * Info is a non-static inner class, so creating one requires an enclosing ProjectInfo
	 * instance.
	 */
	public class Info {
		public String title;
		public String content;
	}

	public String	cycle;
	public double	financing_amount;
	public String	icon_url;
	public String	subject;
	public String	security;
	public int		interest_rate;
	public String	touzi_info;
	public String	aid;
	public String	beginning_amount;
	public String	picurl;
	public String	end_time;
	public String	start_time;
	public String	posttime;
	public String	reimbursement_date;
	public String	reimbursement_method;
	public double								need_financing_amount;
	public int		is_can_touzi;
	public int		financing_percentage;
	public ArrayList<Info>	projectInfo	= new ArrayList<Info>();
}
