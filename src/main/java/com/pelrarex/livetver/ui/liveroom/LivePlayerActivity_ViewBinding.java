/*
 * Looks up the activity's video background image and room layout by id and stores them in its
 * fields. A missing id or wrong view type throws at bind time. unbind clears both fields and can
 * run only once.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.pelrarex.livetver.R;

public class LivePlayerActivity_ViewBinding<T extends LivePlayerActivity> implements Unbinder {
  protected T target;

  @UiThread
  public LivePlayerActivity_ViewBinding(T target, View source) {
    this.target = target;

    target.iv_video_bg = Utils.findRequiredViewAsType(source, R.id.iv_video_bg, "field 'iv_video_bg'", ImageView.class);
    target.fl_room_layout = Utils.findRequiredViewAsType(source, R.id.fl_room_layout, "field 'fl_room_layout'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");


    target.iv_video_bg = null;
    target.fl_room_layout = null;

    this.target = null;
  }
}
