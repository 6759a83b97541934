package com.pelrarex.livetver.ui.personal;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.app.Activity;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.gson.Gson;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.logic.model.SelectInfoItem;
import com.pelrarex.livetver.network.tlv2.protocol.livepage.model.LivePageTagsInfo;
import com.pelrarex.livetver.ui.MeTabPath;

import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.State;

/**
 * E6-E8: the hashtag, language and location pickers of the own profile, saved in the label
 * content the server keeps for the user's room, each keeping the other fields.
 */
@RunWith(RobolectricTestRunner.class)
public class TagPickersTest {

	@After
	public void forgetPreferences() {
		MeTabPath.forget();
	}

	/** E6: a common tag and a typed one (an empty one refused) are saved as the category. */
	@Test
	public void hashtagsAreSaved() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Tag Maker");
		state.profiles.setLabel(user.id, "{\"language\":\"English\",\"category\":\"MC\"}");
		OwnDataDetailsActivity details = OwnProfileTest.openDetails(MeTabPath.open(user)).get();
		OwnProfileTest.tapRow(details, 11);
		final SelecteHashTagActivity tags = MeTabPath.next(SelecteHashTagActivity.class);
		waitForRows(tags, R.id.lv_checked, "MC");
		tapValue(tags, R.id.lv_common, "Singing");
		tags.findViewById(R.id.btn_addnewtag).performClick();
		assertEquals("Please enter a hashtag", ShadowToast.getTextOfLatestToast());
		EditText newTag = (EditText) tags.findViewById(R.id.et_new);
		// a character typed into the middle of a full 30-character tag is refused
		newTag.setText("abcdefghijklmnopqrstuvwxyz0123");
		newTag.setSelection(5);
		OwnProfileTest.type(newTag, "X");
		assertEquals("abcdefghijklmnopqrstuvwxyz0123", newTag.getText().toString());
		newTag.setText("");
		OwnProfileTest.type(newTag, "Karaoke");
		tags.findViewById(R.id.btn_addnewtag).performClick();
		tags.findViewById(R.id.tv_right_button).performClick();
		waitUntilSaved(tags);
		LivePageTagsInfo saved = new Gson().fromJson(state.profiles.label(user.id), LivePageTagsInfo.class);
		assertEquals("MC#Singing#Karaoke", saved.category);
		assertEquals("English", saved.language);
	}

	/** E7: a common language added to the user's one is saved '#'-joined. */
	@Test
	public void languagesAreSaved() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Two Tongues");
		state.profiles.setLabel(user.id, "{\"language\":\"English\",\"category\":\"Talk\"}");
		OwnDataDetailsActivity details = OwnProfileTest.openDetails(MeTabPath.open(user)).get();
		OwnProfileTest.tapRow(details, 9);
		final SelecteLanguageActivity languages = MeTabPath.next(SelecteLanguageActivity.class);
		waitForRows(languages, R.id.lv_checked, "English");
		tapValue(languages, R.id.lv_common, "Bahasa Indonesia");
		// the tap outlives the answer to the page's own query, which reloads the checked list
		MeTabPath.waitFor(() -> !ReflectionHelpers.<Boolean>getField(languages, "firstLoad"));
		languages.findViewById(R.id.tv_right_button).performClick();
		waitUntilSaved(languages);
		LivePageTagsInfo saved = new Gson().fromJson(state.profiles.label(user.id), LivePageTagsInfo.class);
		assertEquals("English#Bahasa Indonesia", saved.language);
		assertEquals("Talk", saved.category);
	}

	/**
	 * E8: the countries of the bundled area data; the locale's country alone is refused (no
	 * province yet); a country, its province and a city are saved.
	 */
	@Test
	public void locationIsSaved() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Globe Trotter");
		final SelecteLocationActivity location = openLocation(state, user);
		location.findViewById(R.id.tv_right_button).performClick();
		assertEquals("Please choose a state or province", ShadowToast.getTextOfLatestToast());

		ListView countries = (ListView) location.findViewById(R.id.lv_countries);
		countries.performItemClick(null, 0, 0);
		ListView provinces = (ListView) location.findViewById(R.id.lv_states);
		provinces.performItemClick(null, 1, 1);
		ListView cities = (ListView) location.findViewById(R.id.lv_cities);
		cities.performItemClick(null, 1, 1);
		MeTabPath.waitForTexts(location.getWindow().getDecorView(), "Indonesia", "Jakarta", "South Jakarta");
		location.findViewById(R.id.tv_right_button).performClick();
		waitUntilSaved(location);
		LivePageTagsInfo saved = new Gson().fromJson(state.profiles.label(user.id), LivePageTagsInfo.class);
		assertEquals("Indonesia", saved.country);
		assertEquals("Jakarta", saved.province);
		assertEquals("South Jakarta", saved.city);
		assertEquals("Travel", saved.category);
	}

	/** E8: a country of the area data that has no provinces is saved without one. */
	@Test
	public void locationWithoutProvinceIsSaved() throws Exception {
		final State state = MeTabPath.state();
		final State.User user = state.newUser("Island Dweller");
		final SelecteLocationActivity location = openLocation(state, user);

		ListView countries = (ListView) location.findViewById(R.id.lv_countries);
		countries.performItemClick(null, 2, 2);
		MeTabPath.waitForTexts(location.getWindow().getDecorView(), "Singapore");
		location.findViewById(R.id.tv_right_button).performClick();
		assertNotEquals("Please choose a state or province", ShadowToast.getTextOfLatestToast());
		waitUntilSaved(location);
		LivePageTagsInfo saved = new Gson().fromJson(state.profiles.label(user.id), LivePageTagsInfo.class);
		assertEquals("Singapore", saved.country);
		assertEquals("", saved.province);
		assertEquals("Travel", saved.category);
	}

	/** Opens the location picker (row 8 of the own profile) of a user labelled English/Travel. */
	private static SelecteLocationActivity openLocation(State state, State.User user) throws Exception {
		state.profiles.setLabel(user.id, "{\"language\":\"English\",\"category\":\"Travel\"}");
		OwnDataDetailsActivity details = OwnProfileTest.openDetails(MeTabPath.open(user)).get();
		OwnProfileTest.tapRow(details, 8);
		SelecteLocationActivity location = MeTabPath.next(SelecteLocationActivity.class);
		MeTabPath.waitForTexts(location.getWindow().getDecorView(), "United States");
		return location;
	}

	/** Waits until the list of the picker holds these rows. */
	static void waitForRows(final Activity picker, final int listId, final String... values) throws Exception {
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				java.util.List<String> rows = new java.util.ArrayList<String>();
				ListView list = (ListView) picker.findViewById(listId);
				for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
					rows.add(((SelectInfoItem) list.getAdapter().getItem(i)).value);
				}
				return rows.containsAll(java.util.Arrays.asList(values));
			}
		});
	}

	/**
	 * Taps the value of the list's row showing that text (the row as the list's adapter makes it:
	 * these lists are sized by the screen's layout pass, which the host runs none of).
	 */
	static void tapValue(Activity picker, int listId, String value) throws Exception {
		waitForRows(picker, listId, value);
		ListView list = (ListView) picker.findViewById(listId);
		for (int i = 0; i < list.getAdapter().getCount(); i++) {
			View row = list.getAdapter().getView(i, null, list);
			android.widget.TextView text = (android.widget.TextView) row.findViewById(R.id.tv_value);
			if (value.equals(text.getText().toString())) {
				text.performClick();
				return;
			}
		}
	}

	static void waitUntilSaved(final Activity picker) throws Exception {
		MeTabPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return picker.isFinishing();
			}
		});
	}
}
