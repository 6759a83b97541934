package com.google.firebase.iid;

import java.util.UUID;

/**
 * Stand-in for Firebase instance id (com.google.firebase.iid.FirebaseInstanceId): one id and one
 * push token ("fcm-standin:" + id) per process; no registration service.
 */
public class FirebaseInstanceId {
    private static FirebaseInstanceId instance;
    private final String id = UUID.randomUUID().toString();

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) {
            instance = new FirebaseInstanceId();
        }
        return instance;
    }

    public String getId() {
        return id;
    }

    public String getToken() {
        return "fcm-standin:" + id;
    }
}
