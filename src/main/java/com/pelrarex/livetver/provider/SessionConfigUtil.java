package com.pelrarex.livetver.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.pelrarex.livetver.application.YayaApplication;

public class SessionConfigUtil {
	
	/**
	 * This is read once, when the class loads. Every method here uses that same context.
	 */
	private static Context context = YayaApplication.getAppContext();
	
	/**
	 * Returns true when at least one config row has this fenberixId. Any query failure also returns
	 * false, so the save methods then insert instead of update.
	 */
	public static boolean hasSession(Long fenberixId) {
		Cursor cursor = null;
		boolean has = false;
		try {
			cursor = context.getContentResolver().query(ConfigUri.CONTENT_URI,
					new String[] { BaseColumns._ID, "fenberixId" }, "fenberixId =? ",
					new String[] { String.valueOf(fenberixId) }, null);
			has = cursor != null && cursor.getCount() >= 1;
			return has;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}		
	}
	
	/**
	 * Upserts msg_session for the user. Both save methods lock on this class, so one method's
	 * check and write cannot interleave with the other's.
	 */
	public static synchronized void  saveMsgSession(Long fenberixId, String session){
		ContentValues cv = new ContentValues();
		cv.put("fenberixId", fenberixId);
		cv.put("msg_session", session);
		if (hasSession(fenberixId)) {
			context.getContentResolver().update(ConfigUri.CONTENT_URI, cv, "fenberixId=?", new String[] { String.valueOf(fenberixId) });

		} else {
			context.getContentResolver().insert(ConfigUri.CONTENT_URI, cv);

		}
	}
	
	/**
	 * Same upsert as saveMsgSession, but for push_session. An update sets only fenberixId and
	 * push_session, so other columns of an existing row stay as they were.
	 */
	public static synchronized void  savePushSession(Long fenberixId, String session){
		ContentValues cv = new ContentValues();
		cv.put("fenberixId", fenberixId);
		cv.put("push_session", session);
		if (hasSession(fenberixId)) {
			context.getContentResolver().update(ConfigUri.CONTENT_URI, cv, "fenberixId=?", new String[] { String.valueOf(fenberixId) });

		} else {
			context.getContentResolver().insert(ConfigUri.CONTENT_URI, cv);

		}
	}
}
