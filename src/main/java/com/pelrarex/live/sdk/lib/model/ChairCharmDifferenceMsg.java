/*
 * Carries one seat's charm-gap message: seat id, nickname, charm difference, rank, a numeric type,
 * display content and room id. All fields are boxed and unvalidated, so any of them may be null.
 * toString writes them as key:value pairs separated by '|' for logs.
 */
package com.pelrarex.live.sdk.lib.model;

public class ChairCharmDifferenceMsg {
	private Long chairId;
	private String nickname;
	private Integer diffCharm;
	private Integer rank;
	private Integer type;
	private String content;
	private Long roomId;
	
	@Override
	public String toString() {
		// StringBuilder.append prints a null field as the text null, so a half-filled message
		// still logs, for example ChairCharmDifferenceMsg:{chairId:5|nickname:null|...}. roomId is
		// written before content, which differs from the field order.
		StringBuilder sb = new StringBuilder();
		sb.append("ChairCharmDifferenceMsg:{"); 
		sb.append("chairId:").append(this.chairId);
		sb.append("|nickname:").append(this.nickname);
		sb.append("|diffCharm:").append(this.diffCharm);
		sb.append("|rank:").append(this.rank);
		sb.append("|type:").append(this.type);
		sb.append("|roomId:").append(this.roomId);
		sb.append("|content:").append(this.content);
		sb.append("}");
		return sb.toString();
	}	
	
	public Long getChairId() {
		return chairId;
	}

	public void setChairId(Long chairId) {
		this.chairId = chairId;
	}

	public String getNickname() {
		return nickname;
	}

	public void setNickname(String nickname) {
		this.nickname = nickname;
	}

	public Integer getDiffCharm() {
		return diffCharm;
	}

	public void setDiffCharm(Integer diffCharm) {
		this.diffCharm = diffCharm;
	}

	public Integer getRank() {
		return rank;
	}

	public void setRank(Integer rank) {
		this.rank = rank;
	}

	public Integer getType() {
		return type;
	}

	public void setType(Integer type) {
		this.type = type;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public Long getRoomId() {
		return roomId;
	}

	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}

}
