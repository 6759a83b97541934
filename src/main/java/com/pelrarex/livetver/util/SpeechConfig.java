/*
 * Reads speech recognition settings from string resources, so they follow the resource
 * configuration. A null context yields the fixed defaults "0" for the text type and "zh" for the
 * language.
 */
package com.pelrarex.livetver.util;

import android.content.Context;

import com.pelrarex.livetver.R;

/**
 * 为了统一的获取语音配置结果
 */

public class SpeechConfig {
    /**
     * 获取识别结果的文本类型
     * @param context 上下文
     */
    public static String getSpeechTextType(Context context){
        if(context != null){
            return context.getString(R.string.speech_discern_text_type);
        }
        return "0";
    }

    /**
     * 获取识别的语言
     * @param context 上下文
     */
    public static String getSpeechLanguage(Context context){
        if(context != null){
            return context.getString(R.string.speech_discern_language);
        }
        return "zh";
    }
}
