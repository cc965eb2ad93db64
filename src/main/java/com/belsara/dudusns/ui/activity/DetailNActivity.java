/*
 * Hosts a detail screen with a bottom action bar and an emoji input panel that can attach up to
 * nine images. init chooses the content fragment from the display type and keeps it as the emoji
 * text listener. Bar clicks are forwarded to a PlayerStateListener that other code installs
 * through setListener; until then they do nothing. The emoji panel is shown and hidden through
 * showEmojiKeyboard and hideEmojiKeyboard, a touch-down over the content area hides it, and Back
 * walks through keyboard, web history and the fragment's own handling. Picked images are merged
 * into a shared adapter without repeats.
 */
package com.belsara.dudusns.ui.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.text.Editable;
import android.text.TextUtils;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.OnClick;

import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.PublishPicAdapter;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.base.BaseFragment;
import com.belsara.dudusns.dudu_library.emoji.KJEmojiNFragment;
import com.belsara.dudusns.dudu_library.emoji.OnEmojiInputListener;
import com.belsara.dudusns.dudu_library.media.SelectImageActivity;
import com.belsara.dudusns.fragment.StrategyCommentFragment;
import com.belsara.dudusns.fragment.TieziDetailNFragment;
import com.belsara.dudusns.listener.PlayerStateListener;
import com.belsara.dudusns.viewpagerfragment.PostDetailViewPagerFragment;

import java.util.ArrayList;
import java.util.List;

public class DetailNActivity extends BaseActivity implements OnEmojiInputListener, SelectImageActivity.ImageSelectListener {

    public ImageView commentIcon;
    public TextView commentText;
    private View container;
    public ImageView upIcon;
    public ImageView collectIcon;
    public ImageView shangIcon;
    public ImageView shareIcon;
    public TextView upText;
    /**
     * Stays null until setListener is called, and each bar click is ignored while it is null.
     */
    public PlayerStateListener listener;
    /**
     * Buffer reused by every touch-down for the container's screen position, created in initView.
     */
    private int[] location;
    //包含emoji输入组件的fragment
    private OnEmojiInputListener contentFragment;
    private boolean shouldComment;

    /**
     * Holds the chosen image paths; built in initView and attached to the emoji panel's list the
     * first time the panel is shown.
     */
    private PublishPicAdapter imageAdapter;

    public KJEmojiNFragment emojiFragment = new KJEmojiNFragment();

    @Override
    protected int getLayoutId() {
        return R.layout.activity_detail_n;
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
                // Type 1 always replaces any title extra with the fixed string resource.
                title = getString(R.string.actionbar_title_post_detail);
                fragment = new PostDetailViewPagerFragment();
                break;
            case 2:
                fragment = new StrategyCommentFragment();
                break;
            case 5:
                setActionBarTitle(intent.getStringExtra("post_titile"));
                fragment = new TieziDetailNFragment();
                ((TieziDetailNFragment) fragment).setOpenEmojiOnLoad(shouldComment);
                break;
        }
        if (!TextUtils.isEmpty(title)) {
            setActionBarTitle(title);
        }
        // Only display types 1, 2 and 5 assign a fragment, so callers are expected to pass one of
        // them.
        assert fragment != null;
        fragment.setArguments(intent.getExtras());
        FragmentManager fragmentManager = getSupportFragmentManager();
        FragmentTransaction fragmentTransaction = fragmentManager.beginTransaction();
        fragmentTransaction.replace(R.id.container, fragment, fragment.getClass().getSimpleName());
        fragmentTransaction.commitAllowingStateLoss();
        // Every fragment chosen above must implement OnEmojiInputListener, or the cast throws.
        contentFragment = (OnEmojiInputListener) fragment;
    }

    @OnClick({R.id.ll_detail_comment, R.id.ll_detail_up, R.id.ll_detail_collect, R.id.ll_detail_share, R.id.ll_detail_shang})
    @Override
    public void onClick(View v) {
        // Each bar button maps to one listener callback: comment to onCommentClick, up to onDiggClick, collect
        // to onCollectClick, share to onShareClick, shang to onRewardClick.
        switch (v.getId()) {
            case R.id.ll_detail_comment:
                if (listener != null)
                    listener.onCommentClick();
                break;
            case R.id.ll_detail_up:
                if (listener != null)
                    listener.onDiggClick();
                break;
            case R.id.ll_detail_collect:
                if (listener != null)
                    listener.onCollectClick();
                break;
            case R.id.ll_detail_share:
                if (listener != null)
                    listener.onShareClick();
                break;
            case R.id.ll_detail_shang:
                if (listener != null)
                    listener.onRewardClick();
                break;
        }
    }

    @Override
    public void initView() {
        container = findViewById(R.id.container);
        commentIcon = (ImageView) findViewById(R.id.detail_comment_iv);
        upIcon = (ImageView) findViewById(R.id.detail_up_iv);
        collectIcon = (ImageView) findViewById(R.id.detail_collect_iv);
        shangIcon = (ImageView) findViewById(R.id.detail_shang_iv);
        shareIcon = (ImageView) findViewById(R.id.detail_share_iv);
        commentText = (TextView) findViewById(R.id.detail_comment_tv);
        upText = (TextView) findViewById(R.id.detail_up_tv);

        // The emoji fragment goes into its own container, separate from the content fragment
        // placed in init.
        getSupportFragmentManager().beginTransaction().replace(R.id.emoji_keyboard, emojiFragment, "emoji_fragment").commitAllowingStateLoss();
        imageAdapter = new PublishPicAdapter(this, new PublishPicAdapter.OnAddClickListener() {
            @Override
            public void onAddClick() {
                // The add tile opens the picker with a limit of 9 and the adapter's current items;
                // results come back through onImagesSelected.
                SelectImageActivity.start(DetailNActivity.this, 9, true, imageAdapter.getItems(), DetailNActivity.this);
            }
        });
        location = new int[2];
    }

    @Override
    public void initData() {
    }

    @Override
    public void onTextChanged(Editable texts) {
        contentFragment.onTextChanged(texts);
    }

    @Override
    public void onInputClosed() {
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // a touch above the bottom of the content area closes the emoji keyboard
        if (ev.getAction() == MotionEvent.ACTION_DOWN) {
            container.getLocationOnScreen(location);
            // location[1] is the container's top on screen, so the test covers everything above
            // its bottom edge. Example: top 200 and height 1000 give a limit of 1200, so a touch
            // at 900 hides the panel and a touch at 1300 on the bar below leaves it open. The
            // event is still dispatched either way.
            if (ev.getRawY() < location[1] + container.getHeight()) {
                hideEmojiKeyboard();
            }
        }
        return super.dispatchTouchEvent(ev);
    }

    @Override
    public void onBackPressed() {
        // Order matters: an open keyboard closes first, then web view history, then the fragment's
        // handleBack. The post pager (after handleBack), other fragment types and no content fragment reach
        // super.onBackPressed.
        if (emojiFragment != null && emojiFragment.isKeyboardShowing()) {
            emojiFragment.hideKeyboard();
        } else if (null != contentFragment) {
            if (contentFragment instanceof PostDetailViewPagerFragment) {
                ((PostDetailViewPagerFragment) contentFragment).handleBack();
                super.onBackPressed();
            } else if (contentFragment instanceof TieziDetailNFragment) {
                // This branch never calls super.onBackPressed itself: it steps back in the web
                // view's history or hands the press to the fragment.
                TieziDetailNFragment f = (TieziDetailNFragment) contentFragment;
                if (f.getWebView() != null && f.getWebView().canGoBack()) {
                    f.getWebView().goBack();
                } else {
                    f.handleBack();
                }
            } else {
                super.onBackPressed();
            }
        } else {
            super.onBackPressed();
        }
    }

    public void setListener(PlayerStateListener listener) {
        this.listener = listener;
    }

    public void showEmojiKeyboard() {
        findViewById(R.id.emoji_keyboard).setVisibility(View.VISIBLE);
        // The adapter is attached only once, and this needs the emoji fragment's view to have been
        // created already.
        if (emojiFragment.getImageListView().getAdapter() == null) {
            //设置添加图片
            emojiFragment.getImageListView().setAdapter(imageAdapter);
        }
        emojiFragment.showKeyboard();
    }

    public void hideEmojiKeyboard() {
        // Hiding the keyboard alone does not collapse the panel, so its container is also set to
        // GONE.
        emojiFragment.hideKeyboard();
        findViewById(R.id.emoji_keyboard).setVisibility(View.GONE);
    }

    @Override
    public void onImagesSelected(String[] images) {
        List<String> items = imageAdapter.getItems();
        // Each path is checked only against the adapter's current items, so a re-picked image is
        // not added twice. Example: items a and b, picked b and c, and only c is added.
        ArrayList<String> strings = new ArrayList<String>(images.length);
        for (int i = 0; i < images.length; i++) {
            if (!items.contains(images[i])) {
                strings.add(images[i]);
            }
        }
        imageAdapter.addAll(strings);
        // The 9 matches the limit passed to the picker. With three images the text reports 3
        // chosen and 6 remaining.
        emojiFragment.getImageCountView().setText("已选" + imageAdapter.getItems().size() + "张，还剩" + (9 - imageAdapter.getItems().size()) + "可选");
    }

    public PublishPicAdapter getImageAdapter() {
        return imageAdapter;
    }
}
