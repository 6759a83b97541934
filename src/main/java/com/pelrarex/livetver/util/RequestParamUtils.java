package com.pelrarex.livetver.util;

import com.app.http.sync.q;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Turns a request object into HTTP parameters: one parameter per instance field (its own and its
 * superclasses'), named as the field, with the value's text; null fields are left out.
 */
public class RequestParamUtils {

	public static q toParams(Object req) {
		q params = new q();
		for (Class<?> c = req.getClass(); c != null && c != Object.class; c = c.getSuperclass()) {
			for (Field field : c.getDeclaredFields()) {
				if (Modifier.isStatic(field.getModifiers()) || field.isSynthetic()) {
					continue;
				}
				field.setAccessible(true);
				try {
					Object value = field.get(req);
					if (value != null) {
						params.a(field.getName(), String.valueOf(value));
					}
				} catch (IllegalAccessException e) {
					e.printStackTrace();
				}
			}
		}
		return params;
	}
}
