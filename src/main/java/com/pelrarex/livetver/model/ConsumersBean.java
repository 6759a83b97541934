/*
 * Pairs an int position with a QueryUserInfo record; toString prints both for logging.
 */
package com.pelrarex.livetver.model;

import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;

public class ConsumersBean {
    /**
     * Defaults to 0 until setPosition is called, so 0 cannot be told apart from an unset value.
     */
    private int position;
    private QueryUserInfo queryUserInfo;

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public QueryUserInfo getQueryUserInfo() {
        return queryUserInfo;
    }

    public void setQueryUserInfo(QueryUserInfo queryUserInfo) {
        this.queryUserInfo = queryUserInfo;
    }

    @Override
    public String toString() {
        return "ConsumersBean{" +
                "position=" + position +
                ", queryUserInfo=" + queryUserInfo +
                '}';
    }
}
