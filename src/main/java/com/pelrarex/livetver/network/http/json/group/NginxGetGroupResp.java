/*
 * Mutable group record: id, name, announcement, verify flag, member limit, current member count,
 * owner and icon. It is nested as the OBJ payload of NginxGetGroupRespond. Its toString renders
 * every field as a pipe-separated line.
 */
package com.pelrarex.livetver.network.http.json.group;

public class NginxGetGroupResp {

    private int groupId;
    private String groupName;
    private String announcement;
    private int verify;
    /**
     * Snake-case field behind the camel-case accessors getNumberLimit and setNumberLimit. The same
     * applies to current_count below.
     */
    private int number_limit;
    private int current_count;
    /**
     * Boxed Long, so an unknown owner is null, while the int fields default to 0.
     */
    private Long owner;
    private String icon;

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

    public String getAnnouncement() {
        return announcement;
    }

    public void setAnnouncement(String announcement) {
        this.announcement = announcement;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    public int getNumberLimit() {
        return number_limit;
    }

    public void setNumberLimit(int numberLimit) {
        this.number_limit = numberLimit;
    }

    public int getCurrentCount() {
        return current_count;
    }

    public void setCurrentCount(int currentCount) {
        this.current_count = currentCount;
    }

    public Long getOwner() {
        return owner;
    }

    public void setOwner(Long owner) {
        this.owner = owner;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    /**
     * Appends label:value pairs joined by |, with no trailing separator. Null strings and a null
     * owner append as null. For groupId 5, name a, no announcement, verify 1, limit 100, count 3,
     * owner 9 and no icon the result is
     * groupId:5|groupName:a|announcement:null|verify:1|number_limit:100|current_count:3|owner:9|icon:null.
     */
    @Override
    public String toString() {
        StringBuilder sb = new StringBuilder();
        sb.append("groupId:").append(groupId).append("|").append("groupName:").append(groupName).append("|")
                .append("announcement:").append(announcement).append("|").append("verify:").append(verify).append("|")
                .append("number_limit:").append(number_limit).append("|").append("current_count:").append(current_count)
                .append("|").append("owner:").append(owner).append("|").append("icon:").append(icon);
        return sb.toString();

    }
}
