/*
 * Content URI whose path names the messagelist table; BaseColumns supplies the _ID column name.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 单聊的信息url
 */
public class MessageListUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/messagelist");
}
