package com.pelrarex.livetver.logic.model;

/**
 * One entry of an action menu: its text, optional icon and the id the click handler switches on.
 */
public class ActionItem {
    private String title;
    private int imageId;
    private int id;

    public ActionItem(String title, int id) {
        this(title, 0, id);
    }

    public ActionItem(String title, int imageId, int id) {
        this.title = title;
        this.imageId = imageId;
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public int getImageId() {
        return imageId;
    }

    public int getId() {
        return id;
    }
}
