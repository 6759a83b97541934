/*
 * Carries a type string alongside two push payloads, a grade-upgrade message and a login-reward
 * package message. Either payload may stay null, and nothing in this class ties the type value to
 * which payload is filled.
 */
package com.pelrarex.livetver.model;

import com.pelrarex.livetver.network.tlv2.protocol.push.user.UserGradeUpgradeMsg;
import com.pelrarex.livetver.network.tlv2.protocol.push.user.UserRewardLoginPackageMsg;

public class CustomEventType {
    /**
     * Plain string with no fixed set of values checked here; readers compare it themselves.
     */
    private String type;

    private UserGradeUpgradeMsg userGradeUpgradeMsg;

    private UserRewardLoginPackageMsg userRewardLoginPackageMsg;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public UserGradeUpgradeMsg getUserGradeUpgradeMsg() {
        return userGradeUpgradeMsg;
    }

    public void setUserGradeUpgradeMsg(UserGradeUpgradeMsg userGradeUpgradeMsg) {
        this.userGradeUpgradeMsg = userGradeUpgradeMsg;
    }

    public UserRewardLoginPackageMsg getUserRewardLoginPackageMsg() {
        return userRewardLoginPackageMsg;
    }

    public void setUserRewardLoginPackageMsg(UserRewardLoginPackageMsg userRewardLoginPackageMsg) {
        this.userRewardLoginPackageMsg = userRewardLoginPackageMsg;
    }

    @Override
    public String toString() {
        // The nested messages print through their own toString, so this output depends on those
        // classes.
        return "CustomEventType{" +
                "type='" + type + '\'' +
                ", userGradeUpgradeMsg=" + userGradeUpgradeMsg +
                ", userRewardLoginPackageMsg=" + userRewardLoginPackageMsg +
                '}';
    }
}
