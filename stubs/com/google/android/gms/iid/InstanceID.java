package com.google.android.gms.iid;

import android.content.Context;

import java.io.IOException;
import java.util.UUID;

/**
 * Stand-in for Google's InstanceID (com.google.android.gms.iid.InstanceID): one id per process,
 * and tokens of the form "gcm-standin:" + sender id + ":" + id (no registration service).
 */
public class InstanceID {
    private static InstanceID instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized InstanceID getInstance(Context context) {
        if (instance == null) {
            instance = new InstanceID();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken(String authorizedEntity, String scope, android.os.Bundle extras) throws IOException {
        if (authorizedEntity == null || authorizedEntity.length() == 0) {
            throw new IOException("MISSING_SENDER");
        }
        return "gcm-standin:" + authorizedEntity + ":" + id;
    }
}
