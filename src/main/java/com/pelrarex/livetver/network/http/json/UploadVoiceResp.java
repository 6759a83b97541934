package com.pelrarex.livetver.network.http.json;

/**
 * Result of a voice upload: the stored voice's address; result 0 is success.
 */
public class UploadVoiceResp {
    private Long result;
    private String msg;
    private String voiceUrl;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getVoiceUrl() {
        return voiceUrl;
    }

    public void setVoiceUrl(String voiceUrl) {
        this.voiceUrl = voiceUrl;
    }
}
