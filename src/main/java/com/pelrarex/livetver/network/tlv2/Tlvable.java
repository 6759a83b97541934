package com.pelrarex.livetver.network.tlv2;

/**
 * 해당 인터페이스는 Tlv 형태의 객체임을 나타낸다.
 */
public interface Tlvable {

}
