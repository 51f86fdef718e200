/*
 * Holds six string values, with password and confirm_password kept as separate fields.
 */
package com.priverix.hhedai.common.vo;

/**
 * 注册对象
 * 
 * 
 */
public class RegisterInfo {
	public String username;
	public String password;
	public String confirm_password;
	public String ajax_phone_code;
	public String phone;
	public String invite_username;

}
