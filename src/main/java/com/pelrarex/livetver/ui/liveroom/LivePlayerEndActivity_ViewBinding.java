/*
 * Binds five views of LivePlayerEndActivity's layout into its fields. Clicks on the follow and
 * go-home views are routed to the activity's onClick through DebouncingOnClickListener, which
 * drops rapid repeat taps. The two clickable views are kept in fields so unbind can detach their
 * listeners before clearing every target field. unbind can run only once.
 */
package com.pelrarex.livetver.ui.liveroom;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.pelrarex.livetver.R;

public class LivePlayerEndActivity_ViewBinding<T extends LivePlayerEndActivity> implements Unbinder {
  protected T target;

  private View goHomeView;

  private View followView;

  @UiThread
  public LivePlayerEndActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.iv_icon = Utils.findRequiredViewAsType(source, R.id.iv_icon, "field 'iv_icon'", ImageView.class);
    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
    target.tv_viewers = Utils.findRequiredViewAsType(source, R.id.tv_viewers, "field 'tv_viewers'", TextView.class);
    // findRequiredView plus castView is used here because the raw view is also needed for the
    // listener. The description names both the field and the method for the error message.
    view = Utils.findRequiredView(source, R.id.tv_follow, "field 'tv_follow' and method 'onClick'");
    target.tv_follow = Utils.castView(view, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    followView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_go_home, "field 'tv_go_home' and method 'onClick'");
    target.tv_go_home = Utils.castView(view, R.id.tv_go_home, "field 'tv_go_home'", TextView.class);
    goHomeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClick(v);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind call throws here because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Detaching the listeners stops these views from keeping a reference to the activity through
    // target.
    followView.setOnClickListener(null);
    followView = null;
    goHomeView.setOnClickListener(null);
    goHomeView = null;

    target.iv_icon = null;
    target.tv_name = null;
    target.tv_viewers = null;
    target.tv_follow = null;
    target.tv_go_home = null;

    this.target = null;
  }
}
