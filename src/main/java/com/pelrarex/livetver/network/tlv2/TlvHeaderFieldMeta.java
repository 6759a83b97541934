package com.pelrarex.livetver.network.tlv2;

import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.lang.reflect.Field;

/**
 * TLV 헤더의 한 칼럼(@TlvHeaderField 가 붙은 필드)에 대한 메타 데이터. index 순으로 정렬된다.
 */
public class TlvHeaderFieldMeta implements Comparable<TlvHeaderFieldMeta> {
    private final int index;
    private final Field field;
    private final Unsigned unsigned;

    public TlvHeaderFieldMeta(Field field, TlvHeaderField annotation) {
        this.index = annotation.index();
        this.field = field;
        this.unsigned = annotation.unsigned();
        field.setAccessible(true);
    }

    public int getIndex() {
        return index;
    }

    public Field getField() {
        return field;
    }

    public Class<?> getType() {
        return field.getType();
    }

    public Unsigned getUnsigned() {
        return unsigned;
    }

    @Override
    public int compareTo(TlvHeaderFieldMeta other) {
        return index < other.index ? -1 : (index == other.index ? 0 : 1);
    }
}
