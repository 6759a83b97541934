package com.facebook.login.widget;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.util.AttributeSet;
import android.view.View;
import android.widget.Button;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Stand-in for Facebook's login button (com.facebook.login.widget.LoginButton): a plain Button
 * whose click logs in through the stand-in LoginManager with the read permissions it was given.
 */
public class LoginButton extends Button {

    public enum ToolTipMode {
        AUTOMATIC, DISPLAY_ALWAYS, NEVER_DISPLAY
    }

    private final List<String> readPermissions = new ArrayList<>();
    private ToolTipMode toolTipMode = ToolTipMode.AUTOMATIC;

    public LoginButton(Context context) {
        this(context, null);
    }

    public LoginButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setText("Log in with Facebook");
        super.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                LoginManager.getInstance().logInWithReadPermissions(findActivity(), readPermissions);
            }
        });
    }

    public void setToolTipMode(ToolTipMode mode) {
        toolTipMode = mode;
    }

    public ToolTipMode getToolTipMode() {
        return toolTipMode;
    }

    public void setReadPermissions(List<String> permissions) {
        readPermissions.clear();
        readPermissions.addAll(permissions);
    }

    public void setReadPermissions(String... permissions) {
        setReadPermissions(Arrays.asList(permissions));
    }

    public void clearPermissions() {
        readPermissions.clear();
    }

    public void dismissToolTip() {
    }

    public void registerCallback(CallbackManager callbackManager, FacebookCallback<LoginResult> callback) {
        LoginManager.getInstance().registerCallback(callbackManager, callback);
    }

    private Activity findActivity() {
        Context context = getContext();
        while (context instanceof ContextWrapper) {
            if (context instanceof Activity) {
                return (Activity) context;
            }
            context = ((ContextWrapper) context).getBaseContext();
        }
        return null;
    }
}
