/*
 * Content URI for the roomhistory table, used by every RoomHistoryDao query, insert and delete.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据库url
 */
public class RoomHistoryUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/roomhistory");


}
