package com.pelrarex.live.sdk.event;

import com.pelrarex.livetver.common.CallState;

/**
 * Phone call state change seen by PhoneCallStateReceiver.
 */
public class TelephonyStateEvent {

	private CallState telephonyStateEnum;

	public TelephonyStateEvent(CallState telephonyStateEnum) {
		this.telephonyStateEnum = telephonyStateEnum;
	}

	public CallState getTelephonyStateEnum() {
		return telephonyStateEnum;
	}

	public void setTelephonyStateEnum(CallState telephonyStateEnum) {
		this.telephonyStateEnum = telephonyStateEnum;
	}

	@Override
	public String toString() {
		return "TelephonyStateEvent{"
				+ "telephonyStateEnum=" + telephonyStateEnum
				+ "}";
	}
}
