/*
 * Maps Integer keys to single byte codes through a static table that is filled once at class load
 * and read only through getByteCode.
 */
package com.pelrarex.livetver.common;

import java.util.HashMap;
import java.util.Map;

public class KeyCodeTable
{

    private static Map<Integer, Byte> keyCodeMap = new HashMap<Integer, Byte>();

    static
    {
        keyCodeMap.put(8192, (byte) 0x64);
        keyCodeMap.put(9216, (byte) 0x65);
        keyCodeMap.put(49920, (byte) 0x67);
        keyCodeMap.put(10496, (byte) 0x68);
        keyCodeMap.put(45568, (byte) 0x69);
        keyCodeMap.put(20480, (byte) 0x6A);
        keyCodeMap.put(5376, (byte) 0x6B);
        keyCodeMap.put(49152, (byte) 0x6C);
        keyCodeMap.put(53248, (byte) 0x6D);
        keyCodeMap.put(45312, (byte) 0x6E);
        keyCodeMap.put(40960, (byte) 0x6F);
        keyCodeMap.put(20736, (byte) 0x70);
        keyCodeMap.put(12288, (byte) 0x71);
        keyCodeMap.put(41984, (byte) 0x74);
        keyCodeMap.put(45824, (byte) 0x72);
        keyCodeMap.put(9984, (byte) 0x73);
        keyCodeMap.put(41728, (byte) 0x75);
        keyCodeMap.put(42240, (byte) 0x76);
        keyCodeMap.put(42496, (byte) 0x77);
        keyCodeMap.put(43264, (byte) 0x78);
        // The key 41984 is put a second time with the same byte, so the map's content does not
        // change.
        keyCodeMap.put(41984, (byte) 0x74);
        keyCodeMap.put(48384, (byte) 0x79);
        keyCodeMap.put(49408, (byte) 0x7A);

    }

    public static byte getByteCode(Integer key)
    {
        // A key missing from the table makes get return null, and unboxing that null to byte
        // throws NullPointerException.
        return keyCodeMap.get(key);
    }

    public KeyCodeTable()
    {
    }

}
