/*
 * Content URI whose path names the group_userinfo table; BaseColumns supplies the _ID column name.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 群聊的用户信息url
 */
public class GroupUserInfoUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/group_userinfo");
}
