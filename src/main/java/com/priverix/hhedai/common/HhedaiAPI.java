/*
 * Builds one query-string fragment for each client request to a remote server and starts an
 * ApiAsyncTask that carries that fragment, an integer action id and the caller's
 * ApiRequestListener. Every public static method follows the same path: it fills a fresh
 * StringBuilder with "&name=value" pairs, appends the shared request_from and request_code pair,
 * creates a new task with its own ACTION_ constant (or WALLET_PROJECT_LIST), and calls execute. No
 * method returns a result, so any reply can only reach the caller through the listener. Requests
 * that need a logged-in user read a token from a Session argument, from Session.get(context), or
 * from an app_token string the caller passes. Nothing is shared between calls except the constants
 * and the API_URLS table, and argument order differs from method to method.
 */
package com.priverix.hhedai.common;

import android.content.Context;

import com.priverix.hhedai.Session;
import com.priverix.hhedai.common.utils.Utils;
import com.priverix.hhedai.common.vo.BankUpdateInfo;

/**
 * Every member is static, so nothing here depends on an instance or keeps per-call state. The 62
 * request methods and the 62 ids from 0 to 61 match one to one: each method passes its own id, and
 * no two methods share one.
 */
public class HhedaiAPI {

    /**
     * The same version text is also written literally into most API_URLS entries as a verion
     * parameter. The array does not refer to this constant, so changing it here leaves those URLs
     * as they are.
     */
    public static final String VERSION = "1.3.3";
    /**
     * API_BASE_URL and API_HOST_JAVA hold the same text, which is also the prefix of every
     * API_URLS entry. Editing either constant does not change the table, because each entry spells
     * the host out in full.
     */
    public static final String API_BASE_URL = "http://www.p2p-portal.example/";
    public static final String API_HOST_JAVA = "http://www.p2p-portal.example/";
    /**
     * Sent as request_code on every request below. In most methods it is the last pair; the
     * methods that read the token through Session.get(context) after building, and
     * TenderWaitDetail, append app_token after it instead.
     */
    public static final String REQUEST_CODE = "utf8";
    /**
     * Sent as request_from on every request. Neither this nor REQUEST_CODE goes through
     * Utils.encode, so both must stay plain text that is safe in a query string.
     */
    public static final String REQUEST_FROM = "app";

    /**
     * Action ids form an unbroken run from 0 to 61. A new request type would take 62, and each id
     * must stay unique, because the id is the only thing that tells otherwise identical fragments
     * apart. ArticlesDetail and coupons_rule_detail are an example of two such fragments.
     */
    public static final int ACTION_CHECK_USERNAME = 0;

    public static final int ACTION_CHECK_PHONE = 1;

    public static final int ACTION_GET_PHONE_CODE = 2;

    public static final int ACTION_REGISTER = 3;

    public static final int ACTION_LOGIN = 4;

    public static final int ACTION_CHECK_PAY_PASSWORD = 5;

    public static final int ACTION_CHANGE_PAY_PASSWORD = 6;

    /**
     * The bond detail request is distinct from SubmissionBonds (12): 7 only reads by id with no
     * token, and 12 submits a purchase.
     */
    public static final int ACTION_BONDS_DETAILS = 7;

    public static final int ACTION_ADVERT = 8;

    public static final int ACTION_INVEST_LIST = 9;

    public static final int ACTION_INVEST_DETAILS = 10;

    public static final int ACTION_SUBMISSION_INVEST = 11;

    /**
     * The three submit ids are 11, 12 and 18. Each belongs to a method that sends an encoded pay
     * password along with a token.
     */
    public static final int ACTION_SUBMISSION_BONDS = 12;

    public static final int ACTION_USER_INFORMATION = 13;

    public static final int ACTION_TEND_ERLIST = 14;

    public static final int ACTION_FUND_INFORMATION = 15;

    public static final int ACTION_TEND_DETAILS = 16;

    public static final int ACTION_RANSOM_DETAILS = 17;

    public static final int ACTION_SUBMISSION_RANSOM = 18;

    public static final int ACTION_CHANGE_DETAILS = 19;

    public static final int ACTION_SUBMISSION_CHANGE = 20;

    public static final int ACTION_CHECK_PAY_PASSWORD_STATUS = 21;

    public static final int ACTION_BANK_INFO = 22;

    /**
     * Ids 23 to 26 use mixed-case names, but they are ordinary ints in the same sequence. The code
     * that refers to them has to use these exact spellings.
     */
    public static final int ACTION_Bank_List = 23;

    public static final int ACTION_Bank_Area = 24;

    public static final int ACTION_Add_Bank_New = 25;

    public static final int ACTION_Change_Bank_New = 26;

    public static final int ACTION_Phone_Approve = 27;

    public static final int ACTION_Change_User_Pwd = 28;

    public static final int ACTION_Realname_Approve = 29;

    public static final int ACTION_REALNAME_INFO = 30;

    public static final int ACTION_ARTICLES_LIST = 31;

    public static final int ACTION_ARTICLES_DETAIL = 32;

    public static final int ACTION_TENDER_WAIT_DETAIL = 33;

    public static final int ACTION_MESSAGE_LIST = 34;

    public static final int ACTION_MESSAGE_DETAIL = 35;

    public static final int ACTION_Message_Delete = 36;

    public static final int ACTION_RECOMMEND_LIST = 37;

    public static final int ACTION_BOND_LIST = 38;

    public static final int ACTION_BIDING_LIST = 39;

    public static final int ACTION_WITHDRAWALS_RECORD_LIST = 40;

    public static final int ACTION_RECHARGES_RECORD_LIST = 41;

    /**
     * The TRANSFER_AND_REDEEM_LIST ids are not consecutive. LIST_0 to LIST_4 are 42, 50, 51, 52
     * and 55, so the suffix does not give the value.
     */
    public static final int ACTION_TRANSFER_AND_REDEEM_LIST_0 = 42;

    public static final int ACTION_MY_VOUCHERS = 43;

    public static final int ACTION_GET_LOGIN_PWD_CODE = 44;

    public static final int ACTION_GET_LOGIN_PWD = 45;

    public static final int ACTION_GET_PAY_PWD_CODE = 46;

    public static final int ACTION_GET_PAY_PWD = 47;

    public static final int ACTION_FRIENDS_LIST = 48;

    public static final int ACTION_TENDER_WAIT_MAIN = 49;

    public static final int ACTION_TRANSFER_AND_REDEEM_LIST_1 = 50;

    public static final int ACTION_TRANSFER_AND_REDEEM_LIST_2 = 51;

    public static final int ACTION_TRANSFER_AND_REDEEM_LIST_3 = 52;

    public static final int ACTION_WALLET_TENDER_LIST = 53;

    public static final int ACTION_NEW_TENDER_LIST = 54;

    public static final int ACTION_TRANSFER_AND_REDEEM_LIST_4 = 55;

    public static final int ACTION_WALLET_DETAILS = 56;

    /**
     * This is the only id without the ACTION_ prefix. A search for ACTION_ constants will miss it,
     * though it sits in the same sequence as 57.
     */
    public static final int WALLET_PROJECT_LIST = 57;

    public static final int ACTION_MY_WALLET = 58;
    
    /**
     * Ids 59 to 61 are the highest in use. They belong to other_coupons, coupons_use_rule and
     * coupons_rule_detail.
     */
    public static final int ACTION_OTHER_COUPONS = 59;
    
    public static final int ACTION_COUPONS_USE_RULE = 60;
    
    public static final int ACTION_COUPONS_RULE_DETAIL = 61;

    // Endpoint URL for each request, indexed by action id
    static final String[] API_URLS = {"http://www.p2p-portal.example/?user&https=false",
            "http://www.p2p-portal.example/?user&https=false", "http://www.p2p-portal.example/?user&https=false",
            "http://www.p2p-portal.example/?user&https=false", "http://www.p2p-portal.example/?user&https=false",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?user&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3",
            "http://www.p2p-portal.example/?api&https=false&verion=1.3.3"};

    /**
     * Needs no Session and sends no token. For username "alice" the fragment is
     * "&q=check_username&username=" followed by Utils.encode("alice") and then
     * "&request_from=app&request_code=utf8".
     */
    public static void CheckUsername(Context context, ApiAsyncTask.ApiRequestListener handler, String username){
        StringBuilder Url = new StringBuilder();
        Url.append("&q=check_username");
        Url.append("&username=");
        Url.append(Utils.encode(username));
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        // A new task object is made on every call, so two calls send two separate requests. The
        // fragment holds no host or path, so the task has to pair it with an address on its own.
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_CHECK_USERNAME,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * Has the same shape as CheckUsername but uses q=check_phone. The parameter named username is
     * what gets sent as the phone value, so callers pass a phone number here.
     */
    public static void CheckPhone(Context context, ApiAsyncTask.ApiRequestListener handler, String username){
        StringBuilder Url = new StringBuilder();
        Url.append("&q=check_phone");
        Url.append("&phone=");
        Url.append(Utils.encode(username));
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_CHECK_PHONE,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Shares q=reg with Registe. The flags type=ajax and getphonecode=1, together with the missing
     * username and password fields, are what set this code request apart from the registration
     * submit. No token is sent.
     */
    public static void GetPhoneCoder(Context context, ApiAsyncTask.ApiRequestListener handler, String phone){
        StringBuilder Url = new StringBuilder();
        Url.append("&q=reg");
        Url.append("&type=ajax");
        Url.append("&phone=");
        Url.append(Utils.encode(phone));
        Url.append("&getphonecode=1");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_GET_PHONE_CODE,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Submits registration under q=reg. Every caller-supplied value goes through Utils.encode: the
     * name and the inviter are encoded first into locals, and the rest are encoded inline.
     * login_password and re_password are sent as two separate fields, and this method does not
     * compare them.
     */
    public static void Registe(Context context, ApiAsyncTask.ApiRequestListener handler, String username, String phone_num,String phone_code, String login_password, String re_password, String invite_username){
        String Utf8Name = Utils.encode(username);
        String Utf8invite_username = Utils.encode(invite_username);
        StringBuilder Url = new StringBuilder();
        Url.append("&q=reg");
        Url.append("&username=");
        Url.append(Utf8Name);
        Url.append("&phone=");
        Url.append(Utils.encode(phone_num));
        Url.append("&ajax_phone_code=");
        Url.append(Utils.encode(phone_code));
        Url.append("&password=");
        Url.append(Utils.encode(login_password));
        Url.append("&confirm_password=");
        Url.append(Utils.encode(re_password));
        Url.append("&invite_username=");
        Url.append(Utf8invite_username);
        Url.append("&type=ajax");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_REGISTER,
                handler, Url.toString());
        apiat.execute();
    }

	/**
	 * The username is sent under the key keywords, and ajax=1 is always added. The method does not
	 * touch Session, so whatever token later requests read must be stored elsewhere once the
	 * listener gets the reply.
	 */
	public static void Login(Context context, ApiAsyncTask.ApiRequestListener handler, String username, String password){
        StringBuilder Url = new StringBuilder();
		Url.append("&q=login&keywords=");
		Url.append(Utils.encode(username));
		Url.append("&password=");
		Url.append(Utils.encode(password));
        Url.append("&ajax=1");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_LOGIN,
                handler, Url.toString());
        apiat.execute();
	}

    /**
     * Takes the token as a plain string instead of a Session. It is appended without encoding, and
     * a null app_token becomes the literal text "null" through StringBuilder.append, so the
     * request is still sent.
     */
    public static void CheckPayPassword(Context context, ApiAsyncTask.ApiRequestListener handler, String paypassword,String app_token){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=check_pay_password");
        Url.append("&paypassword=");
        Url.append(Utils.encode(paypassword));
        Url.append("&app_token=");
        Url.append(app_token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_CHECK_PAY_PASSWORD,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends the old password, the new one and its repeat, all through Utils.encode. No match check
     * is done between newpassword and newpassword1 before the request goes out.
     */
    public static void ChangePaypassword(Context context, ApiAsyncTask.ApiRequestListener handler, String oldpassword,String newpassword,String newpassword1,String app_token){
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/users/paypwd");
        Url.append("&oldpassword=");
        Url.append(Utils.encode(oldpassword));
        Url.append("&newpassword=");
        Url.append(Utils.encode(newpassword));
        Url.append("&newpassword1=");
        Url.append(Utils.encode(newpassword1));
        Url.append("&app_token=");
        Url.append(app_token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_CHANGE_PAY_PASSWORD,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * The id is appended raw, so it must already be safe in a query string. A null id appends
     * "null". No token is sent.
     */
    public static void BondsDetails(Context context, ApiAsyncTask.ApiRequestListener handler, String id){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=bonds");
        Url.append("&id=");
        Url.append(id);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_BONDS_DETAILS,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * The smallest request in the class. The whole fragment is
     * "&act=ad&request_from=app&request_code=utf8".
     */
    public static void Advert(Context context, ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=ad");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_ADVERT,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * type is fixed to first_tender. For page 2 the fragment is
     * "&act=invest_list&type=first_tender&page=2&request_from=app&request_code=utf8". A zero or
     * negative page is appended as is, for example "page=-1".
     */
    public static void InvestList(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=invest_list");
        Url.append("&type=first_tender");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_INVEST_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * borrow_nid is appended without encoding, and no token is sent. The same key is later sent by
     * SubmissionInvest and my_vouchers.
     */
    public static void InvestDetailed(Context context, ApiAsyncTask.ApiRequestListener handler, String borrow_nid){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=invest");
        Url.append("&borrow_nid=");
        Url.append(borrow_nid);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_INVEST_DETAILS,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * The token is read from mSession first, so a null mSession throws NullPointerException before
     * any task is made. money and avuid are appended raw while paypassword is encoded, so a money
     * of "100" appears exactly as "&money=100". The handler comes last here, unlike in the earlier
     * methods.
     */
    public static void SubmissionInvest(Context context, Session mSession,String borrow_nid,String money,String avuid,
                                        String paypassword, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/borrow/tender");
        Url.append("&p=add");
        Url.append("&borrow_nid=");
        Url.append(borrow_nid);
        Url.append("&money=");
        Url.append(money);
        Url.append("&paypassword=");
        Url.append(Utils.encode(paypassword));
        Url.append("&avuid=");
        Url.append(avuid);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_SUBMISSION_INVEST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Shares q=code/borrow/change with SubmissionRansom and SubmissionChange1, and p=buy selects
     * the purchase. The id is appended raw, and the pay password goes through Utils.encode.
     */
    public static void SubmissionBonds(Context context, Session mSession,String id,String paypassword,
                                       ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/borrow/change");
        Url.append("&p=buy");
        Url.append("&id=");
        Url.append(id);
        Url.append("&paypassword=");
        Url.append(Utils.encode(paypassword));
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_SUBMISSION_BONDS,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends only act=user_info and the token. A null token from the Session still produces a
     * request, carrying app_token=null.
     */
    public static void UserInformation(Context context, Session mSession, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=user_info");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_USER_INFORMATION,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * type chooses the list. 0 sends type=invest, 1 sends recover and 2 sends finish. Any other
     * value, such as 3 or -1, hits the default branch, and no type parameter is added at all.
     */
    public static void TenderList(Context context,int type, Session mSession, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=tender_list");
        Url.append("&app_token=");
        Url.append(token);
        switch(type){
            case 0:
                Url.append("&type=invest");
                break;
            case 1:
                Url.append("&type=recover");
                break;
            case 2:
                Url.append("&type=finish");
                break;
            default:
                break;
        }
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TEND_ERLIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same shape as UserInformation, with act=user_account_info. Only the selector differs, so the
     * action id 15 is what separates the two.
     */
    public static void FundInformation(Context context, Session mSession, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=user_account_info");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_FUND_INFORMATION,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * tender_id is appended raw before the token. RansomDetails and ChangeDetails build the same
     * shape and change only the act value.
     */
    public static void TenderDetails(Context context, Session mSession,String tender_id, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=tender_info");
        Url.append("&tender_id=");
        Url.append(tender_id);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TEND_DETAILS,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * Same query as TenderDetails except for act=ransom. SubmissionRansom later sends a tender_id
     * under the same key name.
     */
    public static void RansomDetails(Context context, Session mSession,String tender_id, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=ransom");
        Url.append("&tender_id=");
        Url.append(tender_id);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_RANSOM_DETAILS,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * p=ransom selects this action under the shared q=code/borrow/change route. The token comes as
     * a string argument instead of from a Session, and it is appended without encoding.
     */
    public static void SubmissionRansom(Context context, ApiAsyncTask.ApiRequestListener handler,String tender_id,String paypassword,
                                         String app_token){
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/borrow/change");
        Url.append("&p=ransom");
        Url.append("&tender_id=");
        Url.append(tender_id);
        Url.append("&paypassword=");
        Url.append(Utils.encode(paypassword));
        Url.append("&app_token=");
        Url.append(app_token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_SUBMISSION_RANSOM,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same query shape as TenderDetails and RansomDetails, with act=change. Only the act value and
     * the action id differ.
     */
    public static void ChangeDetails(Context context, Session mSession,String tender_id, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=change");
        Url.append("&tender_id=");
        Url.append(tender_id);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_CHANGE_DETAILS,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * The id argument is sent under the key tender_id. account, zr_apr, view_type and ajax_status
     * go in without encoding, so a value such as 8.5 passes through unchanged. A value containing
     * & or = would break the query into extra pairs, so callers must pass plain values.
     */
    public static void SubmissionChange1(Context context, ApiAsyncTask.ApiRequestListener handler,String id,String account,String zr_apr,
                                         String view_type,String ajax_status,String paypassword, String app_token){
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/borrow/change");
        Url.append("&p=changeapi");
        Url.append("&tender_id=");
        Url.append(id);
        Url.append("&account=");
        Url.append(account);
        Url.append("&zr_apr=");
        Url.append(zr_apr);
        Url.append("&view_type=");
        Url.append(view_type);
        Url.append("&ajax_status=");
        Url.append(ajax_status);
        Url.append("&paypassword=");
        Url.append(Utils.encode(paypassword));
        Url.append("&app_token=");
        Url.append(app_token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_SUBMISSION_CHANGE,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends act=check_pay_password_status with the token. The id 21 separates its reply from the
     * id 5 check, which sends the password itself.
     */
    public static void CheckPayPasswordStatus(Context context, ApiAsyncTask.ApiRequestListener handler,Session mSession){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=check_pay_password_status");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_CHECK_PAY_PASSWORD_STATUS,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * Only the selector and the token are sent. The reply is read by the listener registered for
     * id 22.
     */
    public static void BankInfo(Context context, ApiAsyncTask.ApiRequestListener handler,Session mSession){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=bank_info");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_BANK_INFO,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * Uses api= instead of act= or q= as the selector key. BankArea and AddBankNew do the same.
     */
    public static void BankList1(Context context, ApiAsyncTask.ApiRequestListener handler,Session mSession){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&api=bank_list");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Bank_List,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same shape as BankList1, with api=bank_area. Neither method takes any filter argument.
     */
    public static void BankArea(Context context, ApiAsyncTask.ApiRequestListener handler,Session mSession){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&api=bank_area");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Bank_Area,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * Sends only an api selector and the token. No card or account details go out in this request.
     */
    public static void AddBankNew(Context context, ApiAsyncTask.ApiRequestListener handler,Session mSession){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&api=check_pay_password_status");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Add_Bank_New,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Copies eight fields out of updateInfo before building, so a null updateInfo throws
     * NullPointerException and no task starts. Only branch, paypwd and ajax_phone_code pass
     * through Utils.encode. bank, id, province, city, account, oldaccount and ajax_phone are
     * appended raw, and any null among them shows up as the text "null".
     */
    public static void ChangeBankNew(Context context, ApiAsyncTask.ApiRequestListener handler, Session mSession,BankUpdateInfo updateInfo,
                                     String ajax_phone_code,String paypwd){
        String bank = updateInfo.bank;
        String id = updateInfo.id;
        String province = updateInfo.province;
        String city = updateInfo.city;
        String branch = updateInfo.branch;
        String account = updateInfo.account;
        String oldaccount = updateInfo.oldaccount;
        String ajax_phone = updateInfo.ajax_phone;
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/account/bank_new");
        Url.append("&bank=");
        Url.append(bank);
        Url.append("&id=");
        Url.append(id);
        Url.append("&province=");
        Url.append(province);
        Url.append("&city=");
        Url.append(city);
        Url.append("&branch=");
        Url.append(Utils.encode(branch));
        Url.append("&account=");
        Url.append(account);
        Url.append("&paypwd=");
        Url.append(Utils.encode(paypwd));
        Url.append("&oldaccount=");
        Url.append(oldaccount);
        Url.append("&ajax_phone_code=");
        Url.append(Utils.encode(ajax_phone_code));
        Url.append("&ajax_phone=");
        Url.append(ajax_phone);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Change_Bank_New,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * The flags type=send, style=ajax and get_type=modbank are always sent. Only the encoded phone
     * and the token change from call to call.
     */
    public static void PhoneApprove(Context context, ApiAsyncTask.ApiRequestListener handler, Session mSession,String phone){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/approve/phone");
        Url.append("&type=send");
        Url.append("&style=ajax");
        Url.append("&get_type=modbank");
        Url.append("&phone=");
        Url.append(Utils.encode(phone));
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Phone_Approve,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends the old and new login passwords, both encoded. Unlike ChangePaypassword, it sends no
     * repeated copy of the new password.
     */
    public static void ChangeUserPwd(Context context, ApiAsyncTask.ApiRequestListener handler, Session mSession,String oldpassword,String newpassword){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/users/userpwd");
        Url.append("&oldpassword=");
        Url.append(Utils.encode(oldpassword));
        Url.append("&newpassword=");
        Url.append(Utils.encode(newpassword));
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Change_User_Pwd,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Both realname and card_id go through Utils.encode before appending, so names with spaces or
     * non-ASCII characters are never placed in the query raw.
     */
    public static void RealnameApprove(Context context, ApiAsyncTask.ApiRequestListener handler, Session mSession,String realname,String card_id){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&q=code/approve/realname");
        Url.append("&type=ajax");
        Url.append("&realname=");
        Url.append(Utils.encode(realname));
        Url.append("&card_id=");
        Url.append(Utils.encode(card_id));
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Realname_Approve,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Reads only through act=realname_info and the token. RealnameApprove is the method that
     * submits the data.
     */
    public static void RealnameInfo(Context context, ApiAsyncTask.ApiRequestListener handler, Session mSession){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=realname_info");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_REALNAME_INFO,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * epage is fixed at 10, and only page comes from the caller. Page 1 gives
     * "&act=articles&epage=10&page=1&request_from=app&request_code=utf8". No token is sent.
     */
    public static void ArticlesList(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=articles");
        Url.append("&epage=10");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_ARTICLES_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Uses the same act=articles as ArticlesList, but sends an article_id and a token instead of
     * paging values.
     */
    public static void ArticlesDetail(Context context, ApiAsyncTask.ApiRequestListener handler,Session mSession, String article_id){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=articles");
        Url.append("&article_id=");
        Url.append(article_id);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_ARTICLES_DETAIL,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Gets its token from Session.get(context), not from a Session argument. start_time and
     * end_time are appended raw, so their format is whatever the caller passes. epage is fixed at
     * 20, and app_token is placed last, after request_code.
     */
    public static void TenderWaitDetail(Context context, ApiAsyncTask.ApiRequestListener handler,String start_time,String end_time,int page){
        Session mSession = Session.get(context);
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=tender_wait");
        Url.append("&start_time=");
        Url.append(start_time);
        Url.append("&end_time=");
        Url.append(end_time);
        Url.append("&epage=20");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        Url.append("&app_token=");
        Url.append(token);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TENDER_WAIT_DETAIL,
                handler, Url.toString());
        apiat.execute();

    }

    /**
     * Has the session before the handler in its parameters, while messageDetail and MessageDelete
     * put the handler first. All three share act=message.
     */
    public static void messageList(Context context,Session session,ApiAsyncTask.ApiRequestListener handler){
        String token = session.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=message");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_MESSAGE_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Adding an id to act=message picks one message. MessageDelete adds do=delete on top of the
     * same id.
     */
    public static void messageDetail(Context context,ApiAsyncTask.ApiRequestListener handler,Session mSession, String id){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=message");
        Url.append("&id=");
        Url.append(id);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_MESSAGE_DETAIL,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Builds the same pairs as messageDetail in a different order, plus do=delete. The extra flag
     * is what turns the lookup into a delete.
     */
    public static void MessageDelete(Context context,ApiAsyncTask.ApiRequestListener handler,Session mSession,String id){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=message");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&id=");
        Url.append(id);
        Url.append("&do=delete");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_Message_Delete,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Needs no token and no arguments beyond the listener, so the fragment is always the same
     * text.
     */
    public static void RecommendList(Context context, ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=recommended_items");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_RECOMMEND_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Shares act=invest_list with InvestList, wallet_tender_list and new_tender_list. Only type
     * differs: change_tender here, against first_tender, wallet_list and borrow_new.
     */
    public static void BondList(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=invest_list");
        Url.append("&type=change_tender");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_BOND_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Reads the token inline through Session.get(context) between page and request_from. No
     * Session argument is taken.
     */
    public static void BidingList(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url = new StringBuilder();
        Url.append("&act=biding_list");
        Url.append("&page=");
        Url.append(page);
        Url.append("&app_token=");
        Url.append(Session.get(context).getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_BIDING_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Reads the token through Session.get(context) before building, and appends it last, after
     * request_code.
     */
    public static void WithdrawalsRecordList(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        String token = Session.get(context).getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=cash_list");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        Url.append("&app_token=");
        Url.append(token);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_WITHDRAWALS_RECORD_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same shape as WithdrawalsRecordList, with act=recharge_list. Only the selector and the
     * action id differ.
     */
    public static void RechargesRecordList(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        String token = Session.get(context).getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=recharge_list");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        Url.append("&app_token=");
        Url.append(token);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_RECHARGES_RECORD_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends act=my_change with no type parameter. TransferandRedeemList1 to 3 share this act and
     * add type=now, buys and cancels.
     */
    public static void TransferandRedeemList0(Context context, Session session,int page,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=my_change");
        Url.append("&page=");
        Url.append(page);
        Url.append("&app_token=");
        Url.append(session.getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TRANSFER_AND_REDEEM_LIST_0,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * type=canuse is always sent. money and borrow_nid are appended raw, in that order, before the
     * token.
     */
    public static void my_vouchers(Context context, Session session, String borrow_nid, String money,int fields,ApiAsyncTask.ApiRequestListener handler){
        String token = session.getToken();
        StringBuilder Url =new StringBuilder();
        Url.append("&act=my_vouchers");
        Url.append("&type=canuse");
        Url.append("&money=");
        Url.append(money);
        Url.append("&borrow_nid=");
        Url.append(borrow_nid);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_MY_VOUCHERS,
                handler, Url.toString());
        apiat.execute();
    }
    
    /**
     * Only the act=my_vouchers_trilateral selector and the token are sent. No paging is used.
     */
    public static void other_coupons(Context context,Session mSession, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=my_vouchers_trilateral");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_OTHER_COUPONS,
                handler, Url.toString());
        apiat.execute();
    }
    
    /**
     * Hard-codes page=1, epage=4 and type_id=48 under act=articles, so every call sends the same
     * fragment apart from the token.
     */
    public static void coupons_use_rule(Context context,Session mSession, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=articles");
        Url.append("&page=1");
        Url.append("&epage=4");
        Url.append("&type_id=48");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_COUPONS_USE_RULE,
                handler, Url.toString());
        apiat.execute();
    }
    
    /**
     * Builds exactly the same query as ArticlesDetail. Only the action id passed to ApiAsyncTask
     * differs.
     */
    public static void coupons_rule_detail(Context context,Session mSession,String id, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=articles");
        Url.append("&article_id=");
        Url.append(id);
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_COUPONS_RULE_DETAIL,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends no token, so it works from the encoded phone number alone. Both type=getphonecode and
     * getphonecode=1 are fixed.
     */
    public static void getLoginPwdCode(Context context,String phone,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&q=getpwd");
        Url.append("&type=getphonecode");
        Url.append("&getphonecode=1");
        Url.append("&phone=");
        Url.append(Utils.encode(phone));
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_GET_LOGIN_PWD_CODE,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends id as the fixed text "1" and sends no phone number. Only pw and phone_code, both
     * encoded, change between calls.
     */
    public static void getLoginPwd(Context context,String phone_code,String pw,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&q=getpwd");
        Url.append("&gettype=phone");
        Url.append("&id=");
        Url.append("1");
        Url.append("&pw=");
        Url.append(Utils.encode(pw));
        Url.append("&phone_code=");
        Url.append(Utils.encode(phone_code));
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_GET_LOGIN_PWD,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * The request carries no phone parameter, so the token is the only account-specific value in
     * it.
     */
    public static void getPayPwdCode(Context context,Session session,ApiAsyncTask.ApiRequestListener handler){
        String token = session.getToken();
        StringBuilder Url =new StringBuilder();
        Url.append("&q=code/users/getpaypwd");
        Url.append("&type=getphonecode");
        Url.append("&getphonecode=1");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_GET_PAY_PWD_CODE,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Sends the same encoded pw as both paypwd and paypwd1, so the two fields always match. It
     * carries a phone and a code but no token.
     */
    public static void getPayPwd(Context context,String phone,String phone_code,String pw,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&q=code/users/getpaypwd");
        Url.append("&issubmit=1");
        Url.append("&type=reset_paypwd");
        Url.append("&paypwd=");
        Url.append(Utils.encode(pw));
        Url.append("&phone=");
        Url.append(Utils.encode(phone));
        Url.append("&paypwd1=");
        Url.append(Utils.encode(pw));
        Url.append("&phone_code=");
        Url.append(Utils.encode(phone_code));
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_GET_PAY_PWD,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * epage is fixed at 20. The token is read inline through Session.get(context).
     */
    public static void FriendsList(Context context,ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=invite");
        Url.append("&type=info");
        Url.append("&epage=20");
        Url.append("&page=");
        Url.append(page);
        Url.append("&app_token=");
        Url.append(Session.get(context).getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_FRIENDS_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * type=sum stands in for the start_time, end_time and paging values that TenderWaitDetail
     * sends under the same act=tender_wait.
     */
    public static void TenderWaitMain(Context context,ApiAsyncTask.ApiRequestListener handler){
        String token = Session.get(context).getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=tender_wait");
        Url.append("&type=sum");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        Url.append("&app_token=");
        Url.append(token);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TENDER_WAIT_MAIN,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same as TransferandRedeemList0 plus type=now, placed after page.
     */
    public static void TransferandRedeemList1(Context context, Session session,int page,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=my_change");
        Url.append("&page=");
        Url.append(page);
        Url.append("&type=now");
        Url.append("&app_token=");
        Url.append(session.getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TRANSFER_AND_REDEEM_LIST_1,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same as TransferandRedeemList0 plus type=buys.
     */
    public static void TransferandRedeemList2(Context context, Session session,int page,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=my_change");
        Url.append("&page=");
        Url.append(page);
        Url.append("&type=buys");
        Url.append("&app_token=");
        Url.append(session.getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TRANSFER_AND_REDEEM_LIST_2,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Same as TransferandRedeemList0 plus type=cancels.
     */
    public static void TransferandRedeemList3(Context context, Session session,int page,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=my_change");
        Url.append("&page=");
        Url.append(page);
        Url.append("&type=cancels");
        Url.append("&app_token=");
        Url.append(session.getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TRANSFER_AND_REDEEM_LIST_3,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * An act=invest_list variant with type=wallet_list. No token is sent.
     */
    public static void wallet_tender_list(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=invest_list");
        Url.append("&type=wallet_list");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_WALLET_TENDER_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * An act=invest_list variant with type=borrow_new. No token is sent.
     */
    public static void new_tender_list(Context context, ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=invest_list");
        Url.append("&type=borrow_new");
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_NEW_TENDER_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * Shares the TransferandRedeemList name pattern but sends act=my_wallet_list instead of
     * my_change, and no type.
     */
    public static void TransferandRedeemList4(Context context, Session session,int page,ApiAsyncTask.ApiRequestListener handler){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=my_wallet_list");
        Url.append("&page=");
        Url.append(page);
        Url.append("&app_token=");
        Url.append(session.getToken());
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_TRANSFER_AND_REDEEM_LIST_4,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * hits=auto is always added. The id is appended raw, and no token is sent.
     */
    public static void WalletDetailed(Context context, ApiAsyncTask.ApiRequestListener handler,String id){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=wallet_detail");
        Url.append("&id=");
        Url.append(id);
        Url.append("&hits=auto");
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_WALLET_DETAILS,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * status=1 is fixed. The parameters run context, id, handler, page, and the id constant used
     * here is WALLET_PROJECT_LIST, which has no ACTION_ prefix.
     */
    public static void wallet_project_list(Context context, String id,ApiAsyncTask.ApiRequestListener handler,int page){
        StringBuilder Url =new StringBuilder();
        Url.append("&act=wallet_project_list");
        Url.append("&status=1");
        Url.append("&id=");
        Url.append(id);
        Url.append("&page=");
        Url.append(page);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, WALLET_PROJECT_LIST,
                handler, Url.toString());
        apiat.execute();
    }

    /**
     * epage is fixed at 10 and placed after the caller's page. The token comes from the passed
     * Session.
     */
    public static void my_wallet(Context context,Session mSession,int page, ApiAsyncTask.ApiRequestListener handler){
        String token = mSession.getToken();
        StringBuilder Url = new StringBuilder();
        Url.append("&act=my_wallet");
        Url.append("&page=");
        Url.append(page);
        Url.append("&epage=10");
        Url.append("&app_token=");
        Url.append(token);
        Url.append("&request_from=");
        Url.append(REQUEST_FROM);
        Url.append("&request_code=");
        Url.append(REQUEST_CODE);
        final ApiAsyncTask apiat = new ApiAsyncTask(context, ACTION_MY_WALLET,
                handler, Url.toString());
        apiat.execute();
    }

}
