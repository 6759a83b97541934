package com.pelrarex.livetver.pulltorefresh.library.internal;

import com.github.snowdream.android.util.a_2;

public class DeprecatedAttrHelper {
	public static void logDeprecatedAttr(String deprecatedAttr, String newAttr) {
		a_2.e("PullToRefresh", "You're using the deprecated "
				+ deprecatedAttr + " attr, please switch over to " + newAttr);
	}

}
