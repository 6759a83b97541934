/*
 * Carries a pixel offset and an upPoint flag, both set in the constructor and replaceable through
 * setters. The fields are package-visible, and the false initializer on upPoint is always
 * overwritten by the only constructor.
 */
package com.pelrarex.livetver.event;

public class ViewPaperOffsetPixelsEvent {

    /**
     * 当前位移的像素
     */
    int positionOffsetPixels;

    boolean upPoint = false;


    public ViewPaperOffsetPixelsEvent(int positionOffsetPixels, boolean upPoint) {
        this.positionOffsetPixels = positionOffsetPixels;
        this.upPoint = upPoint;
    }

    public int getPositionOffsetPixels() {
        return positionOffsetPixels;
    }

    public void setPositionOffsetPixels(int positionOffsetPixels) {
        this.positionOffsetPixels = positionOffsetPixels;
    }

    public boolean isUpPoint() {
        return upPoint;
    }

    public void setUpPoint(boolean upPoint) {
        this.upPoint = upPoint;
    }
}
