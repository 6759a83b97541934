/*
 * Holds a single int flag, read and written through a getter and setter; it stays 0 until set.
 */
package com.pelrarex.livetver.im.model;

public class IMConfigModel {
    /**
     * show im state
     * 0为不展示在下面的IM状态，1为展示在下面的IM状态
     */
    private int imChoiceConfig;

    public int getImChoiceConfig() {
        return imChoiceConfig;
    }

    public void setImChoiceConfig(int imChoiceConfig) {
        this.imChoiceConfig = imChoiceConfig;
    }
}
