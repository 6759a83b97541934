/*
 * Lookup tables for SMS billing results, where each result has an integer code and a localized
 * description. typeTables maps a code to its description. MYB_Maping_tables translates codes
 * reported by an external billing channel into this class's own codes. Callers can chain
 * getFenberixSMSCode into getMsgType to turn a channel code into display text. All fields and both
 * maps are static and are filled during class initialization, so no instance is needed.
 */
package com.pelrarex.live.sdk.logic.msg;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

import java.util.HashMap;
import java.util.Map;

public class PayByMsgReturnTables {




  public static final Integer	SMS_PAY_SUCCESS_ID			= 0;			// 计费成功
  /**
   * Descriptions are read from string resources while the class initializes, so the application
   * context must already be available at first use; a failure here surfaces as a class
   * initialization error.
   */
  public static final String	SMS_PAY_SUCCESS_DES			= YayaApplication.getAppContext().getString(R.string.cost_success);
  public static final Integer	SMS_PAY_INIT_FAIL_ID			= 101;			// sdk初始化失败
  public static final String	SMS_PAY_INIT_FAIL_DES			= YayaApplication.getAppContext().getString(R.string.init_fail);
  public static final Integer	SMS_PAY_NO_SIM_ID			= 102;			// 无SIM卡
  public static final String	SMS_PAY_NO_SIM_DES				= YayaApplication.getAppContext().getString(R.string.lack_SIM_card);
  public static final Integer	SMS_PAY_BLACK_LISTS_ID			= 103;			// 该手机号码在黑名单
  public static final String	SMS_PAY_BLACK_LISTS_DES			= YayaApplication.getAppContext().getString(R.string.user_in_black_list);
  public static final Integer SMS_PAY_WHITE_LISTS_ID			= 104;			// 该手机号码在白名单
  public static final String	SMS_PAY_WHITE_LISTS_DES			= YayaApplication.getAppContext().getString(R.string.user_in_white_list);
  public static final Integer	SMS_PAY_NO_CHARGE_POINT_ID		= 105;			// 没有此计费点
  public static final String	SMS_PAY_NO_CHARGE_POINT_DES		= YayaApplication.getAppContext().getString(R.string.have_not_this_cost);
  public static final Integer	SMS_PAY_IN_PARAM_ERROR_ID		= 106;			// 输入参数错误
  public static final String	SMS_PAY_IN_PARAM_ERROR_DES		= YayaApplication.getAppContext().getString(R.string.sdk_argument_fail);
  public static final Integer	SMS_PAY_SEND_FAILURE_ID			= 107;			// 短信发送失败
  public static final String	SMS_PAY_SEND_FAILURE_DES		= YayaApplication.getAppContext().getString(R.string.sms_send_fail);
  public static final Integer	SMS_PAY_FREQUENT_BILLING_ID		= 201;			// 频繁计费
  public static final String	SMS_PAY_FREQUENT_BILLING_DES	= YayaApplication.getAppContext().getString(R.string.often_cost);
  public static final Integer	SMS_PAY_BILLING_CANCEL_ID		= 202;			// 取消计费
  public static final String	SMS_PAY_BILLING_CANCEL_DES		= YayaApplication.getAppContext().getString(R.string.cancel_cost);
  /**
   * The unknown-error code is -1, the only negative code here; it is registered in both maps.
   */
  public static final Integer	SMS_PAY_UNKNOW_ERROR_ID			= -1;		// 未知错误
  public static final String	SMS_PAY_UNKNOW_ERROR_DES		= YayaApplication.getAppContext().getString(R.string.unknown_error);
  public static final Integer	SMS_PAY_OPEN_NEWWORK_FAIL_ID	= 108;   //打开网络失败
  public static final String	SMS_PAY_OPEN_NEWWORK_FAIL_DES	= YayaApplication.getAppContext().getString(R.string.open_network_fail);
  public static final Integer SMS_PAY_PLAIN_NO_RECOGNATION_ID	= 301;
  public static final String SMS_PAY_PLAIN_NO_RECOGNATION_DES = YayaApplication.getAppContext().getString(R.string.can_not_identify_cost);
  public static final Integer SMS_PAY_WAIT_TIME_OUT_ID	= 309;
  public static final String SMS_PAY_WAIT_TIME_OUT_DES = YayaApplication.getAppContext().getString(R.string.cost_timeout);

  /**
   * Code-to-description table. It is public and mutable, so any caller can add or overwrite
   * entries. SMS_PAY_INIT_FAIL_ID (101) is not put here, so getMsgType(101) returns null.
   */
  public static Map<Integer, String> typeTables=new HashMap<Integer, String>();
  static {
    typeTables.put(SMS_PAY_SUCCESS_ID, SMS_PAY_SUCCESS_DES);
    typeTables.put(SMS_PAY_NO_SIM_ID, SMS_PAY_NO_SIM_DES);
    typeTables.put(SMS_PAY_BLACK_LISTS_ID, SMS_PAY_BLACK_LISTS_DES);
    typeTables.put(SMS_PAY_WHITE_LISTS_ID, SMS_PAY_WHITE_LISTS_DES);
    typeTables.put(SMS_PAY_NO_CHARGE_POINT_ID, SMS_PAY_NO_CHARGE_POINT_DES);
    typeTables.put(SMS_PAY_IN_PARAM_ERROR_ID, SMS_PAY_IN_PARAM_ERROR_DES);
    typeTables.put(SMS_PAY_SEND_FAILURE_ID, SMS_PAY_SEND_FAILURE_DES);
    typeTables.put(SMS_PAY_FREQUENT_BILLING_ID, SMS_PAY_FREQUENT_BILLING_DES);
    typeTables.put(SMS_PAY_BILLING_CANCEL_ID, SMS_PAY_BILLING_CANCEL_DES);
    typeTables.put(SMS_PAY_UNKNOW_ERROR_ID, SMS_PAY_UNKNOW_ERROR_DES);
    typeTables.put(SMS_PAY_OPEN_NEWWORK_FAIL_ID, SMS_PAY_OPEN_NEWWORK_FAIL_DES);
    typeTables.put(SMS_PAY_PLAIN_NO_RECOGNATION_ID, SMS_PAY_PLAIN_NO_RECOGNATION_DES);
    typeTables.put(SMS_PAY_WAIT_TIME_OUT_ID, SMS_PAY_WAIT_TIME_OUT_DES);
  }
  /**
   * Returns the description for one of this class's codes, or null when the code is unregistered
   * or null, since HashMap.get returns null for absent keys.
   */
  public static String getMsgType(Integer msgtype){
    return typeTables.get(msgtype);
  }

  /**
   * Channel-code to local-code table. Keys overlap local codes that mean something else: channel
   * 201 maps to local 102 (no SIM), while local 201 means frequent billing. A channel code must
   * therefore be translated exactly once before it is looked up.
   */
  public static Map<Integer, Integer> MYB_Maping_tables =new HashMap<Integer, Integer>();

  static{
    MYB_Maping_tables.put(0,SMS_PAY_SUCCESS_ID);
    MYB_Maping_tables.put(201,SMS_PAY_NO_SIM_ID);
    MYB_Maping_tables.put(202,SMS_PAY_NO_CHARGE_POINT_ID);
    MYB_Maping_tables.put(203,SMS_PAY_FREQUENT_BILLING_ID);
    MYB_Maping_tables.put(206,SMS_PAY_OPEN_NEWWORK_FAIL_ID);
    MYB_Maping_tables.put(208,SMS_PAY_BLACK_LISTS_ID);
    MYB_Maping_tables.put(210,SMS_PAY_BILLING_CANCEL_ID);
    MYB_Maping_tables.put(303,SMS_PAY_IN_PARAM_ERROR_ID);
    MYB_Maping_tables.put(307,SMS_PAY_SEND_FAILURE_ID);
    MYB_Maping_tables.put(-1,SMS_PAY_UNKNOW_ERROR_ID);
    MYB_Maping_tables.put(301, SMS_PAY_PLAIN_NO_RECOGNATION_ID);
    MYB_Maping_tables.put(309, SMS_PAY_WAIT_TIME_OUT_ID);

  }
  /**
   * Translates a channel code to a local code, or returns null if it is unmapped. For example,
   * getFenberixSMSCode(202) returns 105, and getMsgType(105) then yields the no-charge-point
   * description. An unmapped code such as 204 gives null, and getMsgType(null) also returns null.
   */
  public static Integer getFenberixSMSCode(Integer code){
    return  MYB_Maping_tables.get(code);
  }
  public PayByMsgReturnTables() {

  }

}
