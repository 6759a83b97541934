package com.pelrarex.livetver.provider;

import android.app.ActivityThread;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.logic.model.RichMsgItem;
import com.pelrarex.livetver.logic.model.UserBaseInfo;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * Reads and writes the chat data of the signed-in user (yunvaid) through YaYaProvider: the
 * conversation list (messagelist), chat messages (message), system notices (system_msg),
 * contacts and blacklist (contacts), rich messages (richMsg), group messages (group_msg), ads
 * (adcolumn) and the sign-in records (userinfo).
 */
public class ChatMessageProvider {
	private static final String TAG = ChatMessageProvider.class.getSimpleName();

	private static final Uri USERINFO_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/userinfo");

	/** Conversation list types shown together under "mutual messages" (type 19). */
	private static final int[] MUTUAL_TYPES = {11, 21, 22, 23, 24, 25, 31, 32};

	private static Context appContext() {
		return ActivityThread.currentApplication();
	}

	private static ContentResolver resolver() {
		return appContext().getContentResolver();
	}

	/** A value as the text of a selection argument. */
	private static String arg(Object value) {
		return String.valueOf(value);
	}

	// ------------------------------------------------------------------ conversation list

	/**
	 * Puts a conversation at the top of the list, one row per (yunvaid, userId, type): a new row,
	 * or the existing one with the new texts and time. unread is added to its unread count (1
	 * for a message the user has not seen yet, 0 otherwise).
	 *
	 * @param lastMsg   the text shown under the name
	 * @param greet     the second text (greeting or file address)
	 * @param subjectId the moments post the row leads to, or null
	 */
	public static void saveSession(Context context, Long yunvaid, Long userId, int type, String nickname,
			int sex, String iconUrl, long time, String lastMsg, String greet, int unread, Long subjectId) {
		ContentResolver resolver = context.getContentResolver();
		String where = "yunvaid=? and userid=? and type=?";
		String[] args = {arg(yunvaid), arg(userId), arg(type)};
		int unreadCount = 0;
		boolean exists = false;
		Cursor cursor = resolver.query(MessageListUri.CONTENT_URI, new String[]{"unread_count"}, where, args, null);
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				exists = true;
				unreadCount = cursor.getInt(0);
			}
			cursor.close();
		}
		ContentValues cv = new ContentValues();
		cv.put("yunvaid", yunvaid);
		cv.put("userid", userId);
		cv.put("type", type);
		cv.put("nickname", nickname);
		cv.put("sex", sex);
		cv.put("iconurl", iconUrl);
		cv.put("lasttime", time);
		cv.put("lastmsg", lastMsg);
		cv.put("greet", greet);
		cv.put("unread_count", unreadCount + unread);
		if (subjectId != null) {
			cv.put("subjectid", subjectId);
		}
		if (exists) {
			resolver.update(MessageListUri.CONTENT_URI, cv, where, args);
		} else {
			resolver.insert(MessageListUri.CONTENT_URI, cv);
		}
	}

	public static void saveSessionEntry(Context context, Long yunvaid, Long userId, int type, String nickname,
			int sex, String iconUrl, long time, String lastMsg, String greet, int unread, Long subjectId) {
		saveSession(context, yunvaid, userId, type, nickname, sex, iconUrl, time, lastMsg, greet, unread, subjectId);
	}

	public static void saveChatMessage(Context context, Long yunvaid, Long userId, int type, String nickname,
			int sex, String iconUrl, long time, String lastMsg, String greet, int unread, Long subjectId) {
		saveSession(context, yunvaid, userId, type, nickname, sex, iconUrl, time, lastMsg, greet, unread, subjectId);
	}

	public static void saveConversation(Context context, Long yunvaid, Long userId, int type, String nickname,
			int sex, String iconUrl, long time, String lastMsg, String greet, int unread, Long subjectId) {
		saveSession(context, yunvaid, userId, type, nickname, sex, iconUrl, time, lastMsg, greet, unread, subjectId);
	}

	/**
	 * Adds a system notice (system_msg) of the given type, e.g. 71 wealth level, 12/13 star
	 * cancelled. Its unread mark is kept by the type-15 summary row in the conversation list, which
	 * the callers write first; unread is not stored here.
	 *
	 * @param state the notice's state column
	 */
	public static void saveSession(Context context, Long yunvaid, Long userId, int type, String nickname,
			int sex, String iconUrl, long time, String lastMsg, String greet, int state, int unread) {
		ContentValues cv = new ContentValues();
		cv.put("yunvaid", yunvaid);
		cv.put("userid", userId);
		cv.put("type", type);
		cv.put("nickname", nickname);
		cv.put("iconurl", iconUrl);
		cv.put("lasttime", time);
		cv.put("lastmsg", lastMsg);
		cv.put("greet", greet);
		cv.put("state", state);
		context.getContentResolver().insert(SystemMessageUri.CONTENT_URI, cv);
	}

	/** Clears the unread count of one conversation. */
	public static void markAsRead(Long yunvaid, long userId, int type) {
		ContentValues cv = new ContentValues();
		cv.put("unread_count", 0);
		resolver().update(MessageListUri.CONTENT_URI, cv, "yunvaid=? and userid=? and type=?",
				new String[]{arg(yunvaid), arg(userId), arg(type)});
	}

	public static void markRead(Long yunvaid, Long userId, int type) {
		markAsRead(yunvaid, userId, type);
	}

	public static void updateReadState(Long yunvaid, long userId, int type) {
		markAsRead(yunvaid, userId, type);
	}

	public static void clearMessages(Long yunvaid, long userId, int type) {
		markAsRead(yunvaid, userId, type);
	}

	/** Removes one conversation from the list. */
	public static void deleteConversation(Long yunvaid, long userId, int type) {
		resolver().delete(MessageListUri.CONTENT_URI, "yunvaid=? and userid=? and type=?",
				new String[]{arg(yunvaid), arg(userId), arg(type)});
	}

	public static void deleteMessageListItem(Long yunvaid, Long userId, int type) {
		deleteConversation(yunvaid, userId, type);
	}

	/** The text of the newest system notice, or null when there is none. */
	public static String getLastSystemMessage(Long yunvaid) {
		Cursor cursor = resolver().query(SystemMessageUri.CONTENT_URI, new String[]{"lastmsg", "greet"},
				"yunvaid=?", new String[]{arg(yunvaid)}, "lasttime desc");
		String text = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				text = cursor.getString(0);
				if (text == null || text.length() == 0) {
					text = cursor.getString(1);
				}
			}
			cursor.close();
		}
		return text;
	}

	/** The text of the newest mutual-message row (likes, comments, follows, ...), or null. */
	public static String getLastMutualMessage(Long yunvaid) {
		StringBuilder in = new StringBuilder();
		String[] args = new String[MUTUAL_TYPES.length + 1];
		args[0] = arg(yunvaid);
		for (int i = 0; i < MUTUAL_TYPES.length; i++) {
			in.append(i == 0 ? "?" : ",?");
			args[i + 1] = arg(MUTUAL_TYPES[i]);
		}
		Cursor cursor = resolver().query(MessageListUri.CONTENT_URI, new String[]{"lastmsg"},
				"yunvaid=? and type in (" + in + ")", args, "lasttime desc");
		String text = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				text = cursor.getString(0);
			}
			cursor.close();
		}
		return text;
	}

	// ------------------------------------------------------------------ chat messages

	public static boolean recordMessage(Context context, MessageItem item) {
		return MessageDao.getInstance().saveMessage(context, item);
	}

	/**
	 * One page of the chat with userId, oldest first: the newest limit messages after skipping
	 * offset newer ones. kind is the chat's list kind (0 chat, 1 type-20 chat); both keep their
	 * messages in the message table under the pair of users.
	 */
	public static List<MessageItem> loadMessages(Context context, Long yunvaid, Long userId, int limit,
			int offset, int kind) {
		List<MessageItem> items = new ArrayList<MessageItem>();
		Cursor cursor = context.getContentResolver().query(MessageUri.CONTENT_URI,
				new String[]{"yunvaid", "userid", "targetid", "sourceid", "type", "text", "tech_text", "readstate",
						"sendstate", "msgtime", "uniques", "index_id", "msg_type", "snapchat_flag"},
				"yunvaid=? and userid=?", new String[]{arg(yunvaid), arg(userId)},
				"msgtime desc, _id desc limit " + limit + " offset " + offset);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				MessageItem item = new MessageItem();
				item.setFenberixId(cursor.getLong(0));
				item.setUserId(cursor.getLong(1));
				item.setTargetId(cursor.getLong(2));
				item.setSourceId(cursor.getLong(3));
				item.setType(cursor.getInt(4));
				item.setText(cursor.getString(5));
				item.setTech_text(cursor.getString(6));
				item.setReadState(cursor.getInt(7));
				item.setSendState(cursor.getInt(8));
				item.setTime(cursor.getLong(9));
				item.setUnique(cursor.getString(10));
				item.setIndexId(cursor.getInt(11));
				item.setMsg_type(cursor.getInt(12));
				item.setSnapchat_flag(cursor.getInt(13));
				items.add(item);
			}
			cursor.close();
		}
		Collections.reverse(items);
		Log.a(TAG, "loadMessages " + userId + " kind " + kind + ": " + items.size());
		return items;
	}

	/** Writes the item's texts and states back to its stored message (matched by uniques). */
	public static void updateMessage(Context context, MessageItem item) {
		ContentValues cv = new ContentValues();
		cv.put("text", item.getText());
		cv.put("tech_text", item.getTech_text());
		cv.put("readstate", item.getReadState());
		cv.put("sendstate", item.getSendState());
		cv.put("msgtime", item.getTime());
		context.getContentResolver().update(MessageUri.CONTENT_URI, cv, "yunvaid=? and uniques=?",
				new String[]{arg(item.getFenberixId()), item.getUnique()});
	}

	/** Sets the send state (1 sent, 2 failed) of the message with this unique id. */
	public static void updateSendState(Context context, Long yunvaid, long targetId, int sendState, String unique) {
		ContentValues cv = new ContentValues();
		cv.put("sendstate", sendState);
		context.getContentResolver().update(MessageUri.CONTENT_URI, cv, "yunvaid=? and uniques=?",
				new String[]{arg(yunvaid), unique});
	}

	/** Sets the read state of one received message (matched by its index id). */
	public static void markAsRead(Context context, long yunvaid, long userId, int readState, int indexId) {
		ContentValues cv = new ContentValues();
		cv.put("readstate", readState);
		context.getContentResolver().update(MessageUri.CONTENT_URI, cv, "yunvaid=? and userid=? and index_id=?",
				new String[]{arg(yunvaid), arg(userId), arg(indexId)});
	}

	/** Deletes the chat with userId (kind as in loadMessages). */
	public static void deleteChatMessages(Long yunvaid, long userId, int kind) {
		int n = resolver().delete(MessageUri.CONTENT_URI, "yunvaid=? and userid=?",
				new String[]{arg(yunvaid), arg(userId)});
		Log.a(TAG, "deleteChatMessages " + userId + " kind " + kind + ": " + n);
	}

	public static void deleteGroupMessages(Long yunvaid, long groupId) {
		resolver().delete(GroupMsgUri.CONTENT_URI, "yunvaid=? and groupid=?", new String[]{arg(yunvaid), arg(groupId)});
	}

	public static void deleteSystemMessages(Long yunvaid) {
		resolver().delete(SystemMessageUri.CONTENT_URI, "yunvaid=?", new String[]{arg(yunvaid)});
	}

	public static void deleteRichMessages(Long yunvaid, long userId) {
		resolver().delete(RichMsgUri.CONTENT_URI, "fenberixId=? and userId=?", new String[]{arg(yunvaid), arg(userId)});
	}

	public static void deleteUserMessages(Long yunvaid, Long userId) {
		deleteRichMessages(yunvaid, userId);
	}

	/** One page of the rich messages from userId, newest first. */
	public static List<RichMsgItem> queryRichMsgs(Context context, long yunvaid, long userId, int pageSize,
			int startIndex) {
		List<RichMsgItem> items = new LinkedList<RichMsgItem>();
		Cursor cursor = context.getContentResolver().query(RichMsgUri.CONTENT_URI,
				new String[]{"fenberixId", "userId", "type", "content", "mtime"},
				"fenberixId=? and userId=?", new String[]{arg(yunvaid), arg(userId)},
				"mtime desc limit " + pageSize + " offset " + startIndex);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				RichMsgItem item = new RichMsgItem();
				item.setFenberixId(cursor.getLong(0));
				item.setUserId(cursor.getLong(1));
				item.setType(cursor.getInt(2));
				item.setContent(cursor.getString(3));
				item.setTime(cursor.getLong(4));
				items.add(item);
			}
			cursor.close();
		}
		return items;
	}

	/** Keeps the newest ad of the user (one row per user). */
	public static void saveAdColumn(Long yunvaid, String coverUrl, String skipType, String skipUrl, Long closeTime) {
		ContentResolver resolver = resolver();
		resolver.delete(AdColumnUri.CONTENT_URI, "yunvaid=?", new String[]{arg(yunvaid)});
		ContentValues cv = new ContentValues();
		cv.put("yunvaid", yunvaid);
		cv.put("cover_url", coverUrl);
		cv.put("skip_type", skipType);
		cv.put("skip_url", skipUrl);
		cv.put("close_time", closeTime);
		resolver.insert(AdColumnUri.CONTENT_URI, cv);
	}

	// ------------------------------------------------------------------ contacts

	private static String blacklistLabel(Context context) {
		return context.getString(R.string.black_name_list);
	}

	public static boolean isContactExists(Context context, Long yunvaid, Long userId) {
		Cursor cursor = context.getContentResolver().query(ContactsUri.CONTENT_URI, new String[]{"_id"},
				"yunvaid=? and userid=?", new String[]{arg(yunvaid), arg(userId)}, null);
		boolean exists = false;
		if (cursor != null) {
			exists = cursor.moveToFirst();
			cursor.close();
		}
		return exists;
	}

	/** Whether userId is in the user's blacklist. */
	public static boolean isBlacklisted(Context context, Long yunvaid, Long userId) {
		Cursor cursor = context.getContentResolver().query(ContactsUri.CONTENT_URI, new String[]{"_id"},
				"yunvaid=? and userid=? and groups=?", new String[]{arg(yunvaid), arg(userId), blacklistLabel(context)},
				null);
		boolean listed = false;
		if (cursor != null) {
			listed = cursor.moveToFirst();
			cursor.close();
		}
		return listed;
	}

	public static boolean hasContact(Context context, Long yunvaid, Long userId) {
		return isBlacklisted(context, yunvaid, userId);
	}

	/** The ids in the user's blacklist. */
	public static ArrayList<Long> queryUserIds(Long yunvaid) {
		Context context = appContext();
		ArrayList<Long> ids = new ArrayList<Long>();
		Cursor cursor = context.getContentResolver().query(ContactsUri.CONTENT_URI, new String[]{"userid"},
				"yunvaid=? and groups=?", new String[]{arg(yunvaid), blacklistLabel(context)}, null);
		if (cursor != null) {
			while (cursor.moveToNext()) {
				ids.add(cursor.getLong(0));
			}
			cursor.close();
		}
		return ids;
	}

	/** Sets the contact's flag (its online column), e.g. 9 for a contact moved to the blacklist. */
	public static void setContactFlag(Long yunvaid, Long userId, int flag) {
		ContentValues cv = new ContentValues();
		cv.put("online", flag);
		resolver().update(ContactsUri.CONTENT_URI, cv, "yunvaid=? and userid=?", new String[]{arg(yunvaid), arg(userId)});
	}

	/** Copies a fetched profile into the stored contact. */
	public static void updateContactInfo(Long yunvaid, QueryUserInfo info) {
		ContentValues cv = new ContentValues();
		cv.put("nickname", info.getNickName());
		cv.put("sex", info.getSex());
		cv.put("iconurl", info.getIconUrl());
		cv.put("level", info.getLevel());
		cv.put("signature", info.getSignature());
		cv.put("star", info.getStar());
		cv.put("birthday", info.getBirthday());
		resolver().update(ContactsUri.CONTENT_URI, cv, "yunvaid=? and userid=?",
				new String[]{arg(yunvaid), arg(info.getFenberixId())});
	}

	// ------------------------------------------------------------------ sign-in records

	/** The stored sign-in record of the user, or null. */
	public static UserBaseInfo getUserBaseInfo(Context context, Long yunvaid) {
		Cursor cursor = context.getContentResolver().query(USERINFO_URI,
				new String[]{"yunvaid", "password", "login_time", "phone_id"}, "yunvaid=?",
				new String[]{arg(yunvaid)}, null);
		UserBaseInfo info = null;
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				info = new UserBaseInfo();
				info.setFenberixId(cursor.getLong(0));
				info.setPassword(cursor.getString(1));
				info.setLoginTime(cursor.getLong(2));
				info.setPhoneId(cursor.getString(3));
			}
			cursor.close();
		}
		return info;
	}

	/** Stores the user's sign-in record; a record without password keeps the stored one. */
	public static void saveUserBaseInfo(Context context, UserBaseInfo info) {
		ContentResolver resolver = context.getContentResolver();
		ContentValues cv = new ContentValues();
		cv.put("yunvaid", info.getFenberixId());
		cv.put("login_time", info.getLoginTime());
		if (info.getPassword() != null) {
			cv.put("password", info.getPassword());
		}
		if (info.getPhoneId() != null) {
			cv.put("phone_id", info.getPhoneId());
		}
		String[] args = {arg(info.getFenberixId())};
		if (resolver.update(USERINFO_URI, cv, "yunvaid=?", args) == 0) {
			resolver.insert(USERINFO_URI, cv);
		}
	}

	public static void saveUserInfo(UserBaseInfo info) {
		saveUserBaseInfo(appContext(), info);
	}
}
