/*
 * One wallet product: id, name, rate text, remark, tender limits and money totals, plus assurance
 * models as a list of string maps.
 */
package com.priverix.hhedai.ui.wallet;

import java.util.ArrayList;
import java.util.HashMap;

public class WalletInfo {

    public String id;
    public String name;
    public ArrayList<HashMap<String, String>> assure_model_list = new ArrayList<HashMap<String, String>>();
    public String wallet_apr;
    public double borrow_account_scale;
    public String verify_remark;
    public double wait_tender_money;
    public double all_tender_money;
    public double tender_account_max;
    public double tender_account_min;

}
