/*
 * Content URI for the config table, which SessionConfigUtil uses to read and upsert per-user
 * session rows.
 */
package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

public class ConfigUri implements BaseColumns {
	
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/config");
}
