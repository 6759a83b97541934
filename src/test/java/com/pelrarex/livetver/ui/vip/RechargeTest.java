package com.pelrarex.livetver.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.Editable;
import android.text.TextWatcher;
import android.widget.GridView;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.ui.MainTabActivity;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.MessageDialog2;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import server.ServerReplacement;
import server.Shop;
import server.ShopHandlers;
import server.State;

/**
 * I2, R5: the user picks the 600-coin product and pays through Google Play: the server makes an
 * order, the WA pay dialog lists the GOOGLE channel, and the Play billing stand-in refuses the
 * purchase: the spinner goes and its cancel closes the pay dialog, the order stays unpaid and the
 * balance stays. I3: paying by MelsaVan makes an order too and the MelsaVan
 * stand-in answers "not paid", which the screen shows. I6: when the pay server reports an order
 * paid, the recharge push raises the balance the coins tab shows.
 */
@RunWith(RobolectricTestRunner.class)
public class RechargeTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
		com.wa.sdk.wa.pay.dialog.PayDialog.cancelPayDialog();
	}

	@Test
	public void googlePlayLeavesTheOrderUnpaid() throws Exception {
		MallActivity mall = MallTest.openMall(500);
		List<Shop.Order> orders = pay(mall, R.id.btn_wsdkpay);
		final Dialog payDialog = ShadowDialog.getLatestDialog();
		GridView channels = (GridView) payDialog.findViewById(mall.getResources().getIdentifier("wa_sdk_gv_pay_form", "id", mall.getPackageName()));
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return channels.getAdapter() != null && channels.getAdapter().getCount() > 0;
			}
		});
		channels.performItemClick(null, 0, 0);
		final Dialog spinner = ShadowDialog.getLatestDialog();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return spinner != payDialog && !spinner.isShowing() && !payDialog.isShowing();
			}
		});
		StartPath.waitForTexts(mall, Arrays.asList("500"));
		assertEquals("coins_600", orders.get(0).productId);
		assertFalse(orders.get(0).paid);
		assertEquals(500, ServerReplacement.state().balance(MallTest.buyer(), "1"));
	}

	@Test
	public void melsaVanAnswersNotPaid() throws Exception {
		MallActivity mall = MallTest.openMall(500);
		List<Shop.Order> orders = pay(mall, R.id.btn_melsavan);
		assertEquals("100", orders.get(0).cardType);
		assertTrue(ShadowDialog.getLatestDialog() instanceof MessageDialog2);
		assertTrue(StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView()).toString().contains("not completed"));
	}

	@Test
	public void paidOrderRaisesTheBalance() throws Exception {
		final MallActivity mall = MallTest.openMall(500);
		// A11: the Me tab, behind the mall, shows each balance it is given as "Coins: n", the push's too.
		final MainTabActivity main = ReflectionHelpers.<ActivityController<MainTabActivity>>getStaticField(StartPath.class, "lastMain").get();
		main.findViewById(R.id.ll_footbar_tab4).performClick();
		final List<String> shown = new ArrayList<String>();
		((TextView) main.getCurrentActivity().findViewById(R.id.tv_douya)).addTextChangedListener(new TextWatcher() {
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				shown.add(s.toString());
			}
			public void afterTextChanged(Editable s) {
			}
		});
		State state = ServerReplacement.state();
		Shop.Order order = state.shop.newOrder(MallTest.buyer().id, "coins_100", "200");
		assertTrue(ShopHandlers.orderPaid(state, order.transactionId));
		StartPath.waitForTexts(mall, Arrays.asList("600"));
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return shown.contains(main.getString(R.string.userinfo_douya, "600"))
						&& "600".equals(((TextView) mall.findViewById(R.id.tv_currentMoney)).getText().toString());
			}
		});
		assertFalse(shown.toString(), shown.contains("600"));
		assertEquals(600, state.balance(MallTest.buyer(), "1"));
	}

	/** Taps the second product and the pay button; waits for the order and the dialog that follows it. */
	private static List<Shop.Order> pay(final MallActivity mall, final int button) throws Exception {
		final GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.mgv_coinlist)).getRefreshableView();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2
						&& mall.findViewById(button).isShown();
			}
		});
		grid.performItemClick(null, 1, 1);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ((com.pelrarex.livetver.model.CoinInfo) grid.getAdapter().getItem(1)).isSelected();
			}
		});
		mall.findViewById(button).performClick();
		final State.User user = MallTest.buyer();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return !ServerReplacement.state().shop.orders(user.id).isEmpty() && ShadowDialog.getLatestDialog() != null
						&& !(ShadowDialog.getLatestDialog() instanceof com.pelrarex.livetver.ui.dialog.LoadingDialog2);
			}
		});
		return ServerReplacement.state().shop.orders(user.id);
	}
}
