/*
 * Content URI whose path names the group_msg table; BaseColumns supplies the _ID column name.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * 群聊消息url
 */
public class GroupMsgUri implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/group_msg");
}
