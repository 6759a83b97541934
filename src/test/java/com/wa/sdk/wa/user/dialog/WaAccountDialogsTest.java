package com.wa.sdk.wa.user.dialog;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.GridView;

import com.facebook.AccessToken;

import com.pelrarex.livetver.ui.StartPath;
import com.wa.sdk.common.model.WACallback;
import com.wa.sdk.user.WAUserProxy;
import com.wa.sdk.user.model.WALoginResult;

import com.wa.sdk.wa.user.login.dialog.LoginDialog;
import com.wa.sdk.wa.user.model.PlatformUser;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerReplacement;

/**
 * R4: the WA account dialogs, opened by the SDK's WAUserProxy.login for the WINGA platform after
 * the app's start (which initialises the SDK): register with an SMS code, log in with the
 * password, reset the password, and a guest who binds a phone number; the WA server part answers
 * from its accounts and codes. The platform picker (WAUserProxy.loginUI) lists the platforms the
 * server offers and logs in with the one tapped.
 */
@RunWith(RobolectricTestRunner.class)
public class WaAccountDialogsTest {

	private Activity main;
	private WALoginResult success;
	private String failure;

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	/** Opens the account dialog through the SDK; the result goes to success or failure. */
	private DialogView open() {
		success = null;
		failure = null;
		WAUserProxy.login(main, "WINGA", new WACallback<WALoginResult>() {
			public void onSuccess(int code, String message, WALoginResult result) {
				success = result;
			}

			public void onCancel() {
				failure = "cancelled";
			}

			public void onError(int code, String message, WALoginResult result, Throwable throwable) {
				failure = code + " " + message;
			}
		}, null);
		Dialog dialog = ShadowDialog.getLatestDialog();
		assertTrue(dialog instanceof DialogView && dialog.isShowing());
		return (DialogView) dialog;
	}

	private WALoginResult awaitResult() throws Exception {
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return success != null || failure != null;
			}
		});
		assertEquals(null, failure);
		return success;
	}

	private static View view(Dialog dialog, String name) {
		int id = dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
		View v = dialog.findViewById(id);
		assertNotNull(name, v);
		return v;
	}

	/** Waits until the dialog shows the screen with the view. */
	private static void awaitView(final Dialog dialog, final String name) throws Exception {
		final int id = dialog.getContext().getResources().getIdentifier(name, "id", dialog.getContext().getPackageName());
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return dialog.findViewById(id) != null;
			}
		});
	}

	private static void type(Dialog dialog, String name, String text) {
		((EditText) view(dialog, name)).setText(text);
	}

	/** Asks for a code of the type and waits until the server made it. */
	private static String sendCode(Dialog dialog, final String mobile, final int type) throws Exception {
		type(dialog, "wa_sdk_et_username", mobile);
		view(dialog, "wa_sdk_btn_validate_code").performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ServerReplacement.state().smsCode("wa" + type + ":" + mobile) != null;
			}
		});
		return ServerReplacement.state().smsCode("wa" + type + ":" + mobile);
	}

	private static String newMobile() {
		return "139" + String.valueOf(System.nanoTime()).substring(3, 11);
	}

	@Test
	public void registerLogInAndResetPassword() throws Exception {
		main = StartPath.launch();
		String mobile = newMobile();

		DialogView dialog = open();
		view(dialog, "wa_sdk_btn_register").performClick();
		// Registering with nothing typed is refused before any request.
		view(dialog, "wa_sdk_btn_register").performClick();
		assertEquals(main.getString(com.pelrarex.livetver.R.string.wa_sdk_mobile_is_empty), ShadowToast.getTextOfLatestToast());
		type(dialog, "wa_sdk_et_validate_code", sendCode(dialog, mobile, 2));
		type(dialog, "wa_sdk_et_psw", "first-pw");
		view(dialog, "wa_sdk_btn_register").performClick();
		String userId = awaitResult().getUserId();
		assertFalse(dialog.isShowing());

		// Log in again with the password; the number is filled in from the last login.
		dialog = open();
		view(dialog, "wa_sdk_btn_login").performClick();
		assertEquals(mobile, ((EditText) view(dialog, "wa_sdk_et_username")).getText().toString());
		type(dialog, "wa_sdk_et_psw", "first-pw");
		view(dialog, "wa_sdk_btn_login").performClick();
		assertEquals(userId, awaitResult().getUserId());

		// Forgotten password: a code to the number, then a new password.
		dialog = open();
		view(dialog, "wa_sdk_btn_login").performClick();
		view(dialog, "wa_sdk_btn_update_psw").performClick();
		type(dialog, "wa_sdk_et_validate_code", sendCode(dialog, mobile, 1));
		view(dialog, "wa_sdk_btn_next").performClick();
		awaitView(dialog, "wa_sdk_et_new_psw");
		type(dialog, "wa_sdk_et_new_psw", "second-pw");
		type(dialog, "wa_sdk_et_confirm_psw", "second-pw");
		view(dialog, "wa_sdk_btn_confirm").performClick();
		assertEquals(userId, awaitResult().getUserId());

		// The old password no longer logs in; the new one does.
		dialog = open();
		view(dialog, "wa_sdk_btn_login").performClick();
		type(dialog, "wa_sdk_et_psw", "first-pw");
		view(dialog, "wa_sdk_btn_login").performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "wrong user name or password".equals(String.valueOf(ShadowToast.getTextOfLatestToast()));
			}
		});
		assertTrue(dialog.isShowing());
		type(dialog, "wa_sdk_et_psw", "second-pw");
		view(dialog, "wa_sdk_btn_login").performClick();
		assertEquals(userId, awaitResult().getUserId());
	}

	@Test
	public void guestBindsPhoneAndLogsInWithIt() throws Exception {
		main = StartPath.launch();
		String mobile = newMobile();

		DialogView dialog = open();
		view(dialog, "wa_sdk_btn_visitor").performClick();
		// A guest has no number: the dialog asks to bind one. Back on the bind form skips
		// binding, and the guest login stands.
		awaitView(dialog, "wa_sdk_btn_bind");
		view(dialog, "wa_sdk_btn_bind").performClick();
		view(dialog, "wa_sdk_web_ibtn_back").performClick();
		String guestId = awaitResult().getUserId();

		dialog = open();
		view(dialog, "wa_sdk_btn_visitor").performClick();
		awaitView(dialog, "wa_sdk_btn_bind");
		view(dialog, "wa_sdk_btn_bind").performClick();
		type(dialog, "wa_sdk_et_validate_code", sendCode(dialog, mobile, 3));
		type(dialog, "wa_sdk_et_psw", "guest-pw");
		view(dialog, "wa_sdk_btn_ok").performClick();
		assertEquals(guestId, awaitResult().getUserId());

		// The bound number and password now log in to the same WA account.
		dialog = open();
		view(dialog, "wa_sdk_btn_login").performClick();
		type(dialog, "wa_sdk_et_username", mobile);
		type(dialog, "wa_sdk_et_psw", "guest-pw");
		view(dialog, "wa_sdk_btn_login").performClick();
		assertEquals(guestId, awaitResult().getUserId());
	}

	@Test
	public void platformPickerLogsInWithTappedPlatform() throws Exception {
		main = StartPath.launch();
		WAUserProxy.loginUI(main, false, new WACallback<WALoginResult>() {
			public void onSuccess(int code, String message, WALoginResult result) {
				success = result;
			}

			public void onCancel() {
				failure = "cancelled";
			}

			public void onError(int code, String message, WALoginResult result, Throwable throwable) {
				failure = code + " " + message;
			}
		});
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof LoginDialog && ShadowDialog.getLatestDialog().isShowing();
			}
		});
		GridView grid = (GridView) view(ShadowDialog.getLatestDialog(), "wa_sdk_gv_login_form");
		List<String> names = new ArrayList<String>();
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			names.add(((PlatformUser) grid.getAdapter().getItem(i)).getName());
		}
		assertEquals(Arrays.asList("GUEST", "GOOGLE", "FACEBOOK"), names);
		grid.performItemClick(grid.getAdapter().getView(2, null, grid), 2, 2);
		WALoginResult login = awaitResult();
		assertEquals("FACEBOOK", login.getPlatform());
		assertEquals("wa-" + AccessToken.STANDIN_USER_ID, login.getUserId());
	}
}
