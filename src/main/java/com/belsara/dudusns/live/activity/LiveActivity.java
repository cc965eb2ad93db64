/*
 * Runs a live lecture screen. It reads the launch extras, puts the page fragment picked by page
 * type into the container, and joins a chat room through the NIM SDK while a cancellable progress
 * dialog is shown. Once entry succeeds it stores the room and member data, gives the playback args
 * to the lecture fragment and the room id to the message fragment, and retries every 50 ms until
 * each fragment is found. Status and kick-out observers, registered in init and removed in
 * onDestroy, pass connection changes to the lecture fragment. A local broadcast for a successful
 * appointment to this lecture updates the request status and restarts playback.
 */
package com.belsara.dudusns.live.activity;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.LocalBroadcastManager;
import android.view.MotionEvent;
import android.view.View;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.account.AccountManager;
import com.belsara.dudusns.bean.PlayUrl;
import com.belsara.dudusns.dudu_library.LiveIntentExtras;
import com.belsara.dudusns.dudu_library.PrefKeys;
import com.belsara.dudusns.dudu_library.base.BaseActivity;
import com.belsara.dudusns.dudu_library.util.DuduLogger;
import com.belsara.dudusns.live.chatroom.ChatRoomManager;
import com.belsara.dudusns.live.fragment.ChatRoomMessageFragment;
import com.belsara.dudusns.live.fragment.LectureChatRoomFragment;
import com.belsara.dudusns.ui.LivePageType;
import com.netease.nim.uikit.cache.ChatRoomDataCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nimlib.sdk.AbortableFuture;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.Observer;
import com.netease.nimlib.sdk.RequestCallback;
import com.netease.nimlib.sdk.StatusCode;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;
import com.netease.nimlib.sdk.chatroom.ChatRoomServiceObserver;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomInfo;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomKickOutEvent;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomMember;
import com.netease.nimlib.sdk.chatroom.model.ChatRoomStatusChangeData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomData;
import com.netease.nimlib.sdk.chatroom.model.EnterChatRoomResultData;
import com.netease.nimlib.sdk.msg.model.IMMessage;
import com.tencent.stat.StatService;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.List;

public class LiveActivity extends BaseActivity {

    /**
     * Read from "lecture_id" with default 0; the appointment receiver accepts only broadcasts
     * whose lecture id equals this value.
     */
    private int lectureId;
    private String chatRoomId;
    //主播id
    private String anchorId;
    /**
     * Defaults to 1 and is overwritten from the args; when it is 7, init reads no URL and playUrl
     * stays null.
     */
    private int liveStatus = 1;//直播状态
    private String playUrl;
    private ArrayList<PlayUrl> playUrls;
    //讲座预约状态
    private int lectureRequestStatus;
    private int lectureStatus;

    /**
     * Never created here: it is found among the lecture fragment's child fragments, so it stays
     * null until then and every use is null-checked.
     */
    ChatRoomMessageFragment messageFragment;
    LectureChatRoomFragment lectureFragment;
    /**
     * Non-null only while entry is pending; dismissEnterDialog clears it, and the cancel listener
     * relies on that to decide whether to finish.
     */
    AbortableFuture<EnterChatRoomResultData> enterFuture;
    ChatRoomInfo roomInfo;

    /**
     * Points at the fragment last added by showPage; initChatRoomFragment casts it to
     * LectureChatRoomFragment.
     */
    WeakReference<Fragment> pageFragmentRef;
    private LectureAppointmentReceiver appointmentReceiver;

    /**
     * Runs the 50 ms retries below; onDestroy removes all of its pending callbacks so no retry
     * outlives the activity.
     */
    private Handler handler = new Handler();
    /**
     * -1 means the page is not chosen yet; init reads the intent value only that first time, so a
     * repeated init shows the same page.
     */
    private int pageType = -1;

    @Override
    protected int getLayoutId() {
        return R.layout.activity_tab_layout;
    }

    @Override
    protected int getBackIcon() {
        return R.drawable.warm_ic_title_back_selector;
    }

    @Override
    protected boolean hasBackButton() {
        return true;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        DuduLogger.print("onCreate");
        // Registered here and unregistered in onDestroy, so the receiver lives exactly as long as
        // the activity.
        LocalBroadcastManager broadcastManager = LocalBroadcastManager.getInstance(this);
        IntentFilter refreshFilter = new IntentFilter("dudu.intent.action.LECTURE_APPOINTMENT_SUCCESS");
        appointmentReceiver = new LectureAppointmentReceiver(this);
        broadcastManager.registerReceiver(appointmentReceiver, refreshFilter);
    }

    @Override
    protected void init(Bundle savedInstanceState) {
        DuduLogger.print("init");
        super.init(savedInstanceState);
        Intent intent = getIntent();
        if (pageType == -1) {
            pageType = intent.getIntExtra("BUNDLE_KEY_PAGE", 0);
        }
        // 显示页面Fragment
        showPage(pageType, intent);
        // 读取页面参数
        Bundle bundle = intent.getBundleExtra("BUNDLE_KEY_ARGS");
        // These args come from the same bundle showPage passed to the fragment, so the activity
        // and the fragment see identical values.
        lectureId = bundle.getInt("lecture_id", 0);
        chatRoomId = bundle.getString("CHAT_ROOM_ID");
        anchorId = bundle.getString("user_id");
        liveStatus = bundle.getInt(LiveIntentExtras.KEY_LIVE_STATUS, 1);
        if (liveStatus != 7) {
            // The signed-in user counts as the anchor when its id equals anchorId; then the anchor
            // URL is used, otherwise the audience URL.
            if (AccountManager.getInstance().getUserId().equals(anchorId)) {
                playUrl = bundle.getString(LiveIntentExtras.KEY_ANCHOR_URL);
            } else {
                playUrl = bundle.getString(LiveIntentExtras.KEY_AUDIENCE_URL);
            }
        }

        lectureStatus = bundle.getInt(LiveIntentExtras.KEY_LECTURE_STATUS, 1);
        lectureRequestStatus = bundle.getInt(LiveIntentExtras.KEY_LECTURE_REQUEST_STATUS, 0);
        playUrls = bundle.getParcelableArrayList(LiveIntentExtras.KEY_PLAY_URLS);

        StringBuilder builder = new StringBuilder();
        builder.append("mLectureId:").append(lectureId)
                .append(";roomId:").append(chatRoomId)
                .append(";anchorId:" + anchorId)
                .append(";mLiveStatus:" + liveStatus)
                .append(";url:").append(playUrl)
                .append(";mLectureRequestStatus:").append(lectureRequestStatus)
                .append(";lectureStatus:" + lectureStatus);
        DuduLogger.log("DuduLive", builder.toString());

        // Observers go on before entering, so status events during entry can already change the
        // dialog text.
        observeChatRoomEvents(true);

        enterChatRoom2();
        setToolBarBackground(R.color.tab_deep_bg);
    }

    /**
     * 显示指定页面
     *
     * @param pageValue 页面类型
     * @param intent    包含页面参数
     */
    protected void showPage(int pageValue, Intent intent) {

        // Both missing intent and unknown page value fail fast, before any fragment transaction.
        if (intent == null) {
            throw new RuntimeException("you must provide a page info to display");
        }

        LivePageType pageType = LivePageType.fromValue(pageValue);

        if (pageType == null) {
            throw new IllegalArgumentException("can not find page by value:"
                    + pageValue + ";" + intent);
        }
        try {
            // Reflective creation needs a public no-arg constructor; any failure in this block is
            // reported to StatService and swallowed, leaving pageFragmentRef as it was.
            Fragment fragment = (Fragment) pageType.getFragmentClass().newInstance();
            Bundle bundle = intent.getBundleExtra("BUNDLE_KEY_ARGS");
            if (bundle != null) {
                fragment.setArguments(bundle);
            }
            FragmentTransaction transaction = getSupportFragmentManager()
                    .beginTransaction();
            transaction.replace(R.id.container, fragment, "BaseActivity");
            // The commit is applied later and allows state loss, so the fragment and its children
            // may not exist yet when room entry succeeds; the 50 ms polls cover that gap.
            transaction.commitAllowingStateLoss();
            pageFragmentRef = new WeakReference<>(fragment);
        } catch (Exception e) {
            StatService.reportException(AppContext.getInstance(), e);
            e.printStackTrace();
        }
    }

    @Override
    public void initView() {

    }

    @Override
    public void initData() {

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pending retries are dropped first so neither init method can run again after destroy.
        handler.removeCallbacksAndMessages(null);
        observeChatRoomEvents(false);
        LocalBroadcastManager.getInstance(this).unregisterReceiver(appointmentReceiver);
    }

    @Override
    public void onBackPressed() {
        DuduLogger.print("onBackPressed");

        // The message fragment gets the first chance to consume back; otherwise the lecture
        // fragment handles it, and the activity's default back handling is not called.
        if (messageFragment != null && messageFragment.onBackPressed()) {
            return;
        }
        if (lectureFragment != null) {
            lectureFragment.onBackPressed();
        }
    }

    @Override
    public void onClick(View view) {

    }

    @Override
    protected boolean isShouldHideKeyboard(View v, MotionEvent event) {
        // Returning false means the base class never hides the keyboard on touch for this screen.
        return false;
    }


    // 注册聊天室在线状态、踢出事件监听
    private void observeChatRoomEvents(boolean register) {
        // The same flag both registers (true) and unregisters (false) each observer.
        NIMClient.getService(ChatRoomServiceObserver.class).observeOnlineStatus(onlineStatusObserver, register);
        NIMClient.getService(ChatRoomServiceObserver.class).observeKickOutEvent(kickOutObserver, register);
    }


    private void enterChatRoom2() {
        // The dialog can be cancelled by back but not by touching outside; cancelling goes to
        // EnterRoomCancelListener.
        DialogMaker.showProgressDialog(this, null, "", true, new EnterRoomCancelListener(this)).setCanceledOnTouchOutside(false);


        EnterChatRoomData data = new EnterChatRoomData(chatRoomId);
        // Kept so a cancel during entry can tell that entry is still pending.
        enterFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {
            @Override
            public void onSuccess(EnterChatRoomResultData param) {
                // If the user left while entry was pending, the room is exited at once and no
                // fragment setup runs.
                if (isFinishing()) {
                    NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
                    return;
                }
                handleEnterSuccess(param);
            }

            @Override
            public void onFailed(int code) {
                dismissEnterDialog();
                // Codes 13003 and 404 each get their own toast text; any other code is shown as a
                // number. Every failure then closes the screen.
                if (code == 13003) {
                    AppContext.showToastMessage("\u4f60\u5df2\u88ab\u62c9\u5165\u9ed1\u540d\u5355\uff0c\u4e0d\u80fd\u518d\u8fdb\u5165");
                } else if (code == 404) {
                    AppContext.showToastMessage("\u8be5\u804a\u5929\u5ba4\u4e0d\u5b58\u5728");
                } else {
                    AppContext.showToastMessage("enter chat room failed, code=" + code);
                }

                finish();
            }

            @Override
            public void onException(Throwable exception) {
                dismissEnterDialog();
                AppContext.showToastMessage("enter chat room exception, e=" + exception.getMessage());

                finish();
            }

            private void handleEnterSuccess(EnterChatRoomResultData data) {
                dismissEnterDialog();
                roomInfo = data.getRoomInfo();
                ChatRoomMember member = data.getMember();
                // The room id is copied onto the member before it goes into ChatRoomManager.
                member.setRoomId(roomInfo.getRoomId());
                ChatRoomManager.getInstance().saveMember(member);
                // Caches the room info for later lookup by room id.
                ChatRoomDataCache.getInstance().putChatRoomInfo(roomInfo);

                // This order matters: initChatRoomFragment finds messageFragment among the lecture
                // fragment's children, and initMessageFragment then waits for it.
                initChatRoomFragment();
                initMessageFragment();
            }
        });
    }

    /**
     * Nulling the future marks entry as finished, so a later cancel of the dialog no longer closes
     * the activity.
     */
    final void dismissEnterDialog() {
        enterFuture = null;
        DialogMaker.dismissProgressDialog();
    }

    Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            updateStatus(data);
        }

        private void updateStatus(ChatRoomStatusChangeData data) {
            // CONNECTING and LOGINING only change the dialog text; UNLOGIN marks the fragment
            // offline and LOGINED online; NET_BROKEN is handled only when the status still allows
            // auto login. Every status is logged.
            if (data.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("\u8fde\u63a5\u4e2d...");
            } else if (data.status == StatusCode.UNLOGIN) {
                if (lectureFragment != null) {
                    lectureFragment.onOnlineStatusChanged(false);
                }
                AppContext.showToast(R.string.nim_status_unlogin);
            } else if (data.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("\u767b\u5f55\u4e2d...");
            } else if (data.status == StatusCode.LOGINED) {
                if (lectureFragment != null) {
                    lectureFragment.onOnlineStatusChanged(true);
                }
            } else if (!data.status.wontAutoLogin()) {

                if (data.status == StatusCode.NET_BROKEN) {
                    if (lectureFragment != null) {
                        lectureFragment.onOnlineStatusChanged(false);
                    }
                    AppContext.showToast(R.string.nim_net_broken);
                }
            }
            DuduLogger.log("DuduLive", "Chat Room Online Status:" + data.status.name());
        }
    };

    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent event) {
            handleKickOut(event);
        }

        private void handleKickOut(ChatRoomKickOutEvent event) {
            // The kick-out reason is appended to the toast, then the lecture fragment leaves the
            // live session.
            AppContext.showToastMessage("\u88ab\u8e22\u51fa\u804a\u5929\u5ba4\uff0c\u539f\u56e0:" + event.getReason());
            if (lectureFragment != null) {
                lectureFragment.exitLive();
            }
        }
    };

    final void initChatRoomFragment() {
        // Assumes the page fragment is a LectureChatRoomFragment; the log prints true while it is
        // still null.
        lectureFragment = (LectureChatRoomFragment) pageFragmentRef.get();
        DuduLogger.log("DuduLive", "initChatRoomFragment " + (lectureFragment == null));

        if (lectureFragment != null) {
            if (messageFragment == null) {
                // Scans every child; if several are message fragments, the last one wins.
                List<Fragment> fragmentList = lectureFragment.getChildFragmentManager().getFragments();
                for (Fragment fragment : fragmentList) {
                    if (fragment instanceof ChatRoomMessageFragment) {
                        messageFragment = (ChatRoomMessageFragment) fragment;
                    }
                }
            }
            Intent intent = getIntent();
            // Playback always gets the launch intent's args, also when called again from the
            // appointment receiver.
            lectureFragment.startPlayback(intent.getBundleExtra("BUNDLE_KEY_ARGS"), moduleProxy);
        } else {
            // 页面Fragment尚未就绪，稍后重试
            handler.postDelayed(new Runnable() {

                @Override
                public void run() {
                    // Retries every 50 ms with no limit; only onDestroy stops the chain.
                    initChatRoomFragment();
                }
            }, 50);
        }
    }

    final void initMessageFragment() {
        DuduLogger.log("DuduLive", "initMessageFragment " + (messageFragment == null));
        if (messageFragment != null) {
            // Starts the message fragment on the room id taken from the launch args.
            messageFragment.init(chatRoomId);
        } else {
            handler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    initMessageFragment();
                }
            }, 50);
        }
    }

    /**
     * Input hooks for the chat module: sending and long click are refused, expand does nothing,
     * and collapse goes to the message fragment.
     */
    ModuleProxy moduleProxy = new ModuleProxy() {
        @Override
        public boolean sendMessage(IMMessage message) {
            return false;
        }

        @Override
        public void onInputPanelExpand() {

        }

        @Override
        public void shouldCollapseInputPanel() {
            if (messageFragment != null) {
                messageFragment.shouldCollapseInputPanel();
            }
        }

        @Override
        public boolean isLongClickEnabled() {
            return false;
        }
    };

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Results are passed on so the message fragment can handle requests it started.
        if (messageFragment != null) {
            messageFragment.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * 本讲座报名成功：记下新的报名状态，重新开始播放
     */
    static class LectureAppointmentReceiver extends BroadcastReceiver {
        /**
         * A weak reference so a pending broadcast does not keep a destroyed activity alive.
         */
        private final WeakReference<LiveActivity> activityRef;

        LectureAppointmentReceiver(LiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            LiveActivity activity = activityRef.get();
            // A broadcast without "lecture_id" is read as 0, so it also matches an activity whose
            // lectureId is 0; other ids are ignored.
            if (activity != null && intent.getIntExtra("lecture_id", 0) == activity.lectureId) {
                // A missing status extra keeps the current value; playback then restarts through
                // initChatRoomFragment.
                activity.lectureRequestStatus = intent.getIntExtra(PrefKeys.lectureRequestStatus, activity.lectureRequestStatus);
                activity.initChatRoomFragment();
            }
        }
    }

    /**
     * 取消进入聊天室的等待框：还在进入时关闭界面
     */
    static class EnterRoomCancelListener implements DialogInterface.OnCancelListener {
        private final WeakReference<LiveActivity> activityRef;

        EnterRoomCancelListener(LiveActivity activity) {
            activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onCancel(DialogInterface dialog) {
            LiveActivity activity = activityRef.get();
            // Finishes only while entry is pending; the future is dropped but not aborted, and a
            // late success then sees isFinishing and exits the room.
            if (activity != null && activity.enterFuture != null) {
                activity.enterFuture = null;
                activity.finish();
            }
        }
    }
}
