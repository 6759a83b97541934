package com.pelrarex.livetver.network.tlv2;

import java.lang.reflect.Field;
import java.util.Collections;
import java.util.Map;
import java.util.SortedSet;
import java.util.TreeMap;
import java.util.TreeSet;
import java.util.concurrent.ConcurrentHashMap;

/**
 * TlvStore 기본 구현. addTypeMetaCache 로 등록한 타입을 (모듈 아이디, 메세지 코드)로 찾고,
 * 필드/헤더 메타 데이터는 처음 요청될 때 리플렉션으로 만들어 캐시한다.
 */
public class DefaultTlvStore implements TlvStore {

    private final Map<Integer, Class> typeMetaCache = new ConcurrentHashMap<Integer, Class>();
    private final Map<Class, Map<Integer, TlvFieldMeta>> fieldMetaCache = new ConcurrentHashMap<Class, Map<Integer, TlvFieldMeta>>();
    private final Map<Class, SortedSet<TlvHeaderFieldMeta>> headerMetaCache = new ConcurrentHashMap<Class, SortedSet<TlvHeaderFieldMeta>>();

    private static int key(byte moduleId, int messageCode) {
        return ((moduleId & 0xff) << 24) | (messageCode & 0xffffff);
    }

    /**
     * Registers a type: its field metadata, and, when it carries @TlvMsg, its module id and
     * message code.
     */
    public void addTypeMetaCache(Class clazz) {
        getTlvFieldMeta(clazz);
        TlvMsg msg = (TlvMsg) clazz.getAnnotation(TlvMsg.class);
        if (msg != null) {
            typeMetaCache.put(key(msg.moduleId(), msg.msgCode()), clazz);
        }
    }

    /**
     * Number of registered types.
     */
    public int getStoreSize() {
        return fieldMetaCache.size();
    }

    @Override
    public Class getTypeMeta(byte moduleId, int messageCode) {
        return typeMetaCache.get(key(moduleId, messageCode));
    }

    @Override
    public Map<Integer, TlvFieldMeta> getTlvFieldMeta(Class clazz) {
        Map<Integer, TlvFieldMeta> metas = fieldMetaCache.get(clazz);
        if (metas == null) {
            metas = new TreeMap<Integer, TlvFieldMeta>();
            for (Class c = clazz; c != null && c != Object.class; c = c.getSuperclass()) {
                for (Field field : c.getDeclaredFields()) {
                    TlvSignalField annotation = field.getAnnotation(TlvSignalField.class);
                    if (annotation != null && !metas.containsKey(annotation.tag())) {
                        metas.put(annotation.tag(), new TlvFieldMeta(field, annotation));
                    }
                }
            }
            metas = Collections.unmodifiableMap(metas);
            fieldMetaCache.put(clazz, metas);
        }
        return metas;
    }

    @Override
    public SortedSet<TlvHeaderFieldMeta> getTlvHeaderFieldMeta(Class clazz) {
        SortedSet<TlvHeaderFieldMeta> metas = headerMetaCache.get(clazz);
        if (metas == null) {
            metas = new TreeSet<TlvHeaderFieldMeta>();
            for (Field field : clazz.getDeclaredFields()) {
                TlvHeaderField annotation = field.getAnnotation(TlvHeaderField.class);
                if (annotation != null) {
                    metas.add(new TlvHeaderFieldMeta(field, annotation));
                }
            }
            metas = Collections.unmodifiableSortedSet(metas);
            headerMetaCache.put(clazz, metas);
        }
        return metas;
    }
}
