package com.priverix.hhedai.ui.personalinfo.transferandredeem;

public class TransferAndRedeemItemInfo {
	public String tender_id;//投标id
	public String borrow_name;//借款标题
	public String account;//投标金额
	public String borrow_apr;//借款年利率
	public String buy_userid;//买入者id
	public String repeats;//是否可转让
	public String changeflag;//转让入口显示标志1 显示
	public String day;//按月计息的剩余期数
	public String interest;//月利率
	public String borrow_ransom_flag;//赎回入口标志 2 显示
	public String recover_full_status;//回款状态
	public String id;//按月计息的借款id
	/**
	 * Rows start checked unless a caller clears the flag.
	 */
	public boolean isCheck = true;
	public String status;//回款状态
	

	public TransferAndRedeemItemInfo(){
		// interest starts as an empty string, not null, so it can be read before the server value
		// is set.
		interest = new String();
	}

}
