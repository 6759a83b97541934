package com.pelrarex.livetver.event;

/**
 * A result of the IM connection: 101 login succeeded, 102 login failed, 104 the server reported
 * an error.
 */
public class IMResponseMessage {
    private int code;
    private String message;

    public IMResponseMessage(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        return "IMResponseMessage{code=" + code + ", message=" + message + "}";
    }
}
