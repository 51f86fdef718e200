package com.priverix.hhedai.common.vo;

/**
 * Unlike most classes here, the fields are private and reached only through getters and setters.
 */
public class FinancialRecordsItemInfo {

	private String	date;
	/**
	 * This is a boxed Boolean starting at false. After setIsMonthSame(null), getIsMonthSame
	 * returns null, and unboxing that in a condition throws NullPointerException.
	 */
	private Boolean	isMonthSame	= false;
	private String	month_item;
	private String	title_item;
	private String	money_item;
	private String	detail_item;

	/**
	 * @return the date
	 */
	public String getDate() {
		return date;
	}

	/**
	 * @param date the date to set
	 */
	public void setDate(String date) {
		this.date = date;
	}

	/**
	 * @return the isMonthSame
	 */
	public Boolean getIsMonthSame() {
		return isMonthSame;
	}

	/**
	 * @param isMonthSame the isMonthSame to set
	 */
	public void setIsMonthSame(Boolean isMonthSame) {
		this.isMonthSame = isMonthSame;
	}

	/**
	 * @return the month_item
	 */
	public String getMonth_item() {
		return month_item;
	}

	/**
	 * @param month_item the month_item to set
	 */
	public void setMonth_item(String month_item) {
		this.month_item = month_item;
	}

	/**
	 * @return the title_item
	 */
	public String getTitle_item() {
		return title_item;
	}

	/**
	 * @param title_item the title_item to set
	 */
	public void setTitle_item(String title_item) {
		this.title_item = title_item;
	}

	/**
	 * @return the money_item
	 */
	public String getMoney_item() {
		return money_item;
	}

	/**
	 * @param money_item the money_item to set
	 */
	public void setMoney_item(String money_item) {
		this.money_item = money_item;
	}

	/**
	 * @return the detail_item
	 */
	public String getDetail_item() {
		return detail_item;
	}

	/**
	 * @param detail_item the detail_item to set
	 */
	public void setDetail_item(String detail_item) {
		this.detail_item = detail_item;
	}

}
