package com.pelrarex.livetver.network.tlv2.protocol.convertor;

/**
 * TLV 필드의 부호 없는 변환 방식. NONE 이면 자바 타입의 크기 그대로 (Byte 1, Short 2, Integer 4,
 * Long 8 바이트) 쓰고, 나머지는 지정한 바이트 수로 쓰며 읽을 때 부호 없이 읽는다.
 */
public enum Unsigned {
    NONE(0),
    UINT8(1),
    UINT16(2),
    UINT32(4);

    private final int size;

    Unsigned(int size) {
        this.size = size;
    }

    /**
     * Bytes this conversion takes on the wire; 0 for NONE (the Java type decides).
     */
    public int getSize() {
        return size;
    }
}
