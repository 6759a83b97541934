package com.pelrarex.livetver.network.tlv2.protocol.push.user;

import com.pelrarex.livetver.network.tlv2.packet.task.TaskPackageDetail;
import java.io.Serializable;
import java.util.List;

public class UserPinGiftPackageMsg implements Serializable {

    private List<TaskPackageDetail> packageDetails;
    private String content;

    public List<TaskPackageDetail> getPackageDetails() {
        return packageDetails;
    }

    public void setPackageDetails(List<TaskPackageDetail> packageDetails) {
        this.packageDetails = packageDetails;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    @Override
    public String toString() {
        return "UserPinGiftPackageMsg{" +
                "packageDetails=" + packageDetails +
                ", content=" + content +
                "}";
    }
}
