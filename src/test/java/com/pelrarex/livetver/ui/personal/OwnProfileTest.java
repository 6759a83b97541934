package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.UserDataItem;
import com.pelrarex.livetver.logic.model.serializable.QueryUserInfo;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.service.ProtocolFactory;
import com.pelrarex.livetver.ui.MeTabPath;
import com.pelrarex.livetver.ui.MyHomeActivity;
import com.pelrarex.livetver.util.AppPreferences;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.State;

/**
 * E1-E4: the own profile, reached from the Me tab's header (iv_motify), and its editors for the
 * nickname and signature, the sex and the birthday, saved on the server replacement.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnProfileTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	/**
	 * E1, D5: the details list shows the profile as the server holds it now; a login's online
	 * request, sent with the profile onAuthResp stored (the login answer has no signature), keeps it.
	 */
	@Test
	public void detailsShowTheServersProfile() throws Exception {
		State.User user = MeTabPath.state().newUser("Dana Holt");
		user.phone = "5550100";
		user.signature = "Morning walks";
		MyHomeActivity me = MeTabPath.open(user);
		Callable<Boolean> online = new Callable<Boolean>() {
			public Boolean call() {
				return ProtocolFactory.loginState == 1;
			}
		};
		MeTabPath.waitFor(online);
		AppPreferences prefs = new AppPreferences(RuntimeEnvironment.getApplication());
		QueryUserInfo stored = prefs.getUserInfo();
		stored.setSignature(null);
		prefs.saveUserInfo(stored);
		ProtocolFactory.loginState = 0;
		Object factory = ReflectionHelpers.getField(ReflectionHelpers.getStaticField(FreshService.class, "current"), "heartbeatManager");
		ReflectionHelpers.callInstanceMethod(factory, "sendOnlineRequest", ReflectionHelpers.ClassParameter.from(byte.class, (byte) 0));
		MeTabPath.waitFor(online);
		user.birthday = "1992-04-03";
		OwnDataDetailsActivity details = openDetails(me).get();
		MeTabPath.waitForTexts(details.getWindow().getDecorView(), "Dana Holt", "Female", "1992-04-03", "Morning walks", "5550100");
	}

	/**
	 * E2: an empty nickname is refused, a long one is cut to 30 bytes, an emoji is dropped, a long
	 * signature is cut to 200 bytes, a new nickname and a signature are saved.
	 */
	@Test
	public void nicknameAndSignatureAreSaved() throws Exception {
		final State.User user = MeTabPath.state().newUser("Eli Park");
		ActivityController<OwnDataDetailsActivity> details = openDetails(MeTabPath.open(user));

		tapRow(details.get(), 0);
		details.pause();
		final ModifyUserInfoActivity nickname = MeTabPath.next(ModifyUserInfoActivity.class);
		EditText edit = (EditText) nickname.findViewById(R.id.edit_content);
		edit.setText("  ");
		nickname.findViewById(R.id.tv_right_button).performClick();
		assertEquals("Content is empty", ShadowToast.getTextOfLatestToast());
		edit.setText("");
		type(edit, "Elias Parkinson-Whitmore of Leeds");
		assertEquals("Elias Parkinson-Whitmore of Le", edit.getText().toString());
		edit.setText("");
		// a pasted name loses only the emoji in its middle
		edit.getText().insert(0, "Eli\uD83D\uDE00as");
		assertEquals("Elias", edit.getText().toString());
		edit.setText("");
		type(edit, "Elias P.");
		nickname.findViewById(R.id.tv_right_button).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return nickname.isFinishing();
			}
		});
		assertEquals("Elias P.", user.nickName);
		details.resume();

		tapRow(details.get(), 1);
		details.pause();
		final ModifyUserInfoActivity signature = MeTabPath.next(ModifyUserInfoActivity.class);
		EditText text = (EditText) signature.findViewById(R.id.edit_content);
		// a long paste is cut to the 200 bytes
		text.getText().insert(0, "x".repeat(20000));
		assertEquals(200, text.getText().length());
		text.setText("Quiet evenings");
		signature.findViewById(R.id.tv_right_button).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return signature.isFinishing();
			}
		});
		assertEquals("Quiet evenings", user.signature);
		details.resume();
		MeTabPath.waitForTexts(details.get().getWindow().getDecorView(), "Elias P.", "Quiet evenings");
	}

	/** E3: choosing male saves sex 2 on the server and in the app's stored profile. */
	@Test
	public void sexIsSaved() throws Exception {
		final State.User user = MeTabPath.state().newUser("Kim Vale");
		ActivityController<OwnDataDetailsActivity> details = openDetails(MeTabPath.open(user));
		tapRow(details.get(), 4);
		details.pause();
		final ModifySex sex = MeTabPath.next(ModifySex.class);
		assertTrue(((android.widget.CheckBox) sex.findViewById(R.id.check_girl)).isChecked());
		sex.findViewById(R.id.check_boy).performClick();
		sex.findViewById(R.id.tv_right_button).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return sex.isFinishing();
			}
		});
		assertEquals(2, user.sex);
		assertEquals(2, (int) new AppPreferences(RuntimeEnvironment.getApplication()).getUserInfo().getSex());
		details.resume();
		MeTabPath.waitForTexts(details.get().getWindow().getDecorView(), "Kim Vale", "Male");
	}

	/** E4: a date picked in the birthday dialog is saved with its star sign. */
	@Test
	public void birthdayIsSavedWithItsStarSign() throws Exception {
		final State.User user = MeTabPath.state().newUser("Ada Rune");
		OwnDataDetailsActivity details = openDetails(MeTabPath.open(user)).get();
		tapRow(details, 5);
		View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
		pickBirthday(dialog, user, 1995, 7, 20, "Leo", "1995-08-20");
		MeTabPath.waitForTexts(details.getWindow().getDecorView(), "1995-08-20");
		// a second pick on the same dialog reports the date it shows
		tapRow(details, 5);
		pickBirthday(dialog, user, 1988, 11, 24, "Capricorn", "1988-12-24");
	}

	/** Picks the date (month 0-11) and OK; waits for the star sign on the server, then checks the date. */
	private static void pickBirthday(View dialog, final State.User user, int year, int month, int day, final String star, String date) throws Exception {
		((DatePicker) dialog.findViewById(R.id.datePicker)).updateDate(year, month, day);
		dialog.findViewById(R.id.btn_ok).performClick();
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return star.equals(user.star);
			}
		});
		assertEquals(date, user.birthday);
	}

	/** Types the text at the cursor, one key at a time, as the keyboard does. */
	static void type(EditText edit, String text) {
		for (char c : text.toCharArray()) {
			edit.getText().insert(edit.getSelectionStart(), String.valueOf(c));
		}
	}

	/** Taps the Me tab header's edit icon and opens the details it starts. */
	static ActivityController<OwnDataDetailsActivity> openDetails(MyHomeActivity me) throws Exception {
		me.findViewById(R.id.iv_motify).performClick();
		return MeTabPath.nextController(OwnDataDetailsActivity.class);
	}

	/** Taps the details row of the type (0 nickname, 1 signature, 4 sex, 5 birthday, 8 location, ...). */
	static void tapRow(OwnDataDetailsActivity details, int type) {
		ListView list = (ListView) details.findViewById(R.id.list_own);
		for (int i = 0; i < list.getCount(); i++) {
			if (((UserDataItem) list.getItemAtPosition(i)).type == type) {
				list.performItemClick(list.getChildAt(i), i, i);
				return;
			}
		}
		throw new AssertionError("no row of type " + type);
	}
}
