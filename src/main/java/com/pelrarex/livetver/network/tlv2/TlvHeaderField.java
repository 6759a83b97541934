/*
 * Runtime-kept field annotation marking a field as a TLV header column, with its position and an
 * optional unsigned conversion.
 */
package com.pelrarex.livetver.network.tlv2;

import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

/**
 * 해당 어노테이션 정보를 바탕으로 TLV 헤더의 칼럼을 결정한다.
 */
@Target({ElementType.FIELD})
@Retention(RetentionPolicy.RUNTIME)
public @interface TlvHeaderField {
    // Column position of the field within the header.
    int index();
    Unsigned unsigned() default Unsigned.NONE;
}
