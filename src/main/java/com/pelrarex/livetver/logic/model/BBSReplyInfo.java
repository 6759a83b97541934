/*
 * Pairs a QueryReply with an int row type so that one list can hold both header rows and item
 * rows, told apart by TYPE_HEAD and TYPE_ITEM.
 */
package com.pelrarex.livetver.logic.model;

import com.pelrarex.livetver.network.tlv2.protocol.guild.bbs.QueryReply;

/**
 * 个人论坛主页底部
 */
public class BBSReplyInfo {
    private int type;
    private QueryReply info;
    /**
     * These codes are boxed Integer constants, so comparing them to the int type field unboxes
     * them. The no-argument constructor leaves type at 0, which matches neither code.
     */
    public static final Integer TYPE_HEAD = 1;
    public static final Integer TYPE_ITEM = 2;

    public BBSReplyInfo(int type, QueryReply info) {
        super();
        this.type = type;
        this.info = info;
    }

    public BBSReplyInfo() {
        super();
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public QueryReply getInfo() {
        return info;
    }

    public void setInfo(QueryReply info) {
        this.info = info;
    }


}
