package com.pelrarex.livetver.third.weixin;

/**
 * 微信登录第二步用code换取的令牌（微信接口的JSON应答，由Gson按字段名解析）。
 * 失败时只有errcode和errmsg。
 */
public class WeixinTokenResp {
	private String access_token;
	private long expires_in;
	private String refresh_token;
	private String openid;
	private String scope;
	private String unionid;
	private int errcode;
	private String errmsg;

	public String getAccess_token() {
		return access_token;
	}

	public long getExpires_in() {
		return expires_in;
	}

	public String getRefresh_token() {
		return refresh_token;
	}

	public String getOpenid() {
		return openid;
	}

	public String getScope() {
		return scope;
	}

	public String getUnionid() {
		return unionid;
	}

	public int getErrcode() {
		return errcode;
	}

	public String getErrmsg() {
		return errmsg;
	}

	@Override
	public String toString() {
		return "WeixinTokenResp{openid='" + openid + "', unionid='" + unionid + "', errcode=" + errcode + "}";
	}
}
