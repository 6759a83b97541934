/*
 * Profile info row pairing a type and its content with a label string, which is resolved from the
 * type once, in the constructor.
 */
package com.pelrarex.livetver.logic.model;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.application.YayaApplication;

public class UserInfoItem {
    public int type;
    public String content;
    public String typeName;

    /**
     * typeName is fixed at construction, so changing type afterwards does not update the label.
     */
    public UserInfoItem(int type, String content) {
        super();
        this.type = type;
        this.content = content;
        this.typeName = getTypeName(type);
    }

    /**
     * Covers types 0 to 5; any other type keeps the empty default, so the label is never null.
     * Unlike UserDataItem, this method never changes content.
     */
    private String getTypeName(int type) {
        String name = "";
        switch (type) {
            case 0:
                name = YayaApplication.getAppContext().getString(R.string.nickname2);
                break;
            case 1:
                name = YayaApplication.getAppContext().getString(R.string.friend_signature);
                break;
            case 2:
                name = YayaApplication.getAppContext().getString(R.string.voice_introduce);
                break;
            case 3:
                name = YayaApplication.getAppContext().getString(R.string.set_username_password);
                break;
            case 4:
                name = YayaApplication.getAppContext().getString(R.string.sex2);
                break;
            case 5:
                name = YayaApplication.getAppContext().getString(R.string.friend_birthday);
                break;
        }
        return name;
    }
}
