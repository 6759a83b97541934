/*
 * Content URI whose path names the richMsg table; BaseColumns supplies the _ID column name.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 富文本消息url
 */
public class RichMsgUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/richMsg");


}
