/*
 * A lecture room screen that reads its arguments into fields and reports the lecture state when
 * created and when destroyed. It hosts chat, introduction and member tabs, and its startPlayback
 * either pushes a stream through LiveController, when the current user is the anchor, or plays a
 * stream through VideoPlayer, chosen by liveType. Online-status and player callbacks change which
 * of the message, countdown, pager and controls views are shown, and the isOffline flag is shared
 * between the controls click handler and the reconnect logic. initView must run before
 * startPlayback, because startPlayback and its helpers use the views that initView looks up.
 */
package com.belsara.dudusns.live.fragment;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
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
import com.belsara.dudusns.account.AccountManager;
import com.belsara.dudusns.adapter.ViewPageFragmentAdapter;
import com.belsara.dudusns.api.remote.DataRequests;
import com.belsara.dudusns.base.BaseViewPagerFragment;
import com.belsara.dudusns.bean.PlayUrl;
import com.belsara.dudusns.dudu_library.BundleKeys;
import com.belsara.dudusns.dudu_library.ui.dialog.CommonDialog;
import com.belsara.dudusns.dudu_library.util.ActivityUtils;
import com.belsara.dudusns.dudu_library.util.DuduLogger;
import com.belsara.dudusns.dudu_library.util.StringUtils;
import com.belsara.dudusns.fragment.ImageViewPagerFragment;
import com.belsara.dudusns.fragment.LectureDetialsFragment;
import com.belsara.dudusns.live.chatroom.ChatRoomManager;
import com.belsara.dudusns.live.thirdparty.live.LiveController;
import com.belsara.dudusns.live.thirdparty.live.LiveSurfaceView;
import com.belsara.dudusns.live.thirdparty.live.OnlineStatusListener;
import com.belsara.dudusns.live.thirdparty.video.NEVideoView;
import com.belsara.dudusns.live.thirdparty.video.PlayerCallback;
import com.belsara.dudusns.live.thirdparty.video.VideoPlayer;
import com.belsara.dudusns.live.thirdparty.video.VideoSession;
import com.belsara.dudusns.ui.dialog.DialogHelper;
import com.belsara.dudusns.widget.DownCountView;
import com.netease.nim.uikit.common.util.string.StringUtil;
import com.netease.nim.uikit.session.module.ModuleProxy;
import com.netease.nimlib.sdk.NIMClient;
import com.netease.nimlib.sdk.chatroom.ChatRoomService;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

public class LectureChatRoomFragment extends BaseViewPagerFragment implements OnlineStatusListener, PlayerCallback {
    
    TextView statusView;

    FrameLayout videoContainer;
    TextView messageView;
    ViewGroup pagerContainer;
    NEVideoView videoView;
    LiveSurfaceView surfaceView;
    View placeholderView;
    
    /**
     * Filled by the generated injector, not by initView; initVideo passes it to each new
     * VideoSession.
     */
    @InjectView(R.id.media_controller)
    ViewGroup mediaControllerView;

    View controlsView;
    ImageView playButton;

    
 
    private VideoPlayer videoPlayer;
    LiveController liveController;
    private ProgressBar loadingBar;
    private View countDownLayout;
    private DownCountView countDownView;
    /**
     * Milliseconds parsed from START_TIME. It stays 0 when the argument is absent, and keeps its
     * previous value when parsing fails; the countdown and the anchor's start gate both subtract
     * the current time from it.
     */
    long startTime;

    private final int defaultState = 0;
    private final int activeState = 1;
    private int lectureId;
    String streamUrl;
    private int liveType;
    private int anchorMode;
    private int liveStatus;
    private int statusType;
    private String userId;
    private ImageViewPagerFragment imagePagerFragment;
    ModuleProxy moduleProxy;
    String chatRoomId;
    private ArrayList<PlayUrl> playUrls;
    /**
     * Position in playUrls for liveType 7. onPlayEnd advances it, and parseArguments does not
     * reset it.
     */
    private int playIndex = 0;
    /**
     * Set to true only in startPlayback and never cleared here. Once set, it switches confirmExit,
     * the controls click and the reconnect and disconnect handling to the push path.
     */
    boolean isAnchor;

    @Override
    public android.app.Activity getLiveActivity() {
        // Hands the hosting activity to the player and live callbacks that this class implements.
        return super.getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState){
        super.onCreate(savedInstanceState);
        parseArguments(getArguments());
        // Reports state 1 on creation; onDestroy reports state 3 for the same lectureId.
        DataRequests.reportLectureState(lectureId, 1);

    }

    /**
     * A null bundle leaves every field unchanged. Otherwise missing keys fall back to 1 for
     * liveType, statusType and anchorMode, and to 0 for liveStatus and lectureId.
     */
    private void parseArguments(Bundle args) {
        if(args == null) {
            return;
        }
        lectureId = args.getInt("lecture_id",0);
        chatRoomId = args.getString("CHAT_ROOM_ID");
        userId = args.getString("user_id");
        liveType = args.getInt(BundleKeys.LIVE_TYPE, 1);
        statusType  = args.getInt(BundleKeys.STATUS_TYPE, 1);
        anchorMode = args.getInt(BundleKeys.ANCHOR_MODE, 1);
        liveStatus = args.getInt(BundleKeys.LIVE_STATUS);

        // For any liveType other than 7, the owner stream URL is used when the logged-in user id
        // equals userId, and the audience URL otherwise. For type 7, streamUrl is left as it was
        // and playback uses playUrls.
        if (liveType != 7
                && AccountManager.getInstance().getUserId().equals(userId)) {
            streamUrl = args.getString(BundleKeys.OWNER_STREAM_URL);
        } else if (liveType != 7
                && !AccountManager.getInstance().getUserId().equals(userId)) {
            streamUrl = args.getString(BundleKeys.AUDIENCE_STREAM_URL);
        }
        playUrls = args.getParcelableArrayList(BundleKeys.PLAY_URLS);
        // The pattern expects year, month and day separated by Chinese date markers, followed by
        // hour:minute. A missing or empty value skips parsing entirely.
        String dateStr = args.getString(BundleKeys.START_TIME, "");
        if(!StringUtils.isEmpty(dateStr)){
            try {
                startTime = new SimpleDateFormat("yyyy年MM月dd日 HH:mm").parse(dateStr).getTime();
                long nowTime = System.currentTimeMillis();
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }



    @Override
    protected int getLayoutId() {
        return R.layout.fragment_live_chatroom;
    }

    @Override
    protected void setupPages(ViewPageFragmentAdapter adapter) {
        // This writes GIFT_TYPE into the fragment's own argument bundle, so all three tabs receive
        // the same mutated instance.
        Bundle bundle = getArguments();
        bundle.putInt("GIFT_TYPE", 3);
        adapter.addTab("聊天", "chat", ChatRoomMessageFragment.class, bundle);
        adapter.addTab("介绍", "jieshao", LectureDetialsFragment.class, bundle);
        adapter.addTab("成员", "member", ChatRoomMemberListFragment.class, bundle);
        
    }

    @Override
    public void onResume() {
        super.onResume();
        // Each of the player and the controller exists only if startPlayback created it, so both
        // are null-checked.
        if (videoPlayer != null) {
            videoPlayer.resume();
        }
        if (liveController != null) {
            liveController.resume();
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (videoPlayer != null) {
            videoPlayer.pause();
        }
        if (liveController != null) {
            liveController.pause();
        }

    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // The controller and the player are torn down before the exit state is reported, whichever
        // of them was created.
        if (liveController != null) {
            liveController.destroy();
        }
        //播放器的销毁
        if (videoPlayer != null) {
            videoPlayer.release();
        }
        DataRequests.reportLectureState(lectureId, 3);
    }

    /**
     * confirmExit either asks first or leaves at once; pushing is stopped only when leaving.
     */
    @Override
    public boolean onBackPressed() {
        // The exit prompt or the immediate exit runs first; the base result is returned either
        // way.
        confirmExit();
        return super.onBackPressed();
    }

    /**
     * Stops pushing only when a controller exists, then leaves the room and finishes the activity.
     */
    public void exitLive() {
        if(liveController != null) {
            liveController.stopLive();
        }
    	leaveRoom();
    }

    private void confirmExit() {
        // "Playing" means live pushing for the anchor and active playback of videoView for
        // everyone else.
        boolean isplaying = false;
        if(isAnchor) {
            isplaying = (liveController != null && liveController.isLiving());
        }
        else {
            isplaying = (videoView != null && videoView.isPlaybackActive());
        }

        if(isplaying) {
            CommonDialog dialog = DialogHelper.createDialog(getActivity());
            String exitTitle = getResources().getString(R.string.exit_live_title);

            // The string resource is a format template with one argument: liveType 7 gets the
            // on-demand label, every other type gets the live label.
            String title = liveType == 7 ? String.format(exitTitle,"点播") : String.format(exitTitle,"直播");
            dialog.setDialogMessage(title);
            dialog.setCanceledOnTouchOutside(true);
            dialog.setCancelable(true);
            dialog.setNegativeButton(
                    R.string.exit_live_left,
                    new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                        }
                    });
            // Only the positive button exits the chat room and the live session; the negative
            // button and cancelling just dismiss the dialog and stay.
            dialog.setPositiveButton(
                    R.string.exit_live_right,
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            dialog.dismiss();
                            //离开聊天室
                            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
                            exitLive();
                        }
                    });
            dialog.show();
        }
        else {
            //离开聊天室
            NIMClient.getService(ChatRoomService.class).exitChatRoom(chatRoomId);
            exitLive();
        }
    }

    final void leaveRoom() {
        // The room is left through ChatRoomManager before the activity is finished; this method is
        // reached only through exitLive.
        ChatRoomManager.getInstance().leaveRoom(chatRoomId);
        getActivity().finish();
    }



    @Override
    public void initView(View view)
    {
        super.initView(view);
        // Without this, onCreateOptionsMenu would not be called for this fragment.
        setHasOptionsMenu(true);

        statusView = (TextView) view.findViewById(R.id.connection_status);

        videoContainer = (FrameLayout) view.findViewById(R.id.video_container);
        messageView = (TextView) view.findViewById(R.id.live_message_text);
        pagerContainer = (ViewGroup) view.findViewById(R.id.pager_container);
        videoView = (NEVideoView) view.findViewById(R.id.video_view);
        surfaceView = (LiveSurfaceView) view.findViewById(R.id.surface_view);
        loadingBar = (ProgressBar) view.findViewById(R.id.loading);
        placeholderView = view.findViewById(R.id.live_placeholder);
        controlsView = view.findViewById(R.id.controls_view);
        playButton = (ImageView) view.findViewById(R.id.play_button);

        countDownLayout = view.findViewById(R.id.count_down_layout);
        countDownView = (DownCountView) view.findViewById(R.id.count_down_view);

        imagePagerFragment = new ImageViewPagerFragment();
        // The image pager is put into pager_container through the activity's fragment manager, not
        // the child manager; commitAllowingStateLoss lets this proceed even if the state has
        // already been saved.
        getActivity().getSupportFragmentManager().beginTransaction().replace(R.id.pager_container, imagePagerFragment).commitAllowingStateLoss();
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.live_menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();
        if (id == R.id.action_live_detail) {
            // Shares from the first child LectureDetialsFragment it finds. If none is found, or
            // another item was chosen, the base handler runs.
            List<Fragment> fragents = getChildFragmentManager().getFragments();
            for (Fragment fragment : fragents) {
                if (fragment instanceof LectureDetialsFragment) {
                    ((LectureDetialsFragment) fragment).share();
                    return true;
                }
            }
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    protected void configureViewPager() {
        // The limit of 6 is above the three tabs, so no tab fragment is destroyed when switching
        // pages.
        viewPager.setOffscreenPageLimit(6);
    }

    @Override
    protected boolean shouldShowTabs() {
        return true;
    }

    public void startPlayback(Bundle bundle, ModuleProxy moduleProxy) {
        // Re-reads the given bundle over the values read in onCreate; a null moduleProxy keeps the
        // one already stored.
        parseArguments(bundle);
        if(moduleProxy != null) {
            this.moduleProxy = moduleProxy;
        }

        // The user is the anchor only when the logged-in id matches userId, the type is not 7, and
        // anchorMode is 1.
        if (AccountManager.getInstance().getUserId().equals(userId) && liveType != 7 && anchorMode == 1) {
            isAnchor = true;
        } 

        if (isAnchor) {
            initLiveController(streamUrl);
        } 
        else if(liveType == 3){
            pagerContainer.setVisibility(View.GONE);
            initVideo(moduleProxy, streamUrl);
        }
        else if(liveType == 2){
            pagerContainer.setVisibility(View.GONE);
            initVideo(moduleProxy, streamUrl);
        }
        else if(liveType == 7){
            // An empty or absent playlist returns before the pager is hidden or anything is
            // played.
            if(playUrls == null || playUrls.isEmpty()){
                return;
            }
            pagerContainer.setVisibility(View.GONE);
            initVideo(moduleProxy, playUrls.get(playIndex).getUrl());
        }
        else if(liveType == 5){
            pagerContainer.setVisibility(View.GONE);
            messageView.setText("直播结束");
            messageView.setVisibility(View.VISIBLE);
        }
        else {
            pagerContainer.setVisibility(View.VISIBLE);
            // diff is the time left until the start. For example, with the start 30 minutes away,
            // diff is 1,800,000, so both the countdown and the video start. With the start 5 hours
            // away only the countdown shows. Once the start has passed (diff ≤ 0) and liveStatus
            // is neither 7 nor 8, neither is shown.
            long diff = startTime - System.currentTimeMillis();
            if (0 < diff && diff < 24 * 60 * 60 * 1000 && liveStatus != 7 && liveStatus != 8) {
                countDownLayout.setVisibility(View.VISIBLE);
                countDownView.setEndTime(startTime);
            }
            if ((0 < diff && diff < 60 * 60 * 1000) || liveStatus == 7 || liveStatus == 8) {
                initVideo(moduleProxy, streamUrl);
            }
        }
    }

    
    private void initVideo(ModuleProxy moduleProxy, String stream) {
        // An empty stream leaves videoPlayer as it was, so onResume, onPause and onDestroy act on
        // any earlier player or on none.
        if(StringUtil.isEmpty(stream)) {
            return;
        }

        DuduLogger.log("DuduLive","initVideo");
        VideoSession videoSession = new VideoSession(getActivity(), videoContainer, mediaControllerView, moduleProxy, 1);
        // Only liveType 7 passes the auto-play-next flag as 1; every other type passes 0.
        boolean autoPlayNext = liveType == 7;
        videoPlayer = new VideoPlayer(getActivity(), videoView, videoSession, stream,autoPlayNext ? 1 : 0, this,1);
        videoPlayer.setLoadingView(loadingBar);
        videoPlayer.openVideo();

    }
    public void updateEndState(boolean isEnd) {
        // Type 2 after its start time toggles the message with isEnd. Type 5 always shows the
        // ended text. Any other case changes views only when isEnd is true, hiding the message,
        // countdown and pager.
        if (liveType == 2 && System.currentTimeMillis() > startTime) {
            messageView.setVisibility(isEnd ? View.GONE : View.VISIBLE);
        } else if(liveType  == 5){
            messageView.setVisibility(View.VISIBLE);
            messageView.setText("直播结束");
        }
        else if (isEnd) {
            messageView.setVisibility(View.GONE);
            countDownLayout.setVisibility(View.GONE);
            pagerContainer.setVisibility(View.GONE);
        }
    }

    private void initLiveController(String streamUrl) {
        // With an empty URL no controller is created and no listeners are bound, so the controls
        // and play button stay inert.
        if(StringUtil.isEmpty(streamUrl)) {
            return;
        }
        liveController = new LiveController(surfaceView, streamUrl, this);
        showVideoArea();
        bindListeners();
    }

    private void showVideoArea(){
        pagerContainer.setVisibility(View.VISIBLE);
        controlsView.setVisibility(View.VISIBLE);
    }

    public void bindListeners()
    {
        // Changing tabs hides the soft keyboard, which may still be open from the chat tab.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i2) {

            }

            @Override
            public void onPageSelected(int i) {
                ActivityUtils.hideSoftInput(getActivity());
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });

        controlsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // While offline, taps only show a toast; onConnected is what clears the flag.
                if(isOffline) {
                    AppContext.showToast(R.string.is_offline);
                    return;
                }
                if(isAnchor){
                    // The anchor may start at most 30 minutes early. For example, 40 minutes
                    // before the start diff is 2,400,000 ms, which is above 1,800,000, so the tap
                    // is refused with a toast.
                    long diff = startTime - System.currentTimeMillis();
                    if(diff > 30 * 60 * 1000) {
                        AppContext.showToastText("还未到直播时间");
                        return;
                    }
                    // liveController is non-null here, because bindListeners is called only after
                    // initLiveController has created it.
                    if(liveController.startLive()){
                        showPlaceholder();
                    }
                }
                else {
                    // For non-anchors, each tap builds a new player on streamUrl.
                    initVideo(moduleProxy, streamUrl);
                }
            }
        });
        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(liveController != null){
                    liveController.onActionButtonClick();
                }
            }
        });
    }

    final void showPlaceholder() {
        // Switches to the pushing layout: the placeholder and play button appear, and the pager,
        // controls and countdown are hidden.
        pagerContainer.setVisibility(View.GONE);
        placeholderView.setVisibility(View.VISIBLE);
        playButton.setVisibility(View.VISIBLE);
        controlsView.setVisibility(View.GONE);
        countDownLayout.setVisibility(View.GONE);
    }


    public void onOnlineStatusChanged(boolean online) {
        DuduLogger.log("DuduLive", "onOnlineStatusChanged:" + online);
        // The connection-status bar is visible exactly while offline.
        statusView.setVisibility(online ? View.GONE : View.VISIBLE);
        if(online){
            onConnected();
        }
        else {
            onDisconnected();
        }
    }

    private void onConnected() {
        // Acts only if a disconnect was recorded, so an initial online report does nothing. The
        // viewer reopens its existing player, and the anchor restarts pushing and shows the
        // placeholder if the restart succeeds.
        if(isOffline){
            DuduLogger.log("DuduLive","live on connected");
            if(!isAnchor){
                DuduLogger.log("DuduLive", "reopen video on connected");
                if(videoPlayer != null){
                    videoPlayer.openVideo();
                }
            }
            else{
                if(liveController != null) {
                    if(liveController.restartLive()) {
                        showPlaceholder();
                    }
                }
            }
            // Cleared only after the recovery attempt, whether or not it succeeded.
            isOffline = false;

        }

    }

    private void onDisconnected() {
        DuduLogger.log("DuduLive", "live on disconnected");
        // Viewers get updateEndState(false). The anchor gets the video area and controls back and
        // a paused push, so a tap can resume once online.
        if(!isAnchor) {
            updateEndState(false);
        }
        else {
            showVideoArea();
            if(liveController != null) {
                liveController.pauseLive();
            }
        }

        isOffline = true;
    }

    /**
     * Shared by the click handler, the online callbacks and the isOffline() query that the player
     * or controller may call.
     */
    boolean isOffline = false;
    @Override
    public boolean isOffline() {
        return isOffline;
    }

    @Override
    public void onPlayStart() {
        updateEndState(false);
    }

    @Override
    public void onPlayEnd() {
        // For liveType 7, each finished item advances playIndex. With three URLs, index 0 ends and
        // becomes 1, and 1 is below 3, so the second plays. After the third ends, the index is 3
        // and the finished message is shown.
        updateEndState(false);
        if(liveType == 7) {
            ++playIndex;
            if(playIndex < playUrls.size()){
                initVideo(moduleProxy, playUrls.get(playIndex).getUrl());
                return;
            }
        }

        messageView.setText("播放结束");
        messageView.setVisibility(View.VISIBLE);
    }

    @Override
    public void onPlayStop() {
        // A stop, unlike a start or an end, passes true, so the message, countdown and pager are
        // hidden outside the type 2 and type 5 cases.
        updateEndState(true);
    }
}
