/*
 * Holds the backend endpoint URLs as string constants, each being BASE_URL followed by a fixed
 * path, mostly under /api.php and ordered by segments such as Member, Vehicle, Order, Payment,
 * Messages and the v2 ones.
 */
package com.obranix.qiyouriding.util;

/**
 * Endpoints are built from BASE_URL, the backend's address: the system property
 * qiyouriding.base_url when it is set, else the default below. It is read once, when this class
 * is first used.
 */
public class Url {
    /**
     * Because System.getProperty is not a constant expression, neither this nor any URL built from
     * it is a compile-time constant, so callers read these fields from Url instead of having the
     * strings copied into them. It must stay the first field, since a static initializer cannot
     * refer to a later field by its simple name.
     */
    public static final String BASE_URL = System.getProperty("qiyouriding.base_url", "https://bikeshare.example");

    /**
     * Plain concatenation adds no separator: a base value B yields B followed by
     * /api.php/Login/into, and a base ending in a slash gives a double slash.
     */
    public static final String LOGIN = BASE_URL+"/api.php/Login/into";
    public static final String SETINFO = BASE_URL+"/api.php/Member/set_info";
    public static final String GETCODE =  BASE_URL+"/api.php/Sms/into";
    public static final String AUTH = BASE_URL+"/api.php/Member/auth";
    /**
     * The only path here under /index.php/Mobile rather than /api.php.
     */
    public static final String MEMBER_INFO = BASE_URL+"/index.php/Mobile/Member/info";
    public static final String BALANCE = BASE_URL+"/api.php/Member/balance";
    //冻结
    public static final String ALIFREEZEPAY =BASE_URL+ "/api.php/Payment/aliFreezePay";




    public static final String USERINFO = BASE_URL+"/api.php/Member/get_info";
    public static final String CHECKUSEING = BASE_URL+"/api.php/Vehicle/using";
    public static final String STOP = BASE_URL+"/api.php/Vehicle/lock";
    /**
     * CONTINUE and PAUSE hold the same path, so the URL alone does not tell the two requests
     * apart.
     */
    public static final String CONTINUE = BASE_URL+"/api.php/Vehicle/open_off";
    public static final String UNLOCK = BASE_URL+"/api.php/Vehicle/unlock";
    public static final String PAUSE = BASE_URL+"/api.php/Vehicle/open_off";


    public static final String FEEDBACK = BASE_URL+"/api.php/Member/feedback";


    public static final String ADV = BASE_URL+"/api.php/Ad/into";
    public static final String FINANCE = BASE_URL+"/api.php/Member/finance";
    public static final String FINDCAR = BASE_URL+"/api.php/Vehicle/search";
    public static final String CHECK_BIKE = BASE_URL+"/api.php/Vehicle/info_prices";
    public static final String NEAR = BASE_URL+"/api.php/Vehicle/nearby";
    /**
     * Same path as NEAR, so either constant reaches the same endpoint.
     */
    public static final String GETNEARBY_BIKE = BASE_URL+"/api.php/Vehicle/nearby";
    public static final String CURRENT_PRICE = BASE_URL+"/api.php/Vehicle/current";
    public static final String ORDERPRICE = BASE_URL+"/api.php/Order/price";
    public static final String PAY = BASE_URL+"/api.php/Payment/into";
    public static final String REFUNDFAILED = BASE_URL+"/api.php/Member/depositFeedback";

    public static final String AREA = BASE_URL+"/api.php/Area/into";
    public static final String BRAND = BASE_URL+"/api.php/Vehicle/type";
    public static final String HELP_CATE = BASE_URL+"/api.php/Article/cate";
    public static final String HELP_LIST = BASE_URL+"/api.php/Article/into";

    /**
     * Despite the similar name, this differs from FEEDBACK, which points to Member/feedback.
     */
    public static final String FEEDBACKS =BASE_URL+"/api.php/order_feedback/submit";//反馈

    public static final String FEED_BACK_INFO = BASE_URL+"/api.php/order_feedback/details";

    public static final String DEPOSIT = BASE_URL+"/api.php/billing_setting/deposit";//保证金
    /**
     * The v2 segments are written with a dot, as in v2.Contract, and are sent exactly as spelled.
     */
    public static final String CONTRACT = BASE_URL+"/api.php/v2.Contract/into";//查看合约
    public static final String SHOWCONTRACT =BASE_URL+"/api.php/v2.Contract/showContract";//查看合约详情
    public static final String CANCLECONTRACT =BASE_URL+"/api.php/v2.Contract/cancelContract";//取消合约

    public static final String CONTRACT_MEMBER = BASE_URL+"/api.php/v2.Contract/memberInfo";

    public static final String SUBMIT_COOPERTION =BASE_URL+"/api.php/v2.Contract/submit";//建立合约
    /**
     * Differs from SUBMIT_COOPERTION only by the trailing s in submits.
     */
    public static final String SUBMIT_COOPERTIONS = BASE_URL+"/api.php/v2.Contract/submits";

    /**
     * INVEST ends in info and CONTRACT_INVEST in into, and both sit under v2.Invest.
     */
    public static final String INVEST = BASE_URL+"/api.php/v2.Invest/info";
    public static final String CONTRACT_INVEST = BASE_URL+"/api.php/v2.Invest/into";

    public static final String UNREADNUMBER = BASE_URL+"/api.php/Messages/unreadNumber";//未读消息数
    public static final String MESSGAE = BASE_URL+"/api.php/Messages/into";//获取消息
    public static final String DEL_MESSGAE = BASE_URL+"/api.php/Messages/deleteMessage";//删除消息
    public static final String MESSAGEINFO = BASE_URL+"/api.php/Messages/details";//获取消息详情
    public static final String  READMESSAGE =  BASE_URL+"/api.php/Messages/readMessage";//设为已读


    /**
     * Under Member, not Login like LOGIN.
     */
    public static final String LOGIN_AGAIN = BASE_URL+"/api.php/Member/again_login";//重新登录

    public static final String WITHDRAWSUBMIT = BASE_URL+"/api.php/v2.Withdraw/submit";
    public static final String WITHDRAWLIST =BASE_URL+ "/api.php/v2.Withdraw/into";
    public static final String WITHDRAWBALANCE =BASE_URL+ "/api.php/v2.Withdraw/balance";
    public static final String DEPOSITAREALIST = BASE_URL+"/api.php/Member/depositList";
    public static final String ZFBAUTH = BASE_URL+"/api.php/v2.Withdraw/getAuth";

    public static final String COUPON = BASE_URL+"/api.php/Coupon/into"; //卡券信息
    /**
     * Under Order, not Coupon like COUPON above.
     */
    public static final String COUPONLIST = BASE_URL+"/api.php/Order/coupon"; //车辆优惠券列表
    public static final String ORDER_DETAILS =BASE_URL+"/api.php/Order/details";


     public static final String GETFEEDBACKTYPE =BASE_URL+"/api.php/order_feedback/form";//反馈类型

    public static final String VIOLATIONLIST = BASE_URL+"/api.php/Violation/into"; //违章列表
    public static final String VIOLATIONINFO = BASE_URL+"/api.php/Violation/details";//违章详情
    public static final String HANDING = BASE_URL+"/api.php/Violation/handing";//去缴纳

    /**
     * Uses member_balance, not the v2.Withdraw paths above.
     */
    public static final String WITH_DRAWS =BASE_URL+"/api.php/member_balance/withdraws";//提现

    public static final String ORDER_LIST = BASE_URL+"/api.php/Order/into";
    public static final String JOURNEY_DETAILS = BASE_URL+"/api.php/Vehicle/journey_details";//行驶路线

    public static final String GETNETWORK = BASE_URL+"/api.php/Vehicle/network";//获取范围
    public static final String GETNETWORK_POINT =BASE_URL+ "/api.php/Vehicle/networkVehicle";
}
