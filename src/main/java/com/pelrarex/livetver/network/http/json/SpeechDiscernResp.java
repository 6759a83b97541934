package com.pelrarex.livetver.network.http.json;

/**
 * Speech recognition reply: the recognised text; result 0 is success.
 */
public class SpeechDiscernResp {
    private Long result;
    private String msg;
    private String content;
    private Long voiceDuration;
    private String expand;
    private String voiceFilePath;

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

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public Long getVoiceDuration() {
        return voiceDuration;
    }

    public void setVoiceDuration(Long voiceDuration) {
        this.voiceDuration = voiceDuration;
    }

    public String getExpand() {
        return expand;
    }

    public void setExpand(String expand) {
        this.expand = expand;
    }

    public String getVoiceFilePath() {
        return voiceFilePath;
    }

    public void setVoiceFilePath(String voiceFilePath) {
        this.voiceFilePath = voiceFilePath;
    }
}
