/*
 * On every resume, if the hosted fragment is a PostFragment and the args bundle holds a non-empty
 * topic type, that topic type becomes the toolbar title.
 */
package com.belsara.dudusns.ui.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.text.TextUtils;

import com.belsara.dudusns.fragment.PostFragment;

/**
 * List page; for a post list the topic type becomes the toolbar title.
 */
public class DetailsListActivity extends SimpleBackActivity {

    private String flagTag = "FLAG_TAG";

    @Override
    protected void onResume() {
        super.onResume();
        // If the reference is empty, get() returns null and the instanceof test fails, so the
        // title stays unchanged.
        Fragment fragment = fragmentRef.get();
        if (fragment instanceof PostFragment) {
            Bundle b = getIntent().getBundleExtra("BUNDLE_KEY_ARGS");
            if (b != null) {
                String topicType = b.getString("BUNDLE_TOPIC_TYPE");
                if (!TextUtils.isEmpty(topicType)) {
                    setActionBarTitle(topicType);
                }
            }
        }
    }
}
