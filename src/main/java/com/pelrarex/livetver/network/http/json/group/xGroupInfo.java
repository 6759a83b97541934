/*
 * Mutable summary of one recommended group: id, name, verify flag, member limit, current count,
 * owner and icon. Arrays of it make up NginxRecommendGroupResp. Unlike NginxGetGroupResp it has no
 * announcement.
 */
package com.pelrarex.livetver.network.http.json.group;

public class xGroupInfo {

    /**
     * Primitive long here, whereas NginxGetGroupResp keeps groupId as int. Values above the int
     * range only fit in this one.
     */
    private long groupId;
    private String groupName;
    private int verify;
    private int number_limit;
    private int current_count;
    /**
     * Primitive long, so a missing owner reads as 0 rather than null, unlike the Long owner in
     * NginxGetGroupResp.
     */
    private long owner;
    private String icon;

    public long getGroupId() {
        return groupId;
    }

    public void setGroupId(long groupId) {
        this.groupId = groupId;
    }

    public String getGroupName() {
        return groupName;
    }

    public void setGroupName(String groupName) {
        this.groupName = groupName;
    }

    public int getVerify() {
        return verify;
    }

    public void setVerify(int verify) {
        this.verify = verify;
    }

    /**
     * Accessors keep the underscore field names (getNumber_limit), not the camel case used by
     * NginxGetGroupResp.
     */
    public int getNumber_limit() {
        return number_limit;
    }

    public void setNumber_limit(int number_limit) {
        this.number_limit = number_limit;
    }

    public int getCurrent_count() {
        return current_count;
    }

    public void setCurrent_count(int current_count) {
        this.current_count = current_count;
    }

    public long getOwner() {
        return owner;
    }

    public void setOwner(long owner) {
        this.owner = owner;
    }

    public String getIcon() {
        return icon;
    }

    /**
     * Labels itself XGroupInfo with a capital X and prints null for a missing groupName or icon.
     */
    @Override
    public String toString() {
        return "XGroupInfo [groupId=" + groupId + ", groupName=" + groupName + ", verify=" + verify + ", number_limit="
                + number_limit + ", current_count=" + current_count + ", owner=" + owner + ", icon=" + icon + "]";
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }
}
