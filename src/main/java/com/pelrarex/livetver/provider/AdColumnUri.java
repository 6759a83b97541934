/*
 * Holds the provider content URI whose path names the adcolumn table; BaseColumns supplies the _ID
 * constant.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 数据库url
 */
public class AdColumnUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/adcolumn");


}
