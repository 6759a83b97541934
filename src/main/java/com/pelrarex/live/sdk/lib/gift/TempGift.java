package com.pelrarex.live.sdk.lib.gift;

import java.io.Serializable;

/**
 * Daily use count of a gift with a use limit; kept on disk by CacheData.
 */
public class TempGift implements Serializable {

	private static final long serialVersionUID = 1L;

	private Long id;
	private long time;
	private Integer useTimes;
	private int usedTimes;

	public Long getId() {
		return id;
	}

	public void setId(Long id) {
		this.id = id;
	}

	public long getTime() {
		return time;
	}

	public void setTime(long time) {
		this.time = time;
	}

	public Integer getUseTimes() {
		return useTimes;
	}

	public void setUseTimes(Integer useTimes) {
		this.useTimes = useTimes;
	}

	public int getUsedTimes() {
		return usedTimes;
	}

	public void setUsedTimes(int usedTimes) {
		this.usedTimes = usedTimes;
	}

	@Override
	public String toString() {
		return "TempGift{"
				+ "id=" + id
				+ ", time=" + time
				+ ", useTimes=" + useTimes
				+ ", usedTimes=" + usedTimes
				+ "}";
	}
}
