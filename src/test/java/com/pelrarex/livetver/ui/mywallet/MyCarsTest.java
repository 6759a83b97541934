package com.pelrarex.livetver.ui.mywallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.ui.StartPath;
import com.pelrarex.livetver.ui.vip.MallTest;
import com.pelrarex.livetver.ui.vip.MallActivity;

import java.util.Arrays;
import java.util.concurrent.Callable;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * I5: from the mall's "My cars" the user sees the car they own, puts it in use (the server now
 * shows it when they enter rooms) and stops using it again.
 */
@RunWith(RobolectricTestRunner.class)
public class MyCarsTest {

	@After
	public void forgetPreferences() {
		StartPath.forget();
	}

	@Test
	public void useAndStopACar() throws Exception {
		MallActivity mall = MallTest.openMall(0);
		final State state = ServerReplacement.state();
		final State.User user = MallTest.buyer();
		final Shop.Car car = state.shop.cars().get(0);
		state.shop.own(user.id, car, 7, 300);

		mall.findViewById(R.id.tv_right_button).performClick();
		Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
		assertEquals(MyCarsActivity.class.getName(), next.getComponent().getClassName());
		final MyCarsActivity cars = Robolectric.buildActivity(MyCarsActivity.class, next).setup().get();
		StartPath.waitForTexts(cars, Arrays.asList(car.name, cars.getString(R.string.btn_use)));

		withText(cars.getWindow().getDecorView(), cars.getString(R.string.btn_use)).performClick();
		StartPath.waitForTexts(cars, Arrays.asList(car.name, cars.getString(R.string.stop_using)));
		assertTrue(state.shop.ownedCars(user.id).get(0).inUse);

		withText(cars.getWindow().getDecorView(), cars.getString(R.string.stop_using)).performClick();
		StartPath.waitForTexts(cars, Arrays.asList(car.name, cars.getString(R.string.btn_use)));
		assertFalse(state.shop.ownedCars(user.id).get(0).inUse);
	}

	/** The first visible text view showing exactly that text. */
	static View withText(View view, String text) {
		if (view.getVisibility() != View.VISIBLE) {
			return null;
		}
		if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
			return view;
		}
		if (view instanceof ViewGroup) {
			for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
				View found = withText(((ViewGroup) view).getChildAt(i), text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
