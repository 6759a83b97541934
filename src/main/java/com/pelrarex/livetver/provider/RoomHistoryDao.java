/*
 * Keeps each user's list of visited rooms in the roomhistory table through the content resolver.
 * saveRoom removes any earlier row for the same user and room before inserting, so a room appears
 * only once and moves to the newest position. getRoomIds reads the ten newest room ids by
 * descending _id.
 */
package com.pelrarex.livetver.provider;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;

import java.util.ArrayList;
import java.util.List;

public class RoomHistoryDao {

	/**
	 * 进入房间记录
	 */
	public static void saveRoom(Context context, Long myId, Long targetId){
		try{
			 // Deleting first keeps one row per (yunvaid, roomid). The new row gets a larger
			 // AUTOINCREMENT _id, so it sorts first in getRoomIds. Any exception is printed and
			 // swallowed.
			 deleteRoom(context, myId, targetId);
			
			ContentValues cv = new ContentValues();
			cv.put("yunvaid", myId);
			cv.put("roomid", targetId);
			context.getContentResolver().insert(RoomHistoryUri.CONTENT_URI, cv);
		}catch(Exception e){
			e.printStackTrace();
		}
	}
	
	
	//删除房间浏览记录
	public static void deleteRoom(Context context, Long myId, Long targetId){
		context.getContentResolver().delete(RoomHistoryUri.CONTENT_URI, "yunvaid = ? AND roomid = ? ", 
					new String[] {String.valueOf(myId), String.valueOf(targetId)});
	}
	
	//删除用户的全部房间浏览记录
	public static void deleteRoomsByUser(Context context, Long myId){
		context.getContentResolver().delete(RoomHistoryUri.CONTENT_URI, "yunvaid = ?", 
					new String[] {String.valueOf(myId)});
	}
	
	public static List<Long> getRoomIds(Context context, Long myId){
		List<Long> wtList = new ArrayList<Long>();
		Cursor cursor = null;
		try{
			 // The sort-order string carries the LIMIT, so at most 10 ids come back, newest first.
			 cursor = context.getContentResolver().query(RoomHistoryUri.CONTENT_URI, 
					new String[] { "yunvaid", "roomid", "roomname", "roombg" }, 
					"yunvaid = ? ", 
					new String[] {String.valueOf(myId)}, 
					"_id DESC limit 10 offset 0");
			
			if(cursor.moveToFirst()){
				do{
					wtList.add(cursor.getLong(cursor.getColumnIndex("roomid")));	
				}while(cursor.moveToNext());
			}
			
		}catch(Exception e){
			// Any exception, including one from a null cursor, makes the method return null
			// instead of a list, so callers must handle both null and an empty list.
			wtList = null;
		}finally{
			if(cursor != null){
				cursor.close();
			}
		}
		return wtList;
	}
	
}
