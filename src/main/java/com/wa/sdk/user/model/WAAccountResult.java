package com.wa.sdk.user.model;

import com.wa.sdk.common.model.WAResult;

import java.util.ArrayList;
import java.util.List;

/**
 * 已绑定账号的查询结果
 */
public class WAAccountResult extends WAResult {
    private final List<WAUser> accounts = new ArrayList<>();

    public List<WAUser> getAccounts() {
        return accounts;
    }

    public void addAccount(WAUser user) {
        accounts.add(user);
    }
}
