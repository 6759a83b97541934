package com.pelrarex.livetver.pulltorefresh.library.internal;

import com.github.snowdream.android.util.Log;

public class DeprecatedAttrHelper {
	public static void logDeprecatedAttr(String deprecatedAttr, String newAttr) {
		Log.e("PullToRefresh", "You're using the deprecated "
				+ deprecatedAttr + " attr, please switch over to " + newAttr);
	}

}
