/*
 * Envelope for recommended groups: a command number plus a NginxRecommendGroupResp payload, with
 * get/set accessors.
 */
package com.pelrarex.livetver.network.http.json.group;

public class RecommendBean {

    private int CMD;
    private NginxRecommendGroupResp OBJ;

    public int getCMD() {
        return CMD;
    }

    public void setCMD(int CMD) {
        this.CMD = CMD;
    }

    public NginxRecommendGroupResp getOBJ() {
        return OBJ;
    }

    public void setOBJ(NginxRecommendGroupResp OBJ) {
        this.OBJ = OBJ;
    }

    /**
     * Nests OBJ's text, so an empty result prints as RecommendBean [CMD=3,
     * OBJ=NginxRecommendGroupResp [xGroupInfo=[]]].
     */
    @Override
    public String toString() {
        return "RecommendBean [CMD=" + CMD + ", OBJ=" + OBJ + "]";
    }
}
