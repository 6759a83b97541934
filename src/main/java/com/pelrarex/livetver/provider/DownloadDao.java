/*
 * Stores the per-thread progress of downloads in the download table, keyed by url and thread id,
 * through the shared DatabaseHelper connection. insertThreads writes the starting rows,
 * updateDownloadedSize changes one thread's downloaded size, getThreads reads the rows back into a
 * map, and deleteThreads removes them. An update matches nothing until insertThreads has run for
 * that url.
 */
package com.pelrarex.livetver.provider;

import android.annotation.SuppressLint;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.util.HashMap;
import java.util.Map;

/**
 * 线程信息数据库访问类
 */
public class DownloadDao {
	/**
	 * Inserts one row per map entry (thread id to downloaded size) inside one transaction,
	 * clearing and refilling one ContentValues on each pass. The return value counts the entries
	 * handed to insert. If an IllegalStateException stops the loop, the transaction is not marked
	 * successful and endTransaction rolls back every row, but the count of entries completed
	 * before the throw is still returned.
	 */
	public static int insertThreads(Context context, String url, String file, Map<Integer, Integer> map) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		db.beginTransaction();
		int insert = 0;
		try {
			ContentValues cv = new ContentValues();
			for(Map.Entry<Integer, Integer> entry : map.entrySet()) {
				cv.clear();
				cv.put("url", url);
				cv.put("thread_id", entry.getKey());
				cv.put("downloaded_size", entry.getValue());
				cv.put("file", file);
				db.insert("download", "", cv);
				insert++;
			}
			db.setTransactionSuccessful();
		} catch (IllegalStateException e) {
			e.printStackTrace();
		} finally {
			db.endTransaction();
		}
		return insert;
	}

	/**
	 * Removes every thread row for url and returns how many were deleted, which is 0 when none
	 * existed.
	 */
	public static int deleteThreads(Context context, String url) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		try {
			db.beginTransaction();
			int r = db.delete("download", "url = ?", new String[] { url });
			db.setTransactionSuccessful();
			return r;
		} finally {
			db.endTransaction();
		}
	}

	/**
	 * 读出线程信息
	 */
	@SuppressLint("UseSparseArrays")
	public static Map<Integer, Integer> getThreads(Context context, String url) {
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
		Cursor cursor = db.query("download", null, "url = ?", new String[] { url }, null, null, null);
		// Maps thread id to downloaded size for url. The map is empty, never null, when there are
		// no rows or no cursor; if two rows share a thread id, the one read later wins.
		Map<Integer, Integer> map = new HashMap<Integer, Integer>();
		if (cursor != null) {
			if (cursor.moveToFirst()) {
				int idIndex = cursor.getColumnIndex("thread_id"); 
				int sizeIndex = cursor.getColumnIndex("downloaded_size");
				do {
					map.put(cursor.getInt(idIndex), cursor.getInt(sizeIndex));
				} while (cursor.moveToNext());
			}
			cursor.close();
		}
		return map;
	}

	/**
	 * 更新线程信息 更新下载进度
	 */
	public static int updateDownloadedSize(Context context, String url, String file, int threadId, int downloadedSize) {
		// Updates only the row matching both url and threadId, and also rewrites file. It returns
		// 0 and inserts nothing when that row is missing.
		SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
		try {
			db.beginTransaction();
			ContentValues cv = new ContentValues();
			cv.put("downloaded_size", downloadedSize);
			cv.put("file", file);
			int r = db.update("download", cv, "url = ? AND thread_id = ?", new String[] { url, String.valueOf(threadId) });
			db.setTransactionSuccessful();
			return r;
		} finally {
			db.endTransaction();
		}
	}
	public static void closeDatabase(Context context){
		// Closes the database shared through the singleton helper; a later getWritableDatabase or
		// getReadableDatabase call on the helper opens it again.
		DatabaseHelper.getInstance(context).getWritableDatabase().close();
	}
}
