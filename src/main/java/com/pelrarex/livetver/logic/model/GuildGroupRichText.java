/*
 * Describes one rich media attachment: either an image with small and big picture paths and an
 * aspect ratio, or a voice clip with a path and a duration. The two filled constructors set type
 * to TYPE_IMAGE or TYPE_VOICE themselves, so readers check getType before choosing which fields to
 * read.
 */
package com.pelrarex.livetver.logic.model;

/**
 * 富文本实体 type voice 语音，image 图片
 */
public class GuildGroupRichText {
    private String smallPic;
    private String voicePath;
    private String type;
    private String bigPic;
    private Float imageRatio;
    private Long duration;

    /**
     * Leaves voicePath and duration null.
     */
    public GuildGroupRichText(String smallPic, String bigPic, Float imageRatio) {
        this.smallPic = smallPic;
        this.bigPic = bigPic;
        this.imageRatio = imageRatio;
        this.type = TYPE_IMAGE;
    }

    /**
     * Leaves smallPic, bigPic and imageRatio null.
     */
    public GuildGroupRichText(String voicePath, Long duration) {
        this.voicePath = voicePath;
        this.duration = duration;
        this.type = TYPE_VOICE;
    }

    /**
     * Leaves every field null, type included, so the caller has to set type itself.
     */
    public GuildGroupRichText() {

    }

    public static final String TYPE_IMAGE = "image";
    public static final String TYPE_VOICE = "voice";

    public String getType() {
        return type;
    }

    /**
     * None of the other setters change type, so turning a voice item into an image also needs a
     * call to setType.
     */
    public void setType(String type) {
        this.type = type;
    }

    public String getSmallPic() {
        return smallPic;
    }

    public void setSmallPic(String smallPic) {
        this.smallPic = smallPic;
    }

    public String getBigPic() {
        return bigPic;
    }

    public void setBigPic(String bigPic) {
        this.bigPic = bigPic;
    }

    public Float getImageRatio() {
        return imageRatio;
    }

    public void setImageRatio(Float imageRatio) {
        this.imageRatio = imageRatio;
    }

    public String getVoicePath() {
        return voicePath;
    }

    public void setVoicePath(String voicePath) {
        this.voicePath = voicePath;
    }

    public Long getDuration() {
        return duration;
    }

    public void setDuration(Long duration) {
        this.duration = duration;
    }
}
