package com.pelrarex.network.protocol.packet.access;

import com.pelrarex.livetver.network.tlv2.TlvMsg;
import com.pelrarex.livetver.network.tlv2.TlvSignal;
import com.pelrarex.livetver.network.tlv2.TlvSignalField;

@TlvMsg(moduleId = 0x77, msgCode = 0x102)
public class QueryUserInfoResp1 extends TlvSignal {

    @TlvSignalField(tag = 1)
    private Long result;
    @TlvSignalField(tag = 2)
    private Long fenberixId;
    @TlvSignalField(tag = 3)
    private String phone;
    @TlvSignalField(tag = 4)
    private String nickName;
    @TlvSignalField(tag = 5)
    private Byte sex;
    @TlvSignalField(tag = 6)
    private String birthday;
    @TlvSignalField(tag = 7)
    private String province;
    @TlvSignalField(tag = 8)
    private String city;
    @TlvSignalField(tag = 9)
    private String iconUrl;
    @TlvSignalField(tag = 10)
    private String signature;
    @TlvSignalField(tag = 11)
    private String email;
    @TlvSignalField(tag = 12)
    private String qq;
    @TlvSignalField(tag = 13)
    private String age;
    @TlvSignalField(tag = 14)
    private String ageDesc;
    @TlvSignalField(tag = 15)
    private String job;
    @TlvSignalField(tag = 16)
    private String company;
    @TlvSignalField(tag = 17)
    private String comment;
    @TlvSignalField(tag = 18)
    private String star;
    @TlvSignalField(tag = 19)
    private String hobby;
    @TlvSignalField(tag = 20)
    private String weixinName;

    public Long getResult() {
        return result;
    }

    public void setResult(Long result) {
        this.result = result;
    }

    public Long getFenberixId() {
        return fenberixId;
    }

    public void setFenberixId(Long fenberixId) {
        this.fenberixId = fenberixId;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public Byte getSex() {
        return sex;
    }

    public void setSex(Byte sex) {
        this.sex = sex;
    }

    public String getBirthday() {
        return birthday;
    }

    public void setBirthday(String birthday) {
        this.birthday = birthday;
    }

    public String getProvince() {
        return province;
    }

    public void setProvince(String province) {
        this.province = province;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getQq() {
        return qq;
    }

    public void setQq(String qq) {
        this.qq = qq;
    }

    public String getAge() {
        return age;
    }

    public void setAge(String age) {
        this.age = age;
    }

    public String getAgeDesc() {
        return ageDesc;
    }

    public void setAgeDesc(String ageDesc) {
        this.ageDesc = ageDesc;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public String getStar() {
        return star;
    }

    public void setStar(String star) {
        this.star = star;
    }

    public String getHobby() {
        return hobby;
    }

    public void setHobby(String hobby) {
        this.hobby = hobby;
    }

    public String getWeixinName() {
        return weixinName;
    }

    public void setWeixinName(String weixinName) {
        this.weixinName = weixinName;
    }

    @Override
    public String toString() {
        return "QueryUserInfoResp1{" +
                "result=" + result +
                ", fenberixId=" + fenberixId +
                ", phone=" + phone +
                ", nickName=" + nickName +
                ", sex=" + sex +
                ", birthday=" + birthday +
                ", province=" + province +
                ", city=" + city +
                ", iconUrl=" + iconUrl +
                ", signature=" + signature +
                ", email=" + email +
                ", qq=" + qq +
                ", age=" + age +
                ", ageDesc=" + ageDesc +
                ", job=" + job +
                ", company=" + company +
                ", comment=" + comment +
                ", star=" + star +
                ", hobby=" + hobby +
                ", weixinName=" + weixinName +
                "}";
    }
}
