package com.pelrarex.livetver.util;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Addresses of the HTTP APIs on the group API host (room lists, room history, vests, rankings,
 * products, black list, gifts and the BBS subjects).
 */
public class ApiUrls {

	private static final String API_HOST = "http://jplugin.service.example";

	// 房间
	public static final String ROOM_LIST_URL = API_HOST + "/room/list";
	public static final String CHANGE_ROOM_LIST_URL = API_HOST + "/room/changeList";
	public static final String RECOMMEND_ROOM_URL = API_HOST + "/room/recommend";
	public static final String ROOM_HISTORY_LIST_URL = API_HOST + "/room/historyList";
	public static final String ROOM_HISTORY_MESSAGE_URL = API_HOST + "/room/historyMessage";
	public static final String ROOM_PEOPLE_COUNT_URL = API_HOST + "/room/peopleCount";
	public static final String SHOW_DETAIL_URL = API_HOST + "/room/showDetail";
	public static final String LOGIN_ROOM_URL = API_HOST + "/room/login";
	public static final String INSERT_REGISTER_BY_ROOM_URL = API_HOST + "/room/insertRegister";
	public static final String ANCHOR_TASK_URL = API_HOST + "/anchor/task";
	public static final String TOP_CONSUMER_URL = API_HOST + "/rank/topConsumer";

	// 马甲
	public static final String VEST_HISTORY_LIST_URL = API_HOST + "/vest/historyList";
	public static final String OUT_VEST_LIST_URL = API_HOST + "/vest/outList";
	public static final String SPEAK_VEST_URL = API_HOST + "/vest/speak";

	// 商品, 礼物, 配置
	public static final String PRODUCT_INFOS_URL = API_HOST + "/product/infos";
	public static final String ALL_GIFTS_URL = API_HOST + "/gift/all";
	public static final String CHOICE_CONFIG_URL = API_HOST + "/im/choiceConfig";

	// 黑名单, 禁言
	public static final String SAVE_BLACK_USER_URL = API_HOST + "/black/save";
	public static final String DELETE_BLACK_USER_URL = API_HOST + "/black/delete";
	public static final String QUERY_BLACK_USER_URL = API_HOST + "/black/query";
	public static final String QUERY_USER_BANNED_URL = API_HOST + "/user/banned";

	// 动态 (bbs)
	public static final String PUBLISH_SUBJECT = API_HOST + "/bbs/publishSubject";
	public static final String DELETE_SUBJECT = API_HOST + "/bbs/deleteSubject";
	public static final String GET_SINGLE_SUBJECT = API_HOST + "/bbs/getSingleSubject";
	public static final String GET_TOPIC_SUBJECT = API_HOST + "/bbs/getTopicSubject";
	public static final String GET_TOPIC_TOP_SUBJECT = API_HOST + "/bbs/getTopicTopSubject";
	public static final String GET_TOPIC_GENERAL_SUBJECT = API_HOST + "/bbs/getTopicGeneralSubject";
	public static final String GET_USER_CIRCLE_SUBJECT = API_HOST + "/bbs/getUserCircleSubject";
	public static final String TOP_TOPIC_SUBJECT = API_HOST + "/bbs/topTopicSubject";
	public static final String REPORT_SUBJECT = API_HOST + "/bbs/reportSubject";
	public static final String PRAISE_SUBJECT = API_HOST + "/bbs/praiseSubject";
	public static final String UNPRAISE_SUBJECT = API_HOST + "/bbs/unpraiseSubject";
	public static final String GET_SUBJECT_REPLY = API_HOST + "/bbs/getSubjectReply";
	public static final String PUBLISH_REPLY = API_HOST + "/bbs/publishReply";
	public static final String DELETE_REPLY = API_HOST + "/bbs/deleteReply";
	public static final String PRAISE_REPLY = API_HOST + "/bbs/praiseReply";

	/**
	 * The BBS addresses, whose host is resolved in advance.
	 */
	public static List<String> getFeaturedUrls() {
		return new ArrayList<String>(Arrays.asList(PUBLISH_SUBJECT, DELETE_SUBJECT, GET_SINGLE_SUBJECT,
				GET_TOPIC_SUBJECT, GET_TOPIC_TOP_SUBJECT, GET_TOPIC_GENERAL_SUBJECT, GET_USER_CIRCLE_SUBJECT,
				TOP_TOPIC_SUBJECT, REPORT_SUBJECT, PRAISE_SUBJECT, UNPRAISE_SUBJECT, GET_SUBJECT_REPLY,
				PUBLISH_REPLY, DELETE_REPLY, PRAISE_REPLY));
	}
}
