/*
 * Creates and upgrades the app's SQLite database, whose table names match the content URI paths in
 * this package. One shared helper comes from getInstance, and DownloadDao opens its connections
 * through it. Every statement in onCreate is CREATE TABLE IF NOT EXISTS, so onCreate can be rerun
 * on an existing database. onUpgrade relies on that: it first drops each table missing from
 * tableNames, then calls onCreate, which rebuilds the dropped tables empty while the listed tables
 * keep their rows.
 */
package com.pelrarex.livetver.provider;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.provider.BaseColumns;

import com.github.snowdream.android.util.Log;
import com.pelrarex.livetver.util.AppInfoUtil;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Log tag used by dropOtherTables.
	 */
	private String TAG = DatabaseHelper.class.getSimpleName();
	/**
	 * Raising this number makes SQLiteOpenHelper call onUpgrade on the next open, which drops and
	 * recreates every table not in tableNames, so the rows in those tables are lost.
	 */
	private static final int DATABASE_VERSION = 13;
	
	/**
	 * Shared helper created lazily by getInstance; DownloadDao reuses it, so all its calls go
	 * through one database object.
	 */
	public static DatabaseHelper instance = null;

	/**
	 * The file name is the prefix from AppInfoUtil joined with "_fenberix_yaya.db"; passing a null
	 * factory gives the default cursors.
	 */
	public DatabaseHelper(Context context) {
		super(context, AppInfoUtil.getDatabasePrefix(context) + "_fenberix_yaya.db", null,
				DATABASE_VERSION);
	}
	

	/**
	 * Creates the helper on the first call and returns that same object on later calls. Storing
	 * the application context keeps the helper from holding on to the caller's Activity.
	 */
	public static DatabaseHelper getInstance(Context context) {
		if (instance == null) {
			instance = new DatabaseHelper(context.getApplicationContext());
		}
		return instance;
	}	
	@Override
	public void onCreate(SQLiteDatabase db) {
		// Rows are unique on (yunvaid, sourceid, index_id). SQLite treats NULLs as distinct in a
		// UNIQUE constraint, so rows whose index_id is NULL never clash; for example, two messages
		// that MessageDao saves with index id 0 both get NULL and both insert.
		db.execSQL("CREATE TABLE IF NOT EXISTS message ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "userid BIGINT,"
				+ "targetid BIGINT,"
				+ "sourceid BIGINT,"
				+ "type INTEGER,"
				+ "text TEXT,"
				+ "tech_text TEXT,"
				+ "readstate INTEGER,"
				+ "sendstate INTEGER,"
				+ "msgtime BIGINT,"
				+ "uniques TEXT,"
				+ "index_id BIGINT,"
                + "msg_type INTEGER,"
                + "snapchat_flag INTEGER,"
				+ "constraint name_unique unique (yunvaid,sourceid,index_id)" + ");");

		db.execSQL("CREATE TABLE IF NOT EXISTS contacts ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "userid BIGINT,"
				+ "online INTEGER,"
				+ "groups TEXT,"
				+ "note TEXT,"
				+ "nickname TEXt,"
				+ "imsi TEXT,"
				+ "imei TEXT,"
				+ "phone TEXT,"
				+ "sex INTEGER,"
				+ "birthday TEXT,"
				+ "star TEXT,"
				+ "email TEXt,"
				+ "accountype TEXT,"
				+ "iconurl TEXT,"
				+ "currentcity TEXT,"
				+ "currentprovince TEXT,"
				+ "birthprovince TEXT,"
				+ "birthcity TEXT,"
				+ "school TEXT,"
				+ "industry TEXT,"
				+ "signature TEXT,"
				+ "intro TEXT,"
				+ "hobby TEXT,"
				+ "weixin TEXT,"
				+ "recent INTEGER,"
				+ "lasttime INTEGER,"
				+ "level INTEGER,"
				+ "vip TEXT,"
				+ "rich TEXT,"
				+ "charm TEXT"
				
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS userinfo ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "password TEXT,"
				+ "login_time BIGINT,"
				+ "phone_id TEXT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS logintime ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "userid BIGINT,"
				+ "login_time BIGINT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS messagelist ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "userid BIGINT,"
				+ "lasttime INTEGER,"
				+ "nickname TEXT,"
				+ "sex INTEGER,"
				+ "iconurl TEXT,"
				+ "type INTEGER,"
				+ "greet TEXT,"
				+ "lastmsg TEXT,"
				+ "unread_count INTEGER,"
				+ "subjectid BIGINT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS group_table ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "groupid BIGINT,"
				+ "name TEXT,"
				+ "icon TEXT,"
				+ "announcement TEXT,"
				+ "level INTEGER,"
				+ "verify INTEGER,"
				+ "number_limit INTEGER,"
				+ "owner INTEGER,"
				+ "msgset INTEGER,"
				+ "offline INTEGER,"
				+ "user_count INTEGER,"
				+ "role INTEGER,"
				+ "alias TEXT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS group_userinfo ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "groupid BIGINT,"
				+ "userid BIGINT,"
				+ "nickname TEXT,"
				+ "alias TEXT,"
				+ "role INTEGER,"
				+ "level INTEGER,"
				+ "grade INTEGER,"
				+ "lately_onlie INTEGER,"
				+ "online INTEGER,"
				+ "icon TEXT,"
				+ "sex INTEGER"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS system_msg ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "userid BIGINT,"
				+ "groupid BIGINT,"
				+ "guildid BIGINT,"
				+ "familyid BIGINT,"
				+ "troopid BIGINT,"
				+ "type INTEGER,"
				+ "nickname TEXT,"
				+ "iconurl TEXT,"
				+ "greet TEXT,"
				+ "lasttime BIGINT,"
				+ "lastmsg TEXT,"
				+ "state INTEGER"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS troop_info ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "troopid BIGINT,"
				+ "troopname TEXT,"
				+ "icon TEXT,"
				+ "cipher TEXT,"
				+ "gamename TEXT,"
				+ "packagename TEXT,"
				+ "logintime BIGINT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS troop_set_table ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "key TEXT,"
				+ "value TEXT"
				+ ");");
		// Rows are unique on (yunvaid, sendId, index_id), so a second insert with the same three
		// non-NULL values fails with a constraint error.
		db.execSQL("CREATE TABLE IF NOT EXISTS group_msg ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "groupid INTEGER,"
				+ "sendId BIGINT,"
				+ "icon TEXT,"
				+ "name TEXT,"
				+ "type INTEGER,"
				+ "text TEXT,"
				+ "read_state TEXt,"
				+ "send_state INTEGER,"
				+ "time BIGINT,"
				+ "uniques TEXT,"
				+ "session TEXT,"
				+ "index_id BIGINT,"
				+ "wealth TEXT,"
				+ "constraint name_unique unique (yunvaid,sendId,index_id)" + ");");
		
		/**
		 * 游戏信息
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS gameinfo ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name TEXT,"
				+ "packagename TEXT,"
				+ "type TEXT"
				+ ");");
		
		/**
		 * app 信息
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS appInfo ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "name TEXT,"
				+ "package TEXT,"
				+ "version INTEGER"
				+ ");");
		
		/**
		 * 富文本消息表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS richMsg ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "fenberixId BIGINT,"
				+ "userId BIGINT,"
				+ "type INTEGER,"
				+ "content TEXT,"
				+ "mtime BIGINT"
				+ ");");
		
		/**
		 * 公会群消息表
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS guild_group_msg ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "groupid BIGINT,"
				+ "sendId BIGINT,"
				+ "icon TEXT,"
				+ "name TEXT,"
				+ "text TEXT,"
				+ "rich_text TEXT,"
				+ "status TEXT,"
				+ "isRead TEXT,"
				+ "msgType TEXT,"
				+ "time BIGINT,"
				+ "roleId INTEGER,"
				+ "level INTEGER, "
				+ "tag TEXT, "
				+ "sex TEXT, "
				+ "groupType TEXT, "
				+ "msgId TEXT "
				+ ");");
		
		/**
		 * 公会公告表 
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS guild_announce ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "guildid BIGINT,"
				+ "guildname TEXT,"
				+ "guildicon TEXT,"
				+ "type TEXT,"
				+ "content TEXT,"
				+ "voicelength INTEGER,"
				+ "mtime BIGINT"
				+ ");");
		
		/**
		 * 通用配置
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS config ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "fenberixId BIGINT,"    // 用户id
				+ "msg_session TEXT,"	// 消息会话
				+ "push_session TEXT,"  // 推送会话
				+ "is_rev_pic INTEGER," //是否接受图片
				+ "is__float INTEGER," //是否开启悬浮窗
				+ "is_shake INTEGER," //是否摇一摇
				+ "is_tones INTEGER"
				+ ");");		
		
		db.execSQL("CREATE TABLE IF NOT EXISTS adcolumn ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "yunvaid BIGINT,"
				+ "cover_url TEXT,"
				+ "skip_type TEXT,"
				+ "skip_url TEXT,"
				+ "skip_url_type TEXT,"
				+ "close_time BIGINT"
				+ ");");
		
		// Dropping first gives download a fresh, empty table with exactly these columns whenever
		// onCreate runs, including when onUpgrade calls it. DownloadDao stores one row here for
		// each download thread of a url.
		db.execSQL("DROP TABLE IF EXISTS download");
		db.execSQL("CREATE TABLE IF NOT EXISTS download(_id INTEGER PRIMARY KEY AUTOINCREMENT,url TEXT,"
				+ "thread_id INTEGER,file TEXT,downloaded_size INTEGER);");
		
		/**
		 * 搜索记录
		 */
		db.execSQL("CREATE TABLE IF NOT EXISTS search_distroy("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "yunvaid BIGINT,"
				+ "type TEXT,"
				+ "keyword TEXT,"
				+ "mtime BIGINT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS yayaline_notify ("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY,"
				+ "fenberixId BIGINT,"
				+ "rep_yunvaid BIGINT," //被评论人id
				+ "rep_nickname TEXT,"
				+ "rep_type INT,"
				+ "rep_head_url TEXT,"
				+ "rep_content TEXT,"  //被评论内容
				+ "rep_time BIGINT,"
				+ "sub_yunvaid BIGINT,"  //评论用户id
				+ "sub_content TEXT,"
				+ "sub_head_url TEXT,"
				+ "sub_nickname TEXT,"
				+ "sub_pics TEXT,"  //评论图片
				+ "sub_time BIGINT,"
				+ "subject_id BIGINT,"
				+ "is_read TEXT"
				+ ");");
		
		db.execSQL("CREATE TABLE IF NOT EXISTS praiseinfo("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "yunvaid BIGINT,"   // 用户ID
				+ "iknow BIGINT,"
				+ "not_popmt BOOLEAN,"
				+ "n INTEGER,"
				+ "m INTEGER,"
				+ "o INTEGER"
				+ ");");
		
		// As with download, the online table is dropped and rebuilt every time onCreate runs, so
		// its rows never survive a create or an upgrade.
		db.execSQL("DROP TABLE IF EXISTS online");
		db.execSQL("CREATE TABLE IF NOT EXISTS online("
				+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "fenberixId INTEGER,"  
				+ "nickname TEXT,"
				+ "iconUrl TEXT,"
				+ "vip INTEGER,"
				+ "vipUrl TEXT,"
				+ "Wealth INTEGER,"
				+ "rank TEXT,"
				+ "role INTEGER,"
				+ "mTime BIGINT,"
				+ "charmLevel INTEGER,"
				+ "charmUrl TEXT,"
				+ "appId TEXT,"
				+ "sex INTEGER,"
				+ "isGuest INTEGER,"
				+ "personalMedalIcon TEXT"
				+ ");");
		
		
		//创建聊天室浏览记录表
				db.execSQL("CREATE TABLE IF NOT EXISTS roomhistory("
						+ BaseColumns._ID + " INTEGER PRIMARY KEY AUTOINCREMENT,"
						+ "yunvaid BIGINT,"  
						+ "roomid BIGINT,"
						+ "roomname TEXT,"
						+ "roombg TEXT"
						+ ");");
	}

	/**
	 * Both version numbers are ignored: any upgrade drops the unlisted tables and reruns onCreate.
	 * Listed tables keep their rows and their existing columns, because CREATE TABLE IF NOT EXISTS
	 * skips them.
	 */
	@Override
	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		dropOtherTables(db);
		onCreate(db);
	}
	
	/**
	 * These tables are kept across an upgrade. Every other table, such as logintime, config or
	 * download, is dropped by dropOtherTables and rebuilt empty. The SQL compares names exactly
	 * and case-sensitively, so each entry must equal the table name used in onCreate.
	 */
	private String[] tableNames = {
			"message",
			"contacts",
			"userinfo",
			"messagelist",
			"group_table",
			"system_msg",
			"group_userinfo",
			"group_msg",
			"roomhistory"
	};
	
	/**
	 * Builds a query over sqlite_master for every table name except sqlite_sequence, which SQLite
	 * maintains for AUTOINCREMENT, and except each kept name, then drops every table the query
	 * returns.
	 */
	public void dropOtherTables(SQLiteDatabase db) {
		//删除不在保留列表中的表
		StringBuffer sql = new StringBuffer("SELECT name FROM sqlite_master WHERE type = 'table' AND name != 'sqlite_sequence'");
		for (int i = 0; i < tableNames.length; i++) {
			// With tableNames {"message", "contacts"}, the query ends with AND NAME != 'message'
			// AND NAME != 'contacts'. SQLite column names are case-insensitive, so NAME refers to
			// the same column as name.
			sql.append(" AND NAME != '" + tableNames[i] + "'");
		}
		Log.a(TAG, "delete tabel sql:" + sql.toString());
		Cursor c = db.rawQuery(sql.toString(), null);
		if (c != null) {
			while (c.moveToNext()) {
				db.execSQL("DROP TABLE " + c.getString(0));
			}
		}
		// The cursor is closed only after every DROP has run.
		if (c != null) {
			c.close();
		}
	}

}
