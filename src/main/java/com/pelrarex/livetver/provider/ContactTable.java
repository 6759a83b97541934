package com.pelrarex.livetver.provider;

import android.net.Uri;
import android.provider.BaseColumns;

/**
 * The system_msg table of YaYaProvider.
 */
public class ContactTable implements BaseColumns {
	public static final Uri CONTENT_URI = Uri
			.parse("content://com.pelrarex.livetver.provider.YaYaProvider/system_msg");
}
