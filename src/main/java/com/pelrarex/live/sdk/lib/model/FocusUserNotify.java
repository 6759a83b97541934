/*
 * Records one follow or unfollow between two users: the follower id, the followed id and a boolean
 * isFocus flag. The constructor sets all three at once, and the setters let a caller change any of
 * them afterwards.
 */
package com.pelrarex.live.sdk.lib.model;

/**
 * @ClassName: FocusUserNotify
 * @Description: 用户关注/取消关注通知
 *
 */
public class FocusUserNotify {

	private Long followFenberixId;// 关注者yunvaid
	private Long followedFenberixId;// 被关注者yunvaid
	private boolean isFocus;

	/**
	 * No no-argument constructor exists, so every instance starts with both ids and the flag
	 * supplied; null ids are stored as given.
	 */
	public FocusUserNotify(Long followFenberixId, Long followedFenberixId,
			boolean isFocus) {
		this.followFenberixId = followFenberixId;
		this.followedFenberixId = followedFenberixId;
		this.isFocus = isFocus;
	}

	public Long getFollowFenberixId() {
		return followFenberixId;
	}

	/**
	 * The parameter is named fenberixId, but it sets the follower id.
	 */
	public void setFollowFenberixId(Long fenberixId) {
		this.followFenberixId = fenberixId;
	}

	public Long getFollowedFenberixId() {
		return followedFenberixId;
	}

	public void setFollowedFenberixId(Long followedFenberixId) {
		this.followedFenberixId = followedFenberixId;
	}

	public boolean isFocus() {
		return isFocus;
	}

	public void setFocus(boolean isFocus) {
		this.isFocus = isFocus;
	}

}
