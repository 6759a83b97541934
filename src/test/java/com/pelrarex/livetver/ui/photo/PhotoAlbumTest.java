package com.pelrarex.livetver.ui.photo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ListView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.yayaline.Screens;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import server.Moments;
import server.ServerReplacement;
import server.State;

/**
 * G7: my album grid lists my pictures from the server (after the add tile); a long press sets one
 * as the cover of my albums and deletes another. G9: another user's picture is praised, reported
 * (a blank reason refused) and commented on.
 */
@RunWith(RobolectricTestRunner.class)
public class PhotoAlbumTest {

	@Test
	public void ownAlbumsSetCoverAndDelete() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Photographer");
		Moments.Album first = state.moments.addAlbum(me.id, me.id, "1", "Morning", "http://img.service.example/files/a.png", null, null, 0);
		Moments.Album second = state.moments.addAlbum(me.id, me.id, "1", "Evening", "http://img.service.example/files/b.png", null, null, 0);
		FreshService.logIn(me);

		PhotoMActivity albums = open(me);
		final GridView grid = ((PullToRefreshGridView) albums.findViewById(R.id.gv_picture)).getRefreshableView();
		Screens.waitFor(() -> grid.getAdapter().getCount() == 3);

		// tile 1 is the newest picture ("Evening"), tile 2 the older one: make "Morning" the cover
		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 2, 0);
		Dialog menu = ShadowDialog.getLatestDialog();
		ListView actions = (ListView) menu.findViewById(R.id.listView);
		assertEquals(3, actions.getAdapter().getCount());
		shadowOf(actions).performItemClick(1);
		Screens.waitFor(() -> Long.valueOf(first.id).equals(state.moments.cover(me.id)));
		Screens.waitFor(() -> albums.getString(R.string.setting_success).equals(ShadowToast.getTextOfLatestToast()));

		grid.getOnItemLongClickListener().onItemLongClick(grid, null, 1, 0);
		shadowOf((ListView) ShadowDialog.getLatestDialog().findViewById(R.id.listView)).performItemClick(2);
		Screens.waitFor(() -> grid.getAdapter().getCount() == 2);
		assertNull(state.moments.album(second.id));
	}

	@Test
	public void praiseReportAndCommentAnotherUsersPicture() throws Exception {
		FreshService.start();
		State state = ServerReplacement.state();
		State.User me = state.newUser("Visitor");
		State.User owner = state.newUser("Painter");
		Moments.Album picture = state.moments.addAlbum(owner.id, owner.id, "1", "My canvas", "http://img.service.example/files/c.png", null, null, 0);
		FreshService.logIn(me);

		PhotoMActivity albums = open(owner);
		final GridView grid = ((PullToRefreshGridView) albums.findViewById(R.id.gv_picture)).getRefreshableView();
		Screens.waitFor(() -> grid.getAdapter().getCount() == 1);
		grid.getOnItemClickListener().onItemClick(grid, null, 0, 0);
		PhotoAlbumView view = Screens.next(PhotoAlbumView.class);
		Screens.waitForText(Screens.root(view), "1/1");

		Screens.viewsWithId(Screens.root(view), R.id.ll_some_praise).get(0).performClick();
		Screens.waitFor(() -> picture.praisers.contains(me.id));

		view.findViewById(R.id.tv_right_button).performClick();
		Dialog report = ShadowDialog.getLatestDialog();
		report.findViewById(R.id.btn_conform).performClick();
		assertEquals(view.getString(R.string.content_is_null), ShadowToast.getTextOfLatestToast());
		((EditText) report.findViewById(R.id.dt_input)).setText("not the owner's work");
		report.findViewById(R.id.btn_conform).performClick();
		Screens.waitFor(() -> view.getString(R.string.report_success).equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(me.id + ":not the owner's work", picture.reports.get(0));

		Screens.viewsWithId(Screens.root(view), R.id.liner_comments).get(0).performClick();
		PhotoAlbumAllComments comments = Screens.next(PhotoAlbumAllComments.class);
		((EditText) comments.findViewById(R.id.edit_comments)).setText("Beautiful colours");
		comments.findViewById(R.id.btn_send_comments).performClick();
		Screens.waitFor(() -> picture.replies.size() == 1);
		Screens.waitForText(Screens.root(comments), "Beautiful colours");
	}

	/** The album grid of a user's own pictures (type 1), as its screen is opened. */
	private static PhotoMActivity open(State.User owner) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PhotoMActivity.class);
		intent.putExtra("type", "1");
		intent.putExtra("belongId", owner.id);
		return Robolectric.buildActivity(PhotoMActivity.class, intent).setup().get();
	}
}
