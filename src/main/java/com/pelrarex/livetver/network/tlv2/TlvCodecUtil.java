package com.pelrarex.livetver.network.tlv2;

import com.fenberix.sdk.actual.logic.encrypt.DataEncrypt;
import com.pelrarex.livetver.network.tlv2.protocol.convertor.Unsigned;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.lang.reflect.Field;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;
import java.util.zip.GZIPOutputStream;

/**
 * TLV 인코딩/디코딩.
 *
 * 프레임 = 헤더(TlvAccessHeader, 10 바이트) + 바디. 바디는 칼럼의 나열이고 각 칼럼은
 * tag(2 바이트, 부호 없음) | length(4 바이트) | value(length 바이트) 이다. 모든 수는 빅 엔디언.
 * 값: Byte/Boolean 1, Short 2, Integer 4, Long 8, Float 4, Double 8 바이트 (Unsigned 가 지정되면 그
 * 크기), String 은 UTF-8, byte[] 는 그대로, TlvSignal 은 자신의 바디, List 는 원소마다 같은 태그의
 * 칼럼 하나씩. null 필드는 쓰지 않는다. 모르는 태그는 건너뛰고, 길이가 남은 바이트보다 긴 칼럼에서
 * 디코딩을 멈춘다.
 */
public class TlvCodecUtil {

    private static final Charset UTF8 = Charset.forName("UTF-8");
    private static final int COLUMN_HEAD = 6;

    // ------------------------------------------------------------------ header

    /**
     * Reads a header object of the given class from buf, field by field in index order.
     */
    public static Object decodeHeader(Class clazz, byte[] buf, TlvStore store) throws IllegalAccessException, InstantiationException {
        Object header = clazz.newInstance();
        SortedSet<TlvHeaderFieldMeta> metas = store.getTlvHeaderFieldMeta(clazz);
        int pos = 0;
        for (TlvHeaderFieldMeta meta : metas) {
            int size = sizeOf(meta.getType(), meta.getUnsigned());
            long raw = readNumber(buf, pos, size, meta.getUnsigned() != Unsigned.NONE);
            meta.getField().set(header, toNumber(meta.getType(), raw));
            pos += size;
        }
        return header;
    }

    /**
     * Writes a header object, field by field in index order.
     */
    public static byte[] encodeHeader(Object header, TlvStore store) throws IllegalAccessException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TlvHeaderFieldMeta meta : store.getTlvHeaderFieldMeta(header.getClass())) {
            Object value = meta.getField().get(header);
            long raw = value == null ? 0 : numberOf(value);
            writeNumber(out, raw, sizeOf(meta.getType(), meta.getUnsigned()));
        }
        return out.toByteArray();
    }

    // ------------------------------------------------------------------ frame

    /**
     * Encodes a whole frame: the body of the signal, encrypted with key when the header says so,
     * then gzip-compressed when the header says so, behind the header with the frame length set.
     * A signal without a header gets one from its @TlvMsg (version 1, encrypted, uncompressed).
     */
    public static byte[] encodeSignal(byte[] key, TlvSignal signal, TlvStore store) {
        try {
            TlvAccessHeader header = signal.getHeader();
            if (header == null) {
                header = TlvUtil.buildHeader(0, TlvUtil.getModuleId(signal), TlvUtil.getMsgCode(signal));
                signal.setHeader(header);
            }
            byte[] body = encodeTlvSignal(signal, store.getTlvFieldMeta(signal.getClass()), store);
            byte encrypted = header.getEncrypted() == null ? 0 : header.getEncrypted();
            DataEncrypt.encrypt(encrypted, key, body, body.length);
            if (header.getCompresed() != null && header.getCompresed() == 1 && body.length > 0) {
                body = gzip(body);
            }
            int headerLength = sizeOfHeader(header.getClass(), store);
            header.setLength(headerLength + body.length);
            byte[] head = encodeHeader(header, store);
            byte[] frame = new byte[head.length + body.length];
            System.arraycopy(head, 0, frame, 0, head.length);
            System.arraycopy(body, 0, frame, head.length, body.length);
            return frame;
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
    }

    /**
     * Decodes the (already decrypted and decompressed) body of a frame into the type registered
     * for the header's module id (tag) and message code; null when no type is registered.
     */
    public static TlvSignal decodeTlvSignal(TlvAccessHeader header, byte[] body, TlvStore store) throws IllegalAccessException, InstantiationException {
        Class type = store.getTypeMeta(header.getTag(), header.getMsgCode());
        if (type == null) {
            return null;
        }
        return decodeTlvSignal(body, type, store.getTlvFieldMeta(type), store);
    }

    /**
     * Decodes a body into the type registered under moduleId and msgCode; null when none is.
     */
    public static TlvSignal decodeTlvSignal(byte moduleId, int msgCode, byte[] body, TlvStore store) throws IllegalAccessException, InstantiationException {
        Class type = store.getTypeMeta(moduleId, msgCode);
        if (type == null) {
            return null;
        }
        return decodeTlvSignal(body, type, store.getTlvFieldMeta(type), store);
    }

    // ------------------------------------------------------------------ body

    /**
     * Encodes the annotated fields of the signal, in tag order.
     */
    public static byte[] encodeTlvSignal(Object signal, Map<Integer, TlvFieldMeta> fieldMeta, TlvStore store) throws IllegalAccessException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (TlvFieldMeta meta : fieldMeta.values()) {
            Object value = meta.getField().get(signal);
            if (value == null) {
                continue;
            }
            if (meta.isList()) {
                for (Object element : (List<?>) value) {
                    if (element != null) {
                        writeColumn(out, meta.getTag(), encodeValue(element, element.getClass(), meta.getUnsigned(), store));
                    }
                }
            } else {
                writeColumn(out, meta.getTag(), encodeValue(value, meta.getType(), meta.getUnsigned(), store));
            }
        }
        return out.toByteArray();
    }

    /**
     * Decodes a body into a new instance of type. Unknown tags are skipped; decoding stops at a
     * column whose length runs past the end of the data.
     */
    @SuppressWarnings("unchecked")
    public static <T extends TlvSignal> T decodeTlvSignal(byte[] data, Class type, Map<Integer, TlvFieldMeta> fieldMeta, TlvStore store) throws IllegalAccessException, InstantiationException {
        Object signal = type.newInstance();
        decodeInto(signal, data, fieldMeta, store);
        return (T) signal;
    }

    @SuppressWarnings("unchecked")
    private static void decodeInto(Object target, byte[] data, Map<Integer, TlvFieldMeta> fieldMeta, TlvStore store) throws IllegalAccessException, InstantiationException {
        if (data == null) {
            return;
        }
        List<TlvFieldMeta> cleared = new ArrayList<TlvFieldMeta>();
        int pos = 0;
        while (pos + COLUMN_HEAD <= data.length) {
            int tag = (int) readNumber(data, pos, 2, true);
            long length = readNumber(data, pos + 2, 4, true);
            pos += COLUMN_HEAD;
            if (length > data.length - pos) {
                break;
            }
            int len = (int) length;
            TlvFieldMeta meta = fieldMeta.get(tag);
            if (meta != null) {
                Field field = meta.getField();
                if (meta.isList()) {
                    List<Object> list = (List<Object>) field.get(target);
                    if (list == null || !cleared.contains(meta)) {
                        list = new ArrayList<Object>();
                        field.set(target, list);
                        cleared.add(meta);
                    }
                    list.add(decodeValue(data, pos, len, meta.getElementType(), meta.getUnsigned(), store));
                } else {
                    field.set(target, decodeValue(data, pos, len, meta.getType(), meta.getUnsigned(), store));
                }
            }
            pos += len;
        }
    }

    // ------------------------------------------------------------------ values

    private static byte[] encodeValue(Object value, Class<?> type, Unsigned unsigned, TlvStore store) throws IllegalAccessException {
        if (value instanceof String) {
            return ((String) value).getBytes(UTF8);
        }
        if (value instanceof byte[]) {
            return (byte[]) value;
        }
        if (value instanceof Boolean) {
            return new byte[]{(byte) (((Boolean) value) ? 1 : 0)};
        }
        if (value instanceof Float) {
            return toBytes(Float.floatToIntBits((Float) value), 4);
        }
        if (value instanceof Double) {
            return toBytes(Double.doubleToLongBits((Double) value), 8);
        }
        if (value instanceof Number) {
            return toBytes(((Number) value).longValue(), sizeOf(value.getClass(), unsigned));
        }
        if (value instanceof TlvSignal) {
            return encodeTlvSignal(value, store.getTlvFieldMeta(value.getClass()), store);
        }
        return String.valueOf(value).getBytes(UTF8);
    }

    private static Object decodeValue(byte[] data, int pos, int len, Class<?> type, Unsigned unsigned, TlvStore store) throws IllegalAccessException, InstantiationException {
        if (type == String.class) {
            return new String(data, pos, len, UTF8);
        }
        if (type == byte[].class) {
            byte[] bytes = new byte[len];
            System.arraycopy(data, pos, bytes, 0, len);
            return bytes;
        }
        if (type == Boolean.class || type == boolean.class) {
            return len > 0 && readNumber(data, pos, len, true) != 0;
        }
        if (type == Float.class || type == float.class) {
            return Float.intBitsToFloat((int) readNumber(data, pos, len, true));
        }
        if (type == Double.class || type == double.class) {
            return Double.longBitsToDouble(readNumber(data, pos, len, true));
        }
        if (TlvSignal.class.isAssignableFrom(type)) {
            byte[] nested = new byte[len];
            System.arraycopy(data, pos, nested, 0, len);
            Object value = type.newInstance();
            decodeInto(value, nested, store.getTlvFieldMeta(type), store);
            return value;
        }
        if (isNumber(type)) {
            return toNumber(type, readNumber(data, pos, Math.min(len, 8), unsigned != Unsigned.NONE));
        }
        return null;
    }

    private static boolean isNumber(Class<?> type) {
        return type == Byte.class || type == byte.class || type == Short.class || type == short.class
                || type == Integer.class || type == int.class || type == Long.class || type == long.class;
    }

    private static int sizeOf(Class<?> type, Unsigned unsigned) {
        if (unsigned != null && unsigned != Unsigned.NONE) {
            return unsigned.getSize();
        }
        if (type == Byte.class || type == byte.class || type == Boolean.class || type == boolean.class) {
            return 1;
        }
        if (type == Short.class || type == short.class) {
            return 2;
        }
        if (type == Integer.class || type == int.class || type == Float.class || type == float.class) {
            return 4;
        }
        return 8;
    }

    private static int sizeOfHeader(Class<?> clazz, TlvStore store) {
        int size = 0;
        for (TlvHeaderFieldMeta meta : store.getTlvHeaderFieldMeta(clazz)) {
            size += sizeOf(meta.getType(), meta.getUnsigned());
        }
        return size;
    }

    private static long numberOf(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1 : 0;
        }
        return ((Number) value).longValue();
    }

    private static Object toNumber(Class<?> type, long raw) {
        if (type == Byte.class || type == byte.class) {
            return (byte) raw;
        }
        if (type == Short.class || type == short.class) {
            return (short) raw;
        }
        if (type == Integer.class || type == int.class) {
            return (int) raw;
        }
        if (type == Boolean.class || type == boolean.class) {
            return raw != 0;
        }
        return raw;
    }

    /**
     * Big-endian read of size bytes; sign-extended unless unsigned.
     */
    private static long readNumber(byte[] data, int pos, int size, boolean unsigned) {
        long v = 0;
        for (int i = 0; i < size; i++) {
            v = (v << 8) | (data[pos + i] & 0xff);
        }
        if (!unsigned && size > 0 && size < 8 && (data[pos] & 0x80) != 0) {
            v |= -1L << (size * 8);
        }
        return v;
    }

    private static byte[] toBytes(long v, int size) {
        byte[] b = new byte[size];
        for (int i = size - 1; i >= 0; i--) {
            b[i] = (byte) v;
            v >>>= 8;
        }
        return b;
    }

    private static void writeNumber(ByteArrayOutputStream out, long v, int size) {
        byte[] b = toBytes(v, size);
        out.write(b, 0, b.length);
    }

    private static void writeColumn(ByteArrayOutputStream out, int tag, byte[] value) {
        writeNumber(out, tag, 2);
        writeNumber(out, value.length, 4);
        out.write(value, 0, value.length);
    }

    private static byte[] gzip(byte[] data) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(data);
        gzip.close();
        return out.toByteArray();
    }
}
