/*
 * Reply counterpart that wraps a single UpdateDownReturnInfo under the xUpdateDown property.
 */
package com.pelrarex.livetver.network.http.json;

public class UpdateInfoResp {
    private UpdateDownReturnInfo xUpdateDown;

    public UpdateDownReturnInfo getxUpdateDown() {
        return xUpdateDown;
    }

    public void setxUpdateDown(UpdateDownReturnInfo xUpdateDown) {
        this.xUpdateDown = xUpdateDown;
    }
}
