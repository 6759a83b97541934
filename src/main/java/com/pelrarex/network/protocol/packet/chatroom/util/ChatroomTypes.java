package com.pelrarex.network.protocol.packet.chatroom.util;

/**
 * Room types and the goods (gift) bar type that a room of that type lists.
 */
public class ChatroomTypes {

    /**
     * The goods bar type of a room type: the room type as an unsigned decimal string.
     */
    public static String toGoodsType(byte roomType) {
        return String.valueOf(roomType & 0xff);
    }
}
