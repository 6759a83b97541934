/*
 * Holds a channel-wide scrolling notice made of a jump type, a jump target and the chat content,
 * all strings stored without checks.
 */
package com.pelrarex.live.sdk.lib.model;

/**
 * 全渠道滚屏信息
 * @ClassName: FullChannelRollingNotifyMsg
 *
 */
public class FullChannelRollingNotifyMsg {
	private String skipType;//跳转类型
	private String skipTarget;//跳转目标
	private String content;//公聊内容

	@Override
	public String toString() {
		// The StringBuffer is local to this call. Output looks like
		// FullChannelRollingNotifyMsg:{skipType:x|skipTarget:y|content:z}, with null fields
		// printed as null.
		StringBuffer sb=new StringBuffer();
		sb.append("FullChannelRollingNotifyMsg:{");
		sb.append("skipType:").append(this.skipType);
		sb.append("|skipTarget:").append(this.skipTarget);
		sb.append("|content:").append(this.content);
		sb.append("}");
		return sb.toString();
	}
	public String getSkipType() {
		return skipType;
	}

	public void setSkipType(String skipType) {
		this.skipType = skipType;
	}

	public String getSkipTarget() {
		return skipTarget;
	}

	public void setSkipTarget(String skipTarget) {
		this.skipTarget = skipTarget;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}
}
