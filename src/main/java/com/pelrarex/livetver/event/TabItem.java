/*
 * Describes a tab (query type, title, game, whether it needs a query, page type and class id) and
 * can be passed through a Parcel. writeToParcel and createFromParcel must handle the fields in the
 * same order: three strings, a byte, an int and a long; any mismatch shifts every later read.
 * pageType starts as SUB unless a setter changes it.
 */
package com.pelrarex.livetver.event;

import android.os.Parcel;
import android.os.Parcelable;

public class TabItem implements Parcelable {

    private String                  queryType;
    private String                  title;
    private String                  game;
    private boolean                 isNeedQuery;
    private PageType                pageType    = PageType.SUB;
    //类型id
    private long                    classId;

    @Override
    public String toString() {
        return "TabItem{" +
                "queryType='" + queryType + '\'' +
                ", title='" + title + '\'' +
                ", game='" + game + '\'' +
                ", isNeedQuery=" + isNeedQuery +
                ", pageType=" + pageType +
                ", classId=" + classId +
                '}';
    }

    public String getGame() {
        return game;
    }

    public void setGame(String game) {
        this.game = game;
    }

    public String getQueryType() {
        return queryType;
    }

    public void setQueryType(String queryType) {
        this.queryType = queryType;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public boolean isNeedQuery() {
        return isNeedQuery;
    }

    public void setIsNeedQuery(boolean isNeedQuery) {
        this.isNeedQuery = isNeedQuery;
    }

    public PageType getPageType() {
        return pageType;
    }

    public void setPageType(PageType pageType) {
        this.pageType = pageType;
    }

    public long getClassId() { return classId; }

    public void setClassId(long classId) {
        this.classId = classId;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(queryType);
        dest.writeString(title);
        dest.writeString(game);
        // Stored as the byte 1 or 0; reading treats only 1 as true.
        dest.writeByte((byte) (isNeedQuery ? 1 : 0));
        // The enum travels as its ordinal, so reordering or inserting PageType constants changes
        // what existing parcels decode to, and a null pageType throws NullPointerException here.
        dest.writeInt(pageType.ordinal());
        dest.writeLong(classId);
    }

    public static final Creator<TabItem> CREATOR = new Creator<TabItem>() {

        @Override
        public TabItem createFromParcel(Parcel source) {
            TabItem item = new TabItem();
            item.setQueryType(source.readString());
            item.setTitle(source.readString());
            item.setGame(source.readString());
            item.setIsNeedQuery(source.readByte() == 1 ? true : false);
            // Maps the ordinal back by index: 0 gives FIRST and 1 gives SUB, and any other value
            // throws ArrayIndexOutOfBoundsException.
            item.setPageType(PageType.values()[source.readInt()]);
            item.setClassId(source.readLong());
            return item;
        }

        @Override
        public TabItem[] newArray(int size) {
            return new TabItem[size];
        }
    };

    public enum PageType {
        FIRST, SUB
    }
}
