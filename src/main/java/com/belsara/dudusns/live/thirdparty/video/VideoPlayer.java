/*
 * Plays one URL in an NEVideoView and serves as the PlayerControl for a VideoController. openVideo
 * installs the media listeners, sets the URI, attaches itself to the controller and starts
 * playback. The MediaPlayer received in onPrepared is kept, so mute and scaling chosen earlier are
 * applied then, and later changes go straight to it. An error or release drops that reference,
 * completion and error both end the view's playback state, and resume respects a pause made by the
 * user. The second constructor maps listener events onto a PlayerCallback and picks the media type
 * from vod.
 */
package com.belsara.dudusns.live.thirdparty.video;

import android.app.Activity;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Environment;
import android.widget.ProgressBar;
import android.widget.Toast;

import com.belsara.dudusns.dudu_library.PrefKeys;

import java.io.File;
import java.io.FileOutputStream;
import java.util.HashMap;

/**
 * 直播/点播播放器：在NEVideoView（Android的VideoView）上播放一个地址，把播放状态交给监听者，
 * 并作为VideoController的播放控制（暂停、静音、缩放、截图、拖动进度）。
 */
public class VideoPlayer implements VideoController.PlayerControl {

    public interface VideoPlayerListener {
        void onPlayError();

        void onPlayCompletion();

        void onPlayPrepared();

        void onPlayStarted();
    }

    private final Activity activity;
    private final NEVideoView videoView;
    private final VideoController controller;
    private final String url;
    /**
     * Only 1 means on demand; any other value is treated as live, so getDuration returns 0 for it.
     */
    private final int vod;
    private final VideoPlayerListener listener;
    private final int decodeType;
    private final String mediaType;
    /**
     * Null until preparation and again after an error or release; meanwhile the mute and scaling
     * setters only store their values.
     */
    private MediaPlayer mediaPlayer;
    private boolean muted;
    /**
     * 2 means crop to fill and any other value means fit; the stored value is applied at
     * preparation.
     */
    private int scalingMode = 1;
    /**
     * Set from the controller through setUserPaused and reset by each openVideo.
     */
    private boolean userPaused;

    /**
     * @param vod        1 点播，0 直播
     * @param decodeType 1 硬件解码
     * @param mediaType  PrefKeys.videoOnDemandType / PrefKeys.liveStreamType
     */
    public VideoPlayer(Activity activity, NEVideoView videoView, VideoController controller, String url, int vod,
                       VideoPlayerListener listener, int decodeType, String mediaType) {
        this.activity = activity;
        this.videoView = videoView;
        this.controller = controller;
        this.url = url;
        this.vod = vod;
        this.listener = listener;
        this.decodeType = decodeType;
        this.mediaType = mediaType;
    }

    /**
     * 准备好后画面露出（onPlayStop），出错时显示提示（onPlayStart），放完时onPlayEnd，
     * 与LectureLiveFragment在这三种情况下的处理相同。
     */
    public VideoPlayer(Activity activity, NEVideoView videoView, VideoSession session, String url, int vod,
                       final PlayerCallback callback, int decodeType) {
        // The session is passed as the controller, which works because VideoSession extends
        // VideoController.
        this(activity, videoView, session, url, vod, new VideoPlayerListener() {
            @Override
            public void onPlayError() {
                callback.onPlayStart();
            }

            @Override
            public void onPlayCompletion() {
                callback.onPlayEnd();
            }

            @Override
            public void onPlayPrepared() {
                callback.onPlayStop();
            }

            @Override
            public void onPlayStarted() {
            }
        }, decodeType, vod == 1 ? PrefKeys.videoOnDemandType : PrefKeys.liveStreamType);
    }

    public void setProgressBar(ProgressBar progressBar) {
        videoView.setBufferView(progressBar);
    }

    public void setLoadingView(ProgressBar loadingView) {
        setProgressBar(loadingView);
    }

    public void openVideo() {
        videoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mediaPlayer = mp;
                videoView.showBuffering(false);
                // Applies the stored mute and scaling again, because setters called before
                // preparation only recorded them.
                setMute(muted);
                setVideoScalingMode(scalingMode);
                listener.onPlayPrepared();
                controller.show2(3000);
            }
        });
        videoView.setOnInfoListener(new MediaPlayer.OnInfoListener() {
            @Override
            public boolean onInfo(MediaPlayer mp, int what, int extra) {
                // Buffering start and end toggle the indicator, which stays hidden when it is
                // turned off; the first rendered video frame is reported as the start of play.
                if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
                    videoView.showBuffering(true);
                } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
                    videoView.showBuffering(false);
                } else if (what == MediaPlayer.MEDIA_INFO_VIDEO_RENDERING_START) {
                    listener.onPlayStarted();
                }
                // Returns false so the info event is reported as not handled here.
                return false;
            }
        });
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                videoView.onPlaybackEnded();
                listener.onPlayCompletion();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                mediaPlayer = null;
                videoView.onPlaybackEnded();
                listener.onPlayError();
                // Returning true marks the error as handled, so VideoView does not show its own
                // error dialog.
                return true;
            }
        });
        // Reset before opening so settings made before the new preparation do not reach the old
        // player, and a user pause from an earlier session does not block resume.
        mediaPlayer = null;
        userPaused = false;
        videoView.setVideoURI(Uri.parse(url));
        // The controller is attached after the URI is set, so its queries see a view that is
        // already active.
        controller.setPlayer(this);
        videoView.start();
    }

    /**
     * 用户没有暂停时继续播放
     */
    public void resume() {
        // A lifecycle resume does nothing while the user has paused, for example when returning to
        // the screen after pausing by hand.
        if (!userPaused) {
            videoView.start();
        }
    }

    public void release() {
        controller.hide();
        // NEVideoView's stopPlayback also clears the active flag and hides the indicator.
        videoView.stopPlayback();
        mediaPlayer = null;
    }

    @Override
    public void setMute(boolean mute) {
        muted = mute;
        if (mediaPlayer != null) {
            // Both channels get full volume (1) or silence (0); there is no level in between.
            float volume = mute ? 0f : 1f;
            mediaPlayer.setVolume(volume, volume);
        }
    }

    /**
     * 2 裁剪铺满，其他 等比适应
     */
    @Override
    public void setVideoScalingMode(int mode) {
        scalingMode = mode;
        if (mediaPlayer != null) {
            mediaPlayer.setVideoScalingMode(mode == 2 ? MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT_WITH_CROPPING
                    : MediaPlayer.VIDEO_SCALING_MODE_SCALE_TO_FIT);
        }
    }

    @Override
    public void start() {
        videoView.start();
    }

    @Override
    public void pause() {
        videoView.pause();
    }

    @Override
    public void setUserPaused(boolean userPaused) {
        this.userPaused = userPaused;
    }

    @Override
    public int getDuration() {
        // Live streams always report 0. VideoView can report -1 before it is prepared, and this
        // clamps that to 0.
        return vod == 1 ? Math.max(videoView.getDuration(), 0) : 0;
    }

    @Override
    public int getCurrentPosition() {
        return videoView.getCurrentPosition();
    }

    @Override
    public void seekTo(long position) {
        // The cast keeps the low 32 bits of the position, so values beyond int range would wrap.
        videoView.seekTo((int) position);
    }

    @Override
    public boolean isPlaying() {
        return videoView.isPlaying();
    }

    @Override
    public int getBufferPercentage() {
        return videoView.getBufferPercentage();
    }

    /**
     * 取当前位置的一帧存到图片目录
     */
    @Override
    public void getSnapshot() {
        // Converts milliseconds to the microseconds that getFrameAtTime expects, e.g. 12,500 ms
        // becomes 12,500,000 µs. The position is read on the calling thread before the worker
        // starts.
        final long timeUs = videoView.getCurrentPosition() * 1000L;
        new Thread(new Runnable() {
            @Override
            public void run() {
                String result;
                MediaMetadataRetriever retriever = new MediaMetadataRetriever();
                try {
                    // The retriever opens the URL itself with no extra headers, so the frame comes
                    // from a separate read of the source, not from what is on screen.
                    retriever.setDataSource(url, new HashMap<String, String>());
                    Bitmap frame = retriever.getFrameAtTime(timeUs);
                    if (frame == null) {
                        throw new IllegalStateException("no frame");
                    }
                    // Saves to the app's own pictures directory, and the millisecond timestamp
                    // gives each snapshot its own file name.
                    File dir = activity.getExternalFilesDir(Environment.DIRECTORY_PICTURES);
                    File file = new File(dir, "snapshot_" + System.currentTimeMillis() + ".jpg");
                    FileOutputStream out = new FileOutputStream(file);
                    frame.compress(Bitmap.CompressFormat.JPEG, 90, out);
                    out.close();
                    result = "截图已保存：" + file.getAbsolutePath();
                } catch (Exception e) {
                    // Every failure, including a missing frame, produces the same message.
                    result = "截图失败";
                } finally {
                    try {
                        // The retriever is released whatever happened before, and errors from
                        // releasing it are ignored.
                        retriever.release();
                    } catch (Exception ignored) {
                    }
                }
                final String text = result;
                // The result toast is shown through the UI thread because this code runs on a
                // worker thread.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }).start();
    }

    @Override
    public boolean isHardwareDecoding() {
        // Only 1 counts as hardware decoding; every other value counts as software.
        return decodeType == 1;
    }

    @Override
    public boolean isScalingSupported() {
        return true;
    }

    @Override
    public String getMediaType() {
        return mediaType;
    }
}
