package com.pelrarex.livetver.ui.login_resiger;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.UsingItemActivity;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerReplacement;
import server.State;

/**
 * D1: the Me and Go-live tabs open the login gate, which shows the phone, WeChat and Facebook entries and the
 * terms line, and closes again. D2: from the gate's phone entry a guest picks a country code, types
 * the number, gets the SMS code the server replacement made, types it and is logged in; an empty or
 * a wrong code is refused.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneLoginTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	/** Opens the gate as a guest does: the Me tab of the main tabs. */
	public static LoginMethodSelectActivity openGate(MainTabActivity main) {
		main.findViewById(R.id.ll_footbar_tab4).performClick();
		Intent gate = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(LoginMethodSelectActivity.class.getName(), gate.getComponent().getClassName());
		return Robolectric.buildActivity(LoginMethodSelectActivity.class, gate).setup().get();
	}

	public static <T extends Activity> T next(Activity from, Class<T> type) {
		Intent intent = shadowOf(from).getNextStartedActivity();
		assertEquals(type.getName(), intent.getComponent().getClassName());
		return Robolectric.buildActivity(type, intent).setup().get();
	}

	/** Logs a new phone account in through the gate's phone window, as phoneNumberAndSmsCodeLogIn does. */
	public static State.User logIn(MainTabActivity main, String number) throws Exception {
		return logIn(main, number, number);
	}

	/** As above, with the number typed as the text given. */
	static State.User logIn(MainTabActivity main, String number, String typed) throws Exception {
		LoginMethodSelectActivity gate = openGate(main);
		gate.findViewById(R.id.btn_loginbymobile).performClick();
		final LoginWindowRegister03 phone = next(gate, LoginWindowRegister03.class);
		phone.findViewById(R.id.tv_selectecountry).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
		SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, pick.intent).setup().get();
		ListView list = (ListView) picker.findViewById(R.id.lv_countrycode);
		// The first shortcut above the list.
		((View) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_recent01)).performClick();
		shadowOf(phone).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		((EditText) phone.findViewById(R.id.edit_number)).setText(typed);
		phone.findViewById(R.id.btn_code).performClick();
		final State state = ServerReplacement.state();
		final String full = "86_" + number;
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.smsCode(full) != null;
			}
		});
		((EditText) phone.findViewById(R.id.edit_code)).setText(state.smsCode(full));
		phone.findViewById(R.id.btn_login).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				State.User user = state.userByPhone(full);
				return phone.isFinishing() && user != null && user.token != null && user.token.equals(ProtocolFactory.token);
			}
		});
		return state.userByPhone(full);
	}

	@Test
	public void gateShowsEachWayInAndCloses() throws Exception {
		MainTabActivity main = StartPath.launch();
		// The Go-live tab asks a guest to log in as the Me tab does.
		main.findViewById(R.id.ll_footbar_tab0).performClick();
		assertEquals(LoginMethodSelectActivity.class.getName(),
				shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
		LoginMethodSelectActivity gate = openGate(main);
		StartPath.waitForTexts(gate, Arrays.asList("Log in with phone number",
				"By logging in you agree to the Terms of Service", "Log in with WeChat", "Log in with Facebook"));
		gate.findViewById(R.id.tv_protocol).performClick();
		assertEquals(UsingItemActivity.class.getName(), shadowOf(gate).getNextStartedActivity().getComponent().getClassName());
		gate.findViewById(R.id.btn_close).performClick();
		assertTrue(gate.isFinishing());
	}

	/** D2: a number typed with a trailing space gets its code and logs in as the number. */
	@Test
	public void numberWithTrailingSpaceLogsIn() throws Exception {
		MainTabActivity main = StartPath.launch();
		assertEquals("86_5550142", logIn(main, "5550142", "5550142 ").phone);
	}

	@Test
	public void phoneNumberAndSmsCodeLogIn() throws Exception {
		MainTabActivity main = StartPath.launch();
		LoginMethodSelectActivity gate = openGate(main);
		gate.findViewById(R.id.btn_loginbymobile).performClick();
		final LoginWindowRegister03 phone = next(gate, LoginWindowRegister03.class);

		// The country code from the picker's list.
		phone.findViewById(R.id.tv_selectecountry).performClick();
		ShadowActivity.IntentForResult pick = shadowOf(phone).getNextStartedActivityForResult();
		final SelectCountryActivity picker = Robolectric.buildActivity(SelectCountryActivity.class, pick.intent).setup().get();
		final ListView list = (ListView) picker.findViewById(R.id.lv_countrycode);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return list.getAdapter().getCount() > 20;
			}
		});
		int row = 1 + Arrays.asList(picker.getResources().getStringArray(R.array.allCountryCodes)).indexOf("Hong Kong (+852)");
		list.performItemClick(list.getAdapter().getView(row, null, list), row, row);
		assertTrue(picker.isFinishing());
		shadowOf(phone).receiveResult(pick.intent, shadowOf(picker).getResultCode(), shadowOf(picker).getResultIntent());
		assertEquals("Hong Kong (+852)", ((TextView) phone.findViewById(R.id.tv_selectecountry)).getText().toString());

		// Login without a code is refused before anything is sent.
		((EditText) phone.findViewById(R.id.edit_number)).setText("91234567");
		phone.findViewById(R.id.btn_login).performClick();
		assertEquals(phone.getString(R.string.auth_code_empty), ShadowToast.getTextOfLatestToast());

		final State state = ServerReplacement.state();
		phone.findViewById(R.id.btn_code).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.smsCode("852_91234567") != null && !phone.findViewById(R.id.btn_code).isClickable();
			}
		});
		String code = state.smsCode("852_91234567");

		// A wrong code: the server's refusal is shown and nobody is logged in.
		((EditText) phone.findViewById(R.id.edit_code)).setText(code.equals("000000") ? "111111" : "000000");
		phone.findViewById(R.id.btn_login).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing()
						&& StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains("wrong or expired code");
			}
		});
		ShadowDialog.getLatestDialog().dismiss();
		assertTrue(new AppPreferences(phone).isGuest());

		((EditText) phone.findViewById(R.id.edit_code)).setText(code);
		phone.findViewById(R.id.btn_login).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return phone.isFinishing();
			}
		});
		final State.User user = state.userByPhone("852_91234567");
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return user.online && user.token.equals(ProtocolFactory.token);
			}
		});
		assertTrue(gate.isFinishing());
		AppPreferences prefs = new AppPreferences(main);
		assertFalse(prefs.isGuest());
		assertEquals(user.id, (long) prefs.getFenberixId());
		assertEquals(ShadowToast.getTextOfLatestToast(), phone.getString(R.string.login_success));
	}
}
