/*
 * Carries one direct chat message: the sender and recipient ids, a show type, the MessageItem
 * content and a server send state. Both ids are boxed Long values, so they can hold null.
 */
package com.pelrarex.livetver.im.model;

import com.pelrarex.livetver.logic.model.MessageItem;

public class IMSingleChatModel {
    /**
     * 服务器发送状态
     */
    private int serverSendState;
    /**
     * 要发送的用户id
     */
    private Long singleChatToId;
    /**
     * 发送方用户id
     */
    private Long singleChatFromId;
    /**
     * 消息类型
     */
    private int showType;
    /**
     * 聊天内容
     */
    private MessageItem content;

    /**
     * All fields are set here except serverSendState, which keeps its default of 0 until
     * setServerSendState is called.
     */
    public IMSingleChatModel(Long singleChatToId, Long singleChatFromId, int showType, MessageItem content) {
        this.singleChatToId = singleChatToId;
        this.singleChatFromId = singleChatFromId;
        this.showType = showType;
        this.content = content;
    }

    public Long getSingleChatToId() {
        return singleChatToId;
    }

    public void setSingleChatToId(Long singleChatToId) {
        this.singleChatToId = singleChatToId;
    }

    public Long getSingleChatFromId() {
        return singleChatFromId;
    }

    public void setSingleChatFromId(Long singleChatFromId) {
        this.singleChatFromId = singleChatFromId;
    }

    public int getShowType() {
        return showType;
    }

    public void setShowType(int showType) {
        this.showType = showType;
    }

    public MessageItem getContent() {
        return content;
    }

    public void setContent(MessageItem content) {
        this.content = content;
    }

    /**
     * The state is 0 for any instance built through the constructor and never updated by
     * setServerSendState.
     */
    public int getServerSendState() {
        return serverSendState;
    }

    public void setServerSendState(int serverSendState) {
        this.serverSendState = serverSendState;
    }
}
