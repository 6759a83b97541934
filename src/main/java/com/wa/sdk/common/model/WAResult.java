package com.wa.sdk.common.model;

/**
 * 通用结果：结果码与信息。
 */
public class WAResult {
    private int code;
    private String message;

    public WAResult() {
    }

    public WAResult(int code, String message) {
        this.code = code;
        this.message = message;
    }

    public int getCode() {
        return code;
    }

    public void setCode(int code) {
        this.code = code;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    @Override
    public String toString() {
        return "WAResult{" +
                "code=" + code +
                ", message='" + message + '\'' +
                '}';
    }
}
