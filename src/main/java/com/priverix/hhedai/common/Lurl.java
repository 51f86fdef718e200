/*
 * Holds addresses for the news, financial-record and gift screens as public static strings. All
 * five share the same value, so the URL alone does not tell these calls apart.
 */
package com.priverix.hhedai.common;

public class Lurl {


    //资讯线下/资讯线下列表
    public static String zixunlist = "http://www.app-server.example/?api&https=false&verion=1.3.3";


    //资讯线下/资讯线下列表/详情
    public static String zixundetail = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //金融记录列表
    public static String FinancialRecordsList = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //我的礼物列表
    public static String MyGiftList = "http://www.app-server.example/?api&https=false&verion=1.3.3";

    //我的礼物列表/我的礼物详情页|||| 地址跟上面一样
    public static String GiftOneDetail = "http://www.app-server.example/?api&https=false&verion=1.3.3";


}
