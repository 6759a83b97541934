/*
 * Content URI whose path names the online table; BaseColumns supplies the _ID column name.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 在线用户url
 */
public class OnlineUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/online");

}
