package com.pelrarex.livetver.network.http.json.group;

/**
 * The group created, carried inside NginxCreateGroupRespond.
 */
public class NginxCreateCroupResp {
    private int groupId;
    private String groupName;

    public int getGroupId() {
        return groupId;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    @Override
    public String toString() {
        return "NginxCreateCroupResp{groupId=" + groupId + ", groupName='" + groupName + "'}";
    }
}
