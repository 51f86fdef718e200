/*
 * Converts the JSON bodies the server returns into app value objects, with one static parser per
 * request type. getResponse is the only entry point. It switches on a HhedaiAPI action constant,
 * passes the body to the matching parser, and returns that parser's result as Object. Almost every
 * parser first reads the top-level status as text. Most build their payload only when status
 * equals "1", while the status/msg parsers copy both values whatever they are. The parsers share
 * no state, and every one that reads a body catches JSONException itself, so a missing or mistyped
 * key ends that parse early instead of reaching the caller.
 */
package com.priverix.hhedai.common;

import android.content.Context;

import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.AdvertInfo;
import com.priverix.hhedai.common.vo.BondItemInfo;
import com.priverix.hhedai.common.vo.BondListInfo;
import com.priverix.hhedai.common.vo.BondsInfo;
import com.priverix.hhedai.common.vo.ChangeInfo;
import com.priverix.hhedai.common.vo.GiftRuleDetailInfo;
import com.priverix.hhedai.common.vo.GiftRuleInfo;
import com.priverix.hhedai.common.vo.InvestInfo;
import com.priverix.hhedai.common.vo.InvestItemInfo;
import com.priverix.hhedai.common.vo.InvestListInfo;
import com.priverix.hhedai.common.vo.OtherGiftInfo;
import com.priverix.hhedai.common.vo.PaymentPlanInfo;
import com.priverix.hhedai.common.vo.PaymentPlanListInfo;
import com.priverix.hhedai.common.vo.ProjectItemInfo;
import com.priverix.hhedai.common.vo.ProjectListInfo;
import com.priverix.hhedai.common.vo.RansomInfo;
import com.priverix.hhedai.common.vo.RechargesRecordItemInfo;
import com.priverix.hhedai.common.vo.RechargesRecordListInfo;
import com.priverix.hhedai.common.vo.TenderInfo;
import com.priverix.hhedai.common.vo.TenderItemInfo;
import com.priverix.hhedai.common.vo.TenderListInfo;
import com.priverix.hhedai.common.vo.UserAccountInfo;
import com.priverix.hhedai.common.vo.UserInfo;
import com.priverix.hhedai.common.vo.WithdrawalsRecordItemInfo;
import com.priverix.hhedai.common.vo.WithdrawalsRecordListInfo;
import com.priverix.hhedai.ui.invitefriends.FriendsItemInfo;
import com.priverix.hhedai.ui.invitefriends.FriendsListInfo;
import com.priverix.hhedai.ui.paymentplan.TenderWaitMainInfo;
import com.priverix.hhedai.ui.paymentplan.TenderWaitMainListInfo;
import com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemItemInfo;
import com.priverix.hhedai.ui.personalinfo.transferandredeem.TransferAndRedeemListInfo;
import com.priverix.hhedai.ui.servicehall.notice.NoticeItemInfo;
import com.priverix.hhedai.ui.servicehall.notice.NoticeListInfo;
import com.priverix.hhedai.ui.stationinfo.StationItemInfo;
import com.priverix.hhedai.ui.stationinfo.StationListInfo;
import com.priverix.hhedai.ui.wallet.WalletInfo;
import com.priverix.hhedai.ui.wallet.WalletItemInfo;
import com.priverix.hhedai.ui.wallet.WalletListInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * What a caller gets on failure follows one pattern. The result variable starts null, is assigned
 * once status is "1", and the catch block falls through to the final return. A JSONException
 * raised before the assignment therefore gives null, and one raised after it gives a partly filled
 * object. For example, if BondsDetails sees status "1" but assure_model_list is missing, the
 * BondsInfo comes back with its scalar fields set and no guarantee entries added.
 */
public class ApiResponseFactory {

	/**
	 * The runtime type of the returned Object differs per case: a string HashMap, an ArrayList, or
	 * one of the vo/ui info classes. The caller must cast it to the return type of the parser
	 * named in the matching case. Null comes back for a type with no case here, and from any
	 * parser that returns null on a non-"1" status or an early JSON error.
	 */
	public static Object getResponse(Context context, int type, JSONObject jsonBody) {
		Object object = null;
		// There is no default branch, so object keeps its initial null for an unlisted type. Every
		// case ends in break; without one, control would fall into the next case and overwrite
		// object with another parser's result for the same body.
		switch (type) {
			case HhedaiAPI.ACTION_CHECK_USERNAME:
				object = parseCheckUsername(jsonBody);
				break;
			case HhedaiAPI.ACTION_CHECK_PHONE:
				object = parseCheckPhone(jsonBody);
				break;
			case HhedaiAPI.ACTION_GET_PHONE_CODE:
				object = parseGetPhoneCoder(jsonBody);
				break;
			case HhedaiAPI.ACTION_REGISTER:
				object = parseRegister(jsonBody);
				break;
			case HhedaiAPI.ACTION_LOGIN:
				object = parseLogin(jsonBody);
				break;
			case HhedaiAPI.ACTION_CHANGE_PAY_PASSWORD:
				object = ChangePaypassword(jsonBody);
				break;
			case HhedaiAPI.ACTION_BONDS_DETAILS:
				object = BondsDetails(jsonBody);
				break;
			case HhedaiAPI.ACTION_ADVERT:
				object = Advert(jsonBody);
				break;
			case HhedaiAPI.ACTION_INVEST_LIST:
				object = InvestList(jsonBody);
				break;
			case HhedaiAPI.ACTION_INVEST_DETAILS:
				object = InvestDetailed(jsonBody);
				break;
			case HhedaiAPI.ACTION_SUBMISSION_INVEST:
				object = SubmissionInvest(jsonBody);
				break;
			case HhedaiAPI.ACTION_SUBMISSION_BONDS:
				object = SubmissionBonds(jsonBody);
				break;
			case HhedaiAPI.ACTION_USER_INFORMATION:
				object = UserInformation(jsonBody);
				break;
			case HhedaiAPI.ACTION_TEND_ERLIST:
				object = TenderList(jsonBody);
				break;
			case HhedaiAPI.ACTION_FUND_INFORMATION:
				object = FundInformation(jsonBody);
				break;
			case HhedaiAPI.ACTION_TEND_DETAILS:
				object = TenderDetails(jsonBody);
				break;
			case HhedaiAPI.ACTION_RANSOM_DETAILS:
				object = RansomDetails(jsonBody);
				break;
			case HhedaiAPI.ACTION_CHANGE_DETAILS:
				object = ChangeDetails(jsonBody);
				break;
			case HhedaiAPI.ACTION_CHECK_PAY_PASSWORD_STATUS:
				object = CheckPayPasswordStatus(jsonBody);
				break;
			case HhedaiAPI.ACTION_BANK_INFO:
				object = BankInfo(jsonBody);
				break;
			case HhedaiAPI.ACTION_REALNAME_INFO:
				object = RealnameInfo(jsonBody);
				break;
			case HhedaiAPI.ACTION_ARTICLES_LIST:
				object = ArticlesList(jsonBody);
				break;
			case HhedaiAPI.ACTION_TENDER_WAIT_DETAIL:
				object = getTenderWaitDetail(jsonBody);
				break;
			case HhedaiAPI.ACTION_MESSAGE_LIST:
				object = messageList(jsonBody);
				break;
			case HhedaiAPI.ACTION_MESSAGE_DETAIL:
				object = messageDetail(jsonBody);
				break;
			case HhedaiAPI.ACTION_RECOMMEND_LIST:
				object = RecommendList(jsonBody);
				break;
			case HhedaiAPI.ACTION_BOND_LIST:
				object = BondList(jsonBody);
				break;
			case HhedaiAPI.ACTION_BIDING_LIST:
				object = MyInvestmentBidingList(jsonBody);
				break;
			case HhedaiAPI.ACTION_WITHDRAWALS_RECORD_LIST:
				object = WithdrawRecord(jsonBody);
				break;
			case HhedaiAPI.ACTION_RECHARGES_RECORD_LIST:
				object = rechargeRecord(jsonBody);
				break;
			case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_0:
				object = TransferandRedeemList0(jsonBody);
				break;
			case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_1:
				object = TransferandRedeemList1(jsonBody);
				break;
			case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_2:
				object = TransferandRedeemList2(jsonBody);
				break;
			case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_3:
				object = TransferandRedeemList3(jsonBody);
				break;
			case HhedaiAPI.ACTION_TRANSFER_AND_REDEEM_LIST_4:
				object = TransferandRedeemList4(jsonBody);
				break;
			case HhedaiAPI.ACTION_MY_VOUCHERS:
				object = my_vouchers(jsonBody);
				break;
			case HhedaiAPI.ACTION_GET_LOGIN_PWD_CODE:
				object = getLoginPwdCode(jsonBody);
				break;
			case HhedaiAPI.ACTION_GET_LOGIN_PWD:
				object = getLoginPwd(jsonBody);
				break;
			case HhedaiAPI.ACTION_GET_PAY_PWD_CODE:
				object = getPayPwdCode(jsonBody);
				break;
			case HhedaiAPI.ACTION_GET_PAY_PWD:
				object = getPayPwd(jsonBody);
				break;
			case HhedaiAPI.ACTION_FRIENDS_LIST:
				object = FriendsList(jsonBody);
				break;
			case HhedaiAPI.ACTION_TENDER_WAIT_MAIN:
				object = TenderWaitMain(jsonBody);
				break;
			case HhedaiAPI.ACTION_WALLET_TENDER_LIST:
				object = wallet_tender_list(jsonBody);
				break;
			case HhedaiAPI.ACTION_NEW_TENDER_LIST:
				object = new_tender_list(jsonBody);
				break;
			case HhedaiAPI.ACTION_WALLET_DETAILS:
				object = Wallet_Detailed(jsonBody);
				break;
			case HhedaiAPI.WALLET_PROJECT_LIST:
				object = wallet_project_list(jsonBody);
				break;
			case HhedaiAPI.ACTION_MY_WALLET:
				object = my_wallet(jsonBody);
				break;
			case HhedaiAPI.ACTION_OTHER_COUPONS:
				object = other_coupons(jsonBody);
				break;
			case HhedaiAPI.ACTION_COUPONS_USE_RULE:
				object = coupons_use_rule(jsonBody);
				break;
			case HhedaiAPI.ACTION_COUPONS_RULE_DETAIL:
				object = coupons_rule_detail(jsonBody);
				break;
		}
		// Nothing here checks the result, so null or partial objects from the parsers reach the
		// caller unchanged.
		return object;
	}

	/** 新增用户检测用户名 */
	private static HashMap<String, String> parseCheckUsername(JSONObject jsonBody) {
		// Builds a map holding just the status and msg strings, whatever the status value, so the
		// caller can show msg on failure as well as success. The map is created only after status
		// has been read. A body without status yields null. A body with status but no msg yields a
		// map that contains only status, because the put for msg never runs.
		HashMap<String, String> map = null;
		try {
			// getString coerces non-string values, so an integer status of 1 becomes the text "1"
			// and passes the equality tests used throughout this class.
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

	/** 检测手机号 */
	private static HashMap<String, String> parseCheckPhone(JSONObject jsonBody) {
		// Same status/msg shape as the username check. Null only when status is absent; a missing
		// msg leaves status alone in the map.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

	/** 获取手机验证码  */
	private static HashMap<String, String> parseGetPhoneCoder(JSONObject jsonBody) {
		// Returns status and msg whatever the outcome, so the caller decides from status whether
		// the code request succeeded.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

	/**
	 * 新增用户注册
	 */
	private static HashMap<String, String> parseRegister(JSONObject jsonBody) {
		// Registration returns only status and msg; nothing from a data object is read, even on
		// success.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

	/**
	 * 新增用户登录
	 */
	private static HashMap<String, String> parseLogin(JSONObject jsonBody) {
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			// token and user_id are added only when status is "1". On any other status the map
			// holds just status and msg, so a caller must test status before reading token.
			if (status.equals("1")) {
				// data is read with getString and parsed again instead of fetched with
				// getJSONObject. This accepts data either as a nested object, which getString
				// turns into its JSON text, or as a string that holds JSON. If data, token or
				// user_id is missing, the catch returns the map with status and msg already in it.
				JSONObject data = new JSONObject(jsonBody.getString("data"));
				map.put("token", data.getString("token"));
				map.put("user_id", data.getString("user_id"));
			}
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

	/**
	 * 检查是否设置支付密码
	 */
	public static HashMap<String, String> CheckPayPassword(JSONObject jsonBody) {
		// Status/msg map with the same failure behaviour as the other checks: null only when
		// status itself is absent.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
	
	/**
	 * 修改支付密码
	 */
	public static HashMap<String, String> ChangePaypassword(JSONObject jsonBody) {
		// Only status and msg are returned; the outcome of the password change is whatever status
		// holds.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
	
	/**
	 * 转让详情
	 */
	public static BondsInfo BondsDetails(JSONObject jsonBody) {
		// Returns null unless status is "1". After that, every key read with getString or
		// getDouble is required, and borrow_period is the only optional one.
		BondsInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new BondsInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.borrow_name = data.getString("borrow_name");
				result.borrow_nid = data.getString("borrow_nid");
				result.bonds_apr = data.getString("bonds_apr");
				// recover_account_capital_wait is the only numeric field here. getDouble accepts a
				// JSON number or numeric text, but text such as "" throws and ends parsing with
				// the fields above already filled.
				result.recover_account_capital_wait = data.getDouble("recover_account_capital_wait");
				result.recover_account_interest_wait = data.getString("recover_account_interest_wait");
				// borrow_apr takes the value of the yuqishouyi key; a borrow_apr key in the body,
				// if present, is not read.
				result.borrow_apr = data.getString("yuqishouyi");
				result.repay_last_time = data.getString("repay_last_time");
				result.account = data.getString("account");
				result.repay_each_time = data.getString("repay_each_time");
				result.tender_id = data.getString("tender_id");
				result.verify_remark = data.getString("verify_remark");
				result.lastDays = data.getString("lastDays");
				result.borrow_contents_wap = data.getString("borrow_contents_wap");
				result.change_period = data.getString("change_period");
				// When borrow_period is absent the field keeps whatever BondsInfo initialises it
				// to, and parsing continues with shouyi.
				if (data.has("borrow_period")) {
					result.borrow_period = data.getString("borrow_period");
				}
				result.shouyi = data.getString("shouyi");
				result.borrow_contents = data.getString("borrow_contents");
				// 担保方式
				JSONArray assureArray = data.getJSONArray("assure_model_list");
				// Each guarantee entry becomes a two-key map (src, assure_model), appended in
				// array order. An empty array adds nothing. A malformed entry stops the loop and
				// leaves the entries before it in the list.
				for (int i = 0; i < assureArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject jsObj = assureArray.getJSONObject(i);
					map.put("src", jsObj.getString("src"));
					map.put("assure_model", jsObj.getString("assure_model"));
					result.assure_model_list.add(map);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 轮播广告
	 */
	public static Object Advert(JSONObject jsonBody) {
		// Returns the entries of data.ad_1 as AdvertInfo objects, each with src and href, or null
		// when status is not "1". An empty ad_1 gives an empty list. An entry missing src or href
		// ends parsing, and the earlier entries stay in the returned list.
		ArrayList<AdvertInfo> result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new ArrayList<AdvertInfo>();
				JSONArray array = jsonBody.getJSONObject("data").getJSONArray("ad_1");
				for (int i = 0; i < array.length(); i++) {
					AdvertInfo advertInfo = new AdvertInfo();
					JSONObject js = array.getJSONObject(i);
					advertInfo.src = js.getString("src");
					advertInfo.href = js.getString("href");
					result.add(advertInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 获取标列表
	 */
	public static Object InvestList(JSONObject jsonBody) {
		// Parses one page of items: total_page plus one InvestItemInfo per list entry. Entries may
		// use borrow-style keys or wallet-style keys, and each affected field tries the first and
		// falls back to the second.
		InvestListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new InvestListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					// The per-item try skips a malformed entry while the rest of the page is still
					// parsed. For example, if the second of three entries lacks verify_time, the
					// list ends up with the first and third, because add runs only after every
					// read. Errors outside this try (status, data, total_page, list) end the whole
					// parse.
					try {
						InvestItemInfo investInfo = new InvestItemInfo();
						JSONObject js = array.getJSONObject(i);
						// borrow_nid, borrow_apr, account and borrow_account_wait each prefer the
						// borrow-style key and fall back to wallet_nid, wallet_apr,
						// all_tender_money and wait_tender_money respectively. If neither key
						// exists, getString or getDouble throws and the entry is dropped.
						if (js.has("borrow_nid")) {
							investInfo.borrow_nid = js.getString("borrow_nid");
						}
						else {
							investInfo.borrow_nid = js.getString("wallet_nid");
						}
						if (js.has("borrow_new")) {
							investInfo.borrow_new = js.getInt("borrow_new");
						}
						investInfo.id = js.getString("id");
						investInfo.name = js.getString("name");
						investInfo.tender_account_min = js.getString("tender_account_min");
						if (js.has("borrow_apr")) {
							investInfo.borrow_apr = js.getString("borrow_apr");
						}
						else {
							investInfo.borrow_apr = js.getString("wallet_apr");
						}
						// The period comes from the first present key among borrow_days, lastDays
						// and view_borrow_period. An entry with only lastDays set to 30 gets
						// borrow_period "30". With none of the three, the field is left unset but
						// the entry is still kept.
						if (js.has("borrow_days")) {
							investInfo.borrow_period = js.getString("borrow_days");
						}
						else {
							if (js.has("lastDays")) {
								investInfo.borrow_period = js.getString("lastDays");
							}
							else {
								if (js.has("view_borrow_period")) {
									investInfo.borrow_period = js.getString("view_borrow_period");
								}
							}
						}
						// rtype is fixed at 1 for every entry of this list instead of being read
						// from the body. RecommendList reads it per entry, and wallet_tender_list
						// fixes it at 4.
						investInfo.rtype = 1;
						if (js.has("account")) {
							investInfo.account = js.getString("account");
						}
						else {
							investInfo.account = js.getString("all_tender_money");
						}
						// borrow_account_scale is optional and lands in the field named
						// roundborrow_account_scale; when absent that field keeps its initial
						// value.
						if (js.has("borrow_account_scale")) {
							investInfo.roundborrow_account_scale = js.getDouble("borrow_account_scale");
						}
						// verify_time has no fallback and is read as a long, so an entry without
						// it is skipped by the inner catch.
						investInfo.verify_time = js.getLong("verify_time");
						if (js.has("borrow_account_wait")) {
							investInfo.borrow_account_wait = js.getDouble("borrow_account_wait");
						}
						else {
							investInfo.borrow_account_wait = js.getDouble("wait_tender_money");
						}
						result.list.add(investInfo);
					}
					catch (JSONException e) {
						Utils.D("have json exception when parse search result from bbs", e);
					}
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 标详情
	 */
	public static InvestInfo InvestDetailed(JSONObject jsonBody) {
		// Returns null unless status is "1". Unlike the list parsers, most values here are read as
		// numbers with getDouble or getInt. Numeric text such as "12.5" is accepted, but an empty
		// string throws and returns the object with only the earlier fields set.
		InvestInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new InvestInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.tender_account_min = data.getDouble("tender_account_min");
				// The body key borrow_days is stored as an int in the field borrow_day.
				result.borrow_day = data.getInt("borrow_days");
				result.borrow_full_status = data.getInt("borrow_full_status");
				result.borrow_status = data.getString("borrow_status");
				result.tender_account_max = data.getDouble("tender_account_max");
				result.borrow_account_wait = data.getDouble("borrow_account_wait");
				result.borrow_contents_wap = data.getString("borrow_contents_wap");
				result.borrow_apr = data.getDouble("borrow_apr");
				result.borrow_new = data.getInt("borrow_new");
				result.name = data.getString("name");
				result.repay_each_time = data.getString("repay_each_time");
				result.account = data.getDouble("account");
				// view_borrow_period is the only optional key in this detail; every other read is
				// required.
				if (data.has("view_borrow_period")) {
					result.borrow_period = data.getString("view_borrow_period");
				}
				result.repay_last_time = data.getString("repay_last_time");
				result.style_name = data.getString("style_name");
				result.verify_remark = data.getString("verify_remark");
				result.borrow_account_scale = data.getDouble("borrow_account_scale");
				result.borrow_contents = data.getString("borrow_contents");
				// 担保方式
				JSONArray assureArray = data.getJSONArray("assure_model_list");
				for (int i = 0; i < assureArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject jsObj = assureArray.getJSONObject(i);
					map.put("src", jsObj.getString("src"));
					map.put("assure_model", jsObj.getString("assure_model"));
					result.assure_model_list.add(map);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 提交标
	 */
	public static HashMap<String, String> SubmissionInvest(JSONObject jsonBody) {
		// selfVouchersNum is read from the top level of the body, beside status, not from a data
		// object. Any status other than "1" returns null.
		HashMap<String, String> data = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				data = new HashMap<String, String>();
				data.put("selfVouchersNum", jsonBody.getString("selfVouchersNum"));
				return data;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return data;
	}
	
	/**
	 * 提交转让标
	 */
	public static HashMap<String, String> SubmissionBonds(JSONObject jsonBody) {
		// The tender_id inside data is stored under the map key "id". Null unless status is "1".
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				map = new HashMap<String, String>();
				JSONObject data = jsonBody.getJSONObject("data");
				map.put("id", data.getString("tender_id"));
				return map;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
	
	/**
	 * 用户信息
	 */
	public static UserInfo UserInformation(JSONObject jsonBody) {
		// Returns null unless status is "1". realname_status, vip_status and isnew must be
		// integers or integer text; the body key isnew fills is_new.
		UserInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new UserInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.user_id = data.getString("user_id");
				result.realname = data.getString("realname");
				result.username = data.getString("username");
				result.phone = data.getString("phone");
				result.realname_status = data.getInt("realname_status");
				result.vip_status = data.getInt("vip_status");
				result.is_new = data.getInt("isnew");
				result.expiry_date = data.getString("expiry_date");
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 投资列表
	 */
	public static TenderListInfo TenderList(JSONObject jsonBody) {
		// Only one of three arrays in data is parsed: invest if it has items, otherwise recover,
		// otherwise finish.
		TenderListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TenderListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				JSONArray array = data.getJSONArray("invest");
				// Each fallback array is read only when the previous one is empty, and
				// getJSONArray throws if that key is missing. With invest empty and no recover
				// key, the method returns an empty TenderListInfo rather than null, because result
				// was already assigned. When all three arrays are empty the loop does nothing.
				if (array.length() == 0) {
					array = data.getJSONArray("recover");
					if (array.length() == 0) {
						array = data.getJSONArray("finish");
					}
				}
				for (int i = 0; i < array.length(); i++) {
					TenderItemInfo tenderItemInfo = new TenderItemInfo();
					JSONObject js = array.getJSONObject(i);
					tenderItemInfo.id = js.getString("id");
					tenderItemInfo.borrow_name = js.getString("borrow_name");
					tenderItemInfo.recover_account_capital_wait = js.getString("recover_account_capital_wait");
					tenderItemInfo.addtime = js.getString("addtime");
					tenderItemInfo.repay_last_time = js.getString("repay_last_time");
					tenderItemInfo.borrow_apr = js.getString("borrow_apr");
					tenderItemInfo.borrow_interest_wait_all = js.getString("borrow_interest_wait_all");
					tenderItemInfo.flag_str = js.getString("flag_str");
					tenderItemInfo.account = js.getString("account");
					// Items from whichever array was chosen all go into result.invest, so the
					// result does not record which of the three they came from.
					result.invest.add(tenderItemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 资金信息
	 */
	public static UserAccountInfo FundInformation(JSONObject jsonBody) {
		// Copies eleven balance figures from data as unchanged strings. A missing key returns the
		// object with only the fields read before it set.
		UserAccountInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new UserAccountInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total = data.getString("total");
				result.wallet_current_account = data.getString("wallet_current_account");
				result.wallet_current_interest = data.getString("wallet_current_interest");
				result.balance = data.getString("balance");
				result.balance_cash = data.getString("balance_cash");
				result.frost = data.getString("frost");
				result.balance_frost = data.getString("balance_frost");
				result.balance_frost_endtime = data.getString("balance_frost_endtime");
				result.recover_wait_capital = data.getString("recover_wait_capital");
				result.recover_wait_interest = data.getString("recover_wait_interest");
				result.recover_yes_interest = data.getString("recover_yes_interest");
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 投资详情
	 */
	public static TenderInfo TenderDetails(JSONObject jsonBody) {
		TenderInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TenderInfo();
				// Here data is an array, not an object, and only its first element is read.
				JSONArray data = jsonBody.getJSONArray("data");
				// An empty data array still returns a non-null TenderInfo with no fields set, so a
				// caller cannot tell it from a found record by nullness alone.
				if(data.length() > 0){
					JSONObject js = data.getJSONObject(0);
					result.borrow_name = js.getString("borrow_name");
					result.borrow_interest_wait_all = js.getString("borrow_interest_wait_all");
					result.account = js.getString("account");
					result.borrow_apr = js.getString("borrow_apr");
					result.repay_last_time = js.getString("repay_last_time");
					result.recover_times = js.getString("recover_times");
					result.recover_account_interest_yes = js.getString("recover_account_interest_yes");
					result.flag_str = js.getString("flag_str");
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 赎回计算详情
	 */
	public static RansomInfo RansomDetails(JSONObject jsonBody) {
		// Returns null unless status is "1"; yu_money and jz are copied as strings.
		RansomInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new RansomInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.yu_money = data.getString("yu_money");
				result.jz = data.getString("jz");
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 提交赎回
	 */
	public static void SubmissionRansom() {
	}
	
	/**
	 * 债权转让计算详情
	 */
	public static ChangeInfo ChangeDetails(JSONObject jsonBody) {
		// Returns null unless status is "1". Amounts are read as doubles, and holdDays and
		// view_type as ints.
		ChangeInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new ChangeInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.penalty = data.getDouble("penalty");
				result.recover_account_capital_wait = data.getDouble("recover_account_capital_wait");
				result.ext_interest_wait = data.getDouble("ext_interest_wait");
				// ext_interest_yes and ext_capital_yes may arrive as empty strings, which
				// getDouble cannot coerce. Each is therefore read as text first, and an empty
				// value becomes 0. For example, "" gives 0.0 and "3.20" gives 3.2. A key that is
				// missing altogether still throws at the getString.
				if (data.getString("ext_interest_yes").equals("")) {
					result.ext_interest_yes = 0;
				}
				else {
					result.ext_interest_yes = data.getDouble("ext_interest_yes");
				}
				if (data.getString("ext_capital_yes").equals("")) {
					result.ext_capital_yes = 0;
				}
				else {
					result.ext_capital_yes = data.getDouble("ext_capital_yes");
				}
				result.sh_account = data.getDouble("sh_account");
				result.holdDays = data.getInt("holdDays");
				result.view_type = data.getInt("view_type");
				// id is read last, so any failure above leaves it unset in the returned object.
				result.id = data.getString("id");
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 提交债权转让
	 */
	public static void SubmissionChange() {
	}
	
	/**
	 * 检查支付密码状态
	 */
	public static HashMap<String, String> CheckPayPasswordStatus(JSONObject jsonBody) {
		// Status and msg are copied whatever the status; the map is null only when the body has no
		// status.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
	
	/**
	 * 银行卡信息
	 */
	public static HashMap<String, String> BankInfo(JSONObject jsonBody) {
		// status and msg are always copied; the seven card fields from data are added only when
		// status is "1".
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			// If a card key is missing, the catch returns the map with status, msg and the card
			// fields read before it. A status of "1" therefore does not guarantee that every card
			// key is present.
			if (status.equals("1")) {
				JSONObject data = jsonBody.getJSONObject("data");
				map.put("bank_name", data.getString("bank_name"));
				map.put("account", data.getString("account"));
				map.put("use_llpay", data.getString("use_llpay"));
				map.put("balance_cash", data.getString("balance_cash"));
				map.put("bank", data.getString("bank"));
				map.put("id", data.getString("id"));
				map.put("bank_url", data.getString("bank_url"));
			}
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
	
	/**
	 * 实名认证信息
	 */
	public static HashMap<String, String> RealnameInfo(JSONObject jsonBody) {
		// Copies only realname and hidden_card_id, and returns null for any other status.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				map = new HashMap<String, String>();
				JSONObject data = jsonBody.getJSONObject("data");
				map.put("realname", data.getString("realname"));
				map.put("hidden_card_id", data.getString("hidden_card_id"));
				return map;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

	/**
	 * 公告列表
	 */
	public static NoticeListInfo ArticlesList(JSONObject jsonBody) {
		// Returns null unless status is "1". Otherwise it returns total_page plus one
		// NoticeItemInfo (name, publish, id) per list entry. A malformed entry stops the loop and
		// keeps the entries before it.
		NoticeListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new NoticeListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject js = array.getJSONObject(i);
					NoticeItemInfo itemInfo = new NoticeItemInfo();
					itemInfo.name = js.getString("name");
					itemInfo.publish = js.getString("publish");
					itemInfo.id = js.getString("id");
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 站内信
	 */
	public static StationListInfo messageList(JSONObject jsonBody) {
		StationListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new StationListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				// noread is removed first so that names() counts only message keys. Keys "0", "1"
				// and "noread" leave two names, and the loop reads "0" and "1". Any other
				// non-message key would raise the count and make the loop request a key that does
				// not exist.
				data.remove("noread");
				JSONArray namesDatas = data.names(); 
				// names() returns null for an object with no keys, so an empty data object gives
				// an empty list instead of a NullPointerException on length().
				if(namesDatas==null)
					namesDatas=new JSONArray();
				// 消息以 "0"、"1"... 为键存放
				for (int i = 0; i < namesDatas.length(); i++) {
					// Keys are looked up by position, so they must run from 0 with no gaps. With
					// keys "0" and "2", the lookup of "1" throws, and the result keeps only the
					// first message.
					JSONObject js = data.getJSONObject(i+"");
					StationItemInfo itemInfo = new StationItemInfo();
					itemInfo.name = js.getString("name");
					itemInfo.addtime = js.getLong("addtime");
					itemInfo.id = js.getString("id");
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 站内信详情
	 */
	public static StationItemInfo messageDetail(JSONObject jsonBody) {
		// Returns null unless status is "1". contents is filled here, which messageList does not
		// do for its items.
		StationItemInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new StationItemInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.name = data.getString("name");
				result.addtime = data.getLong("addtime");
				result.contents = data.getString("contents");
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 推荐列表
	 */
	public static Object RecommendList(JSONObject jsonBody) {
		// Works like InvestList, but data is a bare array with no total_page. Each entry also
		// carries its own rtype, which selects the keys used for the rate and the time.
		InvestListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new InvestListInfo();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					try {
						InvestItemInfo investInfo = new InvestItemInfo();
						JSONObject js = array.getJSONObject(i);
						if (js.has("borrow_nid")) {
							investInfo.borrow_nid = js.getString("borrow_nid");
						}
						else {
							investInfo.borrow_nid = js.getString("wallet_nid");
						}
						if (js.has("borrow_new")) {
							investInfo.borrow_new = js.getInt("borrow_new");
						}
						investInfo.id = js.getString("id");
						investInfo.name = js.getString("name");
						investInfo.tender_account_min = js.getString("tender_account_min");
						if (js.has("borrow_days")) {
							investInfo.borrow_period = js.getString("borrow_days");
						}
						else {
							if (js.has("lastDays")) {
								investInfo.borrow_period = js.getString("lastDays");
							}
							else {
								if (js.has("view_borrow_period")) {
									investInfo.borrow_period = js.getString("view_borrow_period");
								}
							}
						}
						// rtype is required here. An entry without it is skipped by the inner
						// catch before any rate or time is read.
						investInfo.rtype = js.getInt("rtype");
						// For rtype 2 the rate comes from yuqishouyi; any other rtype uses
						// borrow_apr, falling back to wallet_apr. For example, rtype 2 with
						// yuqishouyi "9" gives borrow_apr "9".
						if (investInfo.rtype == 2) {
							investInfo.borrow_apr = js.getString("yuqishouyi");
						}
						else {
							if (js.has("borrow_apr")) {
								investInfo.borrow_apr = js.getString("borrow_apr");
							}
							else {
								investInfo.borrow_apr = js.getString("wallet_apr");
							}
						}
						// Likewise, rtype 2 takes verify_time from addtime, and every other type
						// needs verify_time itself.
						if (investInfo.rtype == 2) {
							investInfo.verify_time = js.getLong("addtime");
						}
						else {
							investInfo.verify_time = js.getLong("verify_time");
						}
						if (js.has("account")) {
							investInfo.account = js.getString("account");
						}
						else {
							investInfo.account = js.getString("all_tender_money");
						}
						if (js.has("borrow_account_scale")) {
							investInfo.roundborrow_account_scale = js.getDouble("borrow_account_scale");
						}
						if (js.has("borrow_account_wait")) {
							investInfo.borrow_account_wait = js.getDouble("borrow_account_wait");
						}
						else {
							investInfo.borrow_account_wait = js.getDouble("wait_tender_money");
						}
						result.list.add(investInfo);
					}
					catch (JSONException e) {
						Utils.D("have json exception when parse search result from bbs", e);
					}
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 债权列表
	 */
	public static Object BondList(JSONObject jsonBody) {
		// Returns null unless status is "1". Unlike InvestList there is no per-entry try, so one
		// bad entry ends the whole parse and returns the object with total_page and the earlier
		// entries.
		BondListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new BondListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					BondItemInfo investInfo = new BondItemInfo();
					JSONObject js = array.getJSONObject(i);
					// borrow_nid and borrow_new are required here, with no wallet-style fallbacks.
					investInfo.borrow_nid = js.getString("borrow_nid");
					investInfo.borrow_new = js.getInt("borrow_new");
					investInfo.id = js.getString("id");
					investInfo.name = js.getString("name");
					// As in BondsDetails and the rtype-2 recommendations, the rate comes from
					// yuqishouyi.
					investInfo.borrow_apr = js.getString("yuqishouyi");
					if (js.has("borrow_days")) {
						investInfo.borrow_period = js.getString("borrow_days");
					}
					else {
						if (js.has("lastDays")) {
							investInfo.borrow_period = js.getString("lastDays");
						}
						else {
							if (js.has("view_borrow_period")) {
								investInfo.borrow_period = js.getString("view_borrow_period");
							}
						}
					}
					investInfo.account = js.getString("account");
					// The body key is roundborrow_account_scale itself and it is required. addtime
					// fills verify_time, and borrow_account_wait stays a string.
					investInfo.roundborrow_account_scale = js.getDouble("roundborrow_account_scale");
					investInfo.verify_time = js.getLong("addtime");
					investInfo.borrow_account_wait = js.getString("borrow_account_wait");
					result.list.add(investInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 我的投资-投标中列表
	 */
	public static Object MyInvestmentBidingList(JSONObject jsonBody) {
		// Returns null unless status is "1". Each list entry gives project_name, bid_amount and
		// annual_yield, the last two as doubles, and is appended to projectItemInfoList.
		ProjectListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new ProjectListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				JSONArray array = data.getJSONArray("list");//获取list列表所在json数组
				for (int i = 0; i < array.length(); i++) {
					ProjectItemInfo itemInfo = new ProjectItemInfo();
					JSONObject js = array.getJSONObject(i);//获取json数组中的对象
					itemInfo.project_name = js.getString("project_name");
					itemInfo.bid_amount = js.getDouble("bid_amount");
					itemInfo.annual_yield = js.getDouble("annual_yield");
					result.projectItemInfoList.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 我创建的标
	 */
	public static TransferAndRedeemListInfo TransferandRedeemList0(JSONObject jsonBody) {
		// Reads data as an array of items. borrow_name, account, borrow_apr, changeflag, id and
		// borrow_ransom_flag are required. Unlike lists 1 to 3, tender_id is not read here.
		TransferAndRedeemListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TransferAndRedeemListInfo();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					TransferAndRedeemItemInfo itemInfo = new TransferAndRedeemItemInfo();
					JSONObject js = array.getJSONObject(i);
					itemInfo.borrow_name = js.getString("borrow_name");
					itemInfo.account = js.getString("account");
					itemInfo.borrow_apr = js.getString("borrow_apr");
					itemInfo.changeflag = js.getString("changeflag");
					itemInfo.id = js.getString("id");
					itemInfo.borrow_ransom_flag = js.getString("borrow_ransom_flag");
					// Three keys are optional, with fixed defaults when absent: buy_userid "0",
					// repeats "1" and recover_full_status "0". An item that has only repeats "3"
					// ends with buy_userid "0", repeats "3" and recover_full_status "0".
					if (js.has("buy_userid")) {
						itemInfo.buy_userid = js.getString("buy_userid");
					}
					else {
						itemInfo.buy_userid = "0";
					}
					if (js.has("repeats")) {
						itemInfo.repeats = js.getString("repeats");
					}
					else {
						itemInfo.repeats = "1";
					}
					if (js.has("recover_full_status")) {
						itemInfo.recover_full_status = js.getString("recover_full_status");
					}
					else {
						itemInfo.recover_full_status = "0";
					}
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 我投资的债权
	 */
	public static TransferAndRedeemListInfo TransferandRedeemList1(JSONObject jsonBody) {
		// Same item handling as TransferandRedeemList0, plus a required tender_id. A missing
		// required key ends the parse and keeps the earlier items.
		TransferAndRedeemListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TransferAndRedeemListInfo();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					TransferAndRedeemItemInfo itemInfo = new TransferAndRedeemItemInfo();
					JSONObject js = array.getJSONObject(i);
					itemInfo.borrow_name = js.getString("borrow_name");
					itemInfo.account = js.getString("account");
					itemInfo.borrow_apr = js.getString("borrow_apr");
					itemInfo.changeflag = js.getString("changeflag");
					itemInfo.tender_id = js.getString("tender_id");
					itemInfo.id = js.getString("id");
					itemInfo.borrow_ransom_flag = js.getString("borrow_ransom_flag");
					if (js.has("buy_userid")) {
						itemInfo.buy_userid = js.getString("buy_userid");
					}
					else {
						itemInfo.buy_userid = "0";
					}
					if (js.has("repeats")) {
						itemInfo.repeats = js.getString("repeats");
					}
					else {
						itemInfo.repeats = "1";
					}
					if (js.has("recover_full_status")) {
						itemInfo.recover_full_status = js.getString("recover_full_status");
					}
					else {
						itemInfo.recover_full_status = "0";
					}
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 转让中的债权
	 */
	public static TransferAndRedeemListInfo TransferandRedeemList2(JSONObject jsonBody) {
		// Parses the same fields and defaults as TransferandRedeemList1; only the order of the
		// tender_id and id reads differs.
		TransferAndRedeemListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TransferAndRedeemListInfo();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					TransferAndRedeemItemInfo itemInfo = new TransferAndRedeemItemInfo();
					JSONObject js = array.getJSONObject(i);
					itemInfo.borrow_name = js.getString("borrow_name");
					itemInfo.account = js.getString("account");
					itemInfo.borrow_apr = js.getString("borrow_apr");
					itemInfo.changeflag = js.getString("changeflag");
					itemInfo.id = js.getString("id");
					itemInfo.tender_id = js.getString("tender_id");
					itemInfo.borrow_ransom_flag = js.getString("borrow_ransom_flag");
					if (js.has("buy_userid")) {
						itemInfo.buy_userid = js.getString("buy_userid");
					}
					else {
						itemInfo.buy_userid = "0";
					}
					if (js.has("repeats")) {
						itemInfo.repeats = js.getString("repeats");
					}
					else {
						itemInfo.repeats = "1";
					}
					if (js.has("recover_full_status")) {
						itemInfo.recover_full_status = js.getString("recover_full_status");
					}
					else {
						itemInfo.recover_full_status = "0";
					}
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 已转让的债权
	 */
	public static TransferAndRedeemListInfo TransferandRedeemList3(JSONObject jsonBody) {
		// Field handling is identical to TransferandRedeemList2; getResponse reaches it through
		// its own action constant.
		TransferAndRedeemListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TransferAndRedeemListInfo();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					TransferAndRedeemItemInfo itemInfo = new TransferAndRedeemItemInfo();
					JSONObject js = array.getJSONObject(i);
					itemInfo.borrow_name = js.getString("borrow_name");
					itemInfo.account = js.getString("account");
					itemInfo.borrow_apr = js.getString("borrow_apr");
					itemInfo.changeflag = js.getString("changeflag");
					itemInfo.id = js.getString("id");
					itemInfo.tender_id = js.getString("tender_id");
					itemInfo.borrow_ransom_flag = js.getString("borrow_ransom_flag");
					if (js.has("buy_userid")) {
						itemInfo.buy_userid = js.getString("buy_userid");
					}
					else {
						itemInfo.buy_userid = "0";
					}
					if (js.has("repeats")) {
						itemInfo.repeats = js.getString("repeats");
					}
					else {
						itemInfo.repeats = "1";
					}
					if (js.has("recover_full_status")) {
						itemInfo.recover_full_status = js.getString("recover_full_status");
					}
					else {
						itemInfo.recover_full_status = "0";
					}
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 我的优惠劵
	 */
	public static ArrayList<HashMap<String, String>> my_vouchers(JSONObject jsonBody) {
		// Each voucher becomes a map with value from avuid, name, and time from _endtime. Null
		// unless status is "1".
		ArrayList<HashMap<String, String>> result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new ArrayList<HashMap<String, String>>();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					HashMap<String, String> itemInfo = new HashMap<String, String>();
					JSONObject js = array.getJSONObject(i);
					itemInfo.put("value", js.getString("avuid"));
					itemInfo.put("name", js.getString("name"));
					itemInfo.put("time", js.getString("_endtime"));
					result.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	   
    /**
     * 获取登录密码验证码
     */
    private static HashMap<String, String> getLoginPwdCode(JSONObject jsonBody) {
		// Status and msg are returned whatever the status; null only when status is absent.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
    
    /**
     * 更改登陆密码
     */
    private static HashMap<String, String> getLoginPwd(JSONObject jsonBody) {
		// Only status and msg are copied; the result of the password change is whatever status
		// holds.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
	
    /**
     * 提现记录
     */
    private static Object WithdrawRecord(JSONObject jsonBody) {
		// Returns null unless status is "1". Entries of data.list become WithdrawalsRecordItemInfo
		// objects, with amounts as doubles and addtime passed through Utils.formatDate.
		WithdrawalsRecordListInfo result = null;
    	try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new WithdrawalsRecordListInfo();
				JSONArray array = jsonBody.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					WithdrawalsRecordItemInfo info = new WithdrawalsRecordItemInfo();
					JSONObject js = array.getJSONObject(i);
					info.id = js.getString("id");
					// total and fee are parsed only when non-empty, so Double.valueOf, which
					// rejects "", never sees an empty value. total "100.50" sets 100.5, while
					// total "" leaves the amount at its default.
					if(!js.getString("total").equals("")){
						info.setWithdrawals_amount(Double.valueOf(js.getString("total")));
					}
					if(!js.getString("fee").equals("")){
						info.setWithdrawals_fee(Double.valueOf(js.getString("fee")));
					}
					// The entry's own status key is the withdrawal state and is separate from the
					// body status tested above.
					info.setWithdrawals_state(js.getString("status"));
					// addtime must be decimal text within int range, because Integer.valueOf
					// parses it before Utils.formatDate receives it.
					info.setWithdrawals_time(Utils.formatDate(Integer.valueOf(js.getString("addtime")).intValue()));
					result.getList().add(info);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
    
    /**
     * 充值记录
     */
    private static Object rechargeRecord(JSONObject jsonBody) {
		// Same shape as WithdrawRecord, using money, verify_remark and addtime. money has no empty
		// check, so it must always be numeric text for Double.valueOf.
		RechargesRecordListInfo result = null;
    	try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new RechargesRecordListInfo();
				JSONArray array = jsonBody.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					RechargesRecordItemInfo itemInfo = new RechargesRecordItemInfo();
					JSONObject js = array.getJSONObject(i);
					itemInfo.setRecharge_amount(Double.valueOf(js.getString("money")));
					itemInfo.setRecharge_note(js.getString("verify_remark"));
					itemInfo.setRecharge_time(Utils.formatDate(Integer.valueOf(js.getString("addtime")).intValue()));
					result.getList().add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
    
    /**
     * 获取支付密码验证码
     */
    private static HashMap<String, String> getPayPwdCode(JSONObject jsonBody) {
		// Status and msg are copied whatever the status; a missing msg leaves status alone in the
		// map.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}

    /**
     * 更改支付密码
     */
    private static HashMap<String, String> getPayPwd(JSONObject jsonBody) {
		// Returns status and msg only; nothing else is read from the body.
		HashMap<String, String> map = null;
		try {
			String status = jsonBody.getString("status");
			map = new HashMap<String, String>();
			map.put("status", status);
			map.put("msg", jsonBody.getString("msg"));
			return map;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return map;
	}
    
    /**
     * 待收明细
     */
    private static Object getTenderWaitDetail(JSONObject jsonBody) {
		// Builds a PaymentPlanListInfo of repayment entries from data.list. It mixes direct field
		// writes with setters, and every value stays a string.
		PaymentPlanListInfo result = null;
    	try {
			String status = jsonBody.getString("status");
			// result is created before the status test, so any status other than "1" returns an
			// empty list object rather than null. Null comes back only when status itself is
			// missing.
			result = new PaymentPlanListInfo();
			if (status.equals("1")) {
				JSONArray array = jsonBody.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					PaymentPlanInfo itemInfo = new PaymentPlanInfo();
					JSONObject js = array.getJSONObject(i);
					itemInfo.borrow_apr = js.getString("borrow_apr");
					itemInfo.borrow_name = js.getString("borrow_name");
					itemInfo.setRecover_time(js.getString("recover_time"));
					itemInfo.setBorrow_buy_time(js.getString("borrow_buy_time"));
					itemInfo.repay_last_time = js.getString("repay_last_time");
					itemInfo.setId(js.getString("id"));
					itemInfo.setRecover_account(js.getString("recover_account"));
					itemInfo.setRecover_capital(js.getString("recover_capital"));
					itemInfo.setRecover_interest(js.getString("recover_interest"));
					result.getList().add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
    
    /** 邀请好友 */
	public static FriendsListInfo FriendsList(JSONObject jsonBody) {
		// Returns null unless status is "1". The totals sit directly in data, while the page count
		// and entries are nested in data.invite_list; each entry keeps username, and addtime as a
		// long.
		FriendsListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new FriendsListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_member = data.getString("total_member");
				result.total_money = data.getString("total_money");
				result.total_page = data.getJSONObject("invite_list").getInt("total_page");
				JSONArray array = data.getJSONObject("invite_list").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					JSONObject js = array.getJSONObject(i);
					FriendsItemInfo itemInfo = new FriendsItemInfo();
					itemInfo.username = js.getString("username");
					itemInfo.addtime = js.getLong("addtime");
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 按年、月汇总的待收金额，按年份排序
	 */
	private static ArrayList<TenderWaitMainListInfo> TenderWaitMain(JSONObject jsonBody) {
		// Expects data to be an object keyed by year, where each year is an object keyed by month
		// number and each month carries recover_account. It produces one TenderWaitMainListInfo
		// per year, with months in calendar order and years sorted ascending.
		ArrayList<TenderWaitMainListInfo> result = null;
		try {
			// No status is checked, and result exists before data is read. A body without data
			// therefore gives an empty list, not null.
			result = new ArrayList<TenderWaitMainListInfo>();
			JSONObject data = jsonBody.getJSONObject("data");
			// names() returns null for an empty object, which is replaced so the loop yields an
			// empty list.
			JSONArray names = data.names();
			if (names == null)
				names = new JSONArray();
			for (int i = 0; i < names.length(); i++) {
				TenderWaitMainListInfo listInfo = new TenderWaitMainListInfo();
				// getInt coerces the key text to an int, so year keys must be numeric. A
				// non-numeric key throws, and the method returns the years already added, unsorted
				// because the sort below is skipped.
				int key = names.getInt(i);
				JSONObject first = data.getJSONObject(key + "");// 某一年的对象

				// A year object with no months still produces a TenderWaitMainListInfo, with an
				// empty list.
				JSONArray middleNames = first.names();
				if (middleNames == null)
					middleNames = new JSONArray();
				listInfo.year = key;
				// The outer loop runs months 1 to 12 and matches each against every key, so months
				// come out in calendar order whatever order the keys arrive in. Keys "11" and "3"
				// give 3 first and then 11. A key outside 1 to 12 never matches and is left out.
				for (int keyInt = 1; keyInt < 13; keyInt++) {
					for (int j = 0; j < middleNames.length(); j++) {
						int middleKey = middleNames.getInt(j);
						if (middleKey == keyInt) {
							String str = middleNames.getString(j);
							JSONObject indexInfo = first.getJSONObject(str);// 该年某月的对象
							TenderWaitMainInfo mainInfo = new TenderWaitMainInfo();
							// The label joins the year key, 年, the month key as written, and 月,
							// with no zero padding. For a year key Y and month key "3" it reads
							// Y年3月.
							mainInfo.date = key + "年" + middleNames.getString(j) + "月";
							mainInfo.year = names.getInt(i);
							mainInfo.month = middleNames.getInt(j);
							mainInfo.recover_account = indexInfo.getString("recover_account");
							Utils.E("mainInfo.date=" + mainInfo.date);
							Utils.E("mainInfo.recover_account=" + mainInfo.recover_account);
							listInfo.list.add(mainInfo);
						}
					}
				}
				result.add(listInfo);
			}

			Comparator<TenderWaitMainListInfo> mycmp = new Comparator<TenderWaitMainListInfo>() {
				public int compare(TenderWaitMainListInfo s1, TenderWaitMainListInfo s2) {
					// Ascending by year; plain subtraction is exact for year-sized ints.
					return (s1.year - s2.year);
				}
			};
			// The sort runs only after every year parsed, so the final ordering depends on the
			// loop finishing without an exception.
			Collections.sort(result, mycmp);

			return result;
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 钱包购买列表
	 */
	public static Object wallet_tender_list(JSONObject jsonBody) {
		// Same parsing as InvestList, including per-entry skipping and the key fallbacks; only the
		// fixed rtype differs.
		InvestListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new InvestListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					try {
						InvestItemInfo investInfo = new InvestItemInfo();
						JSONObject js = array.getJSONObject(i);
						if (js.has("borrow_nid")) {
							investInfo.borrow_nid = js.getString("borrow_nid");
						}
						else {
							investInfo.borrow_nid = js.getString("wallet_nid");
						}
						if (js.has("borrow_new")) {
							investInfo.borrow_new = js.getInt("borrow_new");
						}
						investInfo.id = js.getString("id");
						investInfo.name = js.getString("name");
						investInfo.tender_account_min = js.getString("tender_account_min");
						if (js.has("borrow_apr")) {
							investInfo.borrow_apr = js.getString("borrow_apr");
						}
						else {
							investInfo.borrow_apr = js.getString("wallet_apr");
						}
						if (js.has("borrow_days")) {
							investInfo.borrow_period = js.getString("borrow_days");
						}
						else {
							if (js.has("lastDays")) {
								investInfo.borrow_period = js.getString("lastDays");
							}
							else {
								if (js.has("view_borrow_period")) {
									investInfo.borrow_period = js.getString("view_borrow_period");
								}
							}
						}
						// Entries from this list are tagged rtype 4, against 1 in InvestList and
						// new_tender_list.
						investInfo.rtype = 4;
						if (js.has("account")) {
							investInfo.account = js.getString("account");
						}
						else {
							investInfo.account = js.getString("all_tender_money");
						}
						if (js.has("borrow_account_scale")) {
							investInfo.roundborrow_account_scale = js.getDouble("borrow_account_scale");
						}
						investInfo.verify_time = js.getLong("verify_time");
						if (js.has("borrow_account_wait")) {
							investInfo.borrow_account_wait = js.getDouble("borrow_account_wait");
						}
						else {
							investInfo.borrow_account_wait = js.getDouble("wait_tender_money");
						}
						result.list.add(investInfo);
					}
					catch (JSONException e) {
						Utils.D("have json exception when parse search result from bbs", e);
					}
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 钱包新手标列表
	 */
	public static Object new_tender_list(JSONObject jsonBody) {
		// Field for field the same as InvestList, including rtype 1, but reached through its own
		// action constant.
		InvestListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new InvestListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					try {
						InvestItemInfo investInfo = new InvestItemInfo();
						JSONObject js = array.getJSONObject(i);
						if (js.has("borrow_nid")) {
							investInfo.borrow_nid = js.getString("borrow_nid");
						}
						else {
							investInfo.borrow_nid = js.getString("wallet_nid");
						}
						if (js.has("borrow_new")) {
							investInfo.borrow_new = js.getInt("borrow_new");
						}
						investInfo.id = js.getString("id");
						investInfo.name = js.getString("name");
						investInfo.tender_account_min = js.getString("tender_account_min");
						if (js.has("borrow_apr")) {
							investInfo.borrow_apr = js.getString("borrow_apr");
						}
						else {
							investInfo.borrow_apr = js.getString("wallet_apr");
						}
						if (js.has("borrow_days")) {
							investInfo.borrow_period = js.getString("borrow_days");
						}
						else {
							if (js.has("lastDays")) {
								investInfo.borrow_period = js.getString("lastDays");
							}
							else {
								if (js.has("view_borrow_period")) {
									investInfo.borrow_period = js.getString("view_borrow_period");
								}
							}
						}
						investInfo.rtype = 1;
						if (js.has("account")) {
							investInfo.account = js.getString("account");
						}
						else {
							investInfo.account = js.getString("all_tender_money");
						}
						if (js.has("borrow_account_scale")) {
							investInfo.roundborrow_account_scale = js.getDouble("borrow_account_scale");
						}
						investInfo.verify_time = js.getLong("verify_time");
						if (js.has("borrow_account_wait")) {
							investInfo.borrow_account_wait = js.getDouble("borrow_account_wait");
						}
						else {
							investInfo.borrow_account_wait = js.getDouble("wait_tender_money");
						}
						result.list.add(investInfo);
					}
					catch (JSONException e) {
						Utils.D("have json exception when parse search result from bbs", e);
					}
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 钱包-散标
	 */
	public static TransferAndRedeemListInfo TransferandRedeemList4(JSONObject jsonBody) {
		// Unlike lists 0 to 3, data is an object that holds total_page and current_account (a
		// double) around the list. Items use name, day and an optional interest instead of
		// borrow_apr, changeflag and borrow_ransom_flag.
		TransferAndRedeemListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TransferAndRedeemListInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.total_page = data.getInt("total_page");
				result.current_account = data.getDouble("current_account");
				JSONArray array = data.getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					TransferAndRedeemItemInfo itemInfo = new TransferAndRedeemItemInfo();
					JSONObject js = array.getJSONObject(i);
					// The item's name key fills borrow_name. When interest is absent, that field
					// is left unset and the item is still added.
					itemInfo.borrow_name = js.getString("name");
					if (js.has("interest")) {
						itemInfo.interest = js.getString("interest");
					}
					itemInfo.account = js.getString("account");
					itemInfo.day = js.getString("day");
					itemInfo.id = js.getString("id");
					if (js.has("buy_userid")) {
						itemInfo.buy_userid = js.getString("buy_userid");
					}
					else {
						itemInfo.buy_userid = "0";
					}
					if (js.has("repeats")) {
						itemInfo.repeats = js.getString("repeats");
					}
					else {
						itemInfo.repeats = "1";
					}
					if (js.has("recover_full_status")) {
						itemInfo.recover_full_status = js.getString("recover_full_status");
					}
					else {
						itemInfo.recover_full_status = "0";
					}
					result.list.add(itemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 钱包详情
	 */
	public static WalletInfo Wallet_Detailed(JSONObject jsonBody) {
		// Returns null unless status is "1". Amounts are read as doubles, and the guarantee list
		// is built the same way as in BondsDetails and InvestDetailed.
		WalletInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new WalletInfo();
				JSONObject data = jsonBody.getJSONObject("data");
				result.id = data.getString("id");
				result.name = data.getString("name");
				result.wallet_apr = data.getString("wallet_apr");
				result.wait_tender_money = data.getDouble("wait_tender_money");
				result.all_tender_money = data.getDouble("all_tender_money");
				result.borrow_account_scale = data.getDouble("borrow_account_scale");
				result.tender_account_min = data.getDouble("tender_account_min");
				// tender_account_max is read from wait_tender_money, so it always equals
				// wait_tender_money; verify_remark comes from wallet_contents_wap.
				result.tender_account_max = data.getDouble("wait_tender_money");
				result.verify_remark = data.getString("wallet_contents_wap");
				// 担保方式
				JSONArray assureArray = data.getJSONArray("assure_model_list");
				for (int i = 0; i < assureArray.length(); i++) {
					HashMap<String, String> map = new HashMap<String, String>();
					JSONObject jsObj = assureArray.getJSONObject(i);
					map.put("src", jsObj.getString("src"));
					map.put("assure_model", jsObj.getString("assure_model"));
					result.assure_model_list.add(map);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 钱包项目列表
	 */
	public static Object wallet_project_list(JSONObject jsonBody) {
		// data is a bare array. Each project keeps name, id and contents_wap as text and starttime
		// and endtime as longs. Null unless status is "1".
		WalletListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new WalletListInfo();
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					JSONObject jsObject = array.getJSONObject(i);
					WalletItemInfo itemInfo = new WalletItemInfo();
					itemInfo.name = jsObject.getString("name");
					itemInfo.id = jsObject.getString("id");
					itemInfo.contents_wap = jsObject.getString("contents_wap");
					itemInfo.starttime = jsObject.getLong("starttime");
					itemInfo.endtime = jsObject.getLong("endtime");
					result.list.add(itemInfo);
				}
				return result;
			}
		} catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}
	
	/**
	 * 钱包投资列表
	 */
	public static TenderListInfo my_wallet(JSONObject jsonBody) {
		// Reuses TenderItemInfo for wallet holdings: name fills borrow_name, days fills
		// borrow_apr, and money fills account. Other item fields stay unset, and data.list is
		// required.
		TenderListInfo result = null;
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				result = new TenderListInfo();
				JSONArray array = jsonBody.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					TenderItemInfo tenderItemInfo = new TenderItemInfo();
					JSONObject js = array.getJSONObject(i);
					tenderItemInfo.borrow_name = js.getString("name");
					tenderItemInfo.borrow_apr = js.getString("days");
					tenderItemInfo.account = js.getString("money");
					result.invest.add(tenderItemInfo);
				}
				return result;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return result;
	}

	/**
	 * 优惠券列表
	 */
	public static ArrayList<OtherGiftInfo> other_coupons(JSONObject jsonBody) {
		// The list exists before parsing, so this method never returns null. A non-"1" status
		// gives an empty list, and a JSON error gives the coupons parsed before it.
		ArrayList<OtherGiftInfo> list = new ArrayList<OtherGiftInfo>();
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				JSONArray array = jsonBody.getJSONArray("data");
				for (int i = 0; i < array.length(); i++) {
					OtherGiftInfo otherGiftInfo = new OtherGiftInfo();
					JSONObject js = array.getJSONObject(i);
					otherGiftInfo.name = js.getString("name");
					// type must be an integer and value a number or numeric text; the other five
					// fields are copied as text.
					otherGiftInfo.type = js.getInt("type");
					otherGiftInfo.code = js.getString("code");
					otherGiftInfo.remark = js.getString("remark");
					otherGiftInfo.value = js.getDouble("value");
					otherGiftInfo.expiry_date = js.getString("expiry_date");
					otherGiftInfo.id = js.getString("id");
					list.add(otherGiftInfo);
				}
				return list;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return list;
	}
	
	/**
	 * 优惠券使用规则
	 */
	public static ArrayList<GiftRuleInfo> coupons_use_rule(JSONObject jsonBody) {
		// Never null: each data.list entry contributes name and id, and a non-"1" status or a
		// failure leaves the list empty or partly filled.
		ArrayList<GiftRuleInfo> list = new ArrayList<GiftRuleInfo>();
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				JSONArray array = jsonBody.getJSONObject("data").getJSONArray("list");
				for (int i = 0; i < array.length(); i++) {
					GiftRuleInfo giftuseInfo = new GiftRuleInfo();
					JSONObject js = array.getJSONObject(i);
					giftuseInfo.name = js.getString("name");
					giftuseInfo.id = js.getString("id");
					list.add(giftuseInfo);
				}
				return list;
			}
		}
		catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return list;
	}
	
	/**
	 * 规则详情
	 */
	public static GiftRuleDetailInfo coupons_rule_detail(JSONObject jsonBody) {
		// Always returns an object. name, id and contents are set only when status is "1", and on
		// a missing key only the fields read before it are set, so a caller must check fields
		// rather than nullness.
		GiftRuleDetailInfo ruleDetail = new GiftRuleDetailInfo();
		try {
			String status = jsonBody.getString("status");
			if (status.equals("1")) {
				JSONObject data = jsonBody.getJSONObject("data");
				ruleDetail.name = data.getString("name");
				ruleDetail.id = data.getString("id");
				ruleDetail.contents = data.getString("contents");
			}
		} catch (JSONException e) {
			Utils.D("have json exception when parse search result from bbs", e);
		}
		return ruleDetail;
	}
}
