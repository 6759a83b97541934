/*
 * Response envelope for group creation: a CODE, a command number, a typed NginxCreateCroupResp
 * payload, a user id and a UUID. All five are plain get/set fields, and toString prints them for
 * logging.
 */
package com.pelrarex.livetver.network.http.json.group;

public class NginxCreateGroupRespond {
    private int CODE;
    private int CMD;
    private NginxCreateCroupResp OBJ;
    private int USERID;
    private String UUID;

    /**
     * Builds the text by string concatenation, so a null OBJ or UUID prints as null. For CODE=0,
     * CMD=2, OBJ=null, USERID=7 and UUID=null the result is NginxCreateGroupRespond{CODE=0, CMD=2,
     * OBJ=null, USERID=7, UUID='null'}.
     */
    @Override
    public String toString() {
        return "NginxCreateGroupRespond{" +
                "CODE=" + CODE +
                ", CMD=" + CMD +
                ", OBJ=" + OBJ +
                ", USERID=" + USERID +
                ", UUID='" + UUID + '\'' +
                '}';
    }

    public int getCode() {
        return CODE;
    }

    public void setCode(int code) {
        this.CODE = code;
    }

    public int getCmd() {
        return CMD;
    }

    public void setCmd(int cmd) {
        this.CMD = cmd;
    }

    public NginxCreateCroupResp getObj() {
        return OBJ;
    }

    public void setObj(NginxCreateCroupResp obj) {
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
}
