/*
 * Binds the dialog's up_down_viewpager field to the view with that id inside the inflated root,
 * failing if it is absent or of another type; unbind clears the field and the target and throws if
 * called a second time.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrarex.livetver.R;
import com.pelrarex.livetver.view.widget.VerticalViewPager;

public class LivePlayerPanelBaseDialog_ViewBinding<T extends LivePlayerPanelBaseDialog> implements Unbinder {
  protected T target;

  @UiThread
  public LivePlayerPanelBaseDialog_ViewBinding(T target, View source) {
    this.target = target;

    target.up_down_viewpager = Utils.findRequiredViewAsType(source, R.id.up_down_viewpager, "field 'up_down_viewpager'", VerticalViewPager.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.up_down_viewpager = null;

    this.target = null;
  }
}
