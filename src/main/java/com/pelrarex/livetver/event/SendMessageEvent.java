/*
 * Same shape for a MessageItem: the item is set in the constructor, can be swapped through
 * setItem, and toString includes it.
 */
package com.pelrarex.livetver.event;

import com.pelrarex.livetver.logic.model.MessageItem;

public class SendMessageEvent {

    private MessageItem item;

    public SendMessageEvent(MessageItem item) {
        super();
        this.item = item;
    }

    public MessageItem getItem() {
        return item;
    }

    public void setItem(MessageItem messageItem) {
        this.item = messageItem;
    }

    @Override
    public String toString() {
        return "SendMessageEvent [item=" + item + "]";
    }


}
