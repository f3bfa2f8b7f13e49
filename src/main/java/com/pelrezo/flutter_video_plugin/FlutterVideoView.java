/*
 * Runs one AliPlayer that draws into a SurfaceView, which is shown to Flutter as a platform view.
 * The view talks over three channels whose names end in the view id. Dart drives playback, volume,
 * brightness and orientation through the method channel. Player callbacks come back as named calls
 * on that same channel, while the current and buffered positions stream over two event channels.
 * onMethodCall reads mActivity on every call, so configActivity must run before the first call
 * arrives.
 */
package com.pelrezo.flutter_video_plugin;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ActivityInfo;
import android.media.AudioManager;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.aliyun.player.AliPlayer;
import com.aliyun.player.AliPlayerFactory;
import com.aliyun.player.IPlayer;
import com.aliyun.player.bean.ErrorInfo;
import com.aliyun.player.bean.InfoBean;
import com.aliyun.player.bean.InfoCode;
import com.aliyun.player.nativeclass.TrackInfo;
import com.aliyun.player.source.UrlSource;

import io.flutter.plugin.common.BinaryMessenger;
import io.flutter.plugin.common.EventChannel;
import io.flutter.plugin.common.MethodCall;
import io.flutter.plugin.common.MethodChannel;
import io.flutter.plugin.platform.PlatformView;

import java.util.HashMap;
import java.util.Map;

/**
 * @Description: flutter video plugin
 */

public class FlutterVideoView implements PlatformView, MethodChannel.MethodCallHandler,IPlayer.OnPreparedListener,
        IPlayer.OnErrorListener,
        IPlayer.OnCompletionListener,
        IPlayer.OnLoadingStatusListener,
        IPlayer.OnStateChangedListener,
        IPlayer.OnInfoListener,
        IPlayer.OnRenderingStartListener,
        IPlayer.OnTrackChangedListener,
        IPlayer.OnSeekCompleteListener {
    /**
     * This channel carries calls in both directions: Dart's requests arrive here, and player
     * events go back out as invocations.
     */
    private final MethodChannel mMethodChannel;
    private final EventChannel mPlayEventChannel;
    private final ESVideoPlayEventHandler mPlayEventHandler;
    private final EventChannel mCacheEventChannel;
    private final ESVideoCacheEventHandler mCacheEventHandler;
    private Context mContext;
    private Activity mActivity;
    private SurfaceView mPlayerView;
    private AliPlayer mPlayer;
    // player state code, 0 = idle
    private int mCurrentStatus = 0;

    FlutterVideoView(Context context, BinaryMessenger messenger, int viewId, Map<String, Object> params) {
        mContext = context;

        // Adding viewId to each channel name lets several views run side by side without sharing
        // channels.
        mMethodChannel = new MethodChannel(messenger, "worker.flutter.io/video_player_" + viewId);
        mMethodChannel.setMethodCallHandler(this);

        mPlayEventChannel = new EventChannel(messenger, "worker.flutter.io/video_player_play_progress_" + viewId);
        mPlayEventHandler = new ESVideoPlayEventHandler();
        mPlayEventChannel.setStreamHandler(mPlayEventHandler);

        mCacheEventChannel = new EventChannel(messenger, "worker.flutter.io/video_player_cache_progress_" + viewId);
        mCacheEventHandler = new ESVideoCacheEventHandler();
        mCacheEventChannel.setStreamHandler(mCacheEventHandler);

        // initPlayer runs first, so mPlayer is already set when the surface callbacks that
        // initPlayerView registers fire.
        initPlayer();
        initPlayerView();
    }

    /**
     * Set by the factory. onMethodCall needs it for the audio service, the window brightness and
     * the orientation.
     */
    public void configActivity(Activity activity) {
        this.mActivity = activity;
    }

    @Override
    public View getView() {
        return mPlayerView;
    }

    @Override
    public void dispose() {
        // mPlayer is set to null so later surface callbacks skip the released player; the channels
        // let go of this view so later calls find no handler.
        mMethodChannel.setMethodCallHandler(null);
        mPlayEventChannel.setStreamHandler(null);
        mCacheEventChannel.setStreamHandler(null);
        mPlayer.release();
        mPlayer = null;
    }

    @Override
    public void onMethodCall(MethodCall call, MethodChannel.Result result) {
        final AudioManager audioManager = (AudioManager) mActivity.getSystemService(Context.AUDIO_SERVICE);
        audioManager.getStreamMaxVolume(AudioManager.STREAM_SYSTEM);
        switch (call.method) {
            case "prepare":
                Object videoUrl = null;
                // Expects a map that holds videoUrl and, optionally, coverUrl and title. Without
                // videoUrl nothing is loaded, but the call still succeeds.
                Map<String, Object> params = (Map<String, Object>) call.arguments;
                if (params != null) {
                    if (params.containsKey("videoUrl")) {
                        videoUrl = params.get("videoUrl");
                    }
                }

                if (videoUrl != null) {
                    UrlSource urlSource = new UrlSource();
                    urlSource.setUri((String) videoUrl);
                    // params cannot be null here, because videoUrl can only have been read from
                    // it.
                    String coverUrl = (String) params.get("coverUrl");
                    urlSource.setCoverPath(coverUrl);
                    String title = (String) params.get("title");
                    urlSource.setTitle(title);

                    // 3 = started, 4 = paused
                    if (mCurrentStatus == 3 || mCurrentStatus == 4) {
                        mPlayer.stop();
                    }
                    // reset clears the earlier source before setDataSource. With auto-play on,
                    // playback begins once preparation finishes, with no separate start call.
                    mPlayer.reset();
                    mPlayer.setDataSource(urlSource);
                    mPlayer.setAutoPlay(true);
                    mPlayer.prepare();
                }

                // This success only means preparation was requested; readiness is reported later
                // through PrepareDone.
                result.success(null);
                break;
            case "getDuration":
                // The duration goes back as a string, for example 125000 becomes "125000".
                result.success(mPlayer.getDuration() + "");
                break;
            case "start":
                // 执行播放方法
                mPlayer.start();
                result.success(null);
                break;
            case "pause":
                // 执行暂停方法
                mPlayer.pause();
                result.success(null);
                break;
            case "stop":
                // 执行停止方法
                mPlayer.stop();
                result.success(null);
                break;
            case "reset":
                // 执行重置方法
                mPlayer.reset();
                result.success(null);
                break;
            case "seek":
                // Arguments that are not a map skip the seek, but the call still succeeds.
                // seekTime arrives as a string, so a non-numeric value throws
                // NumberFormatException from parseLong.
                if (call.arguments instanceof Map) {
                    Map<String, String> map = (Map<String, String>) call.arguments;
                    long seekTime = Long.parseLong(map.get("seekTime"));
                    // Inaccurate mode lets the player land near the requested time instead of on
                    // it exactly.
                    mPlayer.seekTo(seekTime, IPlayer.SeekMode.Inaccurate);
                }

                result.success(null);
                break;
            case "getVolume":
                int currentVolume = audioManager.getStreamVolume(AudioManager.STREAM_MUSIC);
                // Reported as a fraction of STREAM_MUSIC's maximum, e.g. volume 6 of 15 gives "0.4".
                double volumePercent = currentVolume * 1.0 / audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
                result.success(volumePercent + ""); //当前的音量
                break;
            case "setVolume":
                // value is an absolute volume step rather than the fraction getVolume reports. It
                // is floored, so "7.8" sets STREAM_MUSIC to 7. Flag 0 changes the volume without
                // showing the system volume panel.
                float progress = Float.parseFloat(((Map<String,String>) call.arguments).get("value"));
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, (int) Math.floor(progress), 0);
                result.success(null);
                break;
            case "getBright":
                result.success(getScreenBrightness() + ""); //当前的亮度
                break;
            case "setBright":
                // Parsed from a string such as "0.5", then applied only to this Activity's window.
                float brightness = Float.parseFloat(((Map<String,String>) call.arguments).get("value"));
                setAppScreenBrightness(brightness);
                result.success(null);
                break;
            case "setLandscape":
                // The result is answered only when an Activity is attached. Dart gets
                // didSetLandscape right after the orientation is requested.
                if (mActivity != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    mMethodChannel.invokeMethod("didSetLandscape", null);
                    result.success(null);
                }
                break;
            case "setPortrait":
                // Mirrors setLandscape: didSetPortrait is sent right after the request, and there
                // is no reply without an Activity.
                if (mActivity != null) {
                    mActivity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    mMethodChannel.invokeMethod("didSetPortrait", null);
                    result.success(null);
                }
                break;
            default:
                result.notImplemented();
        }

    }

    /**
     * Returns 0 when no Activity is attached; otherwise the window value as it is: 0 (dark) to 1
     * (full bright), or -1 while the user's own brightness applies.
     */
    private double getScreenBrightness() {
        if (mActivity == null) {
            return 0;
        }
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        return layoutParams.screenBrightness;
    }

    private void setAppScreenBrightness(float brightness) {
        if (mActivity == null) {
            return;
        }
        // Values above 1.0 are ignored; others are stored as they are, e.g. 0.5 stores 0.5.
        if (brightness > 1.0) {
            return;
        }
        // The window's attributes are read, edited and written back with setAttributes; the new
        // brightness takes effect only once they are set.
        Window window = mActivity.getWindow();
        WindowManager.LayoutParams layoutParams = window.getAttributes();
        layoutParams.screenBrightness = brightness;
        window.setAttributes(layoutParams);
    }

    private void initPlayer() {
        mPlayer = AliPlayerFactory.createAliPlayer(mContext.getApplicationContext());
        // This object is the listener for every player event, so all of them arrive in the
        // callbacks below.
        mPlayer.setOnPreparedListener(this);
        mPlayer.setOnErrorListener(this);
        mPlayer.setOnLoadingStatusListener(this);
        mPlayer.setOnStateChangedListener(this);
        mPlayer.setOnCompletionListener(this);
        mPlayer.setOnInfoListener(this);
        mPlayer.setOnRenderingStartListener(this);
        mPlayer.setOnTrackChangedListener(this);
        mPlayer.setOnSeekCompleteListener(this);
    }

    private void initPlayerView() {
        mPlayerView = new SurfaceView(mContext.getApplicationContext());
        // Keeps the display awake while this surface is on screen.
        mPlayerView.setKeepScreenOn(true);
        mPlayerView.getHolder().addCallback(new SurfaceHolder.Callback() {

            @Override
            public void surfaceCreated(SurfaceHolder holder) {
                if (mPlayer != null) {
                    // Points the player at the new surface, and redraw paints the current frame
                    // onto it.
                    mPlayer.setDisplay(holder);
                    mPlayer.redraw();
                }
            }

            @Override
            public void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
                if (mPlayer != null) {
                    mPlayer.redraw();
                }
            }

            @Override
            public void surfaceDestroyed(SurfaceHolder holder) {
                if (mPlayer != null) {
                    // Unhooks the player from the surface that is going away, so it stops drawing
                    // into it.
                    mPlayer.setDisplay(null);
                }
            }
        });
    }

    @Override
    public void onPrepared() {
        // Tells Dart that prepare has finished; with auto-play set in prepare, playback follows.
        mMethodChannel.invokeMethod("PrepareDone", null);
    }

    @Override
    public void onError(ErrorInfo errorInfo) {

    }

    @Override
    public void onCompletion() {
        mMethodChannel.invokeMethod("Finish", null);
    }

    @Override
    public void onLoadingBegin() {
        mMethodChannel.invokeMethod("BeginLoading", null);
    }

    @Override
    public void onLoadingProgress(int percent, float netSpeed) {

    }

    @Override
    public void onLoadingEnd() {
        mMethodChannel.invokeMethod("EndLoading", null);
    }

    @Override
    public void onStateChanged(int newStatus) {
        // prepare reads the stored code to decide whether to stop first. Dart receives the code's
        // name, for example 4 is sent as "Pause".
        mCurrentStatus = newStatus;
        Map<String, String> newState = new HashMap<>();
        newState.put("playerState", convertAVPStatus(newStatus));
        mMethodChannel.invokeMethod("newState", newState);
    }

    @Override
    public void onInfo(InfoBean infoBean) {
        InfoCode code = infoBean.getCode();
        // Only the two position codes are forwarded, each to its own event stream. Every other
        // info code is ignored.
        switch (code) {
            case CurrentPosition:
                long currentPosition = infoBean.getExtraValue();
                mPlayEventHandler.updateProgress(currentPosition);
                break;
            case BufferedPosition:
                long progress = infoBean.getExtraValue();
                mCacheEventHandler.updateProgress(progress);
                break;
            default:
                break;
        }
    }

    @Override
    public void onRenderingStart() {
        mMethodChannel.invokeMethod("FirstRenderedStart", null);
    }

    @Override
    public void onChangedSuccess(TrackInfo trackInfo) {

    }

    @Override
    public void onChangedFail(TrackInfo trackInfo, ErrorInfo errorInfo) {

    }

    @Override
    public void onSeekComplete() {
        mMethodChannel.invokeMethod("SeekDone", null);
    }

    /**
     * Codes outside 0 to 7 map to an empty string.
     */
    private String convertAVPStatus(int status) {
        String stateString = "";
        switch (status) {
            case 0:
                stateString = "Idle";
                break;
            case 1:
                stateString = "Initialized";
                break;
            case 2:
                stateString = "Prepared";
                break;
            case 3:
                stateString = "Start";
                break;
            case 4:
                stateString = "Pause";
                break;
            case 5:
                stateString = "Stop";
                break;
            case 6:
                stateString = "Finish";
                break;
            case 7:
                stateString = "Error";
                break;
            default:
                break;
        }

        return stateString;
    }
}
