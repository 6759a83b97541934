/*
 * List row for the follow and friends entries, pairing a type with an image id, optional content,
 * and a label looked up from the type.
 */
package com.pelrarex.livetver.logic.model;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

public class UserFocusFriendsItem {
    public int type;
    public int imageId;
    public String typeName;
    public String content;

    public UserFocusFriendsItem(int type, int imageId, String content) {
        super();
        this.type = type;
        this.imageId = imageId;
        this.content = content;
        this.typeName = getTypeName(type);
    }

    /**
     * Leaves content null.
     */
    public UserFocusFriendsItem(int type, int imageId) {
        super();
        this.type = type;
        this.imageId = imageId;
        this.typeName = getTypeName(type);
    }

    private String getTypeName(int type) {
        // Starts as an empty string, so any type other than 0 or 1 gets an empty label rather than
        // null.
        String name = "";
        switch (type) {
            case 0:
                name = YayaApplication.getAppContext().getString(R.string.my_attention);
                break;
            case 1:
                name = YayaApplication.getAppContext().getString(R.string.my_friends);
                break;
        }

        return name;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }
}
