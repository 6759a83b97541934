/*
 * Mutable request envelope holding a command number, an untyped payload and a user id, each read
 * and written through a plain getter and setter.
 */
package com.pelrarex.livetver.network.http.json.group;

public class JsonRequest {
    private int CMD;
    private Object OBJ;
    /**
     * Boxed Long, so an unset user id is null, while the primitive CMD defaults to 0.
     */
    private Long USERID;

    public int getCMD() {
        return CMD;
    }

    public void setCMD(int CMD) {
        this.CMD = CMD;
    }

    public Object getOBJ() {
        return OBJ;
    }



    public void setOBJ(Object OBJ) {
        this.OBJ = OBJ;
    }

    public Long getUSERID() {
        return USERID;
    }

    public void setUSERID(Long USERID) {
        this.USERID = USERID;
    }
}
