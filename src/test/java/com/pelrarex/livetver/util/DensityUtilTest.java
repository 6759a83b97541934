package com.pelrarex.livetver.util;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import org.robolectric.RuntimeEnvironment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** Sizes in dp become pixels by the screen density (xhdpi: 2 px a dp). */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class, qualifiers = "xhdpi")
public class DensityUtilTest {

	@Test
	public void dpToPixelsFollowsDensity() {
		Context context = RuntimeEnvironment.getApplication();
		assertEquals(32, DensityUtil.dip2px(context, 16));
		assertEquals(3.0f, DensityUtil.dpToPx(1.5f, context), 0.001f);
		assertEquals(12, DensityUtil.px2sp(context, 24));
	}
}
