/*
 * Binds and clears the media controller view of LectureChatRoomFragment: inject finds the required
 * view by its resource id in the source and casts it into the field, while reset sets the field
 * back to null.
 */
package com.belsara.dudusns.live.fragment;

import android.view.View;

import butterknife.ButterKnife.Finder;
import butterknife.ButterKnife.Injector;

public class LectureChatRoomFragment$$ViewInjector<T extends LectureChatRoomFragment> implements Injector<T> {
  @Override public void inject(Finder finder, final T target, Object source) {
    View view;
    view = finder.findRequiredView(source, 2131558593, "field 'mediaControllerView'");
    target.mediaControllerView = finder.castView(view, 2131558593, "field 'mediaControllerView'");
  }

  @Override public void reset(T target) {
    target.mediaControllerView = null;
  }
}
