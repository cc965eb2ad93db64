/*
 * Shows the signed-in account's profile in a header above three tabbed pages of posts and
 * mentions. saveCache asks the server for the user record of the current uid and hands the reply
 * to requestHandler. parseData turns a response into a User, and onDataLoaded stores it and
 * redraws the header. createView must run before onActivityCreated, because onActivityCreated uses
 * the toolbar that createView looks up. The options menu offers a publish action that opens the
 * post editor as a friends-circle post.
 */
package com.belsara.dudusns.viewpagerfragment;

import android.os.Bundle;
import android.support.v7.widget.Toolbar;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.belsara.dudusns.account.AccountManager;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.remote.DataRequests;
import com.belsara.dudusns.base.BaseHaveHeaderViewPagerFragment;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.api.ImageOptions;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.StringUtil;
import com.belsara.dudusns.fragment.CommentMeFragment;
import com.belsara.dudusns.fragment.PostFragment;
import com.belsara.dudusns.ui.LivePageType;
import com.belsara.dudusns.util.AppNavigator;

import java.io.Serializable;

public class AbroadQuanViewPagerFragmet extends BaseHaveHeaderViewPagerFragment {


    /**
     * The header views are assigned in createView and stay null until it runs.
     */
    ImageView avatarView;
    TextView usernameView;
    ImageView genderView;
    TextView abroadStatusView;
    TextView academyView;
    /**
     * Holds the last bound profile; refreshViews does nothing while it is null.
     */
    private User user;
    private Toolbar toolbar;

    @Override
    protected Serializable parseData(String response) {
        return parseUser(response);
    }

    @Override
    protected void onDataLoaded(Serializable o) {
        bindUser((User) o);
    }


    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // The cast assumes the host activity is a BaseActivity; any other host throws
        // ClassCastException here.
        BaseActivity baseActivity = (BaseActivity) getActivity();
        // The activity's own toolbar is hidden and the header's toolbar becomes the action bar,
        // with an empty title so no text is drawn over the header.
        baseActivity.hideToolBar();
        toolbar.setTitle("");
        baseActivity.setSupportActionBar(toolbar);

        // The action bar can be null, so its display options are set only when it exists.
        if (baseActivity.getSupportActionBar() != null) {
            baseActivity.getSupportActionBar().setDisplayOptions(4);
            baseActivity.getSupportActionBar()
                    .setDisplayShowHomeEnabled(true);
        }
        // Without this call, onCreateOptionsMenu and onOptionsItemSelected are never invoked for
        // this fragment.
        setHasOptionsMenu(true);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        // The menu item is retitled after inflation, so the title set in code replaces whatever
        // the menu resource gives it.
        inflater.inflate(2131623945, menu);
        menu.findItem(2131559322)
                .setTitle("发布");
        super.onCreateOptionsMenu(menu, inflater);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            // Publishing from here sends IS_FRIENDS_CIRCLE 1, whereas the square page sends 0.
            // Returning true consumes the click so super never sees it.
            case 2131559322:
                Bundle bundle = new Bundle();
                bundle.putInt("IS_FRIENDS_CIRCLE", 1);
                bundle.putInt("pub_type", 1);
                AppNavigator.openPage(getActivity(), LivePageType.TWEET_PUB, bundle);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }


    @Override
    protected void saveCache(boolean hasNoData) {
        // hasNoData is ignored, so every call issues a fresh network request for the current uid,
        // and the reply arrives through requestHandler.
        DataRequests.getUserInfo("user_id", AccountManager.getInstance().getUid(), requestHandler);
    }

    @Override
    protected String getCacheKey() {
        // Appending the uid gives each account its own cache entry; uid 42 gives the key
        // "AbroadQuanViewPagerFragmet_42".
        return "AbroadQuanViewPagerFragmet_" + AccountManager.getInstance()
                .getUid();
    }


    protected User parseUser(String response) {
        return JsonUtils.fromJson(response, User.class);
    }

    protected void bindUser(User data) {
        // The empty layout's state is changed before the profile is stored and drawn.
        emptyLayout.setErrorType(4);
        this.user = data;
        refreshViews();
    }

    private void refreshViews() {
        if (user == null) {
            return;
        }
       // The avatar URL is passed to ImageLoader, which loads it into the view with the shared
       // avatar options.
       ImageLoader.getInstance()
                .displayImage(user.getAvatar(), avatarView, ImageOptions.avatarOptions);
        // An empty username leaves the view's previous text in place rather than blanking it.
        if (!StringUtil.isEmpty(user.getUsername())) {
            usernameView.setText(user.getUsername());
        }
        // 1 selects the icon and 2 deselects it, both showing it. Any other value hides it.
        genderView.setVisibility(View.VISIBLE);
        if (1 == user.getSex())
            genderView.setSelected(true);
        else if (2 == user.getSex())
            genderView.setSelected(false);
        else
            genderView.setVisibility(View.GONE);
        // Statuses 1 to 3 show a labelled badge and any other value hides it.
        setAbroadStatus(abroadStatusView, user.getAbroad_status());
        // The academy text is set on every refresh, even when the value is null or empty.
        academyView.setText(user.getAbroad_academy());
    }


    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        // Two tabs reuse PostFragment and differ only by catalog, 1007 or 1005; the third tab uses
        // CommentMeFragment with catalog 1003.
        adapter.addTab("\u597d\u53cb\u52a8\u6001", "friend_post", PostFragment.class, buildArgs(1007));
        adapter.addTab("\u6211\u7684\u52a8\u6001", "my_post", PostFragment.class, buildArgs(1005));
        adapter.addTab("@\u4e0e\u6211\u76f8\u5173", "@_me", CommentMeFragment.class, buildArgs(1003));
    }

    /**
     * Each tab gets a fresh Bundle holding only its catalog under BUNDLE_KEY_CATALOG.
     */
    private Bundle buildArgs(int catalog) {
        Bundle bundle = new Bundle();
        bundle.putInt("BUNDLE_KEY_CATALOG", catalog);
        return bundle;
    }

    @Override
    protected void setPageLimit() {
        // A limit of 3 with three tabs keeps every page alive when the user swipes between them.
        viewPager.setOffscreenPageLimit(3);
    }


    @Override
    public View createView() {
        View headerView = LayoutInflater.from(getActivity())
                .inflate(2130903148, null, true);
        toolbar = (Toolbar) headerView.findViewById(2131558575);
        avatarView = (ImageView) headerView.findViewById(2131558558);
        usernameView = (TextView) headerView.findViewById(2131558694);
        genderView = (ImageView) headerView.findViewById(2131558705);
        abroadStatusView = (TextView) headerView.findViewById(2131558706);
        academyView = (TextView) headerView.findViewById(2131558697);

        return headerView;
    }

    /**
     * Each known status sets the view visible again, because an earlier unknown status may have
     * hidden it.
     */
    private void setAbroadStatus(TextView abroadView, int abroad_status) {
        switch (abroad_status) {
            case 1:
                abroadView.setText(2131100232);
                abroadView.setVisibility(View.VISIBLE);
                abroadView.setBackgroundResource(2130838519);
                break;
            case 2:
                abroadView.setText(2131100130);
                abroadView.setVisibility(View.VISIBLE);
                abroadView.setBackgroundResource(2130838528);
                break;
            case 3:
                abroadView.setText(2131099929);
                abroadView.setVisibility(View.VISIBLE);
                abroadView.setBackgroundResource(2130837625);
                break;
            default:
                abroadView.setVisibility(View.GONE);
                break;
        }
    }
}
