/*
 * Runs a lecture screen that pairs a video area with a four-page pager of chat, ranking, details
 * and member pages tied to a chat room. initData fetches the lecture as JSON, and LectureLoadTask
 * parses it off the main thread. refreshLecture then hands the lecture to the child pages through
 * handler messages, enters the chat room and calls applyLecture, which chooses between camera
 * pushing, live or replay playback, an ended notice, or a countdown with an optional early
 * preview. Chat room status and kick-out observers are registered in onCreate and removed in
 * onDestroy. Status changes flow through onOnlineStatusChanged, which pauses or resumes playback
 * or pushing and uses isNetworkBroken as the shared flag. Leaving goes through confirmExit, which
 * asks first when something is playing, then leaves the room and finishes the activity.
 */
package com.belsara.dudusns.live.fragment;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.InjectView;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.request.LecturesApi;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.bean.LectureBean;
import com.belsara.dudusns.dudu_library.api.ApiCallback;
import com.belsara.dudusns.dudu_library.PrefKeys;
import com.belsara.dudusns.dudu_library.ui.dialog.ActionDialog;
import com.belsara.dudusns.dudu_library.util.JsonUtils;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.belsara.dudusns.dudu_library.util.SystemUtils;
import com.belsara.dudusns.dudu_library.util.TimeZoneUtils;
import com.belsara.dudusns.fragment.GiftRankingFragment;
import com.belsara.dudusns.fragment.ImageViewPagerFragment;
import com.belsara.dudusns.fragment.LectureDetialsFragment;
import com.belsara.dudusns.live.chatroom.ChatRoomManager;
import com.belsara.dudusns.live.thirdparty.live.LivePusher;
import com.belsara.dudusns.live.thirdparty.live.LiveSurfaceView;
import com.belsara.dudusns.live.thirdparty.video.NEVideoView;
import com.belsara.dudusns.live.thirdparty.video.VideoController;
import com.belsara.dudusns.live.thirdparty.video.VideoPlayer;
import com.belsara.dudusns.session.UserPrefs;
import com.belsara.dudusns.ui.dialog.CommonDialogs;
import com.belsara.dudusns.widget.DownCountView;
import com.netease.nim.uikit.cache.ChatRoomDataCache;
import com.netease.nim.uikit.common.ui.dialog.DialogMaker;
import com.netease.nim.uikit.common.util.string.StringUtil;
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

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Serves as the listener for both LivePusher and VideoPlayer, which are built with this instance
 * and call back into the onPlay*, onNetworkBroken, onFinishRequested and isDisconnected methods
 * below.
 */
public class LectureLiveFragment extends BaseViewPagerFragment implements
        LivePusher.LivePusherListener, VideoPlayer.VideoPlayerListener {

    /**
     * Set from the lecture_id argument; Bundle.getInt yields 0 when the key is absent. It keys the
     * info request and the log calls made in onCreate and onDestroy.
     */
    private int lectureId;
    /**
     * Null until LectureLoadTask parses a response. onBackPressed, confirmExit and exitRoom test
     * it, while the paths started by refreshLecture assume it is set.
     */
    private LectureBean lecture;
    /**
     * Becomes true only for the teacher of a non-replay lecture with push_type 1, and nothing sets
     * it back to false. It picks push or playback handling in the start button, onConnected,
     * onDisconnected and confirmExit.
     */
    private boolean isPushing = false;
    TextView videoStatusText;
    ImageView videoStatusIcon;
    ViewGroup backgroundContainer;
    FrameLayout videoLayout;
    NEVideoView chatRoomVideoView;
    @InjectView(R.id.media_controller)
    ViewGroup mediaControllerView;
    LiveSurfaceView livePreviewView;
    VideoPlayer videoPlayer;
    private ProgressBar progressBar;
    private AppointmentReceiver appointmentReceiver;
    /**
     * Holds the last non-null proxy given to applyLecture, so that the start button and
     * onPlayCompletion can build a new player later.
     */
    ModuleProxy moduleProxy;
    private ImageViewPagerFragment backgroundFragment;
    /**
     * At most one parse is tracked: loadLecture cancels the previous task before it starts a new
     * one, and onDestroy cancels whatever remains.
     */
    private LectureLoadTask loadTask;
    TextView statusText;
    private DownCountView downCountView;
    /**
     * Holds the start time in device-local epoch millis and is set only in the countdown branch of
     * applyLecture. Otherwise it stays 0, so the start-time check in updateStatusViews passes at
     * any current time.
     */
    private long startTimeMillis;
    private View downCountLayout;
    /**
     * Position in play_set during replay. onPlayCompletion advances it, and nothing here resets
     * it, so a repeated applyLecture replay starts from the current entry.
     */
    private int playIndex;
    private ChatRoomMessageFragment messageFragment;
    private ChatRoomInfo chatRoomInfo;
    private AbortableFuture<EnterChatRoomResultData> enterRoomFuture;

    View startStopButton;
    ImageView cameraImage;

    private final int modeNone = 0;
    private final int modeVideo = 1;

    /**
     * Set by onDisconnected and cleared by onConnected after recovery. isDisconnected reports it
     * to the listeners, and the start button refuses clicks while it is true.
     */
    private boolean isNetworkBroken = false;
    /**
     * Set by onBackPressed and onFinishRequested; onPause passes it on to livePusher.onPause.
     */
    private boolean isExiting = false;

    @Override
    public Activity getHostActivity() {
        return super.getActivity();
    }

    /**
     * Each message code from 0 to 3 targets one child page: chat, ranking, details or members.
     * When the pager has not yet created that fragment, the same code is re-sent after 50 ms until
     * the fragment appears, so pages built later still receive the lecture. Codes 1 and 2 come
     * from refreshLecture, and 0 and 3 come after a successful room entry. onDestroy drops any
     * pending retries.
     */
    private Handler handler = new Handler() {
        @Override
        public void handleMessage(final Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 0:
                    //聊天Fragment实例化
                    final ChatRoomMessageFragment chatMessageFragment = findChildFragment(ChatRoomMessageFragment.class);
                    if (chatMessageFragment != null) {
                        messageFragment = chatMessageFragment;
                        chatMessageFragment.setLecture(lecture);
                    } else {
                        handler.sendEmptyMessageDelayed(0, 50);
                    }
                    break;
                case 1:
                    //排行榜Fragment实例化
                    final GiftRankingFragment giftRankingFragment = findChildFragment(GiftRankingFragment.class);
                    if (giftRankingFragment != null) {
                        giftRankingFragment.setLecture(lecture);
                    } else {
                        handler.sendEmptyMessageDelayed(1, 50);
                    }
                    break;
                case 2:
                    //详情Fragment实例化
                    final LectureDetialsFragment lectureDetialsFragment = findChildFragment(LectureDetialsFragment.class);
                    if (lectureDetialsFragment != null) {
                        lectureDetialsFragment.setLecture(lecture);
                    } else {
                        handler.sendEmptyMessageDelayed(2, 50);
                    }
                    break;
                case 3:
                    final ChatRoomMemberListFragment memberListFragment = findChildFragment(ChatRoomMemberListFragment.class);
                    if (memberListFragment != null) {
                        memberListFragment.setLecture(lecture);
                    } else {
                        handler.sendEmptyMessageDelayed(3, 50);
                    }
                    break;
            }
        }
    };

    /**
     * Compares exact classes, so a subclass does not match. Returns the first match in the child
     * manager's list, or null when there is none or the list itself is null.
     */
    private <T> T findChildFragment(Class<T> cls) {
        final List<Fragment> fragments = getChildFragmentManager().getFragments();
        for (int i = 0; fragments != null && i < fragments.size(); i++) {
            final Fragment fragment = fragments.get(i);
            if (fragment.getClass() == cls) {
                return (T) fragment;
            }
        }
        return null;
    }

    @Override
    protected int getLayoutId() {
        return R.layout.chat_room_fragment;
    }

    @Override
    protected void setupViewPager() {
        // With four pages, a limit of 4 offscreen pages keeps every page alive once it is created.
        // The handler's lookups therefore keep finding them after the user swipes away.
        viewPager.setOffscreenPageLimit(4);
    }

    @Override
    protected void readArguments(Bundle bundle) {
        super.readArguments(bundle);
        // The arguments bundle is the same one addPages later passes to every page.
        lectureId = bundle.getInt("lecture_id");
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Records an open with code 1, matched by code 3 in onDestroy. Observers are registered
        // here rather than on resume, so status and kick-out events also arrive while the fragment
        // is paused.
        LecturesApi.submitLectureLog(lectureId, 1);
        observeChatRoomEvents(true);
    }

    @Override
    public void initView(View view) {
        super.initView(view);
        setHasOptionsMenu(true);
        statusText = (TextView) view.findViewById(R.id.online_status);
        videoLayout = (FrameLayout) view.findViewById(R.id.view_layout);
        videoStatusText = (TextView) view.findViewById(R.id.video_status);
        videoStatusIcon = (ImageView) view.findViewById(R.id.iv_video_status);
        backgroundContainer = (ViewGroup) view.findViewById(R.id.background_image);
        chatRoomVideoView = (NEVideoView) view.findViewById(R.id.chat_room_view);
        livePreviewView = (LiveSurfaceView) view.findViewById(R.id.live_view);
        progressBar = (ProgressBar) view.findViewById(R.id.progress_bar);
        startStopButton = view.findViewById(R.id.StartStopAVBtn);
        cameraImage = (ImageView) view.findViewById(R.id.camera_image);
        downCountLayout = view.findViewById(R.id.ll_down_count);
        downCountView = (DownCountView) view.findViewById(R.id.down_count_view);
        backgroundFragment = new ImageViewPagerFragment();

        // The background image pager goes into the activity's fragment manager, not the child
        // manager, which is why onLectureLoaded searches the activity's fragments to give it
        // images. The state-loss commit lets this run even after state has been saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.background_image, backgroundFragment).commitAllowingStateLoss();

        // Index 2 is the details page, given the order in which addPages registers the pages.
        viewPager.setCurrentItem(2);

        IntentFilter filter = new IntentFilter("dudu.intent.action.LECTURE_APPOINTMENT_SUCCESS");
        appointmentReceiver = new AppointmentReceiver();
        // Local, like its sender (LectureActionHelper); onDestroy unregisters it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(appointmentReceiver, filter);
        // Stays at 2 until a result arrives. A failed request or a null parse switches it to 1,
        // and every chat room enter callback switches it to 4.
        emptyLayout.setErrorType(2);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.menu_share, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Sharing is delegated to the details page. If that page is not among the child fragments,
        // the item falls through to the superclass.
        if (item.getItemId() == R.id.share_menu) {
            //分享
            final FragmentManager fragmentManager = getChildFragmentManager();
            final List<Fragment> fragments = fragmentManager.getFragments();
            for (Fragment fragment : fragments) {
                if (fragment instanceof LectureDetialsFragment) {
                    ((LectureDetialsFragment) fragment).share();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Either object can still be null here, because no lecture has loaded or no URL was
        // present.
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (livePusher != null) {
            livePusher.onPause(isExiting);
        }
    }

    @Override
    public void initData() {
        super.initData();
        // The reply is treated as a String and parsed only while the fragment is attached, so a
        // response that arrives after removal is dropped.
        LecturesApi.getLectureInfo(lectureId, new ApiCallback() {
            @Override
            public void onSuccess(Object content) {
                handleLectureInfo((String) content);
            }

            public void handleLectureInfo(String response) {
                if (isAdded()) {
                    loadLecture(response);
                }
            }

            @Override
            public void onFailure(String msg) {
                if (emptyLayout != null) {
                    emptyLayout.setErrorType(1);
                }
            }
        });
    }

    @Override
    protected void addPages(ViewPageFragmentAdapter adapter) {
        // All four pages receive this same bundle, so each one sees lecture_id and a GIFT_TYPE of
        // 3. The order of addPage calls fixes the page indices, which setCurrentItem(2) relies on.
        Bundle args = getArguments();
        args.putInt("GIFT_TYPE", 3);
        adapter.addPage("聊天", "chat", ChatRoomMessageFragment.class, args);
        adapter.addPage("排行", "giftranking", GiftRankingFragment.class, args);
        adapter.addPage("介绍", "jieshao", LectureDetialsFragment.class, args);
        adapter.addPage("成员", "member", ChatRoomMemberListFragment.class, args);
    }

    /**
     * Runs once the parsed lecture is stored. It feeds the ranking and details pages, starts the
     * room entry whose success feeds the chat and member pages, then applies playback with a proxy
     * that only forwards input-panel collapse to the chat page.
     */
    private void refreshLecture() {
        if (lecture != null) {
            handler.sendEmptyMessage(1);
            handler.sendEmptyMessage(2);
            enterChatRoom2();

            applyLecture(lecture, new ModuleProxy() {
                @Override
                public boolean sendMessage(IMMessage imMessage) {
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
            });
        }
    }

    private void applyLecture(LectureBean lecture, final ModuleProxy proxy) {
        this.lecture = lecture;
        if (proxy != null) {
            moduleProxy = proxy;
        }
        // Example: a teacher opening a status-3 lecture with push_type 1 gets the camera pusher.
        // The same teacher with push_type 0 falls through to the next branch and plays play_url.
        if (UserPrefs.getInstance().getUserId().equals(this.lecture.getTeacher_id()) &&
                lecture.getPlay_status() != 7 && lecture.getPush_type() == 1) {
            isPushing = true;
        }
        if (isPushing) {
            initLivePusher(lecture.getPush_url());
            backgroundContainer.setVisibility(View.GONE);
        } else if ((lecture.getRequest_status() == 3
                || UserPrefs.getInstance().getUserId().equals(this.lecture.getTeacher_id())
        ) && (lecture.getPlay_status() == 3 || lecture.getPlay_status() == 2)) {
            // Reached when request_status is 3 or the user is the teacher, and play_status is 2 or
            // 3.
            backgroundContainer.setVisibility(View.GONE);
            initVideo(proxy, lecture.getPlay_url());
        } else if (lecture.getPlay_status() == 7) {
            // A replay with no entries starts nothing and leaves the background as it was.
            if (lecture.getPlay_set() == null || lecture.getPlay_set().isEmpty()) {
                return;
            }
            backgroundContainer.setVisibility(View.GONE);
            // Starts at playIndex, so onPlayCompletion can step through the set in order.
            initVideo(proxy, lecture.getPlay_set().get(playIndex).getUrl());
        } else if (lecture.getPlay_status() == 5) {
            backgroundContainer.setVisibility(View.GONE);
            videoStatusText.setText("直播结束");
            videoStatusIcon.setVisibility(View.GONE);
            videoStatusText.setVisibility(View.VISIBLE);
        } else {
            backgroundContainer.setVisibility(View.VISIBLE);
            // The start time is parsed with this pattern, then passed to
            // TimeZoneUtils.convertTimeZone with GMT+08 as the source zone and the device zone as
            // the target. A string that does not match throws ParseException, and the catch block
            // hides the countdown.
            final SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy年MM月dd日 HH:mm", Locale.getDefault());
            try {
                Date date = TimeZoneUtils.convertTimeZone(dateFormat.parse(lecture.getStart_time()), TimeZone.getTimeZone("GMT+08"), TimeZone.getDefault());
                startTimeMillis = date.getTime();
                long remain = startTimeMillis - System.currentTimeMillis();
                // The countdown shows only when the start lies less than 24 hours (86400000 ms)
                // ahead. Example: a start 3 hours away gives remain = 10800000 and shows the
                // countdown, while a start in the past gives remain ≤ 0 and shows none.
                if (0 < remain && remain < 86400000) {
                    downCountLayout.setVisibility(View.VISIBLE);
                    downCountView.setEndTime(startTimeMillis);
                }
                // The stream opens early, with the buffer view and progress bar hidden, when the
                // start is under one hour (3600000 ms) away or recommend is 7 or 8. In the 3-hour
                // example, remain = 10800000 exceeds 3600000, so nothing opens unless recommend is
                // 7 or 8.
                if ((0 < remain && remain < 3600000) || lecture.getRecommend() == 7 || lecture.getRecommend() == 8) {
                    initVideo(proxy, lecture.getPlay_url());
                    chatRoomVideoView.setNeedShowBufferView(false);
                    progressBar.setVisibility(View.GONE);
                }
            } catch (ParseException e) {
                e.printStackTrace();
                downCountLayout.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Shows the background and the start button. Used before a push starts and again when the
     * connection drops during a push.
     */
    private void showLivePlaceholder() {
        backgroundContainer.setVisibility(View.VISIBLE);
        startStopButton.setVisibility(View.VISIBLE);
    }

    /**
     * Enters the room named by im_chatroom_id. On success the room info and the member go into the
     * shared caches and the chat and member pages are fed. A failure or an exception shows a toast
     * and finishes the host activity.
     */
    private void enterChatRoom2() {
        EnterChatRoomData data = new EnterChatRoomData(lecture.getIm_chatroom_id());
        enterRoomFuture = NIMClient.getService(ChatRoomService.class).enterChatRoom(data);
        enterRoomFuture.setCallback(new RequestCallback<EnterChatRoomResultData>() {

            @Override
            public void onSuccess(EnterChatRoomResultData enterChatRoomResultData) {
                handleEnterSuccess(enterChatRoomResultData);
            }

            public void handleEnterSuccess(EnterChatRoomResultData response) {
                chatRoomInfo = response.getRoomInfo();
                ChatRoomMember member = response.getMember();
                // Stamps the returned member with the room's id before it is saved to
                // ChatRoomManager.
                member.setRoomId(chatRoomInfo.getRoomId());
                ChatRoomManager.getInstance().saveMember(member);
                ChatRoomDataCache.getInstance().putChatRoomInfo(chatRoomInfo);
                // 初始化消息列表
                handler.sendEmptyMessage(0);
                // The member page, like the chat page, only gets the lecture after a successful
                // entry.
                handler.sendEmptyMessage(3);
                emptyLayout.setErrorType(4);
            }

            @Override
            public void onFailed(int code) {
                emptyLayout.setErrorType(4);
                // Codes 13003 and 404 have their own toast texts; any other code is shown as a
                // number.
                if (code == 13003) {
                    AppContext.showToastText("你已被拉入黑名单，不能再进入");
                } else if (code == 404) {
                    AppContext.showToastText("该聊天室不存在");
                } else {
                    AppContext.showToastText("enter chat room failed, code=" + code);
                }
                getActivity().finish();
            }

            @Override
            public void onException(Throwable exception) {
                emptyLayout.setErrorType(4);
                AppContext.showToastText("enter chat room exception, e=" + exception.getMessage());
                getActivity().finish();
            }
        });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Stops and releases the pusher and releases the player, cancels parsing, logs the close,
        // unregisters both chat observers and the local receiver, then clears the handler.
        if (livePusher != null) {
            livePusher.stopPush();
            livePusher.release();
        }
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        cancelLoadTask();
        LecturesApi.submitLectureLog(lectureId, 3);
        observeChatRoomEvents(false);
        if (appointmentReceiver != null) {
            LocalBroadcastManager.getInstance(activity).unregisterReceiver(appointmentReceiver);
        }
        // Passing null removes every pending message, which ends any 50 ms retry loop still
        // running.
        handler.removeCallbacksAndMessages(null);
    }

    @Override
    public boolean onBackPressed() {
        isExiting = true;
        confirmExit();
        LogUtils.print("LectureLiveFragment onBackPressed");
        return lecture != null;
    }

    /**
     * An empty URL does nothing. Vod mode and the type key follow play_status 7 (replay), as
     * applyLecture does.
     */
    private void initVideo(ModuleProxy proxy, String playUrl) {
        if (!StringUtil.isEmpty(playUrl)) {
            LogUtils.log("DuduLive", "initVideo");
            VideoController videoController = new VideoController(
                    getActivity(), videoLayout, mediaControllerView, proxy, 1);
            boolean isVod = lecture.getPlay_status() == 7;
            String type = lecture.getPlay_status() == 7 ? PrefKeys.videoOnDemandType : PrefKeys.liveStreamType;
            videoPlayer = new VideoPlayer(
                    getActivity(), chatRoomVideoView, videoController, playUrl, isVod ? 1 : 0, this, 1, type);
            // The player receives the shared progressBar; the early-preview branch of applyLecture
            // hides it again right after this returns.
            videoPlayer.setProgressBar(progressBar);
            videoPlayer.openVideo();
        }
    }

    /**
     * When playing, every overlay is hidden. Otherwise the first matching status decides: 2 after
     * the start time shows the icon and text, 5 shows the ended text, 3 while the view is not
     * playing shows the icon and text and hides the progress bar, and 1 only hides the progress
     * bar. Any other status leaves the views unchanged.
     */
    public void updateStatusViews(boolean isPlaying) {
        if (isPlaying) {
            videoStatusText.setVisibility(View.GONE);
            videoStatusIcon.setVisibility(View.GONE);
            downCountLayout.setVisibility(View.GONE);
            backgroundContainer.setVisibility(View.GONE);
        } else
            if (lecture.getPlay_status() == 2 && System.currentTimeMillis() > startTimeMillis && !isPlaying) {
                videoStatusIcon.setVisibility(View.VISIBLE);
                videoStatusText.setVisibility(isPlaying ? View.GONE : View.VISIBLE);
            }
            //直播结束
            else if (lecture.getPlay_status() == 5) {
                videoStatusText.setVisibility(View.VISIBLE);
                videoStatusText.setText("直播结束");
                videoStatusIcon.setVisibility(View.GONE);
            }
            //直播中
            else if (lecture.getPlay_status() == 3
                    && !chatRoomVideoView.isPlaying()) {
                videoStatusText.setVisibility(View.VISIBLE);
                videoStatusIcon.setVisibility(View.VISIBLE);
                progressBar.setVisibility(View.GONE);
            } else if (lecture.getPlay_status() == 1) {
                progressBar.setVisibility(View.GONE);
            }
    }

    private void initLivePusher(String mPublishUrl) {
        // Without a push URL nothing is created: livePusher stays null and setListeners is not
        // called. Since this is the only caller, the keyboard hiding on page change and the start
        // and camera buttons are wired only for a pusher that has a URL.
        if (!StringUtil.isEmpty(mPublishUrl)) {
            livePusher = new LivePusher(livePreviewView, mPublishUrl, this);
            showLivePlaceholder();
            setListeners();
        }
    }

    private LivePusher livePusher;

    public void setListeners() {
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(final int position, final float positionOffset, final int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(final int position) {
                SystemUtils.hideSoftKeyboard(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(final int state) {

            }
        });
        startStopButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(final View v) {
                // Clicks are refused while the network is flagged broken. A pusher may start only
                // at play_status 3, and the view switches to the camera only when startPush
                // reports success. Otherwise the click opens play_url as a viewer.
                if (isNetworkBroken) {
                    AppContext.showToast(R.string.error_view_network_error);
                    return;
                }
                if (isPushing) {
                    if (lecture.getPlay_status() != 3) {
                        AppContext.showToastText("还未到直播时间");
                        return;
                    }
                    if (livePusher.startPush()) {
                        showLiveView();
                    }
                } else {
                    initVideo(moduleProxy, lecture.getPlay_url());
                }
            }
        });

        cameraImage.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (livePusher != null) {
                    livePusher.switchCamera();
                }
            }
        });
    }

    private void showLiveView() {
        backgroundContainer.setVisibility(View.GONE);
        livePreviewView.setVisibility(View.VISIBLE);
        cameraImage.setVisibility(View.VISIBLE);
        startStopButton.setVisibility(View.GONE);
        downCountLayout.setVisibility(View.GONE);
    }

    public void onOnlineStatusChanged(boolean isOnline) {
        LogUtils.log("DuduLive", "onOnlineStatusChanged:" + isOnline);
        // The offline banner is visible exactly while the state is offline.
        statusText.setVisibility(isOnline ? View.GONE : View.VISIBLE);
        if (isOnline) {
            onConnected();
        } else {
            onDisconnected();
        }
    }

    private void onConnected() {
        // Acts only after a recorded break, so repeated online events do nothing. A viewer reopens
        // the existing player. A pusher shows the camera view only when resumePush succeeds. The
        // flag is cleared whichever way it goes.
        if (isNetworkBroken) {
            LogUtils.log("DuduLive", "onDisconnected");
            if (!isPushing) {
                LogUtils.log("DuduLive", "reopen video on connected");
                if (videoPlayer != null) {
                    videoPlayer.openVideo();
                }
            } else if (livePusher != null && livePusher.resumePush()) {
                showLiveView();
            }
            isNetworkBroken = false;
        }
    }

    private void onDisconnected() {
        LogUtils.log("DuduLive", "onDisconnected");
        // A viewer gets the not-playing overlay, and a pusher gets the placeholder with pushing
        // paused. The flag is set last so that onConnected knows it must recover.
        if (!isPushing) {
            updateStatusViews(false);
        } else {
            showLivePlaceholder();
            if (livePusher != null) {
                livePusher.pausePush();
            }
        }
        isNetworkBroken = true;
    }

    @Override
    public boolean isDisconnected() {
        return isNetworkBroken;
    }

    @Override
    public void onPlayError() {
        LogUtils.log("DuduLive", "onError");
        updateStatusViews(false);
    }

    @Override
    public void onPlayCompletion() {
        LogUtils.log("DuduLive", "onCompletion");
        updateStatusViews(false);
        // playIndex moves only when the lecture is a replay with a non-null set. Example: with
        // three entries, finishing index 1 moves to 2 and plays it. Finishing index 2 makes it 3,
        // which is not below 3, so the finished text shows. Live streams always show the finished
        // text.
        if (lecture.getPlay_status() == 7 && lecture.getPlay_set() != null
                && ++playIndex < lecture.getPlay_set().size()) {
            initVideo(moduleProxy, lecture.getPlay_set().get(playIndex).getUrl());
        } else {
            videoStatusText.setText("播放结束");
            videoStatusText.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onPlayPrepared() {
        LogUtils.log("DuduLive", "onPrepared");
        updateStatusViews(true);
    }

    @Override
    public void onPlayStarted() {

    }

    @Override
    public void onFinishRequested() {
        // Marked before finishing, so the onPause that follows passes true to the pusher.
        isExiting = true;
        final Activity hostActivity = activity;
        if (hostActivity != null) {
            hostActivity.finish();
        }
    }

    @Override
    public void onNetworkBroken() {
        LogUtils.print("onNetWorkBroken");
        // Ends the push outright with a stop and a release, whereas onDisconnected only pauses it.
        livePusher.stopPush();
        livePusher.release();
    }

    @Override
    public void onSurfaceReady() {

    }

    //被踢
    public void onKickedOut() {
        // Stops pushing before leaving; the release is left to onDestroy.
        if (livePusher != null) {
            livePusher.stopPush();
        }
        exitRoom();
    }

    private void exitRoom() {
        // Leaves through ChatRoomManager and finishes the host. confirmExit also calls the SDK's
        // exitChatRoom before this; the kick-out path does not.
        if (lecture != null) {
            ChatRoomManager.getInstance().leaveRoom(lecture.getIm_chatroom_id());
            if (activity != null) {
                activity.finish();
            }
        }
    }

    private void confirmExit() {
        // Confirmation is asked only while media is active: for a pusher when it reports pushing,
        // and for a viewer when the video view is playing. The logout_confirm template is filled
        // with one of two words depending on whether play_status is 7, and Cancel just dismisses
        // the dialog.
        if (lecture != null) {
            boolean isPlaying;
            if (isPushing) {
                isPlaying = livePusher != null && livePusher.isPushing();
            } else {
                isPlaying = chatRoomVideoView != null && chatRoomVideoView.isPlaying();
            }
            if (isPlaying) {
                ActionDialog dialog = CommonDialogs.createDialog(getActivity());
                String translation = getResources().getString(R.string.logout_confirm);
                dialog.setMessage(lecture.getPlay_status() == 7 ?
                        String.format(translation, "点播") : String.format(translation, "直播"));
                dialog.setCanceledOnTouchOutside(true);
                dialog.setCancelable(true);
                dialog.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                    }
                });

                dialog.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {

                    @Override
                    public void onClick(final DialogInterface dialog, final int which) {
                        dialog.dismiss();
                        NIMClient.getService(ChatRoomService.class).exitChatRoom(lecture.getIm_chatroom_id());
                        exitRoom();
                    }
                });
                dialog.show();
            } else {
                NIMClient.getService(ChatRoomService.class).exitChatRoom(lecture.getIm_chatroom_id());
                exitRoom();
            }
        }

    }

    /**
     * Maps room status to the UI. CONNECTING and LOGINING only update the loading text. UNLOGIN
     * goes offline with a toast, as does NET_BROKEN when wontAutoLogin is false. LOGINED goes
     * online. Any other status is only logged.
     */
    Observer<ChatRoomStatusChangeData> onlineStatusObserver = new Observer<ChatRoomStatusChangeData>() {
        @Override
        public void onEvent(ChatRoomStatusChangeData data) {
            handleStatusChange(data);
        }

        public void handleStatusChange(ChatRoomStatusChangeData data) {
            if (data.status == StatusCode.CONNECTING) {
                DialogMaker.updateLoadingMessage("连接中...");
            } else if (data.status == StatusCode.UNLOGIN) {
                onOnlineStatusChanged(false);
                AppContext.showToast(R.string.status_unlogin);
            } else if (data.status == StatusCode.LOGINING) {
                DialogMaker.updateLoadingMessage("登录中...");
            } else if (data.status == StatusCode.LOGINED) {
                onOnlineStatusChanged(true);
            } else if (!data.status.wontAutoLogin() && data.status == StatusCode.NET_BROKEN) {
                onOnlineStatusChanged(false);
                AppContext.showToast(R.string.error_view_network_error);
            }
            LogUtils.log("DuduLive", "Chat Room Online Status:" + data.status.name());
        }
    };

    /**
     * Shows the reason carried by the event, then stops pushing and leaves through onKickedOut.
     */
    Observer<ChatRoomKickOutEvent> kickOutObserver = new Observer<ChatRoomKickOutEvent>() {
        @Override
        public void onEvent(ChatRoomKickOutEvent chatRoomKickOutEvent) {
            handleKickOut(chatRoomKickOutEvent);
        }

        public void handleKickOut(ChatRoomKickOutEvent kickOutEvent) {
            AppContext.showToastText("被踢出聊天室，原因:" + kickOutEvent.getReason());
            onKickedOut();
        }
    };

    /**
     * Both calls use the two field instances, so the observers removed with false are the same
     * objects that were registered with true.
     */
    private void observeChatRoomEvents(boolean register) {
        // 在聊天室内，注册/注销聊天室在线状态改变的监听器
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeOnlineStatus(onlineStatusObserver, register);
        // 在聊天室内，注册/注销聊天室被T事件的监听器
        NIMClient.getService(ChatRoomServiceObserver.class)
                .observeKickOutEvent(kickOutObserver, register);
    }

    /**
     * On the appointment-success action, re-runs applyLecture on the lecture already held, with a
     * fresh proxy. The bean is not refetched here, so the outcome depends on its current fields.
     * Broadcasts are ignored once the fragment is detached.
     */
    private class AppointmentReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            if (intent != null && isAdded()) {
                switch (intent.getAction()) {
                    case "dudu.intent.action.LECTURE_APPOINTMENT_SUCCESS":
                        applyLecture(lecture, new ModuleProxy() {
                            @Override
                            public boolean sendMessage(IMMessage imMessage) {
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
                        });
                        break;
                }
            }
        }
    }

    /**
     * doInBackground parses on a worker thread and writes the result straight into the outer
     * lecture field. onPostExecute then runs on the main thread and reads that field rather than
     * its parameter, and a null result sets error type 1.
     */
    class LectureLoadTask extends AsyncTask<String, Integer, LectureBean> {

        @Override
        protected LectureBean doInBackground(final String... params) {
            return parseLecture(params);
        }

        @Override
        protected void onPostExecute(final LectureBean result) {
            onLectureLoaded(result);
        }

        protected LectureBean parseLecture(final String... params) {
            lecture = JsonUtils.fromJsonSafe(params[0], LectureBean.class);
            return lecture;
        }

        protected void onLectureLoaded(final LectureBean lecture) {
            //背景图片
            if (LectureLiveFragment.this.lecture != null) {
                // The image pager lives in the activity's fragment manager (see initView), so it
                // is looked up there and given pic_list.
                final List<Fragment> fragments = getActivity().getSupportFragmentManager().getFragments();
                for (Fragment fragment : fragments) {
                    if (fragment instanceof ImageViewPagerFragment) {
                        ((ImageViewPagerFragment) fragment).setImages(LectureLiveFragment.this.lecture.getPic_list());
                    }
                }

                refreshLecture();
            } else {
                emptyLayout.setErrorType(1);
            }
        }
    }

    private void loadLecture(String jsonResponse) {
        // Cancelling the previous task keeps its onPostExecute from running, so only the newest
        // response is applied on the main thread.
        cancelLoadTask();
        loadTask = new LectureLoadTask();
        loadTask.execute(jsonResponse);
    }

    private void cancelLoadTask() {
        if (loadTask != null) {
            loadTask.cancel(true);
            loadTask = null;
        }
    }
}
