package com.facebook;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for com.facebook.GraphRequest. Only the "me" request exists: for the stand-in account's
 * token it answers the stand-in profile (id, name, email, gender), for any other token an error.
 * Callbacks run on the main thread.
 */
public class GraphRequest {

    public interface GraphJSONObjectCallback {
        void onCompleted(JSONObject object, GraphResponse response);
    }

    private final AccessToken accessToken;
    private final GraphJSONObjectCallback callback;
    private Bundle parameters = new Bundle();

    private GraphRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        this.accessToken = accessToken;
        this.callback = callback;
    }

    public static GraphRequest newMeRequest(AccessToken accessToken, GraphJSONObjectCallback callback) {
        return new GraphRequest(accessToken, callback);
    }

    public void setParameters(Bundle parameters) {
        this.parameters = parameters;
    }

    public Bundle getParameters() {
        return parameters;
    }

    public void executeAsync() {
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            @Override
            public void run() {
                execute();
            }
        });
    }

    public static void executeBatchAsync(GraphRequest... requests) {
        for (GraphRequest request : requests) {
            request.executeAsync();
        }
    }

    private void execute() {
        AccessToken standIn = AccessToken.standIn();
        JSONObject me = null;
        String error = "Invalid OAuth access token.";
        if (accessToken != null && standIn.getToken().equals(accessToken.getToken())) {
            try {
                me = new JSONObject().put("id", standIn.getUserId()).put("name", AccessToken.STANDIN_NAME)
                        .put("email", AccessToken.STANDIN_EMAIL).put("gender", "male");
                error = null;
            } catch (JSONException e) {
                error = e.getMessage();
            }
        }
        if (callback != null) {
            callback.onCompleted(me, new GraphResponse(me, error));
        }
    }
}
