/*
 * Carries one GroupMessageItem, given at construction and replaceable through setItem; toString
 * embeds the item's own toString, so its output depends on GroupMessageItem.
 */
package com.pelrarex.livetver.event;

import com.pelrarex.livetver.logic.model.GroupMessageItem;

public class SendGroupMessageEvent {

    private GroupMessageItem item;

    public SendGroupMessageEvent(GroupMessageItem item) {
        super();
        this.item = item;
    }

    public GroupMessageItem getItem() {
        return item;
    }

    public void setItem(GroupMessageItem item) {
        this.item = item;
    }

    @Override
    public String toString() {
        return "SendGroupMessageEvent [item=" + item + "]";
    }


}
