package com.pelrarex.livetver.network.tlv2;

import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

/**
 * 10 바이트 TLV 접속 헤더: length(4, 헤더 포함 전체 길이) | version(1) | tag(1, 모듈 아이디) |
 * msgCode(2) | encrypted(1) | compresed(1). messageId 와 esbAddr 는 전송되지 않고 객체에만 남는다.
 */
public class TlvAccessHeader {
    public static final int HEADER_LENGTH = 10;

    @TlvHeaderField(index = 0)
    private Integer length;
    @TlvHeaderField(index = 1)
    private Byte version;
    @TlvHeaderField(index = 2)
    private Byte tag;
    @TlvHeaderField(index = 3, unsigned = Unsigned.UINT16)
    private Integer msgCode;
    @TlvHeaderField(index = 4)
    private Byte encrypted;
    @TlvHeaderField(index = 5)
    private Byte compresed;

    private Long messageId;
    private String esbAddr;

    public Integer getLength() {
        return length;
    }

    public void setLength(Integer length) {
        this.length = length;
    }

    public Byte getVersion() {
        return version;
    }

    public void setVersion(Byte version) {
        this.version = version;
    }

    public Byte getTag() {
        return tag;
    }

    public void setTag(Byte tag) {
        this.tag = tag;
    }

    public Integer getMsgCode() {
        return msgCode;
    }

    public void setMsgCode(Integer msgCode) {
        this.msgCode = msgCode;
    }

    public Byte getEncrypted() {
        return encrypted;
    }

    public void setEncrypted(Byte encrypted) {
        this.encrypted = encrypted;
    }

    public Byte getCompresed() {
        return compresed;
    }

    public void setCompresed(Byte compresed) {
        this.compresed = compresed;
    }

    public Long getMessageId() {
        return messageId;
    }

    public void setMessageId(Long messageId) {
        this.messageId = messageId;
    }

    public String getEsbAddr() {
        return esbAddr;
    }

    public void setEsbAddr(String esbAddr) {
        this.esbAddr = esbAddr;
    }

    @Override
    public String toString() {
        return "TlvAccessHeader{" +
                "length=" + length +
                ", version=" + version +
                ", tag=" + tag +
                ", msgCode=" + msgCode +
                ", encrypted=" + encrypted +
                ", compresed=" + compresed +
                ", messageId=" + messageId +
                ", esbAddr=" + esbAddr +
                '}';
    }
}
