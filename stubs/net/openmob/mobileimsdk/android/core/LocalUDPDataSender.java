package net.openmob.mobileimsdk.android.core;

import android.content.Context;

import net.openmob.mobileimsdk.android.ClientCoreSDK;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Part of the MobileIMSDK client replacement: sends login, logout and data messages (wire protocol
 * in ClientCoreSDK). Each send returns 0 when the datagram left, another code otherwise.
 */
public class LocalUDPDataSender {
    private static LocalUDPDataSender instance;

    public static synchronized LocalUDPDataSender getInstance(Context context) {
        if (instance == null) {
            instance = new LocalUDPDataSender();
        }
        if (ClientCoreSDK.getInstance().getContext() == null) {
            ClientCoreSDK.getInstance().init(context);
        }
        return instance;
    }

    public int sendLogin(String loginName, String loginPsw) {
        ClientCoreSDK.getInstance().setCurrentLoginName(loginName);
        return send(message("login").put("name", loginName).put("pwd", loginPsw == null ? "" : loginPsw));
    }

    public int sendLoginout() {
        int code = send(message("logout"));
        ClientCoreSDK.getInstance().release();
        return code;
    }

    public int sendCommonData(String dataContent, int toUserId) {
        return send(message("data").put("to", toUserId).put("content", dataContent));
    }

    private static Message message(String type) {
        return new Message(type);
    }

    private static int send(Message message) {
        return ClientCoreSDK.getInstance().send(message.json);
    }

    /** A JSON message under construction. */
    private static final class Message {
        final JSONObject json = new JSONObject();

        Message(String type) {
            put("t", type);
        }

        Message put(String key, Object value) {
            try {
                json.put(key, value);
            } catch (JSONException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }
    }
}
