package com.wa.sdk.social.model;

import com.wa.sdk.common.model.WAResult;
import com.wa.sdk.user.model.WAUser;
import java.util.ArrayList;
import java.util.List;

/**
 * 好友查询结果
 */
public class WAFriendsResult extends WAResult {
    public WAFriendsResult() {
    }

    public WAFriendsResult(int code, String message) {
        super(code, message);
    }

    private final List<WAUser> friends = new ArrayList<>();

    public List<WAUser> getFriends() {
        return friends;
    }

}
