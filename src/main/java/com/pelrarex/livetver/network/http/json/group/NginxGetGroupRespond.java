/*
 * Response envelope for fetching one group: a command number, a NginxGetGroupResp payload, a user
 * id and a UUID, with a pipe-separated toString.
 */
package com.pelrarex.livetver.network.http.json.group;

public class NginxGetGroupRespond {
    private int CMD;
    private NginxGetGroupResp OBJ;
    private int USERID;
    private String UUID;

    public int getCmd() {
        return CMD;
    }

    public void setCmd(int cmd) {
        this.CMD = cmd;
    }

    public NginxGetGroupResp getObj() {
        return OBJ;
    }

    public void setObj(NginxGetGroupResp obj) {
        this.OBJ = obj;
    }

    public int getUserId() {
        return USERID;
    }

    public void setUserId(int userId) {
        this.USERID = userId;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }

    /**
     * OBJ is appended through its own pipe-separated toString, so the nested fields sit inline, as
     * in CMD:1|OBJ:groupId:5|...|USERID:0|UUID:null. Splitting that text on | therefore does not
     * yield four parts.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("CMD:").append(CMD).append("|")
                .append("OBJ:").append(OBJ).append("|")
                .append("USERID:").append(USERID).append("|")
                .append("UUID:").append(UUID);
        return sb.toString();
    }
}
