package com.pelrarex.livetver.ui.vip;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.widget.GridView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.pulltorefresh.library.PullToRefreshGridView;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.dialog.DoubleButtonDialog;

import java.util.Arrays;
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
 * I4: on the mall's cars tab the user picks the second car and buys its first day option: the
 * server charges its price in coins, the balance shown drops and the user owns the car; with too
 * few coins the purchase is refused and the recharge prompt shows.
 */
@RunWith(RobolectricTestRunner.class)
public class CarBuyTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void buyingACarChargesTheCoins() throws Exception {
		MallActivity mall = buySecondCar(1000);
		final State state = ServerReplacement.state();
		final State.User buyer = MallTest.buyer();
		StartPath.waitForTexts(mall, Arrays.asList(mall.getString(R.string.userinfo_douya, "200")));
		assertEquals(200, state.balance(buyer, "1"));
		assertEquals("Night Cruiser", state.shop.ownedCars(buyer.id).get(0).car.name);
	}

	@Test
	public void tooFewCoinsAreRefused() throws Exception {
		final MallActivity mall = buySecondCar(500);
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return ShadowDialog.getLatestDialog() instanceof DoubleButtonDialog;
			}
		});
		assertTrue(StartPath.texts(ShadowDialog.getLatestDialog().getWindow().getDecorView())
				.contains(mall.getString(R.string.balance_tip_to_recharge)));
		assertEquals(500, ServerReplacement.state().balance(MallTest.buyer(), "1"));
		assertTrue(ServerReplacement.state().shop.ownedCars(MallTest.buyer().id).isEmpty());
	}

	/** Opens the cars tab, waits for the cars of the server, taps the second one and Buy. */
	private static MallActivity buySecondCar(long coins) throws Exception {
		final MallActivity mall = MallTest.openMall(coins);
		((ViewPager) mall.findViewById(R.id.viewpager)).setCurrentItem(1);
		final Shop.Car car = ServerReplacement.state().shop.cars().get(1);
		final GridView grid = ((PullToRefreshGridView) mall.findViewById(R.id.gridView)).getRefreshableView();
		StartPath.waitFor(new Callable<Boolean>() {
			public Boolean call() {
				return grid.getAdapter() != null && grid.getAdapter().getCount() == 2;
			}
		});
		grid.performItemClick(null, 1, 1);
		int price = car.options.values().iterator().next()[1];
		StartPath.waitForTexts(mall, Arrays.asList(String.valueOf(price)));
		mall.findViewById(R.id.btn_buy).performClick();
		return mall;
	}
}
