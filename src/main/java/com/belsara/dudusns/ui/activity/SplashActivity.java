/*
 * Shows the app's launch screen and decides where the user goes next. initView sends push-click
 * and chat-notification launches straight on to the main screen. Otherwise it shows a start image,
 * fades it in after layout and runs a countdown through SplashHandler while it requests app init
 * data. InitInfoCallback parses that data on a background thread. It may show a status dialog
 * whose buttons lead to an update check or to handleStatus, and it stores sensitive-word patterns
 * and the next start image in the VERSION_SP preferences. The dialogShowing flag blocks the jump
 * message while that dialog is open. The jump either reveals the first-run pager or opens the main
 * or login screen.
 */
package com.belsara.dudusns.ui.activity;

import cz.msebera.android.httpclient.Header;

import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.InjectView;

import com.baidu.autoupdatesdk.AppUpdateInfo;
import com.baidu.autoupdatesdk.AppUpdateInfoForInstall;
import com.baidu.autoupdatesdk.BDAutoUpdateSDK;
import com.baidu.autoupdatesdk.CPCheckUpdateCallback;
import com.loopj.android.http.AsyncHttpResponseHandler;
import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.SplashAdapter;
import com.belsara.dudusns.api.request.DuduApi;
import com.belsara.dudusns.bean.AppInitInfo;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.prefs.SharedPrefs;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.helper.UriHelper;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SplashActivity extends BaseActivity {

    /**
     * These fields are filled by the generated view injector from the layout. Only the first-start
     * jump makes the pager visible.
     */
    @InjectView(R.id.pager)
    ViewPager mPager;
    @InjectView(R.id.iv_start_img)
    ImageView mStartImg;

    @InjectView(R.id.tv_time)
    TextView mTvTime;

    private SplashAdapter adapter;
    /**
     * Read from VERSION_SP on the normal launch path. When true, the jump shows the pager instead
     * of leaving, and the jump then stores false, so later launches go straight on.
     */
    private boolean firstStart;
    /**
     * True while a status dialog is open. The handler drops jump messages while it is set, and
     * only handleStatus for 900 or 920 clears it and sends the jump again.
     */
    private boolean dialogShowing;
    /**
     * Seconds shown on the skip label. Each countdown message shows the value and then lowers it,
     * so 5 gives the labels 5, 4, 3, 2, 1 and 0 about one second apart, and the jump is sent after
     * 0.
     */
    private int countdown = 5;
    /**
     * Message codes that SplashHandler tells apart: jumpWhat leaves the splash and countdownWhat
     * ticks the label.
     */
    private final int jumpWhat = 0;
    private final int countdownWhat = 1;
    private ObjectAnimator alphaAnimator;
    /**
     * Holds the activity only weakly, so pending delayed messages don't keep it alive. onDestroy
     * removes those messages.
     */
    private Handler handler = new SplashHandler(this);
    private AsyncHttpResponseHandler initCallback = new InitInfoCallback(this);

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Measures and logs how many milliseconds the base onCreate took.
        long start=System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        long end=System.currentTimeMillis();
        LogUtils.debug("time_splash:"+(end-start));
    }

    @Override
    public void initView() {
        initStatistics();
        checkCacheVersion();

        // Routing takes the first case that matches: a push click, then a chat-notification extra,
        // then a one-to-one chat extra. The last two need a stored IM account. These paths leave
        // at once, with no countdown and no init request.
        XGPushClickedResult click = XGPushManager.onActivityStarted(this);
        LogUtils.debug("onResumeXGPushClickedResult:" + click);
        if (click != null) {
            handlePushContent(click.getCustomContent());
        } else if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") && !TextUtils.isEmpty(ImAccount.getAccount())) {
            handleNotifyIntent(getIntent());
        } else if (getIntent().hasExtra("EXTRA_JUMP_P2P") && !TextUtils.isEmpty(ImAccount.getAccount())) {
            handleP2pIntent(getIntent());
        } else {
            // The default is true, so a launch with no stored flag counts as a first start.
            firstStart = SharedPrefs.getPreferences("VERSION_SP").getBoolean("KEY_IS_FIRST_START",
                    true);
            if (firstStart) {
                adapter=new SplashAdapter(this);
                mPager.setAdapter(adapter);
            }
            loadStartImage();
            mTvTime.setOnClickListener(this);
            // Waits until the start image is laid out before it starts the fade and the countdown.
            // The listener removes itself after its first call, because layout passes can repeat
            // and each one would otherwise send another countdown message.
            mStartImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
                @Override
                public void onGlobalLayout() {
                    startFadeAnimation();
                    mTvTime.setVisibility(View.VISIBLE);
                    handler.sendEmptyMessage(countdownWhat);
                    // The removal method was renamed at Jelly Bean, so older API levels use the
                    // old name.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mStartImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mStartImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            // The init request runs alongside the countdown. Its result may raise a dialog that
            // holds back the jump.
            DuduApi.getAppInitInfo(initCallback);
        }
    }

    /**
     * Sets up the statistics service. If the start fails, the failure is reported as an exception.
     * The custom onCreate event is tracked whether or not the start succeeded.
     */
    private void initStatistics() {
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        try {
            StatService.startStatService(AppContext.getInstance(), "YOUR_MTA_APP_KEY",
                    "2.2.0");
        } catch (MtaSDkException e) {
            StatService.reportException(AppContext.getInstance(), e);
            e.printStackTrace();
        }
        StatService.trackCustomEvent(AppContext.getInstance(), "onCreate", "");
    }

    /**
     * If a logged-in user's stored cache version is lower than the installed version code, user
     * data is cleared. The current code is then written back in every case, so the clear happens
     * once per upgrade. A missing key reads as -1, so the first launch with a logged-in user also
     * clears.
     */
    private void checkCacheVersion() {
        SharedPreferences pref = SharedPrefs.getPreferences("VERSION_SP");

        int currentVersion = SystemUtils.getVersionCode();
        if (AppContext.getInstance().isLoggedIn()) {
            int cacheVersion = pref.getInt("KEY_CACHE_VERSION", -1);
            if (cacheVersion < currentVersion) {
                LogUtils.debug("cacheVersion < currentVersion:" + cacheVersion + "  " + currentVersion);
                AppContext.getInstance().clearUserData();
            }
        }
        SharedPreferences.Editor editor = pref.edit();
        editor.putInt("KEY_CACHE_VERSION", currentVersion);
        SharedPrefs.commit(editor);
    }

    /**
     * Times are compared in seconds. The downloaded image is shown only when a path is stored, the
     * start time has passed, and the end time is zero or still ahead. For example, start 100, end
     * 0 and now 200 shows the image, while end 150 falls back to a bundled drawable chosen by the
     * InstallChannel meta-data.
     */
    private void loadStartImage() {
        SharedPreferences pref = SharedPrefs.getPreferences("VERSION_SP");
        long start_time =pref.getLong(SharedPrefs.KEY_START_TIME, 0);
        long end_time = pref.getLong(SharedPrefs.KEY_END_TIME, 0);
        long now=System.currentTimeMillis()/1000;
        String path = pref.getString(SharedPrefs.KEY_START_IMG_PATH, "");

        if(!TextUtils.isEmpty(path) && start_time <now &&(now<end_time||end_time==0)) {
            ImageLoader.getInstance().displayImage(path, mStartImg);
        } else {
            String channel=SystemUtils.getMetaDataString(this, "InstallChannel");
            if ("360手机助手".equals(channel)) {
                mStartImg.setImageURI(UriHelper.getResourceUri(R.drawable.qidongye_360));
            } else {
                mStartImg.setImageURI(UriHelper.getResourceUri(R.drawable.qidongye));
            }
        }
    }

    /**
     * When the list holds exactly one message, that message goes to the main screen as the extra.
     * An empty list, several messages or a missing list just open the main screen.
     */
    private void handleNotifyIntent(Intent intent) {
        ArrayList messages = (ArrayList) intent
                .getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        if (messages != null && messages.size() == 1) {
            Navigator.startMainActivityWithExtras(this, new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT",
                    (Serializable) messages.get(0)));
        } else {
            Navigator.startMainActivity(this);
        }
        finish();
    }

    private void handleP2pIntent(Intent intent) {
        Navigator.startMainActivityWithExtras(this, intent);
        finish();
    }

    /**
     * Shows a wait dialog during the update check. If the check returns null info, the status goes
     * on through handleStatus; otherwise the update dialog is shown. Nothing happens if the
     * activity is already finishing.
     */
    private void checkUpdate(final int status) {
        showWaitDialog("获取最新版本...");
        BDAutoUpdateSDK.cpUpdateCheck(this, new CPCheckUpdateCallback() {

            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
                hideWaitDialog();
                if (!isFinishing()) {
                    if(info==null){
                        handleStatus(status);
                    }else{
                        CommonDialogs.showUpdateDialog(SplashActivity.this, info).show();
                    }
                }
            }
        });
    }

    @Override
    public void initData() {

    }

    /**
     * Fades the start image from 20% to full opacity over three seconds. onDestroy cancels the
     * fade if it is still running.
     */
    private void startFadeAnimation() {
        alphaAnimator = ObjectAnimator.ofFloat(mStartImg, "alpha", 0.2f, 1f).setDuration(3000);

        alphaAnimator.start();
    }

    /**
     * Holds the activity weakly, so a response that arrives after the activity is gone does
     * nothing.
     */
    private class InitInfoCallback extends AsyncHttpResponseHandler {
        private final WeakReference<SplashActivity> activityRef;

        public InitInfoCallback(SplashActivity activity) {
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void onSuccess(int statusCode, Header[] headers, byte[] responseBody) {
            final SplashActivity activity = activityRef.get();
            if (activity != null) {
                // Parses the response off the main thread and then applies it on the main thread,
                // where the dialog and the activity's fields are used.
                new AsyncTask<byte[], Void, AppInitInfo>() {

                    @Override
                    protected AppInitInfo doInBackground(byte[]... params) {
                        return parseInitInfo(params);
                    }

                    @Override
                    protected void onPostExecute(AppInitInfo info) {
                        applyInitInfo(info);
                    }

                    protected AppInitInfo parseInitInfo(byte[]... params) {
                        // The bytes are decoded with the platform default charset. applyInitInfo
                        // ignores a null result.
                        String response = new String(params[0]);
                        LogUtils.debug(response);
                        return JsonUtils.fromJsonSafe(response, AppInitInfo.class);
                    }

                    protected void applyInitInfo(final AppInitInfo info) {
                        if (info != null) {
                            // Only these six status codes raise a dialog. Any other status goes
                            // straight on to storing words and the start image.
                            if ((info.status == 900 || info.status == 901 || info.status == 902 || info.status == 920
                                    || info.status == 921 || info.status == 922)
                                    && !activity.isFinishing()) {
                                // Set before the dialog appears, so a countdown that reaches zero
                                // meanwhile cannot leave the screen.
                                activity.dialogShowing = true;
                                ActionDialog dialog = CommonDialogs.createDialog(activity);
                                dialog.setMessage(info.getInfo());
                                dialog.setCanceledOnTouchOutside(false);
                                // Only 900 and 920 can be dismissed with back; the other codes
                                // force a choice.
                                if (info.status == 900 || info.status == 920) {
                                    dialog.setCancelable(true);
                                } else {
                                    dialog.setCancelable(false);
                                }
                                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Confirming 900 to 902 first checks for an update, while
                                        // 920 to 922 act on the status directly.
                                        if (info.status == 900 || info.status == 901 || info.status == 902) {
                                            activity.checkUpdate(info.status);
                                        } else {
                                            activity.handleStatus(info.status);
                                        }
                                    }
                                });
                                // Cancel is offered for 900, 901, 902 and 920; 921 and 922 get
                                // only the confirm button.
                                if (info.status <= 920) {
                                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            activity.handleStatus(info.status);
                                        }
                                    });
                                }
                                // For 900 or 920, back acts on the status when the key is released
                                // and returns false, so the dialog still handles the key. For the
                                // other codes back is consumed and does nothing.
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        if (info != null && keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (info.status == 900 || info.status == 920) {
                                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                                    activity.handleStatus(info.status);
                                                }
                                            } else {
                                                return true;
                                            }
                                        }
                                        return false;
                                    }
                                });
                                dialog.show();
                            }
                            // Sensitive words are saved only when the list is present and
                            // non-empty; otherwise the stored patterns stay as they were.
                            List<AppInitInfo.SensitiveWord> words = info.getIm_keyword_settion();
                            if (words != null && !words.isEmpty()) {
                                activity.saveSensitiveWords(words);
                            }
                            AppInitInfo.SplashImg img = info.getInit_img();
                            SharedPreferences pref = SharedPrefs.getPreferences("VERSION_SP");
                            long version = pref.getLong(SharedPrefs.KEY_IMG_VERSION, 0);
                            LogUtils.info("path=="+img);
                            // Screens with density up to 2.0 take the 720-wide URL, and denser
                            // screens take the 1080-wide URL.
                            String path = img == null ? null
                                    : (activityRef.get().getResources().getDisplayMetrics().density<=2.0f) ? img.getW720_url(): img.getW1080_url();
                            // Stored only when the image version is newer than the saved one, for
                            // example saved 3 and received 4. loadStartImage reads these values on
                            // later launches.
                            if (img != null&&img.w720_url!=null&&img.getImg_version() > version) {
                                SharedPreferences.Editor editor = pref.edit();
                                editor.putLong(SharedPrefs.KEY_START_TIME, img.getStart_time());
                                editor.putLong(SharedPrefs.KEY_END_TIME, img.getEnd_time());
                                editor.putLong(SharedPrefs.KEY_IMG_VERSION, img.getImg_version());
                                editor.putString(SharedPrefs.KEY_START_IMG_PATH, path);
                                SharedPrefs.commit(editor);
                            }

                        }
                    };
                }.execute(responseBody);
            }
        }

        /**
         * A failed request stores nothing and leaves the countdown running.
         */
        @Override
        public void onFailure(int statusCode, Header[] headers, byte[] responseBody, Throwable error) {
        }
    };

    /**
     * 900 and 920 resume the jump, 901 and 921 finish the activity, and 902 and 922 log out and
     * open login. Any other value does nothing.
     */
    private void handleStatus(int status) {
        switch (status) {
            case 900 :
            case 920 :
                dialogShowing=false;
                handler.sendEmptyMessage(jumpWhat);
                break;
            case 901 :
            case 921 :
                finish();
                break;
            case 902 :
            case 922 :
                if (AppContext.getInstance().isLoggedIn()) {
                    AppContext.getInstance().logout();
                }
                Navigator.startLoginActivity(this, false);
                finish();
                break;
        }
    }

    /**
     * Builds two regex alternations, one for words that have a replacement and one for words that
     * don't, and each alternative ends in "+". A word given as a regular expression is wrapped in
     * parentheses. For example, keyword "a" with replacement "*" and regex "x.y" without one give
     * "a+" and "(x.y)+". A second replaced word "b" turns the first into "a+|b+". An empty group
     * is stored as an empty string.
     */
    private void saveSensitiveWords(List<AppInitInfo.SensitiveWord> words) {
        StringBuilder needReplaceSW = new StringBuilder();
        StringBuilder notReplaceSW = new StringBuilder();
        for (AppInitInfo.SensitiveWord sw : words) {
            String keyword;
            if (sw.getRegular().isEmpty()) {
                keyword = sw.getKeyword();
            } else {
                keyword = "(" + sw.getRegular() + ")";
            }
            if (!StringUtil.isEmpty(sw.getReplace())) {
                if (needReplaceSW.length() == 0) {
                    needReplaceSW.append(keyword).append("+");
                } else {
                    needReplaceSW.append("|").append(keyword).append("+");
                }
            } else {
                if (notReplaceSW.length() == 0) {
                    notReplaceSW.append(keyword).append("+");
                } else {
                    notReplaceSW.append("|").append(keyword).append("+");
                }
            }
        }
        SharedPreferences.Editor editor = SharedPrefs.getPreferences("VERSION_SP").edit();
        editor.putString("KEY_NEED_REPLACE_SENSITIVEWORDS", needReplaceSW.toString());
        editor.putString("KEY_NO_REPLACE_SENSITIVEWORDS", notReplaceSW.toString());
        SharedPrefs.commit(editor);
    }

    /**
     * Static with a weak reference, so queued messages don't hold the activity.
     */
    private static class SplashHandler extends Handler {
        WeakReference<SplashActivity> activityRef;

        public SplashHandler(SplashActivity activity) {
            super();
            activityRef = new WeakReference<SplashActivity>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            final SplashActivity activity = activityRef.get();
            if (activity != null) {
                // On a first start the jump hides the image and timer, shows the pager and clears
                // the first-start flag. Otherwise it opens main if the user is logged in, or login
                // if not, and finishes the splash.
                if (msg.what == activity.jumpWhat) {
                    if (!activity.dialogShowing) {
                        if (activity.firstStart) {
                            activity.mTvTime.setVisibility(View.GONE);
                            activity.mStartImg.setVisibility(View.GONE);
                            activity.mPager.setVisibility(View.VISIBLE);
                            SharedPreferences.Editor editor = SharedPrefs.getPreferences("VERSION_SP").edit();
                            editor.putBoolean("KEY_IS_FIRST_START", false);
                            SharedPrefs.commit(editor);
                        } else {
                            if (AppContext.getInstance().isLoggedIn()) {
                                activity.goToMain();
                            } else {
                                Navigator.startLoginActivity(activity, false);
                                activity.finish();
                            }
                        }
                    }
                } else if (msg.what == activity.countdownWhat) {
                    // The label shows the value before the decrement and the next tick is
                    // scheduled one second later, so the jump follows the tick that shows 0.
                    activity.mTvTime.setText("跳过 " + activity.countdown + " s");
                    if (activity.countdown <= 0) {
                        activity.handler.sendEmptyMessage(activity.jumpWhat);
                    } else {
                        activity.handler.sendEmptyMessageDelayed(activity.countdownWhat, 1000);
                        activity.countdown--;
                    }
                }
            }
        }
    };

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goToMain() {
        Navigator.startMainActivity(this);
        finish();
    }
    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Cancelling the animator and dropping every pending message keeps the countdown and the
        // jump from running against a destroyed activity.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        handler.removeCallbacksAndMessages(null);
    }

    /**
     * 处理信鸽push中的数据
     *
     * @param content 推送数据中的customContent
     */
    private void handlePushContent(String content) {
        // Empty custom content just opens the main screen.
        if (TextUtils.isEmpty(content)) {
            goToMain();
        } else {
            try {
                LogUtils.debug("xinge customContent:" + content);
                JSONObject obj = new JSONObject(content);
                final String node = obj.optString("node");
                // An empty node goes to the main screen, as an empty push does.
                if (TextUtils.isEmpty(node)) {
                    goToMain();
                    return;
                }
                // Friend requests open the information tab, lecture alerts open the first tab, and
                // feed nodes open the feed detail for feed_id.
                switch (node) {
                    case "friend_request_warning"://好友请求
                        Navigator.startMainActivityTab(this, MainTab.INFORMATION.getIndex());
                        break;
                    case "lecture_start_warning"://讲堂开始时间预警
                        Navigator.startMainActivityTab(this, MainTab.FIRSTTAB.getIndex());
                        break;
                    case "comment":
                    case "feed_digg":
                    case "special_feed_warning"://动态公告预警
                        Bundle bundle = new Bundle();
                        final String feedId = obj.optString("feed_id");
                        bundle.putString("feed_id", feedId);
                        Navigator.startDetailFromActivity(this, feedId, -1, -1);
                        break;
                    default:
                        goToMain();
                        return;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Reached after a known node and after a JSON error; an unknown node goes to the main
            // screen above.
            finish();
        }
    }

    @Override
    public void onClick(View v) {
        // Tapping the skip label sends the jump at once, which is the same path the countdown
        // takes at zero.
        switch (v.getId()) {
            case R.id.tv_time:
                handler.sendEmptyMessage(jumpWhat);
                break;

        }
    }
}
