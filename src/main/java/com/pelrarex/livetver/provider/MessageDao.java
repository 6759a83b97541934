/*
 * Writes chat messages into the message table through the content resolver, mapping MessageItem
 * getters onto column names. One shared instance comes from getInstance, and saveMessage is
 * synchronized on it, so saves through that instance run one at a time.
 */
package com.pelrarex.livetver.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.sqlite.SQLiteConstraintException;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.logic.model.MessageItem;
import com.pelrarex.livetver.util.StringUtil2;

public class MessageDao {

	private static final String TAG = MessageDao.class.getSimpleName();
	/**
	 * volatile lets the double-checked locking in getInstance publish a fully built object to
	 * other threads.
	 */
	private static volatile MessageDao instance = null;
	private Context context = null;
	
	private MessageDao(){
		context = YayaApplication.getAppContext();
	}

	public static MessageDao getInstance() {
		if (instance == null) {
			synchronized (MessageDao.class) {
				if (instance == null) {
					instance = new MessageDao();
				}
			}
		}
		return instance;
	}

	public synchronized boolean saveMessage(Context context, MessageItem msg) {
		Log.a("saveMessage", msg.toString());
		Log.c(TAG, "saveMessage: snapchat flag==" + msg.getSnapchat_flag());
		try {
			ContentValues cv = new ContentValues();
			cv.put("yunvaid", msg.getFenberixId());
			cv.put("userid", msg.getUserId());
			cv.put("targetid", msg.getTargetId());
			cv.put("sourceid", msg.getSourceId());
			cv.put("type", msg.getType());
			// When StringUtil2.isNotEmpty rejects a value, its column is left out of the insert
			// and stays NULL.
			if (StringUtil2.isNotEmpty(msg.getText())) {
				cv.put("text", msg.getText());
			}
			
			if (StringUtil2.isNotEmpty(msg.getTech_text())) {
				cv.put("tech_text", msg.getTech_text());
			}
			
			
			cv.put("readstate", msg.getReadState());
			cv.put("sendstate", msg.getSendState());
			cv.put("msgtime", msg.getTime());
			cv.put("uniques", msg.getUnique());
			// An index id of 0 is stored as NULL. NULLs never collide in the (yunvaid, sourceid,
			// index_id) unique constraint, so such messages are never rejected as duplicates.
			if(msg.getIndexId() != 0){
				cv.put("index_id", msg.getIndexId());
			}
			cv.put("msg_type", msg.getMsg_type());
			cv.put("snapchat_flag", msg.getSnapchat_flag());
			context.getContentResolver().insert(MessageUri.CONTENT_URI, cv);
			
			// True only means insert returned without throwing; the Uri it returns is not checked.
			return true;
		} catch (SQLiteConstraintException e) {
			e.printStackTrace();
		}
		return false;
	}

}
