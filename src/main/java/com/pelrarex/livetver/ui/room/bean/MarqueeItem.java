/*
 * Holds one marquee entry for a room (ids, nickname, colours, money and message text) and prints
 * every field in toString, which is the only code in the class that reads them.
 */
package com.pelrarex.livetver.ui.room.bean;

/**
 * 跑马灯实体类
 */
public class MarqueeItem {

    private Long fenberixId;
    private Long roomId;
    private String nickname;
    private String background;
    private String fontColor;
    private Integer money;
    private String content;

    @Override
    public String toString() {
        return "RPMarqueeItem{" +
                "fenberixId=" + fenberixId +
                ", roomId=" + roomId +
                ", nickname='" + nickname + '\'' +
                ", background='" + background + '\'' +
                ", fontColor='" + fontColor + '\'' +
                ", money=" + money +
                ", content='" + content + '\'' +
                '}';
    }
}
