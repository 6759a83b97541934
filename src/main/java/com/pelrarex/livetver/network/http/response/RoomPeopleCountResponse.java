package com.pelrarex.livetver.network.http.response;

/**
 * People count of a room: the cardinal plus the counted people; result 200 is success.
 */
public class RoomPeopleCountResponse {
    private long result;
    private String msg;
    private String uuid;
    private Integer peopleCardinal;
    private Integer peopleCount;

    public RoomPeopleCountResponse(Integer peopleCardinal, Integer peopleCount) {
        this.peopleCardinal = peopleCardinal;
        this.peopleCount = peopleCount;
    }

    public long getResult() {
        return result;
    }

    public void setResult(long result) {
        this.result = result;
    }

    public String getMsg() {
        return msg;
    }

    public void setMsg(String msg) {
        this.msg = msg;
    }

    public String getUuid() {
        return uuid;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public Integer getPeopleCardinal() {
        return peopleCardinal;
    }

    public void setPeopleCardinal(Integer peopleCardinal) {
        this.peopleCardinal = peopleCardinal;
    }

    public Integer getPeopleCount() {
        return peopleCount;
    }

    public void setPeopleCount(Integer peopleCount) {
        this.peopleCount = peopleCount;
    }
}
