package com.pelrarex.livetver.util;

import java.util.UUID;

/**
 * Request ids: a random UUID without dashes (32 hex characters). The server echoes it in its reply
 * so a response can be matched to its request. All names below give the same kind of id.
 */
public class UuidUtil {

    public static String newUuid() {
        return UUID.randomUUID().toString().replace("-", "");
    }

    public static String generate() {
        return newUuid();
    }

    public static String generateId() {
        return newUuid();
    }

    public static String generateUuid() {
        return newUuid();
    }

    public static String getUuid() {
        return newUuid();
    }

    public static String randomUuid() {
        return newUuid();
    }
}
