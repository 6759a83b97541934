package com.wa.sdk.core;

import android.util.Xml;

import org.xmlpull.v1.XmlPullParser;
import org.xmlpull.v1.XmlPullParserException;

import java.io.IOException;
import java.io.InputStream;

/**
 * 解析SDK配置文件（assets下的wa_sdk_config.xml、wa_sdk_impl_config_*.xml），格式：
 * <pre>
 * &lt;wa-sdk version="1.0"&gt;
 *     &lt;component plaf="GOOGLE" module="USR" class="com.wa.sdk.gg.user.WAGGUser"/&gt;
 * &lt;/wa-sdk&gt;
 * </pre>
 */
final class WASdkConfigParser {

    private WASdkConfigParser() {
    }

    static WASdkConfig parse(InputStream in) throws XmlPullParserException, IOException {
        WASdkConfig config = new WASdkConfig();
        try {
            XmlPullParser parser = Xml.newPullParser();
            parser.setInput(in, "UTF-8");
            int event = parser.getEventType();
            while (event != XmlPullParser.END_DOCUMENT) {
                if (event == XmlPullParser.START_TAG) {
                    if ("wa-sdk".equals(parser.getName())) {
                        config.setVersion(parser.getAttributeValue(null, "version"));
                    } else if ("component".equals(parser.getName())) {
                        config.addComponent(new WAComponent(
                                parser.getAttributeValue(null, "plaf"),
                                parser.getAttributeValue(null, "module"),
                                parser.getAttributeValue(null, "class")));
                    }
                }
                event = parser.next();
            }
        } finally {
            in.close();
        }
        return config;
    }
}
