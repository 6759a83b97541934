package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.login_resiger.PhoneLoginTest;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.ServerReplacement;
import server.State;

/**
 * D8: from the Me tab's profile details a user unlinks the bound phone with the SMS code sent to
 * it, binds another number with its code, and changes it for a third one.
 */
@RunWith(RobolectricTestRunner.class)
public class PhoneBindingTest {

	private static final int PHONE_ROW = 12;

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	private static <T extends Activity> T forResult(Activity from, Class<T> type, int requestCode) {
		ShadowActivity.IntentForResult started = shadowOf(from).getNextStartedActivityForResult();
		assertEquals(type.getName(), started.intent.getComponent().getClassName());
		assertEquals(requestCode, started.requestCode);
		return Robolectric.buildActivity(type, started.intent).setup().get();
	}

	/** Types the number (when given), gets the code the server made for sentTo and submits it. */
	private static void codeAndSubmit(final Activity screen, String number, final String sentTo) throws Exception {
		if (number != null) {
			((EditText) screen.findViewById(R.id.et_mobile_phone_number)).setText(number);
		}
		screen.findViewById(R.id.btn_get_verification_code).performClick();
		final State state = ServerReplacement.state();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.smsCode(sentTo) != null;
			}
		});
		((EditText) screen.findViewById(R.id.et_verification_code)).setText(state.smsCode(sentTo));
		screen.findViewById(R.id.btn_submit).performClick();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return screen.isFinishing();
			}
		});
	}

	private static void clickPhoneRow(OwnDataDetailsActivity own) {
		ListView list = (ListView) own.findViewById(R.id.list_own);
		list.performItemClick(list.getAdapter().getView(PHONE_ROW, null, list), PHONE_ROW, PHONE_ROW);
	}

	@Test
	public void unlinkBindAndChangeThePhone() throws Exception {
		MainTabActivity main = StartPath.launch();
		final State.User user = PhoneLoginTest.logIn(main, "5550109");
		main.findViewById(R.id.ll_footbar_tab4).performClick();
		Activity me = main.getCurrentActivity();
		me.findViewById(R.id.iv_motify).performClick();
		OwnDataDetailsActivity own = PhoneLoginTest.next(me, OwnDataDetailsActivity.class);
		StartPath.waitForTexts(own, Arrays.asList("5550109"));

		// Unlink: the code goes to the bound number.
		clickPhoneRow(own);
		RemovedBoundPhone bound = forResult(own, RemovedBoundPhone.class, 11);
		bound.findViewById(R.id.btn_remove).performClick();
		ShadowDialog.getLatestDialog().findViewById(R.id.btn_ok).performClick();
		final RemovedBoundPhoneDetail unlink = forResult(bound, RemovedBoundPhoneDetail.class, 7);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return "5550109".equals(((EditText) unlink.findViewById(R.id.et_mobile_phone_number)).getText().toString());
			}
		});
		codeAndSubmit(unlink, null, "86_5550109");
		assertNull(user.phone);
		shadowOf(bound).receiveResult(unlink.getIntent(), shadowOf(unlink).getResultCode(), shadowOf(unlink).getResultIntent());
		shadowOf(own).receiveResult(bound.getIntent(), shadowOf(bound).getResultCode(), shadowOf(bound).getResultIntent());

		// Bind another number; an empty code is refused first.
		clickPhoneRow(own);
		BoundPhone bind = forResult(own, BoundPhone.class, 3);
		((EditText) bind.findViewById(R.id.et_mobile_phone_number)).setText("5550110");
		bind.findViewById(R.id.btn_submit).performClick();
		assertEquals(bind.getString(R.string.auth_code_empty), ShadowToast.getTextOfLatestToast());
		codeAndSubmit(bind, "5550110", "5550110");
		assertEquals("86_5550110", user.phone);
		shadowOf(own).receiveResult(bind.getIntent(), shadowOf(bind).getResultCode(), shadowOf(bind).getResultIntent());

		// Change it for a third number.
		clickPhoneRow(own);
		bound = forResult(own, RemovedBoundPhone.class, 11);
		bound.findViewById(R.id.btn_replace).performClick();
		BoundPhone change = forResult(bound, BoundPhone.class, 5);
		codeAndSubmit(change, "5550111", "5550111");
		assertEquals("86_5550111", user.phone);
	}
}
