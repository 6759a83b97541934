package com.pelrarex.network.http.json.vest.protocol;

/**
 * Reply 31008: {"CMD": 31008, "CODE": ..., "OBJ": {"power": "[...]"}}, the power list being a
 * JSON array held as text.
 */
public class GetPowerListResp {
	private int CMD;
	private String CODE;
	private PowerObj OBJ;

	public int getCMD() {
		return CMD;
	}

	public String getCODE() {
		return CODE;
	}

	public PowerObj getOBJ() {
		return OBJ;
	}

	public static class PowerObj {
		private String power;

		public String getPower() {
			return power;
		}
	}
}
