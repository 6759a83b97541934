/*
 * Welcome-back dialog shown after a login, greeting the user by the saved name or, failing that,
 * the login result's user id, in a top-anchored window sized from the screen width. onCreate sizes
 * the window, then starts a DialogOrientationListener that resizes it on rotation and a
 * DismissTimer thread that closes it after about six seconds through dismissHandler. dismiss
 * clears countingDown and disables the listener, which stops both helpers. Theme, layout, view id
 * and strings are looked up by name in the activity's package resources.
 */
package com.wa.sdk.wa.user.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.TextView;

import com.wa.sdk.common.WASharedPrefHelper;
import com.wa.sdk.user.model.WALoginResult;

public class LoginSuccessDialog extends Dialog {
	Activity activity = null;
	private WALoginResult loginResult = null;
	private TextView welcomeText = null;
    /**
     * Orientation the window was last sized for; DialogOrientationListener compares against it to
     * skip layouts when nothing changed.
     */
    int orientation;

	/**
	 * Loop flag shared with the DismissTimer thread; set in onCreate and cleared in dismiss.
	 */
	boolean countingDown = false;

	private DialogOrientationListener orientationListener = null;

    /**
     * Handler bound to the thread that constructs the dialog; DismissTimer posts to it so dismiss
     * runs there rather than on the timer thread.
     */
    Handler dismissHandler = new Handler(new DismissCallback(this));

	private WASharedPrefHelper prefs;
	public LoginSuccessDialog(Activity activity, WALoginResult loginResult) {
		super(activity, getResourceId(activity, "WASdkUserLoginSuccessDialogTheme", "style"));
		this.activity = activity;
		this.loginResult = loginResult;
        this.prefs = WASharedPrefHelper.newInstance(this.activity, "wa_sdk_login_config");
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(getResourceId(activity, "wa_sdk_layout_user_login_success", "layout"));
        welcomeText = (TextView) findViewById(getResourceId(activity, "tv", "id"));
        // The saved name wins; the user id is used only when nothing is stored under that key.
        String userName = prefs.getString("wa_sdk_login_wa_sdk_user_name", this.loginResult.getUserId());
        welcomeText.setText(String.format(getStringResource("wa_sdk_welecome_back"), userName));

		// Sizing first gives orientation a real value before the listener starts comparing against
		// it.
		adjustLayoutForOrientation(activity.getResources().getConfiguration().orientation);
		orientationListener = new DialogOrientationListener(this, activity);
		orientationListener.enable();
		
		// Set before the thread starts so the timer's while loop does not exit at once.
		countingDown = true;
		new Thread(new DismissTimer(this)).start();
	}

	public void adjustLayoutForOrientation(int orientation) {
		this.orientation = orientation;
		int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;
		WindowManager.LayoutParams layoutParams = getWindow().getAttributes();
		if (orientation == Configuration.ORIENTATION_PORTRAIT) {
			// Portrait keeps four fifths of the width, e.g. 1080 px gives 1080 - 216 = 864 px;
			// landscape keeps two thirds, e.g. 1920 px gives 1920 - 640 = 1280 px.
			layoutParams.width = screenWidth - screenWidth / 5;
		} else {
			layoutParams.width = screenWidth - screenWidth / 3;
		}
		layoutParams.height = WindowManager.LayoutParams.WRAP_CONTENT;
		layoutParams.gravity = Gravity.TOP;
		getWindow().setAttributes(layoutParams);

	}

	@Override
	public void dismiss() {
		// Clearing the flag first ends the timer loop and stops it posting further dismiss
		// messages.
		countingDown = false;
		if (orientationListener != null) {
			orientationListener.disable();
		}
		super.dismiss();
	}

    /**
     * getIdentifier returns 0 when no resource of that name and type exists in the app package.
     */
    private static int getResourceId(Context context, String name, String type) {
        return context.getResources().getIdentifier(name, type, context.getPackageName());
    }

    protected String getStringResource(String key) {
        return activity.getResources().getString(getResourceId(this.activity, key, DEFAULT_STRING_DEF_TYPE));
    }
    private static final String DEFAULT_STRING_DEF_TYPE = "string";
}
