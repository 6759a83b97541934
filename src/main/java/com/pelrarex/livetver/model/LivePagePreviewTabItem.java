/*
 * Bundles one chair-class info record with its list of classroom records and makes the pair
 * Parcelable, so it can be passed between Android components. writeToParcel writes the info with
 * writeValue and then the list with writeList. The Parcel constructor reads them back in that same
 * order, so the two methods must change together. CREATOR is the factory Android uses to rebuild
 * instances and arrays.
 */
package com.pelrarex.livetver.model;

import android.os.Parcel;
import android.os.Parcelable;

import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryChairClassInfo;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.QueryClassRoomInfo;

import java.util.ArrayList;
import java.util.List;

public class LivePagePreviewTabItem implements Parcelable {
    private QueryChairClassInfo chairClassInfo;
    private List<QueryClassRoomInfo> classRoomInfoList = null;

    public LivePagePreviewTabItem(){}

    public QueryChairClassInfo getChairClassInfo() {
        return chairClassInfo;
    }

    public void setChairClassInfo(QueryChairClassInfo chairClassInfo) {
        this.chairClassInfo = chairClassInfo;
    }


    public List<QueryClassRoomInfo> getClassRoomInfoList() {
        return classRoomInfoList;
    }

    public void setClassRoomInfoList(List<QueryClassRoomInfo> classRoomInfoList) {
        this.classRoomInfoList = classRoomInfoList;
    }

    @Override
    public String toString() {
        return "LivePagePreviewTabItem{" +
                "chairClassInfo=" + chairClassInfo +
                ", classRoomInfoList=" + classRoomInfoList +
                '}';
    }

    public LivePagePreviewTabItem(Parcel in) {
        // readValue needs the record class's loader to rebuild the stored object; a null written
        // by writeValue reads back as null.
        chairClassInfo = (QueryChairClassInfo) in.readValue(QueryChairClassInfo.class.getClassLoader());
        // In a freshly constructed object the field is still null here, so a new ArrayList is
        // created before readList fills it.
        if (classRoomInfoList == null) {
            classRoomInfoList = new ArrayList<>();
        }
        classRoomInfoList.clear();
        in.readList(classRoomInfoList, QueryClassRoomInfo.class.getClassLoader());
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no special content flags are reported.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeValue(chairClassInfo);
        dest.writeList(classRoomInfoList);
    }
    /**
     * Android looks up this static field by name to recreate instances from a Parcel.
     */
    public static final Creator<LivePagePreviewTabItem> CREATOR = new Creator<LivePagePreviewTabItem>() {
        public LivePagePreviewTabItem createFromParcel(Parcel in) {
            return new LivePagePreviewTabItem(in);
        }

        public LivePagePreviewTabItem[] newArray(int size) {
            return (new LivePagePreviewTabItem[size]);
        }
    };
}
