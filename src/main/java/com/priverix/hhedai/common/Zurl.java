/*
 * Collects the account, security, bank card, payment, wallet and agreement addresses as public
 * static, non-final strings that callers read directly. Most values repeat one of two base forms,
 * marked "api" or "user" in the query, so many fields hold identical text and only the field name
 * separates them in code. Agreement fields name their page through a q value. version_url is the
 * only one that names its action, act=app_update, in the address itself. Two fields end in an
 * empty parameter that must be completed.
 */
package com.priverix.hhedai.common;

/**
 * Fields are only declared here, and nothing in the class builds or checks them. A changed address
 * therefore affects every reader of that field.
 */
public class Zurl {

    //修改登录密码
    public static String ChangeLoginPwd = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //实名认证
    public static String RealNameAuthentication = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //实名认证信息
    public static String RealNameAuthenticationInfo = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //设置支付密码
    public static String ChangePayPwd = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //检测决否设置支付密码
    public static String CheckPayPwd = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //绑定银行卡提交信息
    public static String BingBankCardInfo = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //手机号找回密码-获取验证码
    public static String PhoneFindPwdGetMsg = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //手机号+身份证找回密码
    public static String PhoneAndIdCardFindLoginPwd = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //银行卡列表+添加银行卡+绑定银行卡
    public static String BankList = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //传省份获取城市列表
    public static String ProvinceAndCityList = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //邀请链接
    public static String InviteLink = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //邀请的好友列表
    public static String InviteFriendsList = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //手机号+身份证找回支付密码
    public static String PhoneAndIdCardFindPayPwd = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //获取vip信息+vip表单保存
    public static String VipAuthenticationInfo = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //手机号找回支付密码-获取短信验证码
    public static String PhoneFindPayPwdGetMsg = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //手机号找回支付密码-提交新密码
    public static String PhoneFindPayPwdSubmit = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //vip
    public static String VipContent = "http://www.app-server.example/?api&https=false&version=1.0";

    //认证信息
    public static String UserAuthInfo = "http://www.app-server.example/?api&https=false&verion=1.3.3";




    //绑卡信息提交
    public static String BankNew = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //获取换卡验证码
    public static String GetBankCode = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //换卡验证码提交
    public static String BankChange = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //获取手机认证验证码
    public static String GetPhoneCode = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //手机认证验证码提交
    public static String ApprovePhone = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //换绑手机号验证码提交
    public static String ApproveNewPhone = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //获取换绑手机号验证码
    public static String GetPhoneNewCode = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //充值
    public static String Recharge = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //提现
    public static String Withdrawals = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //免费标
    public static String Free = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //自动投标数据
    public static String Auto_Tender_Data = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //自动投标提交
    public static String Auto_Tender = "http://www.app-server.example/?user&https=false&verion=1.3.3";


    //cash_cancel
    public static String cash_cancel = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //转让提交
    public static String SubmissionBonds = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //检查用户是否有投标资格并且添加投标
    public static String approve_realname_money = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    /**
     * Uses the "api" form, while the neighbouring wallet_ransom and wallet_add use the "user"
     * form.
     */
    public static String wallet_account = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //赎回
    public static String wallet_ransom = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //投资
    public static String wallet_add = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    /**
     * Same text as cash_cancel above, so the two strings are interchangeable.
     */
    public static String cancel = "http://www.app-server.example/?user&https=false&verion=1.3.3";

    //注册协议
    public static String register_agreement = "http://www.app-server.example/?channel&q=app_agreement_reg";

    //锁定期协议
    public static String buy_agreement = "http://www.app-server.example/?channel&q=app_agreement_overdue";

    //钱包协议
    public static String wallet_agreement = "http://www.app-server.example/?channel&q=app_agreement_wallet";

    //转让协议
    public static String transfer_agreement = "http://www.app-server.example/?channel&q=app_agreement_transfer";

    //赎回协议
    public static String redeem_agreement = "http://www.app-server.example/?channel&q=app_agreement_redeem";

    //版本更新
    public static String version_url = "http://www.app-server.example/?api&https=false&verion=1.3.3&act=app_update&request_from=app&request_code=utf8";

    //年化收益广告推荐
    public static String adv = "http://www.app-server.example/?api&https=false&verion=1.3.3";
    /**
     * Ends with an empty article_id value, so an article id has to be appended before use. It
     * selects a "wap" page by its q value rather than an API call.
     */
    public static String app_borrow_content = "http://www.app-server.example/?wap&q=app_borrow_content&article_id=";
    /**
     * Likewise ends with an empty id value that has to be completed with a project id.
     */
    public static String app_wallet_project_detail = "http://www.app-server.example/?wap&q=app_wallet_project_detail&id=";
    /**
     * Identical to the other "api" fields, so nothing in the address marks this as a separate
     * call.
     */
    public static String getsharevouchers = "http://www.app-server.example/?api&https=false&verion=1.3.3";


}
