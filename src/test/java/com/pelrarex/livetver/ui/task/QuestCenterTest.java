package com.pelrarex.livetver.ui.task;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.UpgradeDialog;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * J1: Discover, then "Earn points" lists the server's quests; a done quest is claimed: the server
 * credits its coins and the reward dialog shows. J3: a claim that raises the user's grade brings
 * the grade push, and the upgrade popup shows the new grade.
 */
@RunWith(RobolectricTestRunner.class)
public class QuestCenterTest {

	private State.User user;

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void claimingADoneQuestCreditsItsCoins() throws Exception {
		QuestCenterActivity quests = openQuests("watch-count");
		Shop.Quest quest = quest("watch-count");
		claim(quests, quest);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof RewardDialog;
			}
		});
		assertTrue(StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).contains(quests.getString(R.string.get_success)));
		assertEquals(quest.score, ServerReplacement.state().balance(user, "1"));
		assertEquals("3", ServerReplacement.state().shop.questState(user.id, quest));
	}

	@Test
	public void aHigherGradeShowsTheUpgradePopup() throws Exception {
		QuestCenterActivity quests = openQuests("watch-30");
		claim(quests, quest("watch-30"));
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof UpgradeDialog;
			}
		});
		assertTrue(StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(quests.getString(R.string.upgrade_need_level, "1")));
	}

	private static Shop.Quest quest(String action) {
		for (Shop.Quest q : ServerReplacement.state().shop.quests()) {
			if (q.action.equals(action)) {
				return q;
			}
		}
		return null;
	}

	/** Logs a new user in, who has done the action, and opens Discover, then "Earn points". */
	private QuestCenterActivity openQuests(String doneAction) throws Exception {
		MainTabActivity main = StartPath.launch();
		user = ServerReplacement.state().newUser("Quester");
		ServerReplacement.state().shop.done(user.id, doneAction);
		FreshService.logIn(user);
		main.findViewById(R.id.ll_footbar_tab3).performClick();
		Activity discover = main.getCurrentActivity();
		ListView list = (ListView) discover.findViewById(R.id.mListView);
		list.performItemClick(list.getChildAt(2), 2, 2);
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(QuestCenterActivity.class.getName(), next.getComponent().getClassName());
		QuestCenterActivity quests = Robolectric.buildActivity(QuestCenterActivity.class, next).setup().get();
		StartPath.waitForTexts(quests, Arrays.asList(quests.getString(R.string.daily_quests), quest(doneAction).title));
		return quests;
	}

	/** Taps the claim button in the row of the quest. */
	private static void claim(Activity quests, Shop.Quest quest) {
		ListView list = (ListView) quests.findViewById(R.id.listview_department_member).findViewById(android.R.id.list);
		for (int i = 0; i < list.getChildCount(); i++) {
			View row = list.getChildAt(i);
			TextView title = (TextView) row.findViewById(R.id.tv_title_two);
			if (title != null && quest.title.equals(title.getText().toString())) {
				row.findViewById(R.id.bt_task_two).performClick();
				return;
			}
		}
		throw new AssertionError("no row of " + quest.title);
	}
}
