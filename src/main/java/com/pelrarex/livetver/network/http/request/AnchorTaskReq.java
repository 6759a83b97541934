/*
 * Request holding a user id and a task-type string. Both are private with no accessors, so only
 * the constructor sets them.
 */
package com.pelrarex.livetver.network.http.request;

public class AnchorTaskReq {

    private Long fenberixId;
    private String requestTaskType;

    public AnchorTaskReq(Long fenberixId, String requestTaskType) {
        this.fenberixId = fenberixId;
        this.requestTaskType = requestTaskType;
    }
}
