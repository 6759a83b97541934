/*
 * Wraps a single UpdateDownInfo under the xUpdateInfo property, reached through its getter and
 * setter.
 */
package com.pelrarex.livetver.network.http.json;

public class UpdateInfoReq {
    private UpdateDownInfo xUpdateInfo;

    public UpdateDownInfo getxUpdateInfo() {
        return xUpdateInfo;
    }

    public void setxUpdateInfo(UpdateDownInfo xUpdateInfo) {
        this.xUpdateInfo = xUpdateInfo;
    }
}
