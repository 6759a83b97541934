package com.pelrarex.livetver.provider;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.UriMatcher;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteQueryBuilder;
import android.net.Uri;
import android.text.TextUtils;

import java.util.HashMap;

/**
 * One provider serves all the tables listed in the matcher. The table name is chosen per request
 * from the URI code, so adding a table means adding a code pair, two addURI lines and a case in
 * each of the five switches that handle requests.
 */
public class YaYaProvider extends ContentProvider {
	/**
	 * Only URIs whose authority equals this string can match. Any other authority gives NO_MATCH,
	 * which every request method turns into an IllegalArgumentException.
	 */
	private static final String CONTENT_AUTHORITY = "com.pelrarex.livetver.provider.YaYaProvider";
	/**
	 * MIME type that getType returns for the collection form of every table. The same type is
	 * shared by all tables, so it says nothing about which table a URI names.
	 */
	private static final String TABLE = "vnd.android.cursor.dir/com.pelrarex.livetver.provider";
	/**
	 * MIME type that getType returns for the single-row form (table/N) of every table.
	 */
	private static final String TABLE_ITEM = "vnd.android.cursor.item/com.pelrarex.livetver.provider";

	/**
	 * Codes come in pairs: each collection code is odd and its row code is the next even number.
	 * For example, MESSAGE is 1 and MESSAGE_ITEM is 2, and ROOMHISTORY is 45 and ROOMHISTORY_ITEM
	 * is 46. The switches list every code by name, so a new pair needs values that no other pair
	 * already uses.
	 */
	private static final int MESSAGE = 1;
	private static final int MESSAGE_ITEM = 2;
	private static final int CONTACTS = 3;
	private static final int CONTACTS_ITEM = 4;
	private static final int USERINFO = 5;
	private static final int USERINFO_ITEM = 6;
	private static final int MESSAGELIST = 7;
	private static final int MESSAGELIST_ITEM = 8;
	private static final int GROUP_TABLE = 9;
	private static final int GROUP_TABLE_ITEM = 10;
	private static final int GROUP_USERINFO = 11;
	private static final int GROUP_USERINFO_ITEM = 12;
	private static final int SYSTEM_MSG = 13;
	private static final int SYSTEM_MSG_ITEM = 14;
	private static final int TROOP_INFO = 15;
	private static final int TROOP_INFO_ITEM = 16;
	private static final int TROOP_SET_TABLE = 17;
	private static final int TROOP_SET_TABLE_ITEM = 18;
	private static final int GROUP_MSG = 19;
	private static final int GROUP_MSG_ITEM = 20;
	private static final int GAMEINFO_MSG = 21;
	private static final int GAMEINFO_MSG_ITEM = 22;
	private static final int APPINFO_MSG = 23;
	private static final int APPINFO_MSG_ITEM = 24;
	private static final int GUILD_GROUP_MSG = 25;
	private static final int GUILD_GROUP_MSG_ITEM = 26;
	private static final int RICHMSG_MSG = 27;
	private static final int RICHMSG_MSG_ITEM = 28;
	private static final int GUILD_ANNOUNCE_MSG = 29;
	private static final int GUILD_ANNOUNCE_MSG_ITEM = 30;
	private static final int CONFIG = 31;
	private static final int CONFIG_ITEM = 32;
	private static final int ADCOLUMN = 33;
	private static final int ADCOLUMN_ITEM = 34;
	private static final int DOWNLOAD = 35;
	private static final int DOWNLOAD_ITEM = 36;
	private static final int SEARCH_SIZE = 37;
	private static final int SEARCH_SIZE_ITEM = 38;
	private static final int LOGINTIME = 39;
	private static final int LOGINTIME_ITEM = 40;
	private static final int PRAISEINFO = 41;
	private static final int PRAISEINFO_ITEM = 42;
	private static final int ONLINE = 43;
	private static final int ONLINE_ITEM = 44;
	private static final int ROOMHISTORY = 45;
	private static final int ROOMHISTORY_ITEM = 46;

	/**
	 * Passed to SQLiteQueryBuilder.setProjectionMap in every branch of query, so all tables share
	 * this one mapping.
	 */
	private static HashMap<String, String> projectionMap;
	/**
	 * Starts with NO_MATCH as the root code, so a path that has not been registered matches as -1
	 * and falls to the default branch of each switch.
	 */
	private static final UriMatcher uriMatcher = new UriMatcher(
			UriMatcher.NO_MATCH);

	static {
		// In each "name/#" pattern below, # matches only a segment of digits. A row URI therefore
		// carries a numeric id at path index 1, and the request methods splice that id into SQL as
		// _id=N without quoting it.
		uriMatcher.addURI(CONTENT_AUTHORITY, "message", MESSAGE);// message的所有记录查询、插入
		uriMatcher.addURI(CONTENT_AUTHORITY, "message/#", MESSAGE_ITEM);// message的备注符合条件数据记录的查询、删除、修改
		uriMatcher.addURI(CONTENT_AUTHORITY, "contacts", CONTACTS);// Contacts的所有记录查询、插入
		uriMatcher.addURI(CONTENT_AUTHORITY, "contacts/#", CONTACTS_ITEM);// Contacts的备注符合条件数据记录的查询、删除、修改
		uriMatcher.addURI(CONTENT_AUTHORITY, "userinfo", USERINFO);// userinfo的所有记录查询、插入
		uriMatcher.addURI(CONTENT_AUTHORITY, "userinfo/#", USERINFO_ITEM);// userinfo的备注符合条件数据记录的查询、删除、修改
		uriMatcher.addURI(CONTENT_AUTHORITY, "messagelist", MESSAGELIST);// messagelist的所有记录查询、插入
		uriMatcher.addURI(CONTENT_AUTHORITY, "messagelist/#", MESSAGELIST_ITEM);// messagelist的备注符合条件数据记录的查询、删除、修改
		uriMatcher.addURI(CONTENT_AUTHORITY, "group", GROUP_TABLE);// group的所有记录查询、插入
		uriMatcher.addURI(CONTENT_AUTHORITY, "group/#", GROUP_TABLE_ITEM);// group的备注符合条件数据记录的查询、删除、修改
		uriMatcher.addURI(CONTENT_AUTHORITY, "group_userinfo", GROUP_USERINFO);// group_userinfo的所有记录查询、插入
		uriMatcher.addURI(CONTENT_AUTHORITY, "group_userinfo/#", GROUP_USERINFO_ITEM);// group_userinfo的备注符合条件数据记录的查询、删除、修改
		// The next lines repeat the same collection-and-row pairing for the other tables. The path
		// text does not always equal the table name used in the switches: "group" maps to the
		// table group_table.
		uriMatcher.addURI(CONTENT_AUTHORITY, "system_msg", SYSTEM_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "system_msg/#", SYSTEM_MSG_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "troop_info", TROOP_INFO);
		uriMatcher.addURI(CONTENT_AUTHORITY, "troop_info/#", TROOP_INFO_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "troop_set_table",
				TROOP_SET_TABLE);
		uriMatcher.addURI(CONTENT_AUTHORITY, "troop_set_table/#",
				TROOP_SET_TABLE_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "group_msg", GROUP_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "group_msg/#", GROUP_MSG_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "gameinfo", GAMEINFO_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "gameinfo/#", GAMEINFO_MSG_ITEM);
		// Path matching compares the text exactly, so the mixed-case paths "appInfo" and "richMsg"
		// must be requested with that same case.
		uriMatcher.addURI(CONTENT_AUTHORITY, "appInfo", APPINFO_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "appInfo/#", APPINFO_MSG_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "richMsg", RICHMSG_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "richMsg/#", RICHMSG_MSG_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "guild_group_msg", GUILD_GROUP_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "guild_group_msg/#", GUILD_GROUP_MSG_ITEM);
		uriMatcher.addURI(CONTENT_AUTHORITY, "guild_announce", GUILD_ANNOUNCE_MSG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "guild_announce/#", GUILD_ANNOUNCE_MSG_ITEM);		
		uriMatcher.addURI(CONTENT_AUTHORITY, "config", CONFIG);
		uriMatcher.addURI(CONTENT_AUTHORITY, "config/#", CONFIG_ITEM);
		
		uriMatcher.addURI(CONTENT_AUTHORITY, "adcolumn", ADCOLUMN);
		uriMatcher.addURI(CONTENT_AUTHORITY, "adcolumn/#", ADCOLUMN_ITEM);
		
		uriMatcher.addURI(CONTENT_AUTHORITY, "download", DOWNLOAD);
		uriMatcher.addURI(CONTENT_AUTHORITY, "download/#", DOWNLOAD_ITEM);
		
		// The path and the table are both spelled search_distroy, while the code constants are
		// named SEARCH_SIZE. The request switches use that spelling to reach the table.
		uriMatcher.addURI(CONTENT_AUTHORITY, "search_distroy", SEARCH_SIZE);
		uriMatcher.addURI(CONTENT_AUTHORITY, "search_distroy/#", SEARCH_SIZE_ITEM);
		
		uriMatcher.addURI(CONTENT_AUTHORITY, "logintime", LOGINTIME);
		uriMatcher.addURI(CONTENT_AUTHORITY, "logintime/#", LOGINTIME_ITEM);
		
		uriMatcher.addURI(CONTENT_AUTHORITY, "praiseinfo", PRAISEINFO);
		uriMatcher.addURI(CONTENT_AUTHORITY, "praiseinfo/#", PRAISEINFO_ITEM);
		
		uriMatcher.addURI(CONTENT_AUTHORITY, "online", ONLINE);
		uriMatcher.addURI(CONTENT_AUTHORITY, "online/#", ONLINE_ITEM);
		
		uriMatcher.addURI(CONTENT_AUTHORITY, "roomhistory", ROOMHISTORY);
		uriMatcher.addURI(CONTENT_AUTHORITY, "roomhistory/#", ROOMHISTORY_ITEM);
	}

	/**
	 * Creates the helper only and returns true. Each request method later asks this helper for a
	 * readable or writable database, so onCreate must have run before they are called.
	 */
	@Override
	public boolean onCreate() {
		dbHelper = new DatabaseHelper(getContext());
		return true;
	}
	

	/**
	 * Set once in onCreate and used by every request method to get its database.
	 */
	private DatabaseHelper dbHelper;

	/**
	 * Builds the query in two passes over the same match code. The first switch picks the table
	 * and the sort order. The second switch sets the projection map and, for row URIs, adds an _id
	 * restriction. The cursor comes back unmoved, and it is registered for change notifications on
	 * the request URI.
	 */
	@Override
	public Cursor query(Uri uri, String[] projection, String selection,
			String[] selectionArgs, String sortOrder) {
		// A new builder is made for each call, so the table and where-clause state does not carry
		// over between requests.
		SQLiteQueryBuilder qb = new SQLiteQueryBuilder();
		// Every case that does not throw assigns this value before the query runs. A null or empty
		// sortOrder becomes "_id ASC"; any other text is passed through as given.
		String orderBy;
		// 若未指定sortOrder，则默认按_id升序排序
		switch (uriMatcher.match(uri)) {
		// The collection and row codes share one table branch here. The difference between a whole
		// table and one row is applied only in the second switch below.
		case MESSAGE:
		case MESSAGE_ITEM:
			qb.setTables("message");
			// TextUtils.isEmpty treats both null and "" as missing. For example, sortOrder "time
			// DESC" is kept as it is, while "" becomes "_id ASC".
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case CONTACTS:
		case CONTACTS_ITEM:
			qb.setTables("contacts");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case USERINFO:
		case USERINFO_ITEM:
			qb.setTables("userinfo");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case MESSAGELIST:
		case MESSAGELIST_ITEM:
			qb.setTables("messagelist");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case GROUP_TABLE:
		case GROUP_TABLE_ITEM:
			qb.setTables("group_table");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case GROUP_USERINFO:
		case GROUP_USERINFO_ITEM:
			qb.setTables("group_userinfo");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case SYSTEM_MSG:
		case SYSTEM_MSG_ITEM:
			qb.setTables("system_msg");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case TROOP_INFO:
		case TROOP_INFO_ITEM:
			qb.setTables("troop_info");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case TROOP_SET_TABLE:
		case TROOP_SET_TABLE_ITEM:
			qb.setTables("troop_set_table");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case GROUP_MSG:
		case GROUP_MSG_ITEM:
			qb.setTables("group_msg");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
			
		case GAMEINFO_MSG:
		case GAMEINFO_MSG_ITEM:
			qb.setTables("gameinfo");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case APPINFO_MSG:
		case APPINFO_MSG_ITEM:
			qb.setTables("appInfo");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case GUILD_GROUP_MSG:
		case GUILD_GROUP_MSG_ITEM:
			qb.setTables("guild_group_msg");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case RICHMSG_MSG:
		case RICHMSG_MSG_ITEM:
			qb.setTables("richMsg");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case GUILD_ANNOUNCE_MSG:
		case GUILD_ANNOUNCE_MSG_ITEM:
			qb.setTables("guild_announce");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case CONFIG:
		case CONFIG_ITEM:
			qb.setTables("config");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case ADCOLUMN:
		case ADCOLUMN_ITEM:
			qb.setTables("adcolumn");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case DOWNLOAD:
		case DOWNLOAD_ITEM:
			qb.setTables("download");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
			
		case SEARCH_SIZE:
		case SEARCH_SIZE_ITEM:
			qb.setTables("search_distroy");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case LOGINTIME:
		case LOGINTIME_ITEM:
			qb.setTables("logintime");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
			
		case PRAISEINFO:
		case PRAISEINFO_ITEM:
			qb.setTables("praiseinfo");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case ONLINE:
		case ONLINE_ITEM:
			qb.setTables("online");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		case ROOMHISTORY:
		case ROOMHISTORY_ITEM:
			qb.setTables("roomhistory");
			if (TextUtils.isEmpty(sortOrder)) {
				orderBy = "_id ASC";
			} else {
				orderBy = sortOrder;
			}
			break;
		// An unmatched URI fails here, before any database is opened.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

		// Matches the same URI a second time. Any URI that got past the first switch falls into
		// one of the named cases below, so the default case here is reached only by an unmatched
		// URI.
		switch (uriMatcher.match(uri)) {
		case MESSAGE:
		case CONTACTS:
		case USERINFO:
		case MESSAGELIST:
		case GROUP_TABLE:
		case GROUP_USERINFO:
		case SYSTEM_MSG:
		case TROOP_INFO:
		case TROOP_SET_TABLE:
		case GROUP_MSG:
		case GAMEINFO_MSG:
		case APPINFO_MSG:
		case GUILD_GROUP_MSG:
		case RICHMSG_MSG:
		case GUILD_ANNOUNCE_MSG:
		case CONFIG:
		case ADCOLUMN:
		case DOWNLOAD:
		case SEARCH_SIZE:
		case LOGINTIME:
		case PRAISEINFO:
		case ONLINE:
		case ROOMHISTORY:
			// For collection URIs, the only where clause is the caller's selection. An absent
			// selection returns every row of the table.
			qb.setProjectionMap(projectionMap);
			break;
		case MESSAGE_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case CONTACTS_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case USERINFO_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case MESSAGELIST_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case GROUP_TABLE_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case GROUP_USERINFO_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case SYSTEM_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		// These three row codes share one body because the restriction does not depend on the
		// table. The table was already set in the first switch.
		case TROOP_INFO_ITEM:
		case TROOP_SET_TABLE_ITEM:
		case GROUP_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case GAMEINFO_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case APPINFO_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case GUILD_GROUP_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case RICHMSG_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case GUILD_ANNOUNCE_MSG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;	
		case CONFIG_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case ADCOLUMN_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case DOWNLOAD_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case SEARCH_SIZE_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case LOGINTIME_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case PRAISEINFO_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case ONLINE_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		case ROOMHISTORY_ITEM:
			qb.setProjectionMap(projectionMap);
			qb.appendWhere("_id=" + uri.getPathSegments().get(1));
			break;
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// 数据库查询操作
		SQLiteDatabase db = dbHelper.getReadableDatabase();
		// Grouping and having are always null. The caller's projection, selection and
		// selectionArgs pass straight to the builder along with the chosen orderBy.
		Cursor c = qb.query(db, // The database to query
				projection, // The columns to return from the query
				selection, // The columns for the where clause
				selectionArgs, // The values for the where clause
				null, // don't group the rows
				null, // don't filter by row groups
				orderBy // The sort order
		);

		// 当URI改变时的通知
		c.setNotificationUri(getContext().getContentResolver(), uri);
		// Before returning, the cursor was registered on the exact request URI, so a later
		// notifyChange on that URI marks the cursor's data as changed.
		return c;
	}

	/**
	 * Answers only by URI form: every collection URI gets TABLE and every row URI gets TABLE_ITEM,
	 * whatever the table is.
	 */
	@Override
	public String getType(Uri uri) {
		switch (uriMatcher.match(uri)) {
		case MESSAGE:
		case CONTACTS:
		case USERINFO:
		case MESSAGELIST:
		case GROUP_TABLE:
		case GROUP_USERINFO:
		case SYSTEM_MSG:
		case TROOP_INFO:
		case TROOP_SET_TABLE:
		case GROUP_MSG:
		case GAMEINFO_MSG:
		case APPINFO_MSG:
		case GUILD_GROUP_MSG:
		case RICHMSG_MSG:
		case CONFIG:
		case ADCOLUMN:
		case DOWNLOAD:
		case SEARCH_SIZE:
		case LOGINTIME:
		case PRAISEINFO:
		case GUILD_ANNOUNCE_MSG:
		case ONLINE:
		case ROOMHISTORY:
			return TABLE;
		case MESSAGE_ITEM:
		case CONTACTS_ITEM:
		case USERINFO_ITEM:
		case MESSAGELIST_ITEM:
		case GROUP_TABLE_ITEM:
		case GROUP_USERINFO_ITEM:
		case SYSTEM_MSG_ITEM:
		case TROOP_INFO_ITEM:
		case TROOP_SET_TABLE_ITEM:
		case GROUP_MSG_ITEM:
		case GAMEINFO_MSG_ITEM:
		case APPINFO_MSG_ITEM:
		case GUILD_GROUP_MSG_ITEM:
		case RICHMSG_MSG_ITEM:
		case CONFIG_ITEM:
		case ADCOLUMN_ITEM:
		case DOWNLOAD_ITEM:
		case SEARCH_SIZE_ITEM:
		case LOGINTIME_ITEM:
		case PRAISEINFO_ITEM:
		case GUILD_ANNOUNCE_MSG_ITEM:
		case ONLINE_ITEM:
		case ROOMHISTORY_ITEM:
		
			// Row URIs of every table land here, so a client cannot tell two tables apart from the
			// returned type.
			return TABLE_ITEM;
		default:
			// Unlike the other request methods, this one throws for an unknown URI without
			// touching the database.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}

	}

	/**
	 * Accepts only collection URIs. A row URI such as message/5 matches an _ITEM code that this
	 * switch does not list, so it throws IllegalArgumentException. On success it returns the
	 * request URI with the new row id appended.
	 */
	@Override
	public Uri insert(Uri uri, ContentValues initialValues) {
		// 如果没有原数据，则创建一个
		ContentValues values = (initialValues != null) ? new ContentValues(
				initialValues) : new ContentValues();
		// Every case that does not throw assigns the table name that is passed to db.insert.
		String table;
		// The table names here must match the ones used in query, delete and update for the same
		// code. For example, GROUP_TABLE is "group_table" in all four methods.
		switch (uriMatcher.match(uri)) {
		case MESSAGE:
			table = "message";
			break;
		case CONTACTS:
			table = "contacts";
			break;
		case USERINFO:
			table = "userinfo";
			break;
		case MESSAGELIST:
			table = "messagelist";
			break;
		case GROUP_TABLE:
			table = "group_table";
			break;
		case GROUP_USERINFO:
			table = "group_userinfo";
			break;
		case SYSTEM_MSG:
			table = "system_msg";
			break;
		case TROOP_INFO:
			table = "troop_info";
			break;
		case TROOP_SET_TABLE:
			table = "troop_set_table";
			break;
		case GROUP_MSG:
			table = "group_msg";
			break;
		case GAMEINFO_MSG:
			table = "gameinfo";
			break;
		case APPINFO_MSG:
			table = "appInfo";
			break;
		case GUILD_GROUP_MSG:
			table = "guild_group_msg";
			break;
		case RICHMSG_MSG:
			table = "richMsg";
			break;
		case GUILD_ANNOUNCE_MSG:
			table = "guild_announce";
			break;
		case CONFIG:
			table = "config";
			break;
		case ADCOLUMN:
			table = "adcolumn";
			break;
		case DOWNLOAD:
			table = "download";
			break;
		case SEARCH_SIZE:
			table = "search_distroy";
			break;
		case LOGINTIME:
			table = "logintime";
			break;
		case PRAISEINFO:
			table = "praiseinfo";
			break;
		case ONLINE:
			table = "online";
			break;
		case ROOMHISTORY:
			table = "roomhistory";
			break;

		// This branch also catches every _ITEM code, not only unmatched paths.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// 获取数据库并且插入新进数据
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		// The null second argument means no null-column hack is given, so the insert relies on the
		// values copied above. The return value is the new row id, or -1 on failure.
		long rowId = db.insert(table, null, values);
		// A positive id counts as success. A -1 from a failed insert, or any other non-positive
		// id, skips the notification and falls through to the exception.
		if (rowId > 0) {
			Uri laborUri = ContentUris.withAppendedId(uri, rowId);
			getContext().getContentResolver().notifyChange(laborUri, null);
			return laborUri;
		}
		// Thrown as android.database.SQLException, an unchecked exception, so callers are not
		// forced by the compiler to catch it.
		throw new SQLException("Failed to insert row into " + uri);
	}

	/**
	 * Deletes with the caller's selection for collection URIs. For row URIs it builds "_id=N" and
	 * adds the selection in parentheses with AND. It then calls notifyChange on the request URI,
	 * even when no rows were removed, and returns the number of rows deleted.
	 */
	@Override
	public int delete(Uri uri, String selection, String[] selectionArgs) {
		String table;
		String where;
		// The writable database is opened before the switch, so an unmatched URI still opens the
		// database before it throws.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		// Each case sets table and count. Only the row cases also use where, and only after
		// building it.
		switch (uriMatcher.match(uri)) {

		// The selection passes through unchanged. A null selection deletes every row of the table,
		// and the returned count covers all of them.
		case MESSAGE:
			table = "message";
			count = db.delete(table, selection, selectionArgs);
			break;
		// Row deletion: the id comes from the path and the caller's selection narrows the match
		// further.
		case MESSAGE_ITEM:
			table = "message";
			// Because the matcher accepted this URI as message/#, segment 1 is a string of digits,
			// which is why it can be joined into the SQL unquoted.
			String message_id = uri.getPathSegments().get(1);
			where = "_id=" + message_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			// selectionArgs still bind only to ? marks inside the caller's selection, because the
			// id is written into the SQL text rather than bound. For example, message/42 with
			// selection "read=?" and args ["1"] becomes "_id=42 AND (read=?)" with 1 bound to
			// read.
			count = db.delete(table, where, selectionArgs);
			break;
		case CONTACTS:
			table = "contacts";
			count = db.delete(table, selection, selectionArgs);
			break;
		case CONTACTS_ITEM:
			table = "contacts";
			String contact_id = uri.getPathSegments().get(1);
			where = "_id=" + contact_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;
		case USERINFO:
			table = "userinfo";
			count = db.delete(table, selection, selectionArgs);
			break;
		case USERINFO_ITEM:
			table = "userinfo";
			String userinfo_id = uri.getPathSegments().get(1);
			where = "_id=" + userinfo_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;
		case MESSAGELIST:
			table = "messagelist";
			count = db.delete(table, selection, selectionArgs);
			break;
		case MESSAGELIST_ITEM:
			table = "messagelist";
			String messagelist_id = uri.getPathSegments().get(1);
			where = "_id=" + messagelist_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;
		case GROUP_TABLE:
			table = "group_table";
			count = db.delete(table, selection, selectionArgs);
			break;
		// The table name is group_table, reached through the path "group".
		case GROUP_TABLE_ITEM:
			table = "group_table";
			// In this branch and the later ones that compare selection to null, only a null
			// selection leaves out the AND part.
			String group_table_id = uri.getPathSegments().get(1);
			where = "_id=" + group_table_id + (selection == null ? "" :
					" AND (" + selection + ')');
			// The count is the number of rows that matched both the id and any extra selection. It
			// is 0 or 1 when _id is unique in the table.
			count = db.delete(table, where, selectionArgs);
			break;
		case GROUP_USERINFO:
			table = "group_userinfo";
			count = db.delete(table, selection, selectionArgs);
			break;
		case GROUP_USERINFO_ITEM:
			table = "group_userinfo";
			String group_userinfo_id = uri.getPathSegments().get(1);
			where = "_id=" + group_userinfo_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case SYSTEM_MSG:
			table = "system_msg";
			count = db.delete(table, selection, selectionArgs);
			break;
		case SYSTEM_MSG_ITEM:
			table = "system_msg";
			String system_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + system_msg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;

		case TROOP_INFO:
			table = "troop_info";
			count = db.delete(table, selection, selectionArgs);
			break;
		case TROOP_INFO_ITEM:
			table = "troop_info";
			String troop_info_id = uri.getPathSegments().get(1);
			where = "_id=" + troop_info_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;
		case TROOP_SET_TABLE:
			table = "troop_set_table";
			count = db.delete(table, selection, selectionArgs);
			break;
		case TROOP_SET_TABLE_ITEM:
			table = "troop_set_table";
			String troop_set_table_id = uri.getPathSegments().get(1);
			where = "_id=" + troop_set_table_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;
		case GROUP_MSG:
			table = "group_msg";
			count = db.delete(table, selection, selectionArgs);
			break;
		case GROUP_MSG_ITEM:
			table = "group_msg";
			String group_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + group_msg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.delete(table, where, selectionArgs);
			break;
		case GAMEINFO_MSG:
			table = "gameinfo";
			count = db.delete(table, selection, selectionArgs);
			break;
		case GAMEINFO_MSG_ITEM:
			table = "gameinfo";
			String gameinfo_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + gameinfo_msg_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;

		case APPINFO_MSG:
			table = "appInfo";
			count = db.delete(table, selection, selectionArgs);
			break;
		case APPINFO_MSG_ITEM:
			table = "appInfo";
			String appinfo_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + appinfo_msg_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case GUILD_GROUP_MSG:
			table = "guild_group_msg";
			count = db.delete(table, selection, selectionArgs);
			break;
		case GUILD_GROUP_MSG_ITEM:
			table = "guild_group_msg";
			String guild_group_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + guild_group_msg_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case RICHMSG_MSG:
			table = "richMsg";
			count = db.delete(table, selection, selectionArgs);
			break;
		case RICHMSG_MSG_ITEM:
			table = "richMsg";
			String richmsg_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + richmsg_msg_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case GUILD_ANNOUNCE_MSG:
			table = "guild_announce";
			count = db.delete(table, selection, selectionArgs);
			break;
		case GUILD_ANNOUNCE_MSG_ITEM:
			table = "guild_announce";
			String guild_announce_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + guild_announce_msg_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case CONFIG:
			table = "config";
			count = db.delete(table, selection, selectionArgs);
			break;
		case CONFIG_ITEM:
			table = "config";
			String config_id = uri.getPathSegments().get(1);
			where = "_id=" + config_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;

		case ADCOLUMN:
			table = "adcolumn";
			count = db.delete(table, selection, selectionArgs);
			break;
		case ADCOLUMN_ITEM:
			table = "adcolumn";
			String adcolumn_id = uri.getPathSegments().get(1);
			where = "_id=" + adcolumn_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case DOWNLOAD:
			table = "download";
			count = db.delete(table, selection, selectionArgs);
			break;
		case DOWNLOAD_ITEM:
			table = "download";
			String download_id = uri.getPathSegments().get(1);
			where = "_id=" + download_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case SEARCH_SIZE:
			table = "search_distroy";
			count = db.delete(table, selection, selectionArgs);
			break;
		case SEARCH_SIZE_ITEM:
			table = "search_distroy";
			String search_size_id = uri.getPathSegments().get(1);
			where = "_id=" + search_size_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case LOGINTIME:
			table = "logintime";
			count = db.delete(table, selection, selectionArgs);
			break;
		case LOGINTIME_ITEM:
			table = "logintime";
			String logintime_id = uri.getPathSegments().get(1);
			where = "_id=" + logintime_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case PRAISEINFO:
			table = "praiseinfo";
			count = db.delete(table, selection, selectionArgs);
			break;
		case PRAISEINFO_ITEM:
			table = "praiseinfo";
			String praiseinfo_id = uri.getPathSegments().get(1);
			where = "_id=" + praiseinfo_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case ONLINE:
			table = "online";
			count = db.delete(table, selection, selectionArgs);
			break;
		case ONLINE_ITEM:
			table = "online";
			String online_id = uri.getPathSegments().get(1);
			where = "_id=" + online_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		case ROOMHISTORY:
			table = "roomhistory";
			count = db.delete(table, selection, selectionArgs);
			break;
		case ROOMHISTORY_ITEM:
			table = "roomhistory";
			String roomhistory_id = uri.getPathSegments().get(1);
			where = "_id=" + roomhistory_id + (selection == null ? "" :
					" AND (" + selection + ')');
			count = db.delete(table, where, selectionArgs);
			break;
		// An unmatched URI throws here, so the notifyChange below runs only after a matched
		// delete.
		default:
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Called with a null observer, so every observer registered on this URI is told, including
		// cursors that query registered on the same URI.
		getContext().getContentResolver().notifyChange(uri, null);
		// The count comes straight from SQLiteDatabase.delete.
		return count;
	}

	/**
	 * Follows the same shape as delete. Collection URIs pass the caller's selection through, row
	 * URIs add an "_id=N AND (selection)" prefix, and notifyChange fires on the request URI
	 * whatever the count.
	 */
	@Override
	public int update(Uri uri, ContentValues values, String selection,
			String[] selectionArgs) {
		String table;
		String where;
		// As in delete, the database is opened before the URI is checked.
		SQLiteDatabase db = dbHelper.getWritableDatabase();
		int count;
		switch (uriMatcher.match(uri)) {
		case MESSAGE:
			table = "message";
			// A null selection applies the values to every row in the table, and the returned
			// count says how many rows were changed.
			count = db.update(table, values, selection, selectionArgs);
			break;
		// Row update: the id from the path restricts the update, and the caller's selection can
		// narrow it further. Null and empty selections are both treated as absent in this branch.
		case MESSAGE_ITEM:
			table = "message";
			String message_id = uri.getPathSegments().get(1);
			where = "_id=" + message_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			// For example, message/3 with selection null gives "_id=3", so at most the rows with
			// _id 3 receive the new values.
			count = db.update(table, values, where, selectionArgs);
			break;
		case CONTACTS:
			table = "contacts";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case CONTACTS_ITEM:
			table = "contacts";
			String contact_id = uri.getPathSegments().get(1);
			where = "_id=" + contact_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case USERINFO:
			table = "userinfo";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case USERINFO_ITEM:
			table = "userinfo";
			String userinfo_id = uri.getPathSegments().get(1);
			where = "_id=" + userinfo_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case MESSAGELIST:
			table = "messagelist";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case MESSAGELIST_ITEM:
			table = "messagelist";
			String messagelist_id = uri.getPathSegments().get(1);
			where = "_id=" + messagelist_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case GROUP_TABLE:
			table = "group_table";
			count = db.update(table, values, selection, selectionArgs);
			break;
		// This branch parses the id to a long instead of using the raw segment text.
		case GROUP_TABLE_ITEM:

			table = "group_table";
			// The # pattern guarantees digits, but a digit string longer than a long can hold
			// makes parseLong throw NumberFormatException before the database is touched. Leading
			// zeros are dropped, so "007" becomes _id=7.
			long groupId = Long.parseLong(uri.getPathSegments().get(1));
			where = "_id=" + Long.toString(groupId) + (selection == null ? ""
					: " AND (" + selection + ')');

			// Here only a null selection leaves out the AND clause, unlike the isEmpty check in
			// the branches around it.
			count = db.update(table, values, where, selectionArgs);

			break;
		case GROUP_USERINFO:
			table = "group_userinfo";
			count = db.update(table, values, selection, selectionArgs);
			break;
		// Uses the same parse-then-format step as group_table, with the same overflow behaviour
		// for very long digit strings.
		case GROUP_USERINFO_ITEM:
			table = "group_userinfo";
			// The local name _id holds only the parsed path id. It does not change the column name
			// written into the where text.
			long _id = Long.parseLong(uri.getPathSegments().get(1));
			where = "_id=" + Long.toString(_id) + (selection == null ? ""
					: " AND (" + selection + ')');

			count = db.update(table, values, where, selectionArgs);

			break;
		case SYSTEM_MSG:
			table = "system_msg";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case SYSTEM_MSG_ITEM:
			table = "system_msg";
			String system_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + system_msg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;

		case TROOP_INFO:
			table = "troop_info";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case TROOP_INFO_ITEM:
			table = "troop_info";
			String troop_info_id = uri.getPathSegments().get(1);
			where = "_id=" + troop_info_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case TROOP_SET_TABLE:
			table = "troop_set_table";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case TROOP_SET_TABLE_ITEM:
			table = "troop_set_table";
			String troop_set_table_id = uri.getPathSegments().get(1);
			where = "_id=" + troop_set_table_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case GROUP_MSG:
			table = "group_msg";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case GROUP_MSG_ITEM:
			table = "group_msg";
			String groupmsg_id = uri.getPathSegments().get(1);
			where = "_id=" + groupmsg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;

		case GAMEINFO_MSG:
			table = "gameinfo";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case GAMEINFO_MSG_ITEM:
			table = "gameinfo";
			String gameinfomsg_id = uri.getPathSegments().get(1);
			where = "_id=" + gameinfomsg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case APPINFO_MSG:
			table = "appInfo";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case APPINFO_MSG_ITEM:
			table = "appInfo";
			String appinfomsg_id = uri.getPathSegments().get(1);
			where = "_id=" + appinfomsg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
			
		case GUILD_GROUP_MSG:
			table = "guild_group_msg";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case GUILD_GROUP_MSG_ITEM:
			table = "guild_group_msg";
			String guild_groupmsg_id = uri.getPathSegments().get(1);
			where = "_id=" + guild_groupmsg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;

		case RICHMSG_MSG:
			table = "richMsg";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case RICHMSG_MSG_ITEM:
			table = "richMsg";
			String richmsg_msg_id = uri.getPathSegments().get(1);
			where = "_id=" + richmsg_msg_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
			
		case GUILD_ANNOUNCE_MSG:
			table = "guild_announce";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case GUILD_ANNOUNCE_MSG_ITEM:
			table = "guild_announce";
			String guild_announce_msgid = uri.getPathSegments().get(1);
			where = "_id=" + guild_announce_msgid + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
			
			
		case CONFIG:
			table = "config";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case CONFIG_ITEM:
			table = "config";
			String config_id = uri.getPathSegments().get(1);
			where = "_id=" + config_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case ADCOLUMN:
			table = "adcolumn";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case ADCOLUMN_ITEM:
			table = "adcolumn";
			String adcolumn_id = uri.getPathSegments().get(1);
			where = "_id=" + adcolumn_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case DOWNLOAD:
			table = "download";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case DOWNLOAD_ITEM:
			table = "download";
			String download_id = uri.getPathSegments().get(1);
			where = "_id=" + download_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case SEARCH_SIZE:
			table = "search_distroy";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case SEARCH_SIZE_ITEM:
			table = "search_distroy";
			String search_size_id = uri.getPathSegments().get(1);
			where = "_id=" + search_size_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case LOGINTIME:
			table = "logintime";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case LOGINTIME_ITEM:
			table = "logintime";
			String logintime_id = uri.getPathSegments().get(1);
			where = "_id=" + logintime_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case PRAISEINFO:
			table = "praiseinfo";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case PRAISEINFO_ITEM:
			table = "praiseinfo";
			String praiseinfo_id = uri.getPathSegments().get(1);
			where = "_id=" + praiseinfo_id + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
			
		case ONLINE:
			table = "online";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case ONLINE_ITEM:
			table = "online";
			String onlineid = uri.getPathSegments().get(1);
			where = "_id=" + onlineid + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;
		case ROOMHISTORY:
			table = "roomhistory";
			count = db.update(table, values, selection, selectionArgs);
			break;
		case ROOMHISTORY_ITEM:
			table = "roomhistory";
			String roomhistoryid = uri.getPathSegments().get(1);
			where = "_id=" + roomhistoryid + (!TextUtils.isEmpty(selection)
					? " AND (" + selection + ')'
							: "");
			count = db.update(table, values, where, selectionArgs);
			break;

		default:
			// An unmatched URI throws here, after the writable database was already opened above.
			throw new IllegalArgumentException("Unknown URI " + uri);
		}
		// Notifies on the exact request URI: a collection update notifies the collection URI, and
		// a row update notifies only that row URI.
		getContext().getContentResolver().notifyChange(uri, null);
		// The count comes from SQLiteDatabase.update. A row URI whose id does not exist returns 0,
		// and the notification still fires.
		return count;
	}

}
