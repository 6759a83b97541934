/*
 * Bundles one backpack entry's PropInfo and MatInfo objects from the sidebar protocol with a type
 * string. Nothing in the class ties the type value to which of the two objects is set, so either
 * may be null, and toString prints all three for logs.
 */
package com.pelrarex.live.sdk.lib.model;

import com.pelrarex.livetver.network.tlv2.protocol.sidebar.MatInfo;
import com.pelrarex.livetver.network.tlv2.protocol.sidebar.PropInfo;

public class BackPackInfo {

	private PropInfo propInfo;
	private MatInfo matInfo;
	private String type;

	@Override
	public String toString() {
		return "BlackPackInfo [propInfo=" + propInfo + ", matInfo=" + matInfo + ", type=" + type + "]";
	}

	public PropInfo getPropInfo() {
		return propInfo;
	}

	public void setPropInfo(PropInfo propInfo) {
		this.propInfo = propInfo;
	}

	public MatInfo getMatInfo() {
		return matInfo;
	}

	public void setMatInfo(MatInfo matInfo) {
		this.matInfo = matInfo;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
