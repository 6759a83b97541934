package com.pelrarex.livetver.network.tlv2;

import java.util.Map;
import java.util.SortedSet;

/**
 * Tlv 처리에 필요한 메타 데이터를 제공하기 위한 인터페이스
 */
public interface TlvStore {
    /**
     * 모듈 아이디와 메세지 코드에 해당하는 메세지 타입을 리턴한다.
     */
    Class getTypeMeta(byte moduleId, int messageCode);
    Map<Integer, TlvFieldMeta> getTlvFieldMeta(Class clazz);
    /**
     * Sorted, so header fields come in a fixed order; entries that compare equal collapse into
     * one.
     */
    SortedSet<TlvHeaderFieldMeta> getTlvHeaderFieldMeta(Class clazz);
}
