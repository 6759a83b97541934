package com.pelrarex.livetver.ui.payment;

import static org.junit.Assert.assertEquals;

import com.pelrarex.livetver.service.FreshService;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import server.ServerReplacement;
import server.Shop;
import server.State;

/**
 * I7: nothing in the app calls the order request helper, so its public call submits a recharge
 * order of the 100-coin product for a user: the server makes the order and answers its
 * transaction id.
 */
@RunWith(RobolectricTestRunner.class)
public class ReqOrderTest {

	@Test
	public void submitsAnOrder() throws Exception {
		FreshService.start();
		State.User user = ServerReplacement.state().newUser("Orderer");
		JSONObject answer = new JSONObject(order(user, "coins_100"));
		assertEquals(0, answer.getInt("result"));
		Shop.Order order = ServerReplacement.state().shop.orders(user.id).get(0);
		assertEquals(order.transactionId, answer.getString("transactionId"));
		assertEquals(100, order.coins);
	}

	private static String order(State.User user, String goodsId) {
		return ReqOrderUtils.rechargeOrderReq(ReqOrderUtils.RECHARGE_MERCHANT_ID, user.id, user.id, "U1", "200", 0, null,
				null, null, "1", null, "100000", "LiveTver", "1.0", goodsId, goodsId, null, null, null, "android",
				null, null, ReqOrderUtils.REQUEST_TYPE_ACCOUNT_RECHARGE, null, null, null, null, null, null, "GP", "USD",
				null, null, "1.0", null, null, "coin", null, null, null, null, null, "3.6.0", null, null, null);
	}
}
