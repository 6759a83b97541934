package com.tencent.mm.sdk.modelmsg;

/**
 * Stand-in for a WeChat web page share object (com.tencent.mm.sdk.modelmsg.WXWebpageObject).
 */
public class WXWebpageObject implements WXMediaMessage.IMediaObject {
    public String webpageUrl;

    public WXWebpageObject() {
    }

    public WXWebpageObject(String url) {
        webpageUrl = url;
    }

    @Override
    public boolean checkArgs() {
        return webpageUrl != null && webpageUrl.length() > 0 && webpageUrl.length() <= 10240;
    }
}
