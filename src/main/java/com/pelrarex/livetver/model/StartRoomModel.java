/*
 * Holds the values needed to open a room: a room id, a fenberixId, a room type, a live flag and a
 * cover URL. They are set at construction and can be changed through setters. The object can be
 * serialized and cloned.
 */
package com.pelrarex.livetver.model;

import java.io.Serializable;

public class StartRoomModel implements Serializable,Cloneable{
	
	/**
	 * Keeping this value fixed lets stored serialized instances be read back after compatible
	 * field changes.
	 */
	private static final long serialVersionUID = -7060210500000464481L;
	
	Long roomId;
	Long fenberixId;
	Integer roomType;
	boolean isLive;
	String coverUrl;
	
	/**
	 * Boxed Long and Integer arguments may be null; nothing here checks them.
	 */
	public StartRoomModel(Long roomId, Long fenberixId, Integer roomType,
						  boolean isLive, String coverUrl) {
		super();
		this.roomId = roomId;
		this.fenberixId = fenberixId;
		this.roomType = roomType;
		this.isLive = isLive;
		this.coverUrl = coverUrl;
	}
	
	public Long getRoomId() {
		return roomId;
	}
	public void setRoomId(Long roomId) {
		this.roomId = roomId;
	}
	public Long getFenberixId() {
		return fenberixId;
	}
	public void setFenberixId(Long fenberixId) {
		this.fenberixId = fenberixId;
	}
	public Integer getRoomType() {
		return roomType;
	}
	public void setRoomType(Integer roomType) {
		this.roomType = roomType;
	}
	public boolean isLive() {
		return isLive;
	}
	public void setLive(boolean isLive) {
		this.isLive = isLive;
	}
	
	public String getCoverUrl() {
		return coverUrl;
	}
	public void setCoverUrl(String coverUrl) {
		this.coverUrl = coverUrl;
	}
	@Override
	public String toString() {
		return "StartRoomModel{roomId=" + roomId + ", fenberixId=" + fenberixId
				+ ", roomType=" + roomType + ", isLive=" + isLive
				+ ", coverUrl='" + coverUrl + "'}";
	}
	@Override
	public Object clone() throws CloneNotSupportedException {
		// Object.clone makes a shallow field copy; the Long, Integer and String fields are
		// immutable and isLive is primitive, so the copy shares nothing mutable.
		return super.clone();
	}


	
}
