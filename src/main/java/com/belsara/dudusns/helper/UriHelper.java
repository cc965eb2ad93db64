/*
 * Makes Uri values: an android.resource URI from the app package and a resource id, and a parse
 * that returns null for empty input.
 */
package com.belsara.dudusns.helper;

import android.net.Uri;
import android.text.TextUtils;

import com.belsara.dudusns.AppContext;

public class UriHelper {

    /**
     * Get the resource image uri
     */
    public static Uri getResourceUri(int resId) {
        return Uri.parse("android.resource://"+ AppContext.getInstance().getPackageName()+"/"+resId);
    }

    public static Uri parseUri(String url) {
        return !TextUtils.isEmpty(url) ? Uri.parse(url) : null;
    }
}
