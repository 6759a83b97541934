package com.pelrarex.livetver.network.tlv2;

import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.lang.reflect.Field;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.List;

/**
 * TLV 바디의 한 칼럼(@TlvSignalField 가 붙은 필드)에 대한 메타 데이터.
 * List 필드는 원소마다 같은 태그로 하나씩 기록되며, elementType 이 원소의 타입이다.
 */
public class TlvFieldMeta {
    private final int tag;
    private final Field field;
    private final Class<?> type;
    private final Class<?> elementType;
    private final Unsigned unsigned;

    public TlvFieldMeta(Field field, TlvSignalField annotation) {
        this.tag = annotation.tag();
        this.field = field;
        this.type = field.getType();
        this.unsigned = annotation.unsigned();
        field.setAccessible(true);
        Class<?> element = null;
        if (List.class.isAssignableFrom(type)) {
            Type generic = field.getGenericType();
            if (generic instanceof ParameterizedType) {
                Type arg = ((ParameterizedType) generic).getActualTypeArguments()[0];
                if (arg instanceof Class) {
                    element = (Class<?>) arg;
                } else if (arg instanceof ParameterizedType) {
                    element = (Class<?>) ((ParameterizedType) arg).getRawType();
                }
            }
            if (element == null) {
                element = String.class;
            }
        }
        this.elementType = element;
    }

    public int getTag() {
        return tag;
    }

    public Field getField() {
        return field;
    }

    public Class<?> getType() {
        return type;
    }

    public Class<?> getElementType() {
        return elementType;
    }

    public Unsigned getUnsigned() {
        return unsigned;
    }

    public boolean isList() {
        return elementType != null;
    }

    @Override
    public String toString() {
        return "TlvFieldMeta{tag=" + tag + ", field=" + field.getName() + ", type=" + type.getSimpleName()
                + ", unsigned=" + unsigned + '}';
    }
}
