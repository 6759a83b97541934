/*
 * Content URI for the message table, used by MessageDao.saveMessage for its inserts.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据库url
 */
public class MessageUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/message");
}
