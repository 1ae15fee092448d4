/*
 * Shared constants: keys for stored login and profile values, marker strings, activity request
 * codes, and trade and order status codes. All are static final compile-time constants, so they
 * are inlined wherever used and the class holds no state.
 */
package com.valvatro.dexin;

public class SealConst {
    public static final String SEALTALK_LOGING_PHONE = "loginphone";//登录的用户名
    public static final String SEALTALK_LOGING_PASSWORD = "loginpassword";//登录的密码
    public static final String SEALTALK_LOGIN_ID = "loginid";// 已经登录成功后的 id
    public static final String SEALTALK_LOGING_PORTRAIT = "loginPortrait";//用户头像地址
    public static final String SEALTALK_LOGIN_NAME = "loginnickname";//用户昵称
    public static final String SEALTALK_LOGING_SEX = "sex";//用户性别
    public static final String SEALTALK_IS_AGENT = "isAgent";//用户是否为卖方
    public static final String SEALTALK_LOGIN_SHOP_TOKEN = "shoptoken";
    public static final String SEALTALK_USER_ID = "userid";//用户id
    public static final String MY_MIAO_YIN_NUM  ="miaoyinhao"; //用户名
    public static final String MY_SEX  ="mySex"; //用户性别
    public static final String MY_ADDRESS  ="myAddress"; //用户地址
    public static final String MY_IDIOGRAPH  ="myIdiograph"; //个性签名
    public static final String MY_UPDATE_PASSWORD_CODETOKEN  ="codeToken"; //修改密码的验证码 token

    /**
     * The value equals the constant's own name, as with EXIT and GROUP_LIST_UPDATE below.
     */
    public static final String CHANGEINFO = "CHANGEINFO";

    public static final String EXIT = "EXIT";

    public static final String GROUP_LIST_UPDATE="GROUP_LIST_UPDATE";

    public static final String USER_REGION = "86";
    /**
     * Constant false, so any check on it always takes the false branch.
     */
    public static final boolean ISOPENDISCUSSION = false;
    /**
     * Activity 请求码
     */
    public static final int DISCUSSION_REMOVE_MEMBER_REQUEST_CODE = 1;
    /**
     * The request codes must differ from each other so that returned results can be told apart.
     */
    public static final int DISCUSSION_ADD_MEMBER_REQUEST_CODE = 2;

    public static final int PERSONALPROFILEFROMCONVERSATION = 3;
    public static final int PERSONALPROFILEFROMGROUP = 4;

    // 交易状态
    public static final String WAIT_BUYER_PAY = "1";
    /**
     * Trade states are strings, so compare them with equals, not ==; the values run from 1 to 7.
     */
    public static final String BUYER_ALREADY_PAY = "2";
    public static final String SELLER_SEND_GOOD = "3";
    public static final String DEAL_SUCCESS = "4";
    public static final String DEAL_CLOSE = "5";
    public static final String DEAL_SUCCESS2 = "6";
    public static final String REFUND_ORDER = "7";

    // 订单状态
    public static final int ORDER_STATUS_ALL = 0;
    /**
     * Order statuses are ints from 0 to 4, kept separate from the trade strings above even where
     * the numbers coincide.
     */
    public static final int ORDER_STATUS_WAIT_PAY = 1 ;
    public static final int ORDER_STATUS_WAIT_SEND_GOOD = 2;
    public static final int ORDER_STATUS_WAIT_GET_GOOD = 3;
    public static final int ORDER_STATUS_WAIT_EVALUATE = 4;

}
