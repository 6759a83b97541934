package com.pelrarex.live.sdk.lib.gift;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.pelrarex.live.sdk.lib.utils.TimeUtil;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The daily gift use records FenberixLive1 keeps: CacheData stores the TempGift list of a type and
 * gives it back (nulls dropped, empty when nothing is stored or it was deleted); a record whose
 * time is not today is out of date.
 */
@RunWith(RobolectricTestRunner.class)
// Runs with the manifest's YayaApplication: the storage dir and TLV classes read
// YayaApplication.getAppContext().
public class CacheDataTest {

	@After
	public void tearDown() {
		CacheData.deleteData(CacheData.TYPE_TEMP_GIFT);
	}

	private static TempGift temp(long id, long time, Integer useTimes, int usedTimes) {
		TempGift t = new TempGift();
		t.setId(id);
		t.setTime(time);
		t.setUseTimes(useTimes);
		t.setUsedTimes(usedTimes);
		return t;
	}

	@Test
	public void keepsAndExpiresTheDailyUseRecords() {
		CacheData.deleteData(CacheData.TYPE_TEMP_GIFT);
		assertTrue(CacheData.queryTempGiftList(CacheData.TYPE_TEMP_GIFT).isEmpty());

		long now = System.currentTimeMillis();
		List<TempGift> list = new ArrayList<>(Arrays.asList(temp(7L, now, 3, 2), null, temp(9L, now, 1, 1)));
		CacheData.saveTempGiftList(CacheData.TYPE_TEMP_GIFT, list);

		List<TempGift> back = CacheData.queryTempGiftList(CacheData.TYPE_TEMP_GIFT);
		assertEquals(2, back.size());
		assertEquals(Long.valueOf(7L), back.get(0).getId());
		assertEquals(Integer.valueOf(3), back.get(0).getUseTimes());
		assertEquals(2, back.get(0).getUsedTimes());
		assertEquals(now, back.get(1).getTime());
		assertTrue(TimeUtil.isToday(back.get(0).getTime()));
		assertFalse(TimeUtil.isToday(now - 2 * 24 * 3600 * 1000L));
		// other types are kept apart
		assertTrue(CacheData.queryTempGiftList(2).isEmpty());

		CacheData.deleteData(CacheData.TYPE_TEMP_GIFT);
		assertTrue(CacheData.queryTempGiftList(CacheData.TYPE_TEMP_GIFT).isEmpty());
	}
}
