/*
 * Reports whether primary external storage is mounted with read and write access.
 */
package com.pelrarex.livetver.util;

import android.os.Environment;

public class ExternalStorageUtil {
	/** 判断存储卡是否挂载 */
	public static boolean isExternalStorageMounted() {
		String state = Environment.getExternalStorageState();
		return state.equals(Environment.MEDIA_MOUNTED);
	}
}
