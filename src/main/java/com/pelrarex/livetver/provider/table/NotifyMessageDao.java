package com.pelrarex.livetver.provider.table;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.CircleReplyOrPraiseMsg;
import com.pelrarex.livetver.provider.DatabaseHelper;

import java.util.ArrayList;
import java.util.List;

/**
 * The moments notifications of each user (yayaline_notify table): who replied to or liked which
 * post.
 */
public class NotifyMessageDao {
    private static final String TABLE = "yayaline_notify";

    public static int markAllRead(Context context, Long userId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        ContentValues cv = new ContentValues();
        cv.put("is_read", "1");
        return db.update(TABLE, cv, "fenberixId=?", new String[]{String.valueOf(userId)});
    }

    public static int clearAll(Context context, Long userId) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getWritableDatabase();
        return db.delete(TABLE, "fenberixId=?", new String[]{String.valueOf(userId)});
    }

    /**
     * One page of the user's notifications of one kind (rep_type), newest first.
     *
     * @param pageIndex the page, from 0
     */
    public static List<CircleReplyOrPraiseMsg> queryMessages(Context context, Long userId, int pageIndex,
                                                             int pageSize, String type) {
        SQLiteDatabase db = DatabaseHelper.getInstance(context).getReadableDatabase();
        List<CircleReplyOrPraiseMsg> list = new ArrayList<CircleReplyOrPraiseMsg>();
        Cursor cursor = db.query(TABLE, new String[]{"subject_id", "rep_nickname", "rep_time", "rep_content",
                        "sub_content", "sub_pics", "rep_head_url"},
                "fenberixId=? and rep_type=?", new String[]{String.valueOf(userId), type},
                null, null, "rep_time desc", (pageIndex * pageSize) + "," + pageSize);
        try {
            while (cursor.moveToNext()) {
                CircleReplyOrPraiseMsg msg = new CircleReplyOrPraiseMsg();
                msg.setSubId(cursor.isNull(0) ? null : cursor.getLong(0));
                msg.setRepNickName(cursor.getString(1));
                msg.setRepTime(cursor.isNull(2) ? null : cursor.getLong(2));
                msg.setRepContent(cursor.getString(3));
                msg.setSubContent(cursor.getString(4));
                msg.setSubPics(cursor.getString(5));
                msg.setRepHeadUrl(cursor.getString(6));
                list.add(msg);
            }
        } finally {
            cursor.close();
        }
        return list;
    }
}
