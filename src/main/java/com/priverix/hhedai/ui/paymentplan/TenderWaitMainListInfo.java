/*
 * Groups TenderWaitMainInfo entries under one year; the list starts empty, not null.
 */
package com.priverix.hhedai.ui.paymentplan;

import java.util.ArrayList;

public class TenderWaitMainListInfo {
	public int year;
	public ArrayList<TenderWaitMainInfo> list = new ArrayList<TenderWaitMainInfo>();

}
