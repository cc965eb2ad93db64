/*
 * Hosts one detail screen whose main fragment is picked from the intent's display type, with an
 * emoji input fragment in a second container. The content fragment must implement
 * OnEmojiInputListener: init stores it, and text changes from the emoji input are forwarded to it.
 * The Back key first closes the emoji keyboard or resets its edit text before the screen is
 * allowed to close.
 */
package com.belsara.dudusns.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;

import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.fragment.StrategyCommentFragment;
import com.belsara.dudusns.fragment.TieziDetailFragment;
import com.belsara.dudusns.viewpagerfragment.PostDetailViewPagerFragment;

public class DetailActivity extends BaseActivity implements OnEmojiInputListener {

    //包含emoji输入组件的fragment
    private OnEmojiInputListener contentFragment;
    /**
     * Read from the "shouldComment" extra and only passed on for display type 5; false when the
     * intent has no extras.
     */
    private boolean shouldComment;

    /**
     * Created with the activity so that initView can attach it to the emoji_keyboard container and
     * the key handler can query it.
     */
    public KJEmojiFragment emojiFragment = new KJEmojiFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail;
    }

    @Override
    protected boolean hasToolBar() {
        return super.hasToolBar();
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        super.init(savedInstanceState);
        Intent intent = getIntent();
        // A missing extra defaults to 1, the post detail pager.
        int displayType = intent.getIntExtra("BUNDLE_KEY_DISPLAY_TYPE", 1);
        String title = intent.getStringExtra("TOOLBAR_TITLE ");
        BaseFragment fragment = null;
        Bundle bundle = getIntent().getExtras();
        if (bundle != null) {
            shouldComment = bundle.getBoolean("shouldComment");
        }
        switch (displayType) {
            case 1://詳情
                // Type 1 always overwrites any title extra with the fixed string resource.
                title = getString(R.string.actionbar_title_post_detail);
                fragment = new PostDetailViewPagerFragment();
                break;
            case 2:
                fragment = new StrategyCommentFragment();
                break;
            case 5:
                // For type 5 the post title is set at once, but a non-empty title extra still
                // replaces it below.
                setActionBarTitle(intent.getStringExtra("post_titile"));
                fragment = new TieziDetailFragment();
                ((TieziDetailFragment) fragment).setAutoComment(shouldComment);
                break;
        }
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        // Only display types 1, 2 and 5 assign a fragment, so callers are expected to pass one of
        // them.
        assert fragment != null;
        // The fragment receives the whole extras bundle, so it reads the same keys, such as
        // shouldComment, that were passed to this activity.
        fragment.setArguments(intent.getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        // commitAllowingStateLoss lets the replace go through even if the activity state has
        // already been saved.
        fragmentTransaction.commitAllowingStateLoss();
        // The cast requires every fragment chosen above to implement OnEmojiInputListener, or a
        // ClassCastException is thrown here.
        contentFragment = (OnEmojiInputListener) fragment;
    }

    @Override
    public void onClick(View v) {

    }

    @Override
    public void initView() {
        getSupportFragmentManager().beginTransaction().replace(R.id.emoji_keyboard, emojiFragment, "emoji_fragment").commitAllowingStateLoss();
    }

    @Override
    public void initData() {

    }

    @Override
    public void onTextChanged(Editable texts) {
        // Relies on init having set contentFragment before the emoji input reports any text.
        contentFragment.onTextChanged(texts);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back first closes an open keyboard, or else clears the edit text's tag and resets its
        // hint. Either one takes the press, so the screen stays open.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            try {
                if (emojiFragment != null && emojiFragment.isKeyboardShowing()) {
                    emojiFragment.hideKeyboard();
                    return true;
                } else if (emojiFragment != null && emojiFragment.getEditText().getTag() != null) {
                    emojiFragment.getEditText().setTag(null);
                    emojiFragment.getEditText().setHint("说点什么吧");
                    return true;
                }
            } catch (NullPointerException e) {
                // A null edit text, for instance before the emoji fragment has built its view,
                // lands here and the key falls through to the default handling.
                e.printStackTrace();
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void onInputClosed() {

    }

    @Override
    public void onBackPressed() {
        if (null != contentFragment) {
            // Only the post pager gets a handleBack call; the activity then closes in every case.
            if (contentFragment instanceof PostDetailViewPagerFragment) {
                ((PostDetailViewPagerFragment) contentFragment).handleBack();
            }
        }
        super.onBackPressed();
    }
}
