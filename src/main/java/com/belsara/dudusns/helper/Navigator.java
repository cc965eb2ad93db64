/*
 * Static helpers that build Intents and start the app's screens. Most secondary pages go through
 * SimpleBackActivity: the page id goes under "BUNDLE_KEY_PAGE" and the arguments are nested under
 * "BUNDLE_KEY_ARGS", while the detail screens and MainActivity get their values as top-level
 * extras instead. Also sets up WebViews so page alerts appear as app dialogs, and clears the cache
 * on a background executor, with a handler posting the result toast. The short methods at the end
 * only forward to the longer ones.
 */
package com.belsara.dudusns.helper;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.webkit.JsResult;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.bean.User;
import com.belsara.dudusns.dudu_library.ActivityStack;
import com.belsara.dudusns.dudu_library.api.ApiClient;
import com.belsara.dudusns.dudu_library.media.ImageGalleryActivity;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.im.session.ChatSessionHelper;
import com.belsara.dudusns.live.activity.LectureLiveActivity;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.task.TaskExecutor;
import com.belsara.dudusns.ui.PageType;
import com.belsara.dudusns.ui.activity.DetailActivity;
import com.belsara.dudusns.ui.activity.DetailNActivity;
import com.belsara.dudusns.ui.activity.LoginActivity;
import com.belsara.dudusns.ui.activity.MainActivity;
import com.belsara.dudusns.ui.activity.SimpleBackActivity;
import com.belsara.dudusns.ui.activity.TweetActivity;
import com.belsara.dudusns.widget.AvatarView;
import com.tencent.stat.StatService;

import java.util.ArrayList;

/**
 * App界面导航
 */
public class Navigator {


    /**
     * 打开登录界面
     *
     * @param finishCurrentActivity
     *         为true时使用下滑转场动画
     */
    public static void startLoginActivity(Context context, boolean finishCurrentActivity) {
        // The flag only chooses the downward slide animation; the current activity is not finished
        // here. overridePendingTransition must follow startActivity for the animation to apply.
        Intent intent = new Intent(context, LoginActivity.class);
        context.startActivity(intent);
        if (finishCurrentActivity && context instanceof Activity) {
            ((Activity) context).overridePendingTransition(R.anim.activity_open_enter_down, R.anim.activity_close_exit_down);
        }

    }

    public static void logout(Context context) {
        // The session is cleared before the login screen is launched.
        AppContext.getInstance().logout();

        Intent intent = new Intent(context, LoginActivity.class);
        // Starting an activity from a non-Activity context needs FLAG_ACTIVITY_NEW_TASK, or
        // Android throws.
        if (!(context instanceof Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
        // Runs after the login screen has been started, passing LoginActivity to the activity
        // stack helper.
        ActivityStack.getInstance().finishOtherActivities(LoginActivity.class);
    }

    /**
     * 打开主界面
     */
    public static void startMainActivity(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        context.startActivity(intent);
    }

    public static void startMainActivityWithExtras(Context context, Intent extras) {
        Intent intent = new Intent(context, MainActivity.class);
        // All extras of the given Intent are copied in; a null Intent just opens the main screen
        // with none.
        if (extras != null) {
            intent.putExtras(extras);
        }
        context.startActivity(intent);
    }

    public static void startMainActivityTab(Context context, int tabId) {
        Intent intent = new Intent(context, MainActivity.class);
        // The tab to show is passed as the "tab_id" extra.
        intent.putExtra("tab_id", tabId);
        context.startActivity(intent);
    }

    public static void startMainActivityTabWithArgs(Context context, int tabId, Bundle args) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.putExtra("tab_id", tabId);
        // args are merged at the top level after "tab_id", so a "tab_id" key inside args replaces
        // the one set just above.
        intent.putExtras(args);
        context.startActivity(intent);
    }

    /**
     * Turns on JavaScript and pinch zoom with no on-screen zoom controls. A wide viewport with
     * overview mode starts pages zoomed out to fit the width. JavaScript alerts are shown as an
     * ActionDialog instead of the system dialog.
     */
    public static void setupWebView(final Activity activity, final WebView webView) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);//支持js
        settings.setSupportZoom(true);//开启使比可以调整比例
        settings.setBuiltInZoomControls(false);//关闭缩放工具
        settings.setUseWideViewPort(true);//将图片调整到适合WebView的大小
        settings.setDefaultZoom(WebSettings.ZoomDensity.FAR);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.SINGLE_COLUMN);
        settings.setLoadWithOverviewMode(true);

        webView.setWebChromeClient(new WebChromeClient() {

            @Override
            public boolean onJsAlert(WebView view, String url, String message,
                                     final JsResult result) {
                // Returning true below tells the WebView that the app handles the alert, and the
                // page script stays blocked until confirm() or cancel() is called on the result.
                ActionDialog dialog = new ActionDialog(activity);
                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Releases the waiting page script when OK is pressed.
                        result.confirm();
                    }
                });
                dialog.setMessage(message);

                // A tap outside the dialog or the back key cancels it, and that reaches the cancel
                // listener below, so every way of closing the dialog resolves the result.
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.setOnCancelListener(new DialogInterface.OnCancelListener() {

                    @Override
                    public void onCancel(DialogInterface dialog) {
                        // cancel() also lets the page script waiting on alert() continue.
                        result.cancel();
                    }
                });
                dialog.show();
                return true;
            }
        });
    }

    public static void startSimpleBackActivityForResult(Fragment fragment, int requestCode,
                                                        PageType pageType, Bundle args) {
        // The page id is stored as an int and the arguments are nested in a Bundle. Because the
        // fragment starts the activity, the result comes back to the fragment's onActivityResult
        // with this requestCode.
        Intent intent = new Intent(fragment.getActivity(), SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", pageType.getId());
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        fragment.startActivityForResult(intent, requestCode);
    }

    public static void startSimpleBackActivity(Context context, PageType pageType) {
        // Only the page id is sent; no arguments bundle is attached.
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_PAGE", pageType.getId());
        context.startActivity(intent);
    }

    public static void startSimpleBackActivityWithArgs(Context context, PageType pageType,
                                                       Bundle args) {
        Intent intent = new Intent(context, SimpleBackActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", pageType.getId());
        context.startActivity(intent);
    }

    public static void startTweetActivity(Context context, PageType type, Bundle args) {
        Intent intent = new Intent(context, TweetActivity.class);
        // Besides the usual page and argument keys, this sets TweetActivity.imageSharedKey to 1.
        intent.putExtra(TweetActivity.imageSharedKey, 1);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        intent.putExtra("BUNDLE_KEY_PAGE", type.getId());
        context.startActivity(intent);
    }

    /**
     * 打开讲座直播间
     */
    public static void startLectureLiveActivity(Context context, Bundle args) {
        Intent intent = new Intent(context, LectureLiveActivity.class);
        intent.putExtra("BUNDLE_KEY_ARGS", args);
        context.startActivity(intent);
    }


    /**
     * 清除缓存
     */
    public static void clearCache(Activity activity) {
        // Created on the calling thread, which needs a Looper, so the toast is shown there. A what
        // of 1 means success, and any other value means failure.
        final Handler handler = new Handler() {

            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 1) {
                    AppContext.showToast("缓存清除成功");
                } else {
                    AppContext.showToast("缓存清除失败");
                }
            }
        };

        // clearAppCache runs on a pooled background thread, and the outcome comes back through the
        // handler.
        TaskExecutor.getInstance().execute(new Runnable() {
            @Override
            public void run() {
                Message msg = new Message();
                try {
                    AppContext.getInstance().clearAppCache();
                    msg.what = 1;
                } catch (Exception e) {
                    // Any exception is reported to the Tencent stats service and printed, and
                    // failure is then signalled with -1.
                    StatService.reportException(AppContext.getInstance(), e);
                    e.printStackTrace();
                    msg.what = -1;
                }
                handler.sendMessage(msg);
            }
        });
    }


    public static void openImageGallery(Context context, String imageUrl) {
        // Null or empty URLs are ignored; otherwise the gallery gets the thumbnail form of the
        // URL.
        if (!StringUtils.isEmpty(imageUrl)) {
            ImageGalleryActivity.show(context, AvatarView.toThumbnailUrl(imageUrl), false);
        }
    }

    public static void startUserCenter(Context context, String userId, String userName, String avatarUrl) {
        Bundle args = new Bundle();
        args.putString("user_id", userId);
        args.putString("user_name", userName);
        args.putString("user_avatar", avatarUrl);
        // The user's id, name and avatar URL go to the user center page as string arguments.
        startSimpleBackActivityWithArgs(context, PageType.USER_CENTER, args);
    }

    public static void startDetailForResult(Fragment fragment, String feedId, int requestCode, int viewType) {
        Intent intent = new Intent(fragment.getActivity(), DetailActivity.class);
        Bundle args = new Bundle();
        args.putString("feed_id", feedId);
        // Only viewType 1005 marks a friends-circle feed: 1005 stores 1, and any other value, such
        // as 1002, stores 0.
        args.putInt("IS_FRIENDS_CIRCLE", viewType == 1005 ? 1 : 0);
        // Display type 1 is used for feed details, and 5 for post details below.
        args.putInt("BUNDLE_KEY_DISPLAY_TYPE", 1);
        intent.putExtras(args);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Same extras as startDetailForResult, but the result is delivered to the activity's
     * onActivityResult.
     */
    public static void startDetailFromActivity(Activity activity, String feedId, int requestCode, int viewType) {
        Intent intent = new Intent(activity, DetailActivity.class);
        Bundle args = new Bundle();
        args.putString("feed_id", feedId);
        args.putInt("IS_FRIENDS_CIRCLE", viewType == 1005 ? 1 : 0);
        args.putInt("BUNDLE_KEY_DISPLAY_TYPE", 1);
        intent.putExtras(args);
        activity.startActivityForResult(intent, requestCode);
    }

    public static void startPostDetail(Fragment fragment, String weiBaId, String postId, String title) {
        // Opens the post without the comment flag.
        Navigator.startPostDetailWithFlag(fragment, weiBaId, postId, title, false);
    }

    public static void startPostDetailWithFlag(Fragment fragment, String weiBaId, String postId, String title, boolean isComment) {
        Intent intent = new Intent(fragment.getActivity(), DetailNActivity.class);
        Bundle args = new Bundle();
        args.putString("weiba_id", weiBaId);
        // The title is stored under the key "post_titile" exactly as spelled, so whatever reads it
        // must use that same key.
        args.putString("post_titile", title);
        args.putString("post_id", postId);
        args.putInt("BUNDLE_KEY_DISPLAY_TYPE", 5);
        args.putBoolean("shouldComment", isComment);
        intent.putExtras(args);
        // Started without a request code, so no result is returned.
        fragment.startActivity(intent);
    }


    public static void startSchoolDetail(Fragment fragment, String fromAt, String fromId, String school_name) {
        Bundle args = new Bundle();
        // fromAt is stored as "academy_id" and fromId as "education_id", both as strings.
        args.putString("academy_id", fromAt);
        args.putString("education_id", fromId);
        args.putString("school_name", school_name);
        startSimpleBackActivityWithArgs(fragment.getActivity(), PageType.SCHOOL_DETIAL, args);
    }

    public static void startHighSchoolInfo(Fragment fragment, int format, String academy_id, String education_id, String academy_name) {
        Bundle args = new Bundle();
        args.putString("academy_name", academy_name);
        args.putString("academy_id", academy_id);
        args.putString("education_id", education_id);
        // format is passed on under the key "selectdePage".
        args.putInt("selectdePage", format);
        startSimpleBackActivityWithArgs(fragment.getActivity(), PageType.HIGHT_SCHOOL_INFO, args);
    }

    public static void startSearchSchool(Fragment fragment, int education) {
        Bundle args = new Bundle();
        // Here "education_id" is an int, whereas startSchoolDetail stores it as a string; a Bundle
        // returns null from getString for an int entry, so readers must use the matching getter.
        args.putInt("education_id", education);
        args.putInt("BUNDLE_KEY_CATALOG", 1006);
        startSimpleBackActivityWithArgs(fragment.getActivity(), PageType.SEARCHSCHOOL, args);
    }

    public static void startUserPage(Fragment fragment, String userId, String userName, PageType pageType) {
        Bundle args = new Bundle();
        args.putString("uid", userId);
        args.putString("user_name", userName);
        // Catalog 1002 is sent with the uid and name, and the caller chooses the target page.
        args.putInt("BUNDLE_KEY_CATALOG", 1002);
        startSimpleBackActivityWithArgs(fragment.getActivity(), pageType, args);
    }

    public static void startPageWithCatalog(int catalog, PageType pageType, Context context) {
        Bundle args = new Bundle();
        args.putInt("BUNDLE_KEY_CATALOG", catalog);
        startSimpleBackActivityWithArgs(context, pageType, args);
    }

    public static void startSchoolCardView(Context context, String academyId, ArrayList<String> value, int navType) {
        Bundle bundle = new Bundle();
        bundle.putString("academy_id", academyId);
        bundle.putStringArrayList("tab_value", value);
        bundle.putInt("nav_type", navType);
        startSimpleBackActivityWithArgs(context, PageType.SCHOOLCARDVIEWPAER, bundle);
    }

    public static void startSchoolMajorList(Context context, String academy_id, int fromType) {
        Bundle bundle = new Bundle();
        bundle.putString("academy_id", academy_id);
        bundle.putInt("nav_type", fromType);
        // fromType picks fixed values: 4 gives catalog 1; 5 gives catalog 2 and education 1; 6
        // gives catalog 3 and education 7; 7 gives catalog 4 and education 9. Any other value
        // sends only academy_id and nav_type.
        if (fromType == 4) {
            bundle.putInt("BUNDLE_KEY_CATALOG", 1);
        }
        if (fromType == 5) {
            bundle.putInt("BUNDLE_KEY_CATALOG", 2);
            bundle.putInt("education",
                    1);
        }
        if (fromType == 6) {
            bundle.putInt("BUNDLE_KEY_CATALOG",
                    3);
            bundle.putInt("education",
                    7);
        }
        if (fromType == 7) {
            bundle.putInt("BUNDLE_KEY_CATALOG",
                    4);
            bundle.putInt("education",
                    9);
        }
        startSimpleBackActivityWithArgs(context, PageType.SCHOOLMAJORLIST, bundle);
    }

    public static void startSchoolRank(Context context, String academy_id) {
        Bundle bundle = new Bundle();
        bundle.putString("academy_id", academy_id);
        startSimpleBackActivityWithArgs(context, PageType.SCHOOLRANK, bundle);
    }

    public static void openImSession(Context context, int type, String sourceId) {
        // Only type 1 opens a chat session; other types do nothing.
        if (type == 1) {
            ChatSessionHelper.startSession(context, sourceId);
        }
    }

    public static void startAddFriendApply(Context context, User user) {
        Bundle bundle = new Bundle();
        // The user bean is stored as a Serializable.
        bundle.putSerializable("user_bean", user);
        startSimpleBackActivityWithArgs(context, PageType.ADD_FRIEND_APPLY_REASON, bundle);
    }

    public static void startQuestionnaire(Context context, Bundle bundle) {
        startSimpleBackActivityWithArgs(context, PageType.QUESTIONNAIRE, bundle);
    }

    public static void startRecharge(Context context, int dubiCount) {
        Bundle bundle = new Bundle();
        bundle.putInt("DUBI_COUNT", dubiCount);
        startSimpleBackActivityWithArgs(context, PageType.RECHARGE, bundle);
    }

    public static void startChatSetting(Context context, String sessionId, int type) {
        Bundle bundle = new Bundle();
        // The session id travels under "user_id", and chatType is always 1.
        bundle.putString("user_id", sessionId);
        bundle.putInt("chatType", 1);
        startSimpleBackActivityWithArgs(context, PageType.CHAT_SETTING, bundle);
    }

    public static void openSimpleWebView(Context context, String url, String title) {
        Navigator.startSimpleWebView(context, url, title, null);
    }

    public static void startSimpleWebView(Context context, String url, String title, String currentTitle) {
        Bundle bundle = new Bundle();
        bundle.putString("KEY_TITLE", title);
        bundle.putString("KEY_URL", url);
        // The fallback title is added only when non-empty; openSimpleWebView passes null, so that
        // key is then left out.
        if (!StringUtils.isEmpty(currentTitle)) {
            bundle.putString("KEY_TITLE_DEFUALT", currentTitle);
        }
        startSimpleBackActivityWithArgs(context, PageType.SIMPLE_WEBVIEW, bundle);
    }

    public static void openHelp(Context context) {
        Uri.Builder builder = Uri.parse(ApiClient.chargeHelpUrl).buildUpon();
        // The user's OAuth token and secret are added as query parameters, which
        // appendQueryParameter URL-encodes, so the help page can identify the user.
        builder.appendQueryParameter("oauth_token", UserPrefs.getInstance().getOauthToken());
        builder.appendQueryParameter("oauth_token_secret", UserPrefs.getInstance().getOauthTokenSecret());
        openSimpleWebView(context, builder.toString(), context.getString(R.string.toolbar_help));
    }

    // Other names callers use for the methods above
    public static void startPage(Context context, PageType pageType) { startSimpleBackActivity(context, pageType); }
    /**
     * Forward to the SimpleBackActivity, web view, login, school and search methods above without
     * changing any arguments.
     */
    public static void startPage(Context context, PageType pageType, Bundle args) { startSimpleBackActivityWithArgs(context, pageType, args); }
    public static void showSimpleBack(Context context, PageType pageType, Bundle args) { startSimpleBackActivityWithArgs(context, pageType, args); }
    public static void startBrowser(Context context, String url, String title) { openSimpleWebView(context, url, title); }
    public static void showLoginActivity(Context context, boolean finishCurrentActivity) { startLoginActivity(context, finishCurrentActivity); }
    public static void showSchoolDetail(Fragment fragment, String fromAt, String fromId, String school_name) { startSchoolDetail(fragment, fromAt, fromId, school_name); }
    public static void showSearch(Fragment fragment, int education) { startSearchSchool(fragment, education); }
}
