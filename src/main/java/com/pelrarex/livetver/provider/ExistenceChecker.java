/*
 * Checks through the content resolver whether any row has a given userid, yunvaid and type, using
 * the application context captured when the class loads.
 */
package com.pelrarex.livetver.provider;

import android.content.Context;
import android.database.Cursor;
import android.provider.BaseColumns;

import com.pelrarex.livetver.application.YayaApplication;

public class ExistenceChecker {
	 private static Context context = YayaApplication.getAppContext();
	 private static String tag = "SMDBUtil";
	 
	/**
	 * ymId is matched against yunvaid and str against userid. The method returns true for one or
	 * more matches, and false for none or for any exception, which is printed. A null id becomes
	 * the text "null" in the selection arguments.
	 */
	public static boolean exists(Long ymId, Long str, int type) {
		Cursor cursor = null;
		boolean result = false;
		try {
			cursor = context.getContentResolver().query(
					ContactTable.CONTENT_URI,
					new String[] { BaseColumns._ID, "userid", "yunvaid",
							"type" }, "userid =? and yunvaid =? and type=?",
					new String[] { String.valueOf(str), String.valueOf(ymId),
							String.valueOf(type) }, null);
			result = cursor != null && cursor.getCount() >= 1;
			return result;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
		}
		return false;
	}
	
}
