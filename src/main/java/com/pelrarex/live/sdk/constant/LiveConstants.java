/*
 * Holds protocol, network, video size and item-type constants for the live SDK, plus mutable
 * shared flags and two code-to-message maps. Both maps are filled in static blocks from
 * application string resources. The first access that loads this class therefore needs
 * YayaApplication.getAppContext() to be usable, and a failure there surfaces as
 * ExceptionInInitializerError.
 */
package com.pelrarex.live.sdk.constant;

import android.text.format.Time;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

import java.util.HashMap;
import java.util.Map;

/** 
 * 自定义常量类 
 */
public class LiveConstants {
	
	
	
	/**
	 * 65535 is the largest unsigned 16-bit value.
	 */
	public static final int MAX_PACKET_SIZE = 65535;
	
	public static final String SDK_VERSION = "152";
	
	public static final String SDK_APP_ID = "YOUR_SDK_APP_ID";
 	
	/**
	 * 报文头长度
	 */
	public static final int PACKET_HEADER_LENGTH = 10;
	/**
	 * 接收缓冲区大小
	 */
	public static final int RECV_BUFFER_SIZE = 4096;
	/**
	 * 发送缓冲区大小
	 */
	public static final int SEND_BUFFER_SIZE = 4096;
	/**
	 * 连接超时时间（毫秒）
	 */
	public static final int TCP_CONNECT_TIMEOUT = 60000;

	/**
	 * TCP签名key的长度
	 */
	public static final int SECRTKEY_LENGTH = 32;

	/**
	 * NIO select selectTimeout 超时值
	 */
	public static final int SELECT_TIMEOUT = 20;
	

	
	public static final String GIFT_REPORT_SUFFIX = ".report";	
		
	/**
	 * 请求超时（毫秒）
	 */		
	public static final long REQ_TIMEOUT_MILLSEC = 10*1000;

	/** 心跳间隔时间 */
	public static final short CLIENT_HEARTBEAT_PERIOD = 60;
	
	public static final int SERVER_VERSION = 1100;
	
	/** 客户端版本 */
	public static final byte CLIENT_VERSION = 1;

	/** 客户端标签 */
	public static final byte CLIENT_TAG = 1;
	
	/** 数据压缩标识*/
	public static final byte COMPRESS_FLAG = 0;
	
	/** 数据加密标识*/
	public static final byte ENCRYPT_FLAG = 1;
	

	/** POST传输 chatroom proxy 	*/
	public static final byte PROXY_ESB = 0x06;

	/** 可以被连接 */
	public static final byte SERVER_PROXY = 0x0A;

	/** chatroom 服务器 */
	public static final byte SERVER_CHATROOM = 0x01;

	/** avtrans 服务器 */
	public static final byte SERVER_AVTRAN = 0x02;
	
	public static final byte SERVER_AVTRAN_1 = 0x15;
	
	/** mserver 服务器 */
	public static final byte SERVER_MSERVER = 0x03;

	/** im 服务器 */
	public static final byte SERVER_IM = 0x04;

	/** business 服务器 */
	public static final byte SERVER_BUSINESS = 0x05;

	/** zline 服务器 */
	public static final byte SERVER_ZLINE = 0x07;
	
	/** 背景音乐服务器 */
	public static final byte BG_AAC = 0x02;
	
	public static final int CMD_USER_LOGIN_NOTIFY = 0;
	
	/**
	 * 1920 by 1440 is a 4:3 size, as are the 640x480, 320x240 and 192x144 pairs below.
	 */
	public static final int iStrBmpWidth = 1920;
	
	public static final int iStrBmpHeigth = 1440;
	
	public static final boolean isDebug = true;

	/**
	 * TCP连接超时时间（毫秒）
	 */
	public static final int tcpConnectTimeoutMillseconds = 60000;


	/**	返回说明：http代码请求成功*/
	public static final Long RESULT_OK = 0L;

	/**	返回说明：http代码请求超时*/
	public static final Long RESULT_TIMEOUT = -1L;

	
	/** 获取http请求返回code的对应的额信息 */
	private static Map<Long, String> msgCache;
	static {
		// Only RESULT_TIMEOUT (-1) is mapped, so getMsg returns null for any other code, including
		// RESULT_OK.
		msgCache = new HashMap<Long, String>();
		msgCache.put(RESULT_TIMEOUT, YayaApplication.getAppContext()
				.getString(R.string.timeout_try_again));
	}
	/** 获取时间格式 */
	public static String getNowTime() {
		Time time = new Time();
		time.setToNow();
		int hour = time.hour; // 时
		int minute = time.minute; // 分
		int second = time.second; // 秒

		int year = time.year;
		// Time.month 从0开始
		int month = time.month + 1;
		int day = time.monthDay;

		// Parts are joined without zero padding, so a minute of 7 prints as 7, not 07; the time
		// comes from the device's default time zone.
		String nowtime = String.valueOf(year) + "-" + String.valueOf(month)
				+ "-" + String.valueOf(day) + " " + String.valueOf(hour) + ":"
				+ String.valueOf(minute) + ":" + String.valueOf(second);
		return nowtime;
	}

	/** 根据http返回码获取对应的提示信息 */
	public static String getMsg(Long code) {
		return msgCache.get(code);
	}
	
	/**
	 * These sizes are non-final, so any code can change them at run time, unlike the constants
	 * above.
	 */
	public static int iStrWidth = 640;
	public static int iStrHeigth = 480;
	public static int iOrdWidth = 320;
	public static int iOrdHeigth = 240;
	
	public static int iOrdWidth1 = 192;
	public static int iOrdHeigth1 = 144;
	
	public static int iStrWidth1 = 192;
	public static int iStrHeigth1 = 144;

	/** 语音路径 */
	public static final String voice_path = "/live/voice1";

	/** 进房间动画路径 */
	public static final String come_car_path = "/live/car1";
	
	/** 礼物路径 */
	public static final String gift_path = "/live/gift1";
	
	/** 聊天头像路径 */
	public static final String chat_head_icon = "/live/headicon1";
 
	/**
	 * This and the following fields are public mutable state shared by every user of the class.
	 */
	public static int isInit = 0;

	
	public static long iVoicePlay = 0;
	
	public static byte iVedioRatio = 0;

	public static boolean bEndDecode = false;

	public static boolean bDecodeing = false;
	
	
	public static byte iVedioRatio1 = 0;

	public static boolean bEndDecode1 = false;

	public static boolean bDecodeing1 = false;

	public static  final	int aacJetterBufferCount = 300;
	
	public static  final	int aacPcmBufferCount = 5;


	/**
	 * 当前屏幕上显示视频的ID
	 */
	public static int screenAudioVideoType = 10;
	

	/**
	 * Query-string fragments to append to a URL; ITEM_TYPE + 8 yields "&itemType=8", the same text
	 * as SPECIALGIFT_TYPE.
	 */
	public static final String SPECIALGIFT_TYPE = "&itemType=8";
	public static final String ROOM_PW_TYPE = "&itemType=10";
	public static final String ROOM_ORDINARY_TYPE = "&itemType=1";
	public static final String ROOM_SOFA_TYPE = "&itemType=9";
	public static final String ROOM_TQ_TYPE = "&itemType=12";
	/**
	 * Same text as ROOM_ORDINARY_TYPE, so both select item type 1.
	 */
	public static final String ROOM_GIFT_TYPE = "&itemType=1";
	public static final String CAR_GIFT_TYPE = "&itemType=4";
	public static final String LABA_TYPE = "&itemType=5";//ITEM_TYPE = 5
	public static final String ROOM_LUCKY_TYPE = "&itemType=19";//幸运礼物
	public static final String ROOM_SPECIAL_TYPE = "&itemType=21";//香蕉腾机
	public static final String VIP_TYPE = "&itemType=7";//VIP卡
	public static final String ROOM_FUNNY_TYPE = "&itemType=22";
	public static final String ROOM_GAME_GIFT_TYPE = "&itemType=13";  //游戏礼物
	public static final String PROPERTY_TYPE = "&itemType=6";
	public static final String ITEM_TYPE = "&itemType=";
	public static final String BAR_TYPE = "&barType=";
	public static final int MSG_MAX_SIZE = 40;
	public static final String USE_PROP_USER_NICKNAME = "use_prop_user_nickname";
	public static final int JETTIT_BUFFER_INIT_SIZE = 8;
	public static final int JETTIT_BUFFER_MAX_SIZE = 100;
	public static final int GIVE_GIFT_REQUEST_USED_TIMES_IS_FULL = 19;//使用礼物补发礼物达到上限
	
	/**
	 * 10000 ms is ten seconds, the same as REQ_TIMEOUT_MILLSEC.
	 */
	public static final Integer HTTP_CONNECTIOIN_TIMEOUT =10000;
	public static final Integer HTTP_SO_TIMEOUT =10000;
	/**
	 * Boxed Long, not a compile-time constant, so reading it loads the class and runs both static
	 * blocks; primitive and String constants are inlined and do not.
	 */
	public static final Long RESULT_REQ_OK = 0L;
	/**
	 * Same value -1 as RESULT_TIMEOUT but kept in a different map, so getMsg and getHttpRespMsg
	 * return different text for it.
	 */
	public static final Long RESULT_FAIL = -1L;
	public static final Long RESULT_OUT_RECONNECT_TIMES = -2L;
	public static final Long RESULT_NEWWORK_ERROR = -3L;
	public static final Integer MAX_RECONNECT_TIMES = 3;
	/**
	 * Maps -1, -2 and -3 to messages; RESULT_REQ_OK and any unmapped code give null from
	 * getHttpRespMsg.
	 */
	private static Map<Long, String> httpRespMsgCache;
	static {
		// Must stay after the Long codes it uses as keys, since static fields and blocks run in
		// text order and reading a later field by simple name here will not compile.
		httpRespMsgCache = new HashMap<Long, String>();
		httpRespMsgCache.put(RESULT_FAIL, YayaApplication.getAppContext()
				.getString(R.string.server_response_fail));
		httpRespMsgCache.put(
				RESULT_OUT_RECONNECT_TIMES,
				YayaApplication.getAppContext().getString(
						R.string.update_version_request_timeout));
		httpRespMsgCache.put(RESULT_NEWWORK_ERROR,
				YayaApplication.getAppContext().getString(
						R.string.update_version_request_network_fail));
	}
	public static final Long REQUEST_OK = 0L;//请求成功

	
	public static String getHttpRespMsg(Long code) {
		return httpRespMsgCache.get(code);
	}
	
	public static final Integer CACHE_GIFT_COUNT = 20;//缓存礼物个数

	/**
	 * Mutable flags shared through the class, all starting false.
	 */
	public static Boolean IS_GIFT_ANIM_ISRUNNING = false;
	public static Boolean IS_TQ_ANIM_ISRUNNING = false;
	public static Boolean IS_ONLIVETXT_ANIM_ISRUNNING = false;
	
}
