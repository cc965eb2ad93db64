/*
 * Runs the launch screen. It records statistics and the cache version, then either routes straight
 * on for a push click, an IM notification or a chat-jump extra, or shows a splash image with a
 * five-second skip countdown. The countdown and the skip button both post the finish message to
 * SplashHandler, which shows the intro pager on first start and otherwise opens the main or login
 * screen. Meanwhile an init request runs, and InitInfoCallback may show a status dialog and store
 * sensitive-word patterns and the next splash image. While that dialog is up, updateDialogShown
 * blocks the finish message until handleInitStatus releases it.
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
import com.nostra13.universalimageloader.core.ImageLoader;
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
import com.belsara.dudusns.helper.ImageOptions;
import com.belsara.dudusns.helper.Navigator;
import com.belsara.dudusns.im.ImAccount;
import com.belsara.dudusns.ui.MainTab;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.tencent.android.tpush.XGPushClickedResult;
import com.tencent.android.tpush.XGPushManager;
import com.tencent.stat.MtaSDkException;
import com.tencent.stat.StatConfig;
import com.tencent.stat.StatService;

import java.io.Serializable;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 启动页
 */
public class SplashLActivity extends BaseActivity {

    @InjectView(R.id.pager)
    ViewPager mPager;

    @InjectView(R.id.iv_start_img)
    ImageView mStartImg;

    @InjectView(R.id.tv_time)
    TextView mTvTime;

    /**
     * Created only on first start; it backs the intro pager that becomes visible when the
     * countdown finishes.
     */
    private SplashAdapter splashAdapter;
    /**
     * 倒计时
     */
    private int countdown = 5;

    /**
     * These are the Message.what codes for SplashHandler. handleInitStatus sends a literal 0,
     * which matches finishMessage.
     */
    final private int finishMessage = 0;
    final private int tickMessage = 1;
    /**
     * Created in the field initializer, so it is ready before initView can post the first tick.
     */
    private Handler handler = new SplashHandler(this);
    private ObjectAnimator alphaAnimator;
    /**
     * Read from preferences only on the plain splash path. When the launch is routed elsewhere it
     * stays false.
     */
    private boolean isFirstStart;

    /**
     * Set to true just before a status dialog is shown. SplashHandler ignores the finish message
     * while it is true, and only the 900/920 branch of handleInitStatus sets it back to false.
     */
    private boolean updateDialogShown;

    private AsyncHttpResponseHandler initCallback;

    /**
     * The activity holds the callback strongly, but the callback reaches the activity only through
     * a weak reference.
     */
    public SplashLActivity() {
        initCallback = new InitInfoCallback(this);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_splash;
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Measures how long super.onCreate takes and logs it.
        long startTime = System.currentTimeMillis();
        super.onCreate(savedInstanceState);
        LogUtils.log("time_splash:" + (System.currentTimeMillis() - startTime));
    }

    @Override
    public void initView() {
        // Statistics and the cache-version check run before any routing, so every launch path
        // performs them.
        initStatistics();
        checkCacheVersion();

        // A push-click result takes priority. The IM notification and chat-jump extras are
        // honoured only when an IM account is stored.
        XGPushClickedResult result = XGPushManager.onActivityStarted(this);
        LogUtils.log("onResumeXGPushClickedResult:" + result);
        if (result != null) {
            handleXgPush(result.getCustomContent());
        } else if (getIntent().hasExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT") && !TextUtils.isEmpty(ImAccount.getAccount())) {
            handleNotifyIntent(getIntent());
        } else if (getIntent().hasExtra("EXTRA_JUMP_P2P") && !TextUtils.isEmpty(ImAccount.getAccount())) {
            handleP2pIntent(getIntent());
        } else {
            // The default is true, so a fresh install counts as first start until SplashHandler
            // writes false.
            isFirstStart = SharedPrefs.getPreferences("VERSION_SP").getBoolean("KEY_IS_FIRST_START", true);
            if (isFirstStart) {
                splashAdapter = new SplashAdapter(this);
                mPager.setAdapter(splashAdapter);
            }
            // The image is chosen before layout, so it is already set when the fade begins.
            loadSplashImage();
            mTvTime.setOnClickListener(this);
            mStartImg.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {

                // Waits for the first layout pass so the fade and the countdown start only once
                // the image is on screen.
                @Override
                public void onGlobalLayout() {
                    startFadeAnimation();
                    mTvTime.setVisibility(View.VISIBLE);
                    // The first tick runs at once and shows the full count before any delay.
                    handler.sendEmptyMessage(tickMessage);
                    // The method name depends on the API level. Removing the listener keeps later
                    // layout passes from sending extra tick messages, which would speed up the
                    // countdown.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                        mStartImg.getViewTreeObserver().removeOnGlobalLayoutListener(this);
                    } else {
                        mStartImg.getViewTreeObserver().removeGlobalOnLayoutListener(this);
                    }
                }
            });
            // The init request is sent only on the plain splash path. Routed launches finish
            // without it.
            DuduApi.getAppInitInfo(initCallback);
        }
    }


    private void initStatistics() {
        StatConfig.setDebugEnable(false);
        StatConfig.setAutoExceptionCaught(true);
        // If the service fails to start, the exception is reported through the same service. The
        // custom onCreate event below is tracked either way.
        try {
            StatService.startStatService(AppContext.getInstance(),
                    "YOUR_MTA_APP_KEY", "2.2.0");
        } catch (MtaSDkException e) {
            // MTA初始化失败
            StatService.reportException(AppContext.getInstance(), e);
            e.printStackTrace();
        }
        StatService.trackCustomEvent(AppContext.getInstance(), "onCreate", "");
    }

    /**
     * 检测缓存版本号升级
     */
    private void checkCacheVersion() {
        SharedPreferences settings = SharedPrefs.getPreferences("VERSION_SP");
        int currentVersion = SystemUtils.getVersionCode();
        // The cache is cleared only for a logged-in user whose stored version is lower than the
        // current one. For example, stored 41 and current 42 clears the cache. The default of -1
        // means the first recorded run also clears it.
        if (AppContext.getInstance().isLogin()) {
            int cacheVersion = settings.getInt("KEY_CACHE_VERSION", -1);
            if (cacheVersion < currentVersion) {
                // 新版本安装后,清除一些老数据
                LogUtils.log("cacheVersion < currentVersion:" + cacheVersion + "  " + currentVersion);
                AppContext.getInstance().clearAppCache();
            }
        }
        // The current version is written even when nobody is logged in, so a later login in this
        // version does not trigger a clear.
        SharedPreferences.Editor editor = settings.edit();
        editor.putInt("KEY_CACHE_VERSION", currentVersion);
        SharedPrefs.save(editor);
    }


    /**
     * 加载启动图片
     */
    private void loadSplashImage() {
        SharedPreferences settings = SharedPrefs.getPreferences("VERSION_SP");
        long startTime = settings.getLong(SharedPrefs.IMG_START_TIME, 0);
        long endTime = settings.getLong(SharedPrefs.IMG_END_TIME, 0);
        // Start and end times are stored in seconds, so the current time is converted from
        // milliseconds to match.
        long curTime = System.currentTimeMillis() / 1000;
        String imgUrl = settings.getString(SharedPrefs.IMG_URL, "");
        // A stored image is shown when its URL is set, its start time has passed, and either its
        // end is in the future or the end is 0, meaning no end. For example, start 100, end 0 and
        // now 200 shows the image.
        if (!TextUtils.isEmpty(imgUrl) && startTime < curTime && (curTime < endTime || endTime == 0)) {
            ImageLoader.getInstance().displayImage(imgUrl, mStartImg, ImageOptions.createDisplayOptions());
        } else {
            // The install-channel metadata picks between two bundled default drawables.
            if ("360手机助手".equals(SystemUtils.getMetaData(this, "InstallChannel"))) {
                mStartImg.setImageResource(R.drawable.qidongye_360);
            } else {
                mStartImg.setImageResource(R.drawable.qidongye);
            }
        }

    }

    private void handleNotifyIntent(Intent intent) {
        ArrayList messages = (ArrayList) intent.getSerializableExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT");
        // A null list or more than one message opens the main screen plainly. A single message is
        // passed on as the same extra.
        if (messages == null || messages.size() > 1) {
            Navigator.startMainActivity(SplashLActivity.this);
        } else {
            Navigator.startMainActivityWithExtras(this, new Intent().putExtra("com.netease.nim.EXTRA.NOTIFY_CONTENT", (Serializable) messages.get(0)));
        }
        // Finishing removes the splash from the back stack once the next screen is started.
        finish();
    }

    private void handleP2pIntent(Intent intent) {
        // The whole launch intent is forwarded, so the main screen receives all of its extras.
        Navigator.startMainActivityWithExtras(this, intent);
        finish();
    }

    /**
     * A null info applies the status as handleInitStatus does. Once the activity is finishing,
     * the callback does nothing.
     */
    private void checkForUpdate(final int status) {
        // The wait dialog is shown before the asynchronous check. The callback hides it first on
        // every outcome.
        showWaitDialog("获取最新版本...");
        BDAutoUpdateSDK.cpUpdateCheck(this, new CPCheckUpdateCallback() {

            @Override
            public void onCheckUpdateCallback(AppUpdateInfo info, AppUpdateInfoForInstall infoForInstall) {
                hideWaitDialog();
                if (!isFinishing()) {
                    if (info == null) {
                        handleInitStatus(status);
                    } else {
                        // When an update is found, the status is not applied here.
                        // updateDialogShown stays true, so the countdown cannot leave the screen.
                        CommonDialogs.showUpdateDialog(SplashLActivity.this, info).show();
                    }
                }
            }
        });
    }


    private void handleInitStatus(int status) {
        // Codes in the 90x series arrive after the update check and those in the 92x series arrive
        // directly. Both members of each pair act the same. Any other value does nothing.
        switch (status) {
            case 900:
            case 920: {
                // The flag is cleared before the finish message is sent, otherwise SplashHandler
                // would ignore it.
                updateDialogShown = false;
                handler.sendEmptyMessage(0);
                break;
            }
            case 901:
            case 921: {
                finish();
                break;
            }
            case 902:
            case 922: {
                // Logs out only if logged in, then opens the login screen and closes the splash.
                if (AppContext.getInstance().isLogin()) {
                    AppContext.getInstance().logout();
                }
                Navigator.startLoginActivity(SplashLActivity.this, false);
                finish();
                break;
            }
        }
    }


    /**
     * 将敏感词拼接成正则保存
     */
    private void saveSensitiveWords(List<AppInitInfo.SensitiveWord> words) {
        // Words that have a replacement and words that do not are collected into two separate
        // alternation patterns.
        StringBuilder replaceBuilder = new StringBuilder();
        StringBuilder noreplaceBuilder = new StringBuilder();
        for (AppInitInfo.SensitiveWord word : words) {
            String item;
            // When a word has no regular expression, its keyword is used as it is. Otherwise the
            // expression is wrapped in parentheses so the trailing + applies to the whole pattern.
            if (word.getRegular().isEmpty()) {
                item = word.getKeyword();
            } else {
                item = "(" + word.getRegular() + ")";
            }
            // Each item is followed by + and joined to the previous one with |. For example,
            // keyword foo with replacement *, regular ba+r with none, and keyword baz with
            // replacement # give foo+|baz+ and (ba+r)+.
            if (!StringUtil.isEmpty(word.getReplace())) {
                if (replaceBuilder.length() == 0) {
                    replaceBuilder.append(item).append("+");
                } else {
                    replaceBuilder.append("|").append(item).append("+");
                }
            } else {
                if (noreplaceBuilder.length() == 0) {
                    noreplaceBuilder.append(item).append("+");
                } else {
                    noreplaceBuilder.append("|").append(item).append("+");
                }
            }
        }
        // Both keys are overwritten on every save, with an empty string when a group has no words.
        SharedPreferences settings = SharedPrefs.getPreferences("VERSION_SP");
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("KEY_NEED_REPLACE_SENSITIVEWORDS", replaceBuilder.toString());
        editor.putString("KEY_NO_REPLACE_SENSITIVEWORDS", noreplaceBuilder.toString());
        SharedPrefs.save(editor);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void goToMain() {
        // Finishing here means callers need no finish of their own. handleXgPush relies on this
        // when it returns early.
        Navigator.startMainActivity(this);
        finish();
    }

    /**
     * 处理信鸽推送的自定义内容
     */
    private void handleXgPush(String xgCustomContent) {
        // Empty push content falls back to the main screen.
        if (TextUtils.isEmpty(xgCustomContent)) {
            goToMain();
        } else {
            try {
                LogUtils.log("xinge customContent:" + xgCustomContent);
                JSONObject object = new JSONObject(xgCustomContent);
                // The node name selects the target screen. An unrecognised name leaves nodeIndex
                // at -1.
                String node = object.optString("node");
                if (TextUtils.isEmpty(node)) {
                    goToMain();
                    return;
                }
                int nodeIndex = -1;
                switch (node) {
                    case "lecture_start_warning":
                        nodeIndex = 0;
                        break;
                    case "friend_request_warning":
                        nodeIndex = 1;
                        break;
                    case "comment":
                        nodeIndex = 2;
                        break;
                    case "feed_digg":
                        nodeIndex = 3;
                        break;
                    case "special_feed_warning":
                        nodeIndex = 4;
                        break;
                }
                switch (nodeIndex) {
                    case 0:
                        // The first two nodes open a tab of the main screen by its index.
                        Navigator.startMainActivityTab(this, MainTab.FIRSTTAB.getIndex());
                        break;
                    case 1:
                        Navigator.startMainActivityTab(this, MainTab.INFORMATION.getIndex());
                        break;
                    case 2:
                    case 3:
                    case 4:
                        Bundle bundle = new Bundle();
                        // A missing feed_id gives an empty string, because optString returns an
                        // empty string for absent keys.
                        String feedId = object.optString("feed_id");
                        bundle.putString("feed_id", feedId);
                        Navigator.startDetailFromActivity(this, feedId, -1, -1);
                        break;
                    // goToMain already finishes the activity, so the return skips the second
                    // finish below.
                    default:
                        goToMain();
                        return;
                }
            } catch (JSONException e) {
                // A parse failure is only printed. Control still reaches finish() without starting
                // another screen.
                e.printStackTrace();
            }
            finish();
        }
    }

    @Override
    public void initData() {
    }


    private void startFadeAnimation() {
        // Fades the image from 0.2 to full opacity over 3000 ms. The animator is kept so onDestroy
        // can cancel it.
        alphaAnimator = ObjectAnimator.ofFloat(mStartImg, "alpha", 0.2f, 1f).setDuration(3 * 1000);
        alphaAnimator.start();
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Stops a fade that is still running when the activity is destroyed.
        if (alphaAnimator != null && alphaAnimator.isRunning()) {
            alphaAnimator.cancel();
        }
        // Clearing every queued message stops pending ticks from sending a finish message after
        // the activity is gone.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_time:
                // Skipping posts the finish message at once. It is still ignored while a status
                // dialog is shown.
                handler.sendEmptyMessage(finishMessage);
                break;
        }
    }

    /**
     * Handles the tick and finish messages on the main thread and reaches the activity through a
     * weak reference.
     */
    private class SplashHandler extends Handler {
        WeakReference<SplashLActivity> activityRef;

        public SplashHandler(SplashLActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            // If the activity has already been collected, the message is dropped.
            SplashLActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }
            if (msg.what == activity.finishMessage) {
                // While a status dialog is up, leaving the screen is deferred until
                // handleInitStatus sends the message again.
                if (activity.updateDialogShown) {
                    return;
                }
                // On first start the intro pager replaces the image and the flag is saved. No
                // navigation happens here.
                if (activity.isFirstStart) {
                    activity.mTvTime.setVisibility(View.GONE);
                    activity.mStartImg.setVisibility(View.GONE);
                    activity.mPager.setVisibility(View.VISIBLE);

                    SharedPreferences settings = SharedPrefs.getPreferences("VERSION_SP");
                    SharedPreferences.Editor editor = settings.edit();
                    editor.putBoolean("KEY_IS_FIRST_START", false);
                    SharedPrefs.save(editor);
                } else {
                    // On later starts the login state decides between the main screen and the
                    // login screen.
                    if (AppContext.getInstance().isLogin()) {
                        activity.goToMain();
                    } else {
                        Navigator.startLoginActivity(activity, false);
                        activity.finish();
                    }
                }
            } else if (msg.what == activity.tickMessage) {
                // Starting from 5, the labels 5, 4, 3, 2, 1 and 0 appear one second apart. The
                // label 0 sends the finish message, about five seconds after the first tick.
                activity.mTvTime.setText("跳过 " + activity.countdown + " s");
                if (activity.countdown <= 0) {
                    activity.handler.sendEmptyMessage(activity.finishMessage);
                } else {
                    activity.handler.sendEmptyMessageDelayed(activity.tickMessage, 1 * 1000);
                    activity.countdown--;
                }
            }

        }
    }

    /**
     * Handles the init reply. It parses the body off the main thread and then updates the dialog
     * and preferences on the main thread.
     */
    private class InitInfoCallback extends AsyncHttpResponseHandler {

        private final WeakReference<SplashLActivity> activityRef;

        public InitInfoCallback(SplashLActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onSuccess(int i, Header[] headers, byte[] bytes) {
            final SplashLActivity activity = activityRef.get();
            if (activity != null) {
                // AsyncTask runs doInBackground on a worker thread and onPostExecute on the main
                // thread, so the dialog is built on the UI thread.
                new AsyncTask<byte[], Void, AppInitInfo>() {

                    @Override
                    protected AppInitInfo doInBackground(byte[]... params) {
                        // Decodes the bytes with the platform default charset.
                        String json = new String(params[0]);
                        LogUtils.log(json);
                        return JsonUtils.fromJsonSafe(json, AppInitInfo.class);
                    }

                    @Override
                    protected void onPostExecute(AppInitInfo appInitInfo) {
                        AppInitInfo info = appInitInfo;
                        if (info != null) {
                            // Six status codes show a blocking dialog, unless the activity is
                            // already finishing. Sensitive words and the splash image below are
                            // processed whether or not a dialog appears.
                            if ((info.status == 900 || info.status == 901 ||
                                    info.status == 902 || info.status == 920 || info.status == 921 || info.status == 922) &&
                                    !activity.isFinishing()) {
                                // The flag is set before the dialog is shown, so a countdown
                                // ending now cannot leave the screen.
                                activity.updateDialogShown = true;
                                ActionDialog dialog = CommonDialogs.createDialog(activity);
                                dialog.setMessage(info.getInfo());
                                dialog.setCanceledOnTouchOutside(false);
                                // Only the continue statuses, 900 and 920, let the user cancel the
                                // dialog.
                                if (info.status == 900 || info.status == 920) {
                                    dialog.setCancelable(true);
                                } else {
                                    dialog.setCancelable(false);
                                }
                                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog, int which) {
                                        dialog.dismiss();
                                        // Statuses in the 90x series run the update check first.
                                        // Those in the 92x series are applied at once.
                                        if (info.status == 900 || info.status == 901 || info.status == 902) {
                                            activity.checkForUpdate(info.status);
                                        } else {
                                            activity.handleInitStatus(info.status);
                                        }
                                    }
                                });
                                // The cancel button appears only for 900, 901, 902 and 920.
                                // Statuses 921 and 922 offer only OK.
                                if (info.status <= 920) {
                                    dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog, int which) {
                                            dialog.dismiss();
                                            activity.handleInitStatus(info.status);
                                        }
                                    });

                                }
                                dialog.setOnKeyListener(new DialogInterface.OnKeyListener() {

                                    @Override
                                    public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                                        // For 900 and 920, back applies the status on key-up and
                                        // returns false, so the dialog's own back handling still
                                        // runs. For other statuses, back is consumed so the dialog
                                        // cannot be dismissed.
                                        if (info != null && keyCode == KeyEvent.KEYCODE_BACK) {
                                            if (info.status == 900 || info.status == 920) {
                                                if (event.getAction() == KeyEvent.ACTION_UP) {
                                                    activity.handleInitStatus(info.status);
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

                            List<AppInitInfo.SensitiveWord> sensitiveWords = info.getIm_keyword_settion();
                            // An empty or missing list leaves the patterns stored earlier in
                            // place.
                            if (sensitiveWords != null && !sensitiveWords.isEmpty()) {
                                activity.saveSensitiveWords(sensitiveWords);
                            }
                            AppInitInfo.SplashImg img = info.getInit_img();

                            SharedPreferences settings = SharedPrefs.getPreferences("VERSION_SP");
                            long startImgVersion = settings.getLong(SharedPrefs.IMG_VERSION, 0);
                            float density = activity.getResources().getDisplayMetrics().density;
                            // The image is saved only when a 720 URL exists and its version is at
                            // least the stored one, so an equal version overwrites the entry.
                            // Density 2.0 or less picks the 720 URL. For example, 3.0 picks the
                            // 1080 URL.
                            if (img != null && img.w720_url != null
                                    && img.getImg_version() >= startImgVersion) {
                                String imgUrl;
                                if (density <= 2) {
                                    imgUrl = img.getW720_url();
                                } else {
                                    imgUrl = img.getW1080_url();
                                }
                                SharedPreferences.Editor editor = settings.edit();
                                // These values take effect on the next launch, when
                                // loadSplashImage compares the times against the current time in
                                // seconds.
                                editor.putLong(SharedPrefs.IMG_START_TIME, img.getStart_time());
                                editor.putLong(SharedPrefs.IMG_END_TIME, img.getEnd_time());
                                editor.putLong(SharedPrefs.IMG_VERSION, img.getImg_version());
                                editor.putString(SharedPrefs.IMG_URL, imgUrl);
                                SharedPrefs.save(editor);
                            }
                        }
                    }
                }.execute(bytes);
            }
        }

        @Override
        public void onFailure(int i, Header[] headers, byte[] bytes, Throwable throwable) {
        }
    }
}
