/*
 * A string option with a public checked flag. Callers flip isChecked directly, and it starts as
 * false.
 */
package com.pelrarex.livetver.logic.model;

public class SelectInfoItem {
    public boolean isChecked = false;
    public String value;

    public SelectInfoItem() {

    }

    public SelectInfoItem(String value, boolean isChecked) {
        super();
        this.value = value;
        this.isChecked = isChecked;
    }
}
