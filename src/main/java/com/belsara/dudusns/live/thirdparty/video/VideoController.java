/*
 * Drives an overlay of video playback controls (play/pause, scale or full screen, snapshot, mute
 * and a seek bar) over a player reached only through the nested PlayerControl interface. Tapping
 * the container toggles the overlay, and setPlayer must run before the overlay is shown, because
 * binding the views and the message handler both dereference the player. One Handler carries two
 * kinds of message: a delayed FADE_OUT that hides the overlay, and a self-rescheduling
 * SHOW_PROGRESS tick that refreshes the seek bar while playing. Progress is kept on a 0–1000
 * scale, and the shared flags (controlsVisible, seeking, muted, paused, fullScreen, scaleMode)
 * decide which steps each callback takes.
 */
package com.belsara.dudusns.live.thirdparty.video;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;

import com.belsara.dudusns.AppContext;
import com.belsara.dudusns.R;
import com.belsara.dudusns.dudu_library.PrefKeys;
import com.belsara.dudusns.dudu_library.util.LogUtils;
import com.netease.nim.uikit.session.module.ModuleProxy;

/**
 * 视频播放控件
 *
 */
public class VideoController implements android.widget.SeekBar.OnSeekBarChangeListener
{

    private Context context;
    private ViewGroup container;
    private ViewGroup controlView;
    private ModuleProxy moduleProxy;

    private LinearLayout playPauseLayout; // 添加点击view
    private LinearLayout scaleLayout;
    private LinearLayout snapshotLayout;
    private LinearLayout muteLayout;

    private ImageView scaleIcon;
    private ImageView muteIcon;
    private SeekBar progressBar;
    private ImageView playPauseIcon;

    private PlayerControl player;

    /**
     * muted and paused mirror what this controller last asked the player to do, and they are read
     * again when views are re-bound; fullScreen tracks the container's layout state.
     */
    private boolean muted=false;
    private boolean paused=false;
    private boolean fullScreen=false;
    private boolean controlsVisible=false;
    /**
     * Scaling mode passed to the player: 0 and 1 are the non-full-screen modes handled in
     * bindViews, and 2 is used while in full screen.
     */
    private int scaleMode=1;

    /**
     * True while the user drags the seek bar; it stops both updateProgress and the tick loop from
     * moving the thumb under the finger.
     */
    private boolean seeking;


    /**
     * controlsVisible starts false and nothing here changes controlView's visibility, so the first
     * tap goes to show2.
     */
    public VideoController(Context context, ViewGroup container, ViewGroup controlView, ModuleProxy moduleProxy, int scaleMode) {
        this.context=context;
        this.container=container;
        this.controlView=controlView;
        this.moduleProxy=moduleProxy;
        this.scaleMode=scaleMode;
        setupContainerClick();
    }

    private void setupContainerClick(){
        container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A tap while the overlay is hidden shows it and schedules an automatic hide after
                // 3000 ms; a tap while it is shown hides it at once.
                if (controlsVisible){
                    hide();
                } else {
                    show2(3000);
                }
            }
        });
    }

    /**
     * Reads player state, so it can only run after player is set; every control layout is optional
     * except pb_time, whose listener is attached without a null check.
     */
    private void bindViews(View v){
        playPauseLayout = (LinearLayout) v.findViewById(R.id.play_pause_layout);
        playPauseIcon = (ImageView) v.findViewById(R.id.mediacontroller_play_pause);
        if (playPauseLayout != null) {

            // Carries an earlier user pause over to the newly bound player and shows the matching
            // icon.
            if (paused){
                playPauseIcon.setImageResource(R.drawable.nemediacontroller_pause);
                player.pause();
            }

            playPauseLayout.requestFocus();
            playPauseLayout.setOnClickListener(playPauseClickListener);
        }

        scaleIcon = (ImageView) v.findViewById(R.id.video_player_scale);
        scaleLayout = (LinearLayout) v.findViewById(R.id.scale_layout);
        if (scaleLayout != null) {
            // The scaling mode is applied only with hardware decoding and scaling support. The
            // switch keeps 0 or 1 with their icons and turns any other value into 0 without
            // changing the icon, so a scaleMode of 2 left by full screen becomes mode 0 here.
            if (player.isHardwareDecoding()
                    && player.isScalingSupported()) {
                switch (scaleMode) {
                    case 0:
                        scaleMode = 0;
                        scaleIcon.setImageResource(R.drawable.nemediacontroller_scale02);
                        break;



                    case 1:
                        scaleMode = 1;
                        scaleIcon.setImageResource(R.drawable.nemediacontroller_scale01);
                        break;


                    default:
                        scaleMode = 0;
                        break;
                }
                player.setVideoScalingMode(scaleMode);
            }
            scaleLayout.requestFocus();
            scaleLayout.setOnClickListener(scaleClickListener);
        }
        snapshotLayout = (LinearLayout) v.findViewById(R.id.snapShot_layout);
        if (snapshotLayout != null) {
            snapshotLayout.requestFocus();
            snapshotLayout.setOnClickListener(snapshotClickListener);
        }

        muteIcon = (ImageView) v.findViewById(R.id.video_player_mute);
        muteLayout = (LinearLayout) v.findViewById(R.id.mute_layout);
        if (muteLayout != null) {
            // setPlayer calls resetMuteIcon right after this, so a newly bound player always ends
            // up unmuted.
            if (player.isHardwareDecoding() && player.isScalingSupported() && muted) {
                muteIcon.setImageResource(R.drawable.nemediacontroller_mute01);
                player.setMute(true);
            }

            muteLayout.setOnClickListener(muteClickListener);
        }
        progressBar = (SeekBar) v.findViewById(R.id.pb_time);
        progressBar.setOnSeekBarChangeListener(this);
    }

    /**
     * Order matters: the player must be assigned before bindViews uses it, and the mute reset and
     * icon refresh need the views that bindViews found.
     */
    public void setPlayer(PlayerControl player){
        this.player=player;
        bindViews(controlView);
        resetMuteIcon();
        updatePlayPauseIcon();
    }

    public void resetMuteIcon(){
        muted=false;
        muteIcon.setImageResource(R.drawable.nemediacontroller_mute02);
        player.setMute(false);

    }

    /**
     * A timeout of 0 keeps the overlay up until hide is called. Removing a pending FADE_OUT first
     * means repeated calls push the hide time back rather than stack several hides.
     */
    public void show2(int timeout){
        if (!controlsVisible) {
            updateProgress();
            controlView.setVisibility(View.VISIBLE);
            controlsVisible = true;
        }
        updatePlayPauseIcon();
        handler.sendEmptyMessage(SHOW_PROGRESS);

        if (timeout != 0) {
            handler.removeMessages(FADE_OUT);
            Message msg = handler.obtainMessage(FADE_OUT);
            handler.sendMessageDelayed(msg, timeout);
        }
    }

    /**
     * Clearing every message stops the progress tick loop as well as any pending fade, so nothing
     * runs while the overlay is gone.
     */
    public void hide(){
        if (controlsVisible) {
            controlView.setVisibility(View.GONE);
            controlsVisible = false;
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * A playing player gets the nemediacontroller_play drawable and a stopped one gets
     * nemediacontroller_pause; togglePlayPause and bindViews use the same mapping.
     */
    private void updatePlayPauseIcon(){
        if (controlView == null || playPauseIcon == null) {
            return;
        }
        if (player.isPlaying()) {
            playPauseIcon.setImageResource(R.drawable.nemediacontroller_play);
        } else {
            playPauseIcon.setImageResource(R.drawable.nemediacontroller_pause);
        }
    }

    /**
     * setUserPaused marks the pause as a user action for the player, and paused keeps the choice
     * for later re-binding.
     */
    private void togglePlayPause(){
        if (player.isPlaying()) {
            player.pause();
            // 标注暂停状态为用户行为
            player.setUserPaused(true);
            paused = true;
            playPauseIcon.setImageResource(R.drawable.nemediacontroller_pause);
        } else {
            player.start();
            player.setUserPaused(false);
            paused = false;
            playPauseIcon.setImageResource(R.drawable.nemediacontroller_play);
        }
    }

    /**
     * getMediaType must not return null, because callers call equals on it to tell local audio and
     * live streams apart.
     */
    public interface PlayerControl {
        void setMute(boolean mute);
        void setVideoScalingMode(int mode);
        void start();
        void pause();
        void setUserPaused(boolean userPaused);
        int getDuration();
        int getCurrentPosition();
        void seekTo(long l);
        boolean isPlaying();
        int getBufferPercentage();
        void getSnapshot();
        boolean isHardwareDecoding();
        boolean isScalingSupported();
        String getMediaType();
    }

    private static final int FADE_OUT = 1;
    private static final int SHOW_PROGRESS = 2;

    /**
     * 消息处理
     */
    private final Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // The Handler is created with no Looper argument, so it runs on the thread that builds
            // this controller, and these callbacks touch views.
            switch (msg.what) {
                case FADE_OUT:
                    hide();
                    break;
                case SHOW_PROGRESS:
                    int pos = updateProgress();
                    if (!seeking && controlsVisible && player.isPlaying()) {
                        msg = obtainMessage(SHOW_PROGRESS);
                        // The delay lands the next tick on the next multiple of 1000 position
                        // units: at position 12345 it waits 655, so the tick comes at 13000. The
                        // loop ends once seeking starts, the overlay hides or playback stops.
                        sendMessageDelayed(msg, 1000 - (pos % 1000));
                    }
                    break;
            }
        }
    };


    /**
     * Each button listener clears all messages before acting and then calls show2, so a single
     * fresh tick loop and a single 3000 ms fade are left running.
     */
    private View.OnClickListener muteClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击后显示
            handler.removeCallbacksAndMessages(null);
            if (!muted) {
                muteIcon.setImageResource(R.drawable.nemediacontroller_mute01);
                player.setMute(true);
                muted = true;
            } else {
                muteIcon.setImageResource(R.drawable.nemediacontroller_mute02);
                player.setMute(false);
                muted = false;
            }
            show2(3000);
        }
    };

    private View.OnClickListener scaleClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击后显示
            handler.removeCallbacksAndMessages(null);
            // Leaving full screen restores mode 1 and the video_height dimension. Entering it
            // first collapses the input panel, then sets mode 2 and makes the container fill its
            // parent.
            if (fullScreen) {
                scaleMode = 1;
                scaleIcon.setImageResource(R.drawable.nemediacontroller_scale01);
                fullScreen=false;

                container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,(int)AppContext.getInstance().getResources().getDimension(R.dimen.video_height)));

            } else {


                moduleProxy.shouldCollapseInputPanel();

                scaleMode = 2;
                scaleIcon.setImageResource(R.drawable.nemediacontroller_scale02);
                fullScreen=true;
                container.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.MATCH_PARENT));
            }
            try {
                player.setVideoScalingMode(scaleMode);
            } catch (NumberFormatException nfe) {
            }
            show2(3000);
        }
    };

    private View.OnClickListener snapshotClickListener = new View.OnClickListener() {

        @Override
        public void onClick(View v) {
            // 点击后显示
            handler.removeCallbacksAndMessages(null);

            // 音频播放不支持截图
            // 硬件解码不支持截图
            if (player.getMediaType().equals("localaudio")
                    || player.isHardwareDecoding()) {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("注意");
                if (player.getMediaType().equals("localaudio")) {
                    builder.setMessage("音频播放不支持截图！");
                } else if (player.isHardwareDecoding()) {
                    builder.setMessage("硬件解码不支持截图！");
                }
                builder.setCancelable(false).setPositiveButton("确定",
                        new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {

                            }
                        });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
                return;
            }

            player.getSnapshot();
            show2(3000);

        }
    };


    private View.OnClickListener playPauseClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // 点击后显示
            handler.removeCallbacksAndMessages(null);
            togglePlayPause();
            show2(3000);
        }
    };

    /**
     * Dragging does not seek; the new position is applied only when the touch ends.
     */
    @Override
    public void onProgressChanged(SeekBar seekBar, int progress,
                                  boolean fromUser) {

    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        // A one-hour timeout keeps the overlay from fading during a long drag, and removing
        // SHOW_PROGRESS stops the tick from moving the thumb.
        show2(3600000);
        seeking = true;
        handler.removeMessages(SHOW_PROGRESS);
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        seeking = false;
        // A live stream cannot seek, so the thumb snaps back to 0; a duration of 0 also skips the
        // seek.
        if (player.getMediaType().equals(PrefKeys.liveStreamType)){
            progressBar.setProgress(0);
            show2(3000);
        } else {
            int duration = player.getDuration();
            if (duration==0){
                show2(3000);
            } else {
                // The seek bar value is converted back to a position: duration 200000 and progress
                // 250 give 50000. The long cast keeps duration times 1000 from overflowing int.
                long newposition = ((long) duration * seekBar.getProgress()) / 1000L;
                player.seekTo(newposition);
                updateProgress();
                updatePlayPauseIcon();
                show2(3000);
                // Restarts the tick loop that onStartTrackingTouch stopped.
                handler.sendEmptyMessage(SHOW_PROGRESS);
            }
        }
    }

    Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hide();
        }
    };

    /**
     * 设置进度条
     */
    private int updateProgress() {
        // Returns 0 and leaves the bar untouched when there is no player or the user is dragging.
        // Otherwise it returns the raw position, which the tick handler uses to time its next run.
        if (player == null || seeking)
            return 0;
        int position = player.getCurrentPosition();
        int duration = player.getDuration();
        if (progressBar != null) {
            if (duration > 0) {
                // use long to avoid overflow
                long pos = (long) (1000 * (position * 1.0 / duration));
                // Position 30000 of duration 120000 gives 1000 × 0.25 = 250.
                progressBar.setProgress((int) pos);
                LogUtils.log("setProgress setProgress:"+pos);
            }

            int percent = player.getBufferPercentage();
            // The buffer percentage (0–100) is multiplied by 10 to fit the same 0–1000 scale as
            // the primary progress.
            progressBar.setSecondaryProgress(percent * 10);
        }
        return position;
    }

}
