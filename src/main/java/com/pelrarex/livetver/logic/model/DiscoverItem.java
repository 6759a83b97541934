/*
 * Mutable row model carrying a title, a summary, an int icon, an id, three display flags and two
 * notification strings. Only the implicit no-argument constructor exists, so callers build each
 * row through setters.
 */
package com.pelrarex.livetver.logic.model;

public class DiscoverItem {
    private String title;
    private String summary;
    private int icon;
    private int id;
    /**
     * All three flags start false, so a row shows no circle, divider or blank space until a setter
     * turns that flag on.
     */
    private boolean showCricle = false;
    private boolean showDivide = false;
    private boolean showBlank = false;
    private String notifyIcon;
    private String notifyNickName;

    public boolean isShowDivide() {
        return showDivide;
    }

    public void setShowDivide(boolean showDivide) {
        this.showDivide = showDivide;
    }

    /**
     * Returns the same field as getShowCricle; both accessors read showCricle.
     */
    public boolean isShowCricle() {
        return showCricle;
    }

    /**
     * Leaves out id and showBlank, so two rows that differ only in those fields print the same
     * text.
     */
    @Override
    public String toString() {
        return "DiscoverItem{" +
                "title='" + title + '\'' +
                ", summary='" + summary + '\'' +
                ", icon=" + icon +
                ", notifyIcon='" + notifyIcon + '\'' +
                ", notifyNickName='" + notifyNickName + '\'' +
                ", showCricle=" + showCricle +
                ", showDivide=" + showDivide +
                '}';
    }

    public String getNotifyNickName() {
        return notifyNickName;
    }

    public void setNotifyNickName(String notifyNickName) {
        this.notifyNickName = notifyNickName;
    }

    public String getNotifyIcon() {
        return notifyIcon;
    }

    public void setNotifyIcon(String notifyIcon) {
        this.notifyIcon = notifyIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSummary() {
        return summary;
    }

    public void setSummary(String summary) {
        this.summary = summary;
    }

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public boolean getShowCricle() {
        return showCricle;
    }

    public void setShowCricle(boolean showCricle) {
        this.showCricle = showCricle;
    }

    public boolean isShowBlank() {
        return showBlank;
    }

    public void setShowBlank(boolean showBlank) {
        this.showBlank = showBlank;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }
}
