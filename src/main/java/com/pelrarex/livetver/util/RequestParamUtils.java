package com.pelrarex.livetver.util;

import com.loopj.android.http.RequestParams;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns a request object into HTTP parameters: one parameter per instance field (its own and its
 * superclasses'), named as the field, with the value's text; null fields are left out.
 */
public class RequestParamUtils {

	public static RequestParams toParams(Object req) {
		RequestParams params = new RequestParams();
		for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(req);
					if (value != null) {
						params.put(field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}
}
