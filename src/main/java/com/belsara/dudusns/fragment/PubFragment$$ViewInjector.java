/*
 * Binds the eight view fields of a PubFragment to views found by id in a given source, and clears
 * them again. inject looks up each id as a required view and casts it to the field's declared
 * type; reset sets every one of those fields back to null.
 */
package com.belsara.dudusns.fragment;

import butterknife.ButterKnife;

import com.belsara.dudusns.R;

public class PubFragment$$ViewInjector<T extends com.belsara.dudusns.fragment.PubFragment> implements ButterKnife.Injector<T> {
  /**
   * Each lookup is required, so a layout without one of these ids fails here with the quoted field
   * name. castView fails the same way when the found view is not of the cast type.
   */
  @Override public void inject(final ButterKnife.Finder finder, final T target, Object source) {
    target.mIbEmoji = (android.widget.ImageButton) finder.castView(finder.findRequiredView(source, R.id.ib_emoji_keyboard, "field 'mIbEmoji'"), R.id.ib_emoji_keyboard, "field 'mIbEmoji'");
    target.mIbPicture = (android.widget.ImageButton) finder.castView(finder.findRequiredView(source, R.id.ib_picture, "field 'mIbPicture'"), R.id.ib_picture, "field 'mIbPicture'");
    target.mIbMention = (android.widget.ImageButton) finder.castView(finder.findRequiredView(source, R.id.ib_mention, "field 'mIbMention'"), R.id.ib_mention, "field 'mIbMention'");
    target.mIbTrendSoftware = (android.widget.ImageButton) finder.castView(finder.findRequiredView(source, R.id.ib_trend_software, "field 'mIbTrendSoftware'"), R.id.ib_trend_software, "field 'mIbTrendSoftware'");
    target.mTvClear = (android.widget.TextView) finder.castView(finder.findRequiredView(source, R.id.tv_clear, "field 'mTvClear'"), R.id.tv_clear, "field 'mTvClear'");
    target.mEtInput = (android.widget.EditText) finder.castView(finder.findRequiredView(source, R.id.et_content, "field 'mEtInput'"), R.id.et_content, "field 'mEtInput'");
    target.mEtTitle = (android.widget.EditText) finder.castView(finder.findRequiredView(source, R.id.et_title, "field 'mEtTitle'"), R.id.et_title, "field 'mEtTitle'");
    target.mRvPreImages = (android.support.v7.widget.RecyclerView) finder.castView(finder.findRequiredView(source, R.id.rv_pre_images, "field 'mRvPreImages'"), R.id.rv_pre_images, "field 'mRvPreImages'");
  }

  /**
   * Must stay in step with inject: every field bound there needs a matching null here, or the
   * fragment keeps a reference to a view it no longer shows.
   */
  @Override public void reset(T target) {
    target.mIbEmoji = null;
    target.mIbPicture = null;
    target.mIbMention = null;
    target.mIbTrendSoftware = null;
    target.mTvClear = null;
    target.mEtInput = null;
    target.mEtTitle = null;
    target.mRvPreImages = null;
  }
}
