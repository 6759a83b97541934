package com.pelrarex.livetver.im.model;

/**
 * IM房间消息：经MobileIMSDK发给IM服务端（id 0），由服务端转发给房间内的用户。
 * type：0 服务端要求客户端（重新）加入房间，1 展示消息（content按showType解析），
 * 2 客户端加入房间，3 客户端退出房间。
 * livetverRoomType为房间id，接收方按这个字段认出房间消息。
 */
public class IMObjectModel {
    /**
     * 消息类型
     */
    private int type;
    /**
     * 消息内容，按showType解析
     */
    private Object content;
    /**
     * 房间id
     */
    private Long livetverRoomType;
    /**
     * 发送方登录IM后分配到的id
     */
    private int imToken;
    /**
     * 展示类型：2 VestInRoomMsg，3 VestMessageNotify，4 UserGiveGiftNotify
     */
    private int showType;

    public IMObjectModel(int type, Object content, Long livetverRoomType, int imToken, int showType) {
        this.type = type;
        this.content = content;
        this.livetverRoomType = livetverRoomType;
        this.imToken = imToken;
        this.showType = showType;
    }

    public int getType() {
        return type;
    }

    public Object getContent() {
        return content;
    }

    public Long getLivetverRoomType() {
        return livetverRoomType;
    }

    public int getImToken() {
        return imToken;
    }

    public int getShowType() {
        return showType;
    }
}
