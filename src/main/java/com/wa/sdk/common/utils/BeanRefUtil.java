package com.wa.sdk.common.utils;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.Map;

/**
 * 通过反射读写对象字段（不含静态字段和常量），键为字段名。
 */
public final class BeanRefUtil {

    private BeanRefUtil() {
    }

    public static Map<String, Object> getFieldValueMap(Object bean) {
        Map<String, Object> values = new HashMap<>();
        if (bean == null) {
            return values;
        }
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
                continue;
            }
            try {
                field.setAccessible(true);
                values.put(field.getName(), field.get(bean));
            } catch (IllegalAccessException e) {
                LogUtil.e("BeanRefUtil", LogUtil.getStackTrace(e));
            }
        }
        return values;
    }

    /**
     * 按字段名写入；值的类型与字段不符时按数字/字符串转换，无法转换的跳过。
     */
    public static void setFieldValues(Object bean, Map<String, Object> values) {
        if (bean == null || values == null) {
            return;
        }
        for (Field field : bean.getClass().getDeclaredFields()) {
            if (Modifier.isStatic(field.getModifiers()) || Modifier.isFinal(field.getModifiers())
                    || field.isSynthetic() || !values.containsKey(field.getName())) {
                continue;
            }
            Object value = values.get(field.getName());
            try {
                field.setAccessible(true);
                Object converted = convert(field.getType(), value);
                if (converted == null && (field.getType().isPrimitive()
                        || (value != null && value != org.json.JSONObject.NULL))) {
                    continue;
                }
                field.set(bean, converted);
            } catch (IllegalAccessException | IllegalArgumentException e) {
                LogUtil.e("BeanRefUtil", "Set field " + field.getName() + " failed: " + LogUtil.getStackTrace(e));
            }
        }
    }

    private static Object convert(Class<?> type, Object value) {
        if (value == null || value == org.json.JSONObject.NULL) {
            return null;
        }
        if (type.isInstance(value)) {
            return value;
        }
        String text = String.valueOf(value);
        if (type == String.class) {
            return text;
        }
        if (type == int.class || type == Integer.class) {
            return value instanceof Number ? ((Number) value).intValue() : Integer.valueOf(text);
        }
        if (type == long.class || type == Long.class) {
            return value instanceof Number ? ((Number) value).longValue() : Long.valueOf(text);
        }
        if (type == float.class || type == Float.class) {
            return value instanceof Number ? ((Number) value).floatValue() : Float.valueOf(text);
        }
        if (type == double.class || type == Double.class) {
            return value instanceof Number ? ((Number) value).doubleValue() : Double.valueOf(text);
        }
        if (type == boolean.class || type == Boolean.class) {
            return Boolean.valueOf(text);
        }
        return null;
    }
}
