/*
 * Wraps an array of xGroupInfo entries, as the payload that RecommendBean carries.
 */
package com.pelrarex.livetver.network.http.json.group;

import java.util.Arrays;

public class NginxRecommendGroupResp {
    private xGroupInfo[] xGroupInfo;

    public com.pelrarex.livetver.network.http.json.group.xGroupInfo[] getxGroupInfo() {
        return xGroupInfo;
    }

    public void setxGroupInfo(com.pelrarex.livetver.network.http.json.group.xGroupInfo[] xGroupInfo) {
        this.xGroupInfo = xGroupInfo;
    }

    /**
     * Arrays.toString prints null for a null array and [] for an empty one. Each element uses
     * xGroupInfo's own toString.
     */
    @Override
    public String toString() {
        return "NginxRecommendGroupResp [xGroupInfo=" + Arrays.toString(xGroupInfo) + "]";
    }
}
