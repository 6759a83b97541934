/*
 * Mutable response envelope with a command number, an untyped payload, a user id and a UUID
 * string. Its accessors use camel-case names (getCmd, getObj, getUserId) over upper-case fields.
 */
package com.pelrarex.livetver.network.http.json.group;

public class JsonRespond {
    private int CMD;
    private Object OBJ;
    /**
     * Primitive int, unlike the Long USERID in JsonRequest, so an unset value reads as 0 and can
     * never be null.
     */
    private int USERID;
    private String UUID;

    public int getCmd() {
        return CMD;
    }

    public void setCmd(int cmd) {
        this.CMD = cmd;
    }

    public Object getObj() {
        return OBJ;
    }

    public void setObj(Object obj) {
        this.OBJ = obj;
    }

    public int getUserId() {
        return USERID;
    }

    public void setUserId(int userid) {
        this.USERID = userid;
    }

    public String getUUID() {
        return UUID;
    }

    public void setUUID(String UUID) {
        this.UUID = UUID;
    }


}
