/*
 * Holds user details; is_new and the two status values are ints defaulting to 0.
 */
package com.priverix.hhedai.common.vo;

public class UserInfo {
	public String username;
	public String phone;
	public int is_new;
	public int vip_status;
	public int realname_status;
	public String realname;
	public String user_id;
	public String expiry_date;
}
