package com.pelrarex.livetver.logic.model;

/**
 * The app's official secretary account, which users cannot block.
 */
public class YayaSecretary {
    public static Long fenberixId = 10000L;
    public static String nickname = "Yaya Secretary";
    public static String icon = "";

    public Long getFenberixId() {
        return fenberixId;
    }

    public String getNickname() {
        return nickname;
    }

    public String getIcon() {
        return icon;
    }
}
