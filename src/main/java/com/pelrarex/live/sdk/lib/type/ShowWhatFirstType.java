package com.pelrarex.live.sdk.lib.type;

/**
 * 顶部榜单显示
 */
public class ShowWhatFirstType{
	/** 偶像榜 */
	public static final int type_pw = 0;
	/** 贡献榜 */
	public static final int type_gift = 1;
}
