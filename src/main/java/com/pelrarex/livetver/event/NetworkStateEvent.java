/*
 * Wraps one ConnectionState value, set in the constructor and exposed only through a getter, so an
 * instance's state does not change after creation.
 */
package com.pelrarex.livetver.event;

import com.pelrarex.livetver.common.ConnectionState;

/**
 * 表示网络状态event
 */
public class NetworkStateEvent {

    private ConnectionState networkStateEnum;

    public NetworkStateEvent(ConnectionState networkStateEnum) {
        super();
        this.networkStateEnum = networkStateEnum;
    }

    public ConnectionState getNetworkStateEnum() {
        return networkStateEnum;
    }

    @Override
    public String toString() {
        return "NetworkStateEvent [networkStateEnum=" + networkStateEnum + "]";
    }


}
