package com.pelrarex.live.sdk.logic.listener.event;

import com.pelrarex.livetver.network.tlv2.protocol.sidebar.QueryUserPropResp;

/**
 * The user prop list came back; GiftCache.propInfos holds it.
 */
public class QueryUserPropRespEvent {

	private QueryUserPropResp queryUserPropResp;

	public QueryUserPropResp getQueryUserPropResp() {
		return queryUserPropResp;
	}

	public void setQueryUserPropResp(QueryUserPropResp queryUserPropResp) {
		this.queryUserPropResp = queryUserPropResp;
	}

	@Override
	public String toString() {
		return "QueryUserPropRespEvent{"
				+ "queryUserPropResp=" + queryUserPropResp
				+ "}";
	}
}
