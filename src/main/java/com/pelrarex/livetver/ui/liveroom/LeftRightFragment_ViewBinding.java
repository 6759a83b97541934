/*
 * Looks up the fragment's view pager and background image by id and stores them in its fields. A
 * missing id or wrong view type throws at bind time. unbind nulls both fields and can run only
 * once.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.support.annotation.UiThread;
import android.support.v4.view.DirectionalViewPager;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrarex.livetver.R;

public class LeftRightFragment_ViewBinding<T extends LeftRightFragment> implements Unbinder {
  protected T target;

  @UiThread
  public LeftRightFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.left_right_viewpager = Utils.findRequiredViewAsType(source, R.id.left_right_viewpager, "field 'left_right_viewpager'", DirectionalViewPager.class);
    target.iv_player_bg = Utils.findRequiredViewAsType(source, R.id.iv_player_bg, "field 'iv_player_bg'", ImageView.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // target is nulled at the end of unbind, so a second call fails here instead of silently doing
    // nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.left_right_viewpager = null;
    target.iv_player_bg = null;

    this.target = null;
  }
}
