package com.pelrarex.livetver.network.tlv2.packet.task;

import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;
import com.pelrarex.livetver.network.tlv2.TlvVoMsg;
import java.io.Serializable;
import java.util.List;

@TlvVoMsg
public class QueryTaskInfo extends TlvSignal implements Serializable {

    @TlvSignalField(tag = 1)
    private List<TaskPackageDetail> packageDetail;
    @TlvSignalField(tag = 2)
    private Integer socre;
    @TlvSignalField(tag = 3)
    private String title;
    @TlvSignalField(tag = 4)
    private String taskType;
    @TlvSignalField(tag = 5)
    private Long taskId;
    @TlvSignalField(tag = 6)
    private String type;
    @TlvSignalField(tag = 7)
    private String state;
    @TlvSignalField(tag = 8)
    private String description;
    @TlvSignalField(tag = 9)
    private String question;
    @TlvSignalField(tag = 10)
    private String answer;
    @TlvSignalField(tag = 11)
    private String url;

    public List<TaskPackageDetail> getPackageDetail() {
        return packageDetail;
    }

    public void setPackageDetail(List<TaskPackageDetail> packageDetail) {
        this.packageDetail = packageDetail;
    }

    public Integer getSocre() {
        return socre;
    }

    public void setSocre(Integer socre) {
        this.socre = socre;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTaskType() {
        return taskType;
    }

    public void setTaskType(String taskType) {
        this.taskType = taskType;
    }

    public Long getTaskId() {
        return taskId;
    }

    public void setTaskId(Long taskId) {
        this.taskId = taskId;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQuestion() {
        return question;
    }

    public void setQuestion(String question) {
        this.question = question;
    }

    public String getAnswer() {
        return answer;
    }

    public void setAnswer(String answer) {
        this.answer = answer;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    @Override
    public String toString() {
        return "QueryTaskInfo{" +
                "packageDetail=" + packageDetail +
                ", socre=" + socre +
                ", title=" + title +
                ", taskType=" + taskType +
                ", taskId=" + taskId +
                ", type=" + type +
                ", state=" + state +
                ", description=" + description +
                ", question=" + question +
                ", answer=" + answer +
                ", url=" + url +
                "}";
    }
}
