/*
 * Pairs an int type tag with an untyped value so one list can hold items of different kinds; the
 * type stays -1 until set.
 */
package com.pelrarex.livetver.ui.room;

/**
 * 带类型标记的数据项
 */
public class TypedItem {
    private int type = -1;
    private Object value;

    public TypedItem() {

    }

    public TypedItem(int type, Object value) {
        this.value = value;
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public Object getValue() {
        return value;
    }

    public void setValue(Object value) {
        this.value = value;
    }
}
