/*
 * Base fragment that holds a Facebook callback manager, a handler and a reply-timeout listener for
 * subclasses to set and use. It also builds a preferences object from the application context the
 * first time it is asked for one. Timeout reports reach the listener only when one has been
 * registered.
 */
package com.pelrarex.livetver.ui;

import android.os.Handler;
import android.support.v4.app.Fragment;

import com.facebook.CallbackManager;
import com.pelrarex.live.sdk.lib.listener.OnRespTimeOutListener;
import com.pelrarex.livetver.application.YayaApplication;
import com.pelrarex.livetver.util.AppPreferences;

public class CallbackFragment extends Fragment {
    //fb回传监听
    public CallbackManager callbackManager = null;
    public Handler handler;
    //消息发送超时监听接口
    public OnRespTimeOutListener timeOutListener;
    private AppPreferences userSession;

    public void setCallbackManager(CallbackManager callbackManager) {
        this.callbackManager = callbackManager;
    }

    public void setTimeOutListener(OnRespTimeOutListener timeOutListener) {
        this.timeOutListener = timeOutListener;
    }

    /**
     * Does nothing when no listener is set. The listener receives errMsg before reqCode, which is
     * the reverse of this method's parameter order.
     */
    public void notifyTimeOut(String functionName, String fenberixId, int reqCode, String errMsg, String err400) {
        if (timeOutListener != null) {
            //超时了
            timeOutListener.onRespTimeOutListener(functionName, fenberixId, errMsg, reqCode, err400);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    public AppPreferences getUserSession() {
        // Created on the first call and reused by every later call.
        if (userSession == null) {
            userSession = new AppPreferences(YayaApplication.getAppContext());
        }
        return userSession;
    }
}
