/*
 * Binds the layout view with id media_controller to the fragment's mediaControllerView field when
 * inject runs, failing if the view is absent, and sets that field back to null in reset.
 */
package com.belsara.dudusns.live.fragment;

import android.view.View;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class LectureLiveFragment$$ViewInjector<T extends LectureLiveFragment> implements ButterKnife.Injector<T> {
  @Override public void inject(ButterKnife.Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, R.id.media_controller, "field 'mediaControllerView'");
    target.mediaControllerView = finder.castView(view, R.id.media_controller, "field 'mediaControllerView'");
  }

  @Override public void reset(T target) {
    target.mediaControllerView = null;
  }
}
