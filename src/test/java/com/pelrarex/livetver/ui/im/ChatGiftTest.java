package com.pelrarex.livetver.ui.im;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;
import android.widget.TextView;

import com.pelrarex.live.sdk.lib.widget.ScrollLayout;
import com.pelrarex.livetver.R;
import com.pelrarex.livetver.network.tlv2.packet.girl.QueryItemInfo;
import com.pelrarex.livetver.service.FreshService;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.ChatGiftDialog;

import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * F10: the chat's gift sheet lists the chat gifts and the user's coins; tapping a gift gives it to
 * the chat partner, paid from the user's balance on the server.
 */
@RunWith(RobolectricTestRunner.class)
public class ChatGiftTest {

	@After
	public void closeScreens() {
		// an open sheet stays registered for the gift pages and balances of later tests
		if (ChatGiftDialog.instance != null) {
			ChatGiftDialog.instance.dismiss();
		}
		OpenScreens.closeAll();
	}

	@Test
	public void giftPaidFromTheBalance() throws Exception {
		FreshService.start();
		final State state = ServerReplacement.state();
		final State.User me = state.newUser("Giver");
		final State.User other = state.newUser("Taker");
		state.credit(me, Shop.COINS, 25);
		FreshService.logIn(me);
		long start = System.currentTimeMillis();
		UserChatActivity chat = PrivateChatTest.open(other);
		chat.findViewById(R.id.btn_gift).performClick();
		final ChatGiftDialog sheet = (ChatGiftDialog) ShadowDialog.getLatestDialog();
		final ScrollLayout pages = (ScrollLayout) sheet.findViewById(R.id.live_sdk_scrollLayout);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return pages.getChildCount() > 0
						&& "25".equals(((TextView) sheet.findViewById(R.id.tv_gift_balance)).getText().toString());
			}
		});
		GridView grid = (GridView) pages.getChildAt(0);
		int kiss = -1;
		for (int i = 0; i < grid.getAdapter().getCount(); i++) {
			if ("Kiss".equals(((QueryItemInfo) grid.getAdapter().getItem(i)).getName())) {
				kiss = i;
			}
		}
		assertTrue(kiss >= 0);
		grid.performItemClick(grid.getAdapter().getView(kiss, null, grid), kiss, kiss);
		assertTrue(!sheet.isShowing());
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return state.balance(me, Shop.COINS) == 15;
			}
		});
		List<long[]> received = state.ranking(true, start);
		assertEquals(other.id, received.get(0)[0]);
		assertEquals(10, received.get(0)[1]);
	}
}
