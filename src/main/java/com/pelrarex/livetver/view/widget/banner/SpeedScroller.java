/*
 * A Scroller that multiplies the duration of each five-argument startScroll call by a settable
 * factor.
 */
package com.pelrarex.livetver.view.widget.banner;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

public class SpeedScroller extends Scroller {
	/**
	 * 1.0 keeps the requested durations until setDurationScale changes it.
	 */
	private double durationScale = 1.0;

	public SpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public void setDurationScale(double scale) {
		durationScale = scale;
	}

	/**
	 * The product is truncated to int: scale 2.0 turns 250 ms into 500, and scale 0.5 turns 255 ms
	 * into 127.
	 */
	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// Scale the requested duration
		super.startScroll(startX, startY, dx, dy, (int) (duration * durationScale));
	}
}
