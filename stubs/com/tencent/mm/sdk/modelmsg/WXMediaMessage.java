package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for a WeChat share message (com.tencent.mm.sdk.modelmsg.WXMediaMessage).
 */
public class WXMediaMessage {

    public interface IMediaObject {
        boolean checkArgs();
    }

    public String title;
    public String description;
    public byte[] thumbData;
    public IMediaObject mediaObject;

    public WXMediaMessage() {
    }

    public WXMediaMessage(IMediaObject object) {
        mediaObject = object;
    }

    /** WeChat refuses a message without a valid object or with a thumbnail over 32 KB. */
    public boolean checkArgs() {
        return mediaObject != null && mediaObject.checkArgs() && (thumbData == null || thumbData.length <= 32768);
    }
}
