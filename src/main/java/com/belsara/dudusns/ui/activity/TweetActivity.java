/*
 * Opens the simple-back host on the tweet-publishing page, unless the launch intent's
 * image_shared_key extra equals 1, in which case pageValue is left unchanged.
 */
package com.belsara.dudusns.ui.activity;

import android.os.Bundle;

import com.belsara.dudusns.ui.PageType;

public class TweetActivity extends SimpleBackActivity {
    public static String imageSharedKey = "image_shared_key";

    @Override
    protected void onCreate(final Bundle savedInstanceState) {
        int old = getIntent().getIntExtra(imageSharedKey, -1);
        if (old != 1) {
            pageValue = PageType.TWEET_PUB.getId();
        }
        super.onCreate(savedInstanceState);
    }

}
